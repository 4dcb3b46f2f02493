/*
 * Renders section header rows from string maps read with the three KEY_ constants, appended one at
 * a time through add. The layout resource passed at construction decides both which view is
 * inflated and which branch of getView fills it. Home sections get styling, a nation icon and a
 * secondary name; team sections get a title built from an underscore-separated name; setting
 * sections get a title that is hidden when empty. Any other layout is inflated and returned
 * unfilled.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionAdapter extends BaseAdapter
{
	public final static String KEY_NAME = "NAME";
	public final static String KEY_ENG_NAME = "ENG_NAME";
	public final static String KEY_NATION_ID = "NATION_ID";

	private Activity context;
	/**
	 * Also compared against three layout ids in getView; every row from one adapter is inflated
	 * from this layout, so recycled views share it.
	 */
	private int sectionResourceId;

	private ArrayList<HashMap<String, String>> sections = new ArrayList<HashMap<String, String>>();

	/**
	 * Static and shared by every instance, this maps a section's nation id to its icon drawable.
	 * It is built with an initializer block in an anonymous HashMap subclass, which is why it
	 * declares a serialVersionUID.
	 */
	private static HashMap<String, Integer> iconHash = new HashMap<String, Integer>()
	{
		private static final long serialVersionUID = -4125694347213164054L;

		{
			put("FAVORITES", R.drawable.icon_favorite);
			put("ENGLAND", R.drawable.icon_england);
			put("SPAIN", R.drawable.icon_spain);
			put("GERMANY", R.drawable.icon_germany);
			put("ITALY", R.drawable.icon_italia);
			put("FRANCE", R.drawable.icon_france);
			put("SCOTLAND", R.drawable.icon_scotland);
			put("UEFA", R.drawable.icon_eu);
			put("NETHERLAND", R.drawable.icon_netherland);
			put("AUSTRIA", R.drawable.icon_austria);
			put("BELGIUM", R.drawable.icon_belgium);
			put("BELGIUM", R.drawable.icon_belgium);
			put("JAPAN", R.drawable.icon_japan);
			put("USA", R.drawable.icon_usa);
			put("GREECE", R.drawable.icon_greece);
			put("TURKEY", R.drawable.icon_turkey);
			put("RUSSIA", R.drawable.icon_russia);
			put("PORTUGAL", R.drawable.icon_portugal);
			put("SAUDIARABIA", R.drawable.icon_saudiarabia);
			put("WORLD", R.drawable.icon_world);
			put("ETC", R.drawable.icon_etc);

			put("KLEAGUE", R.drawable.icon_kleague);
			put("FA CUP", R.drawable.icon_facup);
			put("ACL", R.drawable.icon_acl);

			put("KLEAGUE2", R.drawable.icon_kleague2);
			put("KLEAGUE1", R.drawable.icon_kleague1);
			put("K-LEAGUE", R.drawable.icon_national);
			put("KLEAGUE CHALLENGE", R.drawable.icon_kleague2);
			put("KLEAGUE CLASSIC", R.drawable.icon_kleague1);
			put("NATIONAL", R.drawable.icon_national);
			put("NIKECUP", R.drawable.icon_nikecup);

		}
	};

	public SectionAdapter(Activity context, int sectionResourceId)
	{
		this.context = context;
		this.sectionResourceId = sectionResourceId;
	}

	@Override
	public int getCount()
	{
		return sections.size();
	}

	@Override
	public Object getItem(int position)
	{
		return sections.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Appends a section in order; the home and team layouts dereference the KEY_NAME value, so it
	 * must be present for them.
	 */
	public void add(HashMap<String, String> section)
	{
		sections.add(section);
	}

	public View getView(int position, View oldView, ViewGroup parent)
	{
		HashMap<String, String> section = sections.get(position);

		String sectionName = section.get(KEY_NAME);
		String sectionEngName = section.get(KEY_ENG_NAME);
		String nationId = section.get(KEY_NATION_ID);

		View itemView = null;

		if (oldView == null)
		{
			itemView = context.getLayoutInflater().inflate(sectionResourceId, null, true);
		}
		else
		{
			itemView = oldView;
		}

		if (sectionResourceId == R.layout.home_section)
		{
			ImageView sectionIcon = (ImageView) itemView.findViewById(R.id.list_section_icon);
			TextView sectionTitle = (TextView) itemView.findViewById(R.id.list_section_title);
			TextView sectionTitleEng = (TextView) itemView.findViewById(R.id.list_section_title_eng);
			LinearLayout sectionWrap = (LinearLayout) itemView.findViewById(R.id.home_section_wrap);

			// The two sections matched by name here get the favorite header with light text, and
			// all others use the normal header with dark text. Both branches set all four text
			// styles, so a recycled row never keeps the other look.
			if (sectionName.equalsIgnoreCase("관심경기") || sectionName.equalsIgnoreCase("관심리그"))
			{
				sectionWrap.setBackgroundResource(R.drawable.section_favorite_header);
				sectionTitle.setTextColor(itemView.getResources().getColor(R.color.white));
				sectionTitle.setShadowLayer(0.01f, 0, 2, itemView.getResources().getColor(R.color.c_1a1a1a));
				sectionTitleEng.setTextColor(itemView.getResources().getColor(R.color.c_cccccc));
				sectionTitleEng.setShadowLayer(0.01f, 0, 2, itemView.getResources().getColor(R.color.c_1a1a1a));
			}
			else
			{
				sectionWrap.setBackgroundResource(R.drawable.section_header);
				sectionTitle.setTextColor(itemView.getResources().getColor(R.color.c_1a1a1a));
				sectionTitle.setShadowLayer(0.01f, 0, 2, itemView.getResources().getColor(R.color.white));
				sectionTitleEng.setTextColor(itemView.getResources().getColor(R.color.c_999999));
				sectionTitleEng.setShadowLayer(0.01f, 0, 2, itemView.getResources().getColor(R.color.white));
			}

			try
			{
				// Unboxing the null returned for an unknown nation id throws NullPointerException,
				// which the catch below handles.
				int resourceId = iconHash.get(nationId);
				if (sectionIcon != null)
				{
					sectionIcon.setImageResource(resourceId);
				}
			}
			catch (RuntimeException e)
			{
				// 아이콘이 없는 국가는 아이콘을 비운다: a recycled row would keep another nation's icon.
				if (sectionIcon != null)
				{
					sectionIcon.setImageDrawable(null);
				}
			}

			if (sectionTitle != null)
			{
				sectionTitle.setText(sectionName);
			}
			if (sectionTitleEng != null)
			{
				// Shows the English name with a leading space, falling back to the nation id when
				// the English name is missing or empty.
				if (sectionEngName != null && !"".equals(sectionEngName))
				{
					sectionTitleEng.setText(" " + sectionEngName);
				}
				else if (nationId != null)
				{
					sectionTitleEng.setText(" " + nationId);
				}
			}
		}
		else if (sectionResourceId == R.layout.team_section)
		{
			TextView sectionTitle = (TextView) itemView.findViewById(R.id.team_section_title);
			TextView sectionDescription = (TextView) itemView.findViewById(R.id.team_section_description);

			// The name must contain an underscore: "15_Sat" becomes "15일 (Sat)", and anything
			// after a second underscore is ignored.
			String[] texts = sectionName.split("_");
			sectionTitle.setText(texts[0] + "일 (" + texts[1] + ")");
			// Cleared each time so a recycled row shows no stale description.
			sectionDescription.setText("");
		}
		else if (sectionResourceId == R.layout.setting_section)
		{
			TextView sectionTitle = (TextView) itemView.findViewById(R.id.list_section_title);
			sectionTitle.setText(sectionName);

			// 그룹명이 없는 설정 섹션은 제목을 숨긴다
			if (StringUtils.isEmpty(sectionName)) {
				sectionTitle.setVisibility(View.GONE);
			} else {
				sectionTitle.setVisibility(View.VISIBLE);
			}
		}

		return itemView;
	}
}
