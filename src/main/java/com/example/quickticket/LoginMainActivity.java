/*
 * Login screen. onCreate fills a spinner with the ids from cf.getAllLoginID, and login() checks
 * the selected id and the typed password with cf.login. On success it returns "userid,password"
 * under the extra "login" with RESULT_OK and finishes. register() opens RegisterMainActivity with
 * request code 0; its "register" result replaces the spinner items with that single id, selects it
 * and fills in the password. forgetpassword() sets the static ForgetPasswordMainActivity.loginid
 * before starting that screen, so the screen can read the id once it opens.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

public class LoginMainActivity extends Activity {

	ArrayAdapter<String> adapter;
	EditText passwordet;
	controlfloor cf;
	/**
	 * Set only in onActivityResult; login() uses its own locals of the same names.
	 */
	String userid,password;
	Spinner loginid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_login_main);
		cf=new controlfloor(getBaseContext());
		String[] loginidlist=cf.getAllLoginID();
		
		loginid = (Spinner) findViewById(R.id.spinner1);		
	    passwordet = (EditText) findViewById(R.id.passwordeditText1);
	    
	    // With no stored ids the spinner gets no adapter, so getSelectedItem() returns null and
	    // login() and forgetpassword() go on with an empty id.
	    if(loginidlist.length>0)
	    {
	    	ArrayList<String> items = new ArrayList<String>();
	    	for (int i = 0; i < loginidlist.length; i++)
		    	items.add(loginidlist[i]);
	    	adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, items);
	        loginid.setAdapter(adapter);
	    }		    
	}

	

	public void login(View v)
	{
		String userid = loginid.getSelectedItem()==null ? "" : loginid.getSelectedItem().toString();
		String password=passwordet.getText().toString();
		
		// An empty password stops here with a toast, and cf.login is never called.
		if(password.equals(""))
			 Toast.makeText(this, "密码不能为空，请重新输入密码！！！", Toast.LENGTH_SHORT).show();
		else
		{
			// A false result keeps the screen open with an error toast so the user can retry.
			boolean flag=cf.login(userid, password);
			if(flag)
			{
				Intent it=new Intent();
				it.putExtra("login", userid+","+password);
				setResult(Activity.RESULT_OK, it);
				finish();
			}
			else
				 Toast.makeText(this, "密码输入错误，请重新输入密码！！！", Toast.LENGTH_SHORT).show();
		}
	}
	public void register(View v)
	{
		Intent it=new Intent(this,RegisterMainActivity.class);
		startActivityForResult(it, 0);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==Activity.RESULT_OK)
		{
			// result format: userid,password
			String str=data.getExtras().getString("register");
			if(str!="")
			{
				// For "alice,pw1" the id is alice and, further down, the password is pw1; a result
				// without a comma makes the index 1 read throw.
				userid=str.split(",")[0];
				ArrayList<String> items = new ArrayList<String>();
				items.add( userid);
				
				// The new adapter holds only the registered id, so the ids loaded in onCreate no
				// longer appear in the spinner.
				adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, items);
						loginid.setAdapter(adapter);
				if(adapter!=null)
			      {
			           // With one item the loop selects index 0.
			           int k=adapter.getCount();
				       for(int i=0;i<k;i++)
					    {
						 if(userid.equals( adapter.getItem(i)))
						  {
							loginid.setSelection(i, true);
							break;
						  }
					    }
			      }
				password=str.split(",")[1];
				passwordet.setText(password);
			}
			
		}
	}

	public void forgetpassword(View v)
	{
		Intent it=new Intent(this,ForgetPasswordMainActivity.class);
		// Set before startActivity so the new screen can read it once it starts.
		ForgetPasswordMainActivity.loginid=loginid.getSelectedItem()==null ? "" : loginid.getSelectedItem().toString();
		startActivity(it);
		
	}
	
}
