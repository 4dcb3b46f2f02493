/*
 * Merges several list adapters into one list, with a header row placed before each section.
 * getItem, getItemViewType and getView all walk the sections in the same order. Each one subtracts
 * a section's size (its items plus one header) from the position until the position falls inside a
 * section. Header rows use view type 0 and are disabled, and each section's own view types are
 * shifted past the types of the sections before it.
 */
package com.gardaro.basesoccer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter extends BaseAdapter {
	
	/**
	 * Keyed by section name; the linked map keeps the order in which sections were added, and that
	 * is the order in which rows appear.
	 */
	public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
	public final SectionAdapter headers;
	public final static int TYPE_SECTION_HEADER = 0;
	
	public SeparatedListAdapter( Activity activity, int headerRes) {
		headers = new SectionAdapter(activity, headerRes);
	}
	
	/**
	 * A repeated section name replaces its adapter at its old place in the map, while headers
	 * still receives another map.
	 */
	public void addSection(String section, String eng_name, String nation_id, Adapter adapter){
		HashMap<String,String> map =  new HashMap<String,String>();
		map.put(SectionAdapter.KEY_NAME,section);
		map.put(SectionAdapter.KEY_ENG_NAME,eng_name);
		map.put(SectionAdapter.KEY_NATION_ID,nation_id);
		headers.add(map);
		sections.put(section,adapter);
	}
	
	@Override
	public Object getItem(int position) {
		    // Example with section A of 2 items and section B of 3: rows are 0 header A, 1-2 A
		    // items, 3 header B, 4-6 B items. Position 4 drops to 1 after A, so B.getItem(0) is
		    // returned. A header row returns the section name.
		    for(Object section : this.sections.keySet()) {
		      Adapter adapter = sections.get(section);
		      int size = adapter.getCount() + 1;
		      if(position == 0) return section;
		      if(position < size){
		         return adapter.getItem(position - 1);
		      }
		      position -= size;
		    }
		    
		    return null;
	}

	@Override
	public  int getCount() {
		int total = 0;
	    for(Adapter adapter : this.sections.values())
	      total += adapter.getCount() + 1;
	    return total;
	}
	
	@Override
	public  int getViewTypeCount(){
		 int type = 1;
	     for(Adapter adapter : this.sections.values())
	        type += adapter.getViewTypeCount();
	      return type;
	}
	
	@Override
	public  int getItemViewType(int position){
		// Type 0 is reserved for headers, so item types start at 1 and grow by each earlier
		// section's type count.
		int type = 1;
		
	    for(Object section : this.sections.keySet()) {
	    	
	      Adapter adapter = sections.get(section);
	      int size = adapter.getCount() + 1;
	      if(position == 0) return TYPE_SECTION_HEADER;
	      if(position < size) return type + adapter.getItemViewType(position - 1);
	      position -= size;
	      type += adapter.getViewTypeCount();
	    }
	    return -1;
	}
	
	@Override
	public boolean isEnabled(int position)
	  {
	    return (getItemViewType(position) != TYPE_SECTION_HEADER);
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    int sectionnum = 0;
	    for(Object section : this.sections.keySet())
	    {
	      Adapter adapter = sections.get(section);
	      int size = adapter.getCount() + 1;
	      if(position == 0) return headers.getView(sectionnum, convertView, parent);
	      if(position < size) return adapter.getView(position - 1, convertView, parent);

	      // otherwise jump into next section
	      position -= size;
	      sectionnum++;
	    }
	    return null;
	  }
	
	@Override
	public long getItemId(int position) {
		return position;
		}
}
