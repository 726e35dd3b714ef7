/*
 * Shows the `name` value of each map in a single text view per row, reusing rows through a
 * tag-held holder. It colours the row background by position from a fixed palette.
 */
package com.valvalix.interviewquestions;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class UserCustomAdapter extends ArrayAdapter<HashMap<String, String>> {
	Context context;
	int layoutResourceId;
	public int pos;

	ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>(); 
	/**
	 * The palette is indexed by row position with no wrap, so it serves lists of at most 25 rows;
	 * position 2, for example, gets `md_green_400`.
	 */
	int [] row_color = {R.color.md_red_400,R.color.md_blue_grey_400,R.color.md_green_400,R.color.md_amber_A400,R.color.md_red_A400,R.color.md_blue_400,R.color.md_blue_A400,R.color.md_blue_900,R.color.md_blue_grey_400,R.color.md_light_blue_A400,R.color.md_cyan_400,R.color.md_deep_orange_400,R.color.md_deep_orange_A400,R.color.md_brown_800,R.color.md_grey_800,R.color.md_deep_purple_800,R.color.md_indigo_900,R.color.md_teal_800,R.color.md_red_A400,R.color.md_teal_400,R.color.md_blue_A400,R.color.md_blue_900,R.color.md_blue_grey_400,R.color.md_light_blue_900,R.color.md_cyan_A400};
	public UserCustomAdapter(Context context, int layoutResourceId,
			ArrayList<HashMap<String, String>> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// The same list is passed to `super`, so positions here match the adapter's item count.
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		pos = position;
		UserHolder holder;
		if (row == null) {
			// Requires an `Activity` context because of this cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new UserHolder();
			
			holder.textName = (TextView) row.findViewById(R.id.tv_name);

			row.setTag(holder);
		} else
			holder = (UserHolder) row.getTag();
		String name = data.get(position).get("name");
		holder.textName.setText(name);
		// `getColor` turns the resource id into an ARGB value; `setBackgroundColor` expects a
		// colour, not a resource id.
		holder.textName.setBackgroundColor(context.getResources().getColor(row_color[position]));

		return row;

	}

	/**
	 * Holds the row's only text view so recycled rows skip the lookup.
	 */
	static class UserHolder {
		TextView textName;
	}
}
