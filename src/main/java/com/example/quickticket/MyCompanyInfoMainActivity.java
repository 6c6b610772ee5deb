/*
 * Lets the logged-in user view, add, change and delete company records kept through controlfloor,
 * shown as a list of company names with four edit fields below it. onCreate loads the records
 * once. Each of addCompanyInfo, delete and modify writes through controlfloor, then reloads every
 * record and rebuilds the list adapter from scratch. Tapping a row copies that record's four
 * values into the edit fields, which is how delete and modify find their target. The static
 * loginid must be set before the activity starts, because the first load and every add pass it,
 * and it is handed back as the result on exit.
 */
package com.example.quickticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCompanyInfoMainActivity extends Activity {
	
	/**
	 * Static, so it is shared by all instances and survives this screen; it is returned under the
	 * "company" extra when the screen closes.
	 */
	public static String loginid;
	myCustomListView adapter;
	ListView listview;
	controlfloor cf;
	String companyName;
	EditText companynamet;
	String nsrid;
	EditText nsridet;
	String addTel;
	EditText addtelet;
	String BankAccount;
	EditText bankAccount;
	String deleteID;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_company_info_main);
        
        cf=new controlfloor(getBaseContext()); 
        // The first load passes false with the login id, while every later reload passes true with
        // an empty string.
        String []  companylist=cf.getAllCompanyInfo(false,loginid);
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<companylist.length;i++)
        {
        	// Each record is tab-separated: company id, nsrid, addTel, bank account, login id, so a
        	// comma inside a field stays in it.
        	String []temp=companylist[i].split("\t");
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	// Only columns 0 to 3 are kept. The "companyid" key holds the company name, which add,
        	// delete and modify use as the record's key.
        	map.put("companyid", temp[0]);
        	map.put("nsrid",temp[1]);
        	map.put("addTel",temp[2]);
        	map.put("bankaccount",temp[3]);
        	listItem.add(map);
        	
        }
        // Only the company name is bound to a row view; the other three values stay in the map so
        // a tap can read them back.
        SimpleAdapter listItemAdapter = new SimpleAdapter(getApplicationContext(), listItem, 
        R.layout.companyinfo,
        		new String[]{"companyid"}, 
        		new int[]{R.id.companyidtextView2});
        listview=(ListView)findViewById(R.id.listView1);
        listview.setAdapter(listItemAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			// The adapter returns the same map built above, so this cast reads the string
    			// values that were stored as Object.
    			HashMap<String, String> map = (HashMap<String, String>) listview
    					.getItemAtPosition(position);
    			companyName = map.get("companyid");
    			nsrid=map.get("nsrid");
    			addTel=map.get("addTel");
    			BankAccount=map.get("bankaccount");
    			// The edit fields are looked up after this listener is installed, which works
    			// because no tap can arrive before onCreate returns.
    			companynamet.setText(companyName);
    			nsridet.setText(nsrid);
    			addtelet.setText(addTel);
    			bankAccount.setText(BankAccount);
    		}
    	});
        companynamet=(EditText)findViewById(R.id.companynameEditText03);
        nsridet=(EditText)findViewById(R.id.nsridEditText02);
        addtelet=(EditText)findViewById(R.id.addtelEditText01);
        bankAccount=(EditText)findViewById(R.id.bankaccountideditText1);
        
    }
    
    public void addCompanyInfo(View v)
    {
    	companyName = companynamet.getText().toString();
    	nsrid=nsridet.getText().toString();
		addTel=addtelet.getText().toString();
		BankAccount=bankAccount.getText().toString();
        // An empty name is ignored: nothing is stored, and the fields keep their text.
        if(!companyName.equals(""))
        {
        	cf.AddCompanyInfo(loginid, companyName, nsrid, addTel, BankAccount);
        	String []  companylist=cf.getAllCompanyInfo(true,"");
        	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        	
        	for(int i=0;i<companylist.length;i++)
            {
            	String []temp=companylist[i].split("\t");
            	HashMap<String, Object> map = new HashMap<String, Object>();
            	map.put("companyid", temp[0]);
            	map.put("nsrid",temp[1]);
            	map.put("addTel",temp[2]);
            	map.put("bankaccount",temp[3]);
            	listItem.add(map);
            	
            }
            // A new adapter replaces the old one instead of updating it, so the list mirrors what
            // controlfloor returns right after the write.
            SimpleAdapter listItemAdapter = new SimpleAdapter(getApplicationContext(), listItem, 
            R.layout.companyinfo,
            		new String[]{"companyid"}, 
            		new int[]{R.id.companyidtextView2});
            listview=(ListView)findViewById(R.id.listView1);
            listview.setAdapter(listItemAdapter);
    		
    		companynamet.setText("");
    		nsridet.setText("");
    		addtelet.setText("");
    		bankAccount.setText("");
      
        }
    }
    
    public void delete(View v)
    {
    	
    	 	// Deletes by whatever name is in the name field, usually filled by tapping a row; an
    	 	// empty field is passed through as it is.
    	 	cf.DeleteCompanyInfo(companynamet.getText().toString());
	    	String []  companylist=cf.getAllCompanyInfo(true,"");
	    	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	    	
	    	for(int i=0;i<companylist.length;i++)
	        {
	        	String []temp=companylist[i].split("\t");
	        	HashMap<String, Object> map = new HashMap<String, Object>();
	        	map.put("companyid", temp[0]);
	        	map.put("nsrid",temp[1]);
	        	map.put("addTel",temp[2]);
	        	map.put("bankaccount",temp[3]);
	        	listItem.add(map);
	        	
	        }
	        SimpleAdapter listItemAdapter = new SimpleAdapter(getApplicationContext(), listItem, 
	        R.layout.companyinfo,
	        		new String[]{"companyid"}, 
	        		new int[]{R.id.companyidtextView2});
	        listview=(ListView)findViewById(R.id.listView1);
	        listview.setAdapter(listItemAdapter);
			
			// Clearing the fields keeps the deleted record's values from staying on screen as if
			// it still existed.
			companynamet.setText("");
			nsridet.setText("");
			addtelet.setText("");
			bankAccount.setText("");
			
    	
    	
    }
    
    public void modify(View v)
    {
    	companyName = companynamet.getText().toString();
    	nsrid=nsridet.getText().toString();
		addTel=addtelet.getText().toString();
		BankAccount=bankAccount.getText().toString();
        if(!companyName.equals(""))
        {
        // A change is done as delete then add, keyed on the name. For example, tapping "A", typing
        // "B" and saving deletes any "B" and adds "B", leaving "A" in place.
        cf.DeleteCompanyInfo(companyName);
    	cf.AddCompanyInfo(loginid, companyName,nsrid, addTel, BankAccount);
    	String []  companylist=cf.getAllCompanyInfo(true,"");
    	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    	
    	for(int i=0;i<companylist.length;i++)
        {
        	String []temp=companylist[i].split("\t");
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	map.put("companyid", temp[0]);
        	map.put("nsrid",temp[1]);
        	map.put("addTel",temp[2]);
        	map.put("bankaccount",temp[3]);
        	listItem.add(map);
        	
        }
        SimpleAdapter listItemAdapter = new SimpleAdapter(getApplicationContext(), listItem, 
        R.layout.companyinfo,
        		new String[]{"companyid"}, 
        		new int[]{R.id.companyidtextView2});
        listview=(ListView)findViewById(R.id.listView1);
        // Unlike add and delete, the edit fields stay filled here, so the saved values remain
        // visible.
        listview.setAdapter(listItemAdapter);

        }
    }
    public void exit(View v)
    {
    	
    	// Returns the login id to the caller with RESULT_OK before closing.
    	Intent  it=new Intent();
    	it.putExtra("company",loginid);
    	this.setResult(Activity.RESULT_OK , it );  
    	finish(); 	
    }
 // 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm dialog; only its positive button sets the same result as exit and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("信息提示").setIcon(R.drawable.ic_launcher)
					.setMessage("是否确定退出？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent  it=new Intent();
					    	it.putExtra("company",loginid);
					    	MyCompanyInfoMainActivity.this.setResult(Activity.RESULT_OK , it );  
					    	finish(); 
						}
					}).setNegativeButton("取消", null);
			alert.create();
			alert.show();
		}
		// Every key, including back, is reported as not handled.
		return false;
}
}
