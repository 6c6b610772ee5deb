/*
 * Fills a registration form with an account ID generated from the current time and locked against
 * editing, and keeps one of two radio buttons checked. On register it passes the form fields to
 * controlfloor.AddUserInfo, with a boolean chosen by the radio buttons. It then hands
 * "accountID,password" back to the calling activity as the "register" extra and closes.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterMainActivity extends Activity {

	EditText nicknameet,password,accountid,emailet;
	RadioButton userrb,shoprb;
	controlfloor cf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register_main);
		cf=new controlfloor(getApplicationContext());
		accountid=(EditText)findViewById(R.id.accountideditText1);
		// The pattern gives a 13-digit ID from month, day, hour, minute, second and millisecond,
		// e.g. May 3, 14:07:09.123 gives "0503140709123"; the year is not part of it.
		SimpleDateFormat sdf=new SimpleDateFormat("MMddHHmmssSSS");
		String time=sdf.format(new Date());
		accountid.setText(time);
		accountid.setEnabled(false);//不能修改账户ID
		password=(EditText)findViewById(R.id.passwordeditText1);
		nicknameet=(EditText)findViewById(R.id.nameaccountideditText1);
		emailet=(EditText)findViewById(R.id.emaileditText2);
		userrb=(RadioButton)findViewById(R.id.radioButton1);
		shoprb=(RadioButton)findViewById(R.id.radioButton2);
	}
	
	/**
	 * Checks the shop button and clears the user button, so register() then passes true as the
	 * last argument.
	 */
	public void companyregister(View v)
	{
		shoprb.setChecked(true);
		userrb.setChecked(false);
	}
	
	public void ticketregister(View v)
	{
		shoprb.setChecked(false);
		userrb.setChecked(true);
	}
	
	public void exit(View v)
	{
		finish();
	}
	
	public void register(View v)
	{
		// Only an empty password is rejected; nickname and email may be empty and are passed on as
		// typed.
		if(password.getText().toString().equals(""))
		Toast.makeText(getBaseContext(), "密码不能为空，请输入密码！！！", Toast.LENGTH_LONG).show();
		else{
			// Only the user button decides the flag: false when it is checked, true in every other
			// case, including when neither button is checked.
			if(userrb.isChecked()==true)
				cf.AddUserInfo(accountid.getText().toString(), password.getText().toString(), nicknameet.getText().toString(), emailet.getText().toString(), false);
			else
				cf.AddUserInfo(accountid.getText().toString(), password.getText().toString(), nicknameet.getText().toString(), emailet.getText().toString(), true);
			Intent it=new Intent();
			// The caller receives both values joined by one comma, e.g. "0503140709123,abc".
			String registerinfo=accountid.getText().toString()+","+password.getText().toString();//账号和密码（这里没有对密码进行加密处理）
			it.putExtra("register", registerinfo);//将账号、密码返回登陆界面
			this.setResult(Activity.RESULT_OK, it);
			finish();//实现返回到登陆界面
		}
	}
}
