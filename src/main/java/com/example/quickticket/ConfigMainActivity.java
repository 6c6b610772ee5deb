/*
 * A full-screen settings menu that sends the user to login, sharing or their own shop, and passes
 * results back to the screen that opened it. A login that returns RESULT_OK is forwarded unchanged
 * and closes this screen. exit also returns RESULT_OK, but with an empty "exitaccount" extra, so
 * the caller can tell a logout from a login. The caller must set the static loginid before myshop
 * is used.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

public class ConfigMainActivity extends Activity {
	public static String loginid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_config_main);
	}
	/**
	 * Request code 0 is the only one onActivityResult forwards.
	 */
	public void login(View v)
	{
		Intent it=new Intent(getBaseContext(),LoginMainActivity.class);
		startActivityForResult(it, 0);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==RESULT_OK)
		{
			setResult(RESULT_OK,data);
			finish();
		}
	}
	public void share(View v)
	{
		Intent it=new Intent(getBaseContext(),ShareMainActivity.class);
		startActivity(it);
	}
	/**
	 * The shop screen's static fields are set before it starts, so it opens the logged-in user's
	 * shop in owner mode.
	 */
	public void myshop(View v)
	{
		Intent it=new Intent(getBaseContext(),MyShopMainActivity.class);
		MyShopMainActivity.shopid=loginid;
		MyShopMainActivity.isme=true;
		startActivity(it);
	}
	public void exit(View v)
	{
		Intent it=new Intent();
		it.putExtra("exitaccount", "");
		setResult(RESULT_OK,it);
		finish();
	}
}
