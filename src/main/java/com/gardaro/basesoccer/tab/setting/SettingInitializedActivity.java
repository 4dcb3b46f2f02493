/*
 * Lets the user reset groups of settings from an expandable list whose three groups are always
 * expanded. A child tap shows a confirmation dialog built from alert_message at the same group and
 * child indices. Confirming maps that pair to a reset type, sends it to the network's resetUser
 * and reports the outcome in a toast. Two of the options also zero the cheer count stored in the
 * "global" shared preferences before the request is sent.
 */
package com.gardaro.basesoccer.tab.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardaro.basesoccer.P;
import com.gardaro.basesoccer.R;
import com.gardaro.basesoccer.SoccerApplication;
import com.gardaro.basesoccer.TrackedFragmentActivity;
import com.gardaro.basesoccer.api.SoccerCallback;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class SettingInitializedActivity extends TrackedFragmentActivity implements
    ExpandableListView.OnChildClickListener {

  private ExpandableListView listView;
  private ExpandableListAdapter adapter;
  /**
   * Confirmation prompts indexed as [group][child]. This must keep the same shape as itemData in
   * onCreate (2, 3 and 1 entries). Otherwise a tap on a row with no matching prompt makes get
   * throw IndexOutOfBoundsException.
   */
  private static final List<List<String>> alert_message = Arrays.asList(
      Arrays.asList("내 응원팀을 초기화 하시겠습니까?", "리그 우선순위를 초기화 하시겠습니까?"),
      Arrays.asList("관심경기를 초기화 하시겠습니까?", "관심주제를 초기화 하시겠습니까?",
          "관심리그를 초기화 하시겠습니까?"), Arrays.asList("전체 설정을 초기화하고, 모두 기본값으로 복원하시겠습니까?"));

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  
    setContentView(R.layout.setting_initialized);
  
    listView = (ExpandableListView) findViewById(R.id.settingInitializedList);
  
    List<String> myData = Arrays.asList("내 응원팀 초기화", "리그 우선순위 초기화");

    List<String> myCheckData = Arrays.asList("관심경기 초기화", "관심주제 초기화", "관심리그 초기화");
    List<String> otherData = Arrays.asList("전체 설정 초기화");
    // Three groups in this order: my-team options (2 rows), interest options (3 rows) and the full
    // reset (1 row). These indices are the ones the switch in onChildClick decodes.
    List<List<String>> itemData = Arrays.asList(myData, myCheckData, otherData);

    adapter = new ExpandableListAdapter(this, itemData);
    
    listView.setAdapter(adapter);
    
    // Every group is expanded up front. Group clicks are consumed below, so no group can be
    // collapsed afterwards.
    for(int i=0,len=adapter.getGroupCount();i<len;++i) {
      listView.expandGroup(i);
    }

    listView.setOnChildClickListener(this);
    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
          long id) {
        // Returning true marks the group click as handled, which stops ExpandableListView from
        // toggling the group.
        return true;
      }
    });
  }
  
  @Override
  public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition,
      final int childPosition, long id) {
    // setCancelable(false) stops back or an outside tap from dismissing the dialog, so the user
    // must pick one of the two buttons.
    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);
    alert_confirm.setMessage(alert_message.get(groupPosition).get(childPosition)).setCancelable(false)
        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            SharedPreferences setting = getSharedPreferences("global", MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            
            // Any group and child pair not listed in the switch leaves this null, and resetUser is
            // then called with null.
            String resetType = null;
            
            // Maps the tapped row to the server's reset type. Only the team reset and the full
            // reset also zero the local cheer count.
            switch(groupPosition) {
            case 0: // 내 응원팀
              switch(childPosition) {
              case 0: // 내 응원팀
                // commit writes the preference synchronously before the network request starts.
                // The local cheer count is therefore zero even if the server reset fails.
                editor.putInt(P.KEY_CHEER_COUNT, 0);
                editor.commit();

                resetType = "team";
                break;
              case 1: // 리그 우선순위
                resetType = "order";
                break;
              }
              break;
            case 1: // 관심항목
              switch (childPosition) {
              case 0: // 관심경기
                resetType = "game";
                break;
              case 1: // 관심 주제
                resetType = "theme";
                break;
              case 2: // 관심 리그
                resetType = "league";
                break;
              }
              break;
            case 2: // 전체 설정
              switch (childPosition) {
              case 0:
                editor.putInt(P.KEY_CHEER_COUNT, 0);
                editor.commit();
                
                resetType = "";
                break;
              }
              break;
            }
            // Both outcomes only show a toast. A failure does not restore the cheer count already
            // zeroed above.
            SoccerApplication.getInstance().getNetwork().resetUser(resetType, new SoccerCallback<JSONObject>() {
              @Override
              public void onSuccess(JSONObject result) {
                Toast.makeText(getApplicationContext(), "초기화에 성공했습니다.", Toast.LENGTH_SHORT).show();
              }
              @Override
              public void onFailure(Throwable e, String errorMessage) {
                Toast.makeText(getApplicationContext(), "초기화에 실패했습니다.", Toast.LENGTH_SHORT).show();
              }
            });
          }
        }).setNegativeButton("취소", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        });
    AlertDialog alert = alert_confirm.create();
    alert.show();
    // Returning true marks the child click as handled.
    return true;
  }

  /**
   * Adapter over the nested label lists. Group rows inflate a fixed header layout with no text
   * bound to it, and child rows show their label string.
   */
  class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    private final List<List<String>> data;

    public ExpandableListAdapter(Activity activity, List<List<String>> data) {
      this.activity = activity;
      this.data = data;
    }

    @Override
    public int getGroupCount() {
      return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
      return data.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
      // Group rows display no title, so an empty string is returned; getGroupView never reads it.
      return "";
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
      return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
      return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
      // The id combines both positions, e.g. group 1, child 2 gives 1*100+2 = 102. Ids stay
      // distinct only while every group has fewer than 100 children.
      return groupPosition * 100 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
      // A recycled view is returned as is, since nothing in the group row depends on position.
      return (convertView == null) ? activity.getLayoutInflater().inflate(
          R.layout.setting_initialized_group, null, true) : convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
      if (convertView == null) {
        // Inflation happens only without a recycled view. The text below is set on every call
        // because a recycled view may still show another child's label.
        convertView = activity.getLayoutInflater().inflate(R.layout.setting_initialized_item,
            null, true);
      }

      TextView txt = (TextView) convertView.findViewById(R.id.setting_init_text);
      txt.setText(data.get(groupPosition).get(childPosition));
      return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
      // Children must be selectable, or onChildClick would not fire.
      return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

  }
  public void back(View v) {
    this.onBackPressed();
  }
}
