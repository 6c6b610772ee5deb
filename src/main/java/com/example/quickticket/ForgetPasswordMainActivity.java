/*
 * Emails a user's stored password to the stored address for the static loginid, which the caller
 * must set first. sendemail reads an [email, password] pair from controlfloor and passes it to
 * sendMail. sendMail sends through EmailUtil on a background thread and reports the outcome with
 * toast, which posts to the UI thread because a Toast must be shown there.
 */
package com.example.quickticket;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.quickticket.email.EmailUtil;

public class ForgetPasswordMainActivity extends Activity {
	static String loginid="";
	controlfloor cf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_main);
        cf=new controlfloor(getBaseContext());
	}
	public void sendemail(View v)
	{
		// Index 0 holds the recipient address and index 1 the password, as used in the message
		// below.
		String[] emailandpassword=cf.getCurrentUserEmail(loginid);
		sendMail(emailandpassword[0],"找回密码","你找回的密码是："+emailandpassword[1],"");
	}
	void toast(final String text)
	{
		// toast is called from the mail thread, so the Toast is posted with runOnUiThread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ForgetPasswordMainActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	 public void sendMail(String toMail,String title,String body,String path) {   
         new Thread(new Runnable() {  
           public void run() {     
                EmailUtil emailUtil = new EmailUtil();   
                try {        
                    String FromEmail="sender@mail.example"; 
                    emailUtil.sendemail(FromEmail, toMail, title, body);
                    toast("邮件发送成功");
                        }
                catch (Exception e) {
                	Log.d("email", e.toString());
                	toast("邮件发送失败");
                }
            }  
        }).start();       
    }
}
