/*
 * Adapts a list of comma-separated strings to rows of the activity_my_company_info_main layout,
 * showing the first three fields of each. Tapping a row's third field stores that row's full
 * string, which callers read back through getCurrentLineData.
 */
package com.example.quickticket;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class myCustomListView extends BaseAdapter implements ListAdapter {
	public myCustomListView(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	/**
	 * Row string tapped most recently; it stays null until the first tap.
	 */
	String currentData;

	@Override
	public int getCount() {
		return list.size();
	}

	public String getCurrentLineData() {
		return currentData;
	}

	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled row view when one is passed in and inflates a new one only otherwise.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.activity_my_company_info_main,
					null);
		}

		TextView listItemText = (TextView) view.findViewById(R.id.textView1);
		TextView listItemText1 = (TextView) view.findViewById(R.id.textView2);
		TextView listItemText2 = (TextView) view.findViewById(R.id.textView3);
		TextView view1 = (TextView) view.findViewById(R.id.textView4);

		// Each entry needs at least three comma-separated fields: a,b,c,d shows a, b and c, and
		// fewer fields throw ArrayIndexOutOfBoundsException.
		String[] slist = list.get(position).split(",");

		listItemText.setText(slist[0]);
		listItemText1.setText(slist[1]);
		listItemText2.setText(slist[2]);

		listItemText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyDataSetChanged();
				currentData = list.get(position);
				Log.e("error", list.get(position));
			}
		});

		return view;
	}

}
