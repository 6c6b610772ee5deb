/*
 * Backs a list of text entries, each row showing the entry plus four company fields. getView
 * inflates the activity_my_company_info_main layout only when no view is recycled, then looks up
 * the entry with cf.getAllCompanyInfo(false, entry). When that returns at least one element, it
 * fills four EditTexts from indexes 0 to 3 and attaches a click listener to the row's text. A
 * click stores that row's entry in currentData, read back through getCurrentLineData, and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.example.quickticket;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Login extends BaseAdapter implements ListAdapter{
	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	 
	controlfloor cf;
	
	/**
	 * Stays null until some row's text is clicked.
	 */
	String currentData;
	public Login(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
		cf=new controlfloor(context);
	}	
	@Override
	public int getCount() {
		return list.size();
	}	
	public String getCurrentLineData()
	{
		return this.currentData;
	}
	
	@Override
	public Object getItem(int pos) {
		return list.get(pos);
	}
	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;		 
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		 if (convertView == null) {
			 LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);					 
			 convertView=layoutInflater.inflate(R.layout.activity_my_company_info_main, null);
		
		 }
		 final TextView listItemText = (TextView)convertView.findViewById(R.id.textView1);
		 
		 String temp=list.get(position);
		 listItemText.setText(temp);		
		 EditText companyname=(EditText)convertView.findViewById(R.id.companynameEditText03);
		 EditText nsrid=(EditText)convertView.findViewById(R.id.nsridEditText02);
		 EditText addTel=(EditText)convertView.findViewById(R.id.addtelTextView01);
		 EditText bankAccountid=(EditText)convertView.findViewById(R.id.bankaccountideditText1);
		 String[] printinfo=cf.getAllCompanyInfo(false, temp);
		 // A non-empty result must hold at least four elements, or the index 3 read below throws.
		 if(printinfo.length>0){
			companyname.setText(printinfo[0]);
			nsrid.setText(printinfo[1]);
			addTel.setText(printinfo[2]);
			bankAccountid.setText(printinfo[3]);
		    // The listener is attached only when the lookup returned data, so rows without company
		    // info don't respond to clicks.
		    listItemText.setOnClickListener(new View.OnClickListener(){
				 @Override
				 public void onClick(View v)
				 {
					 notifyDataSetChanged();
					 // position is final so the listener reads the row it was built for.
					 currentData =list.get(position);
					 Log.e("error",list.get(position));
				 }
				 });
			 }
		 return convertView; 	
		 }
}
