/*
 * Home screen that rotates up to six ad images and sends each button to another screen depending
 * on whether a user is logged in. onCreate calls cf.createDB(), starts a background download of
 * the day's ads, and schedules a timer. Every ten seconds the timer posts message 1 to the
 * handler, which reloads the cached ad_0 to ad_5 files into the static adList and shows the next
 * one. The static userID holds the login state: null means not logged in. onActivityResult sets or
 * clears it from the "login", "company" or "exitaccount" extras returned under request code 0.
 * Screens that need the user receive it through their static loginid fields.
 */
package com.example.quickticket;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements Runnable{

	/**
	 * Static, so it outlives this activity instance. null sends the user to the login screen. An
	 * empty string makes scanticket and managercompanyinfo do nothing.
	 */
	static String userID;
	controlfloor cf;
	String companyid;
	String addtelstr;
	String nsridstr;
	String bankaccountstr;
	String password;
	public static ImageView iv;  
    /**
     * Slot i is filled from the file ad_i.jpg in the ad folder.
     */
    public static Bitmap[] adList = new Bitmap[6];
	int imageindex = 0;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_main);  
		
		iv = (ImageView)findViewById(R.id.imageView1);
		cf=new controlfloor(getApplicationContext());
		cf.createDB();
		
		ShowAd();
		// The first tick comes after 10 s, then one every 10 s, until onDestroy cancels the timer.
		timer.schedule(task, 10000, 10000);
		
    }
	
	// reloads the cached ad images and shows the next one in turn
	Handler handler = new Handler() {
	public void handleMessage(Message msg) {						
		if (msg.what == 1)
		{			
			try
			{
				// The files are read again on each tick, so images finished by the download thread
				// show up without a restart.
				for(int i = 0; i<adList.length; i++)					
				{   
					String pathfile = getAdImagePath() + "/ad_" + i + ".jpg";
					
					File file = new File(pathfile);					
					if (file.exists())
						adList[i] = BitmapFactory.decodeFile(pathfile);					
				}
				// After slot 5 is shown the index is 6 and wraps to 0.
				if(imageindex>=adList.length)
				{
					imageindex = 0;		                	   
				}
				// An empty slot is skipped but the index still advances, so the current image
				// stays up for another ten seconds.
				if (adList[imageindex] != null) 
				{
					iv.setImageBitmap(adList[imageindex]);  
				}
				imageindex++;
			}		    
			catch(Exception e)
			{
				Log.e("Splash", e.getMessage());	
			}
		}
		super.handleMessage(msg);
		}		       
	};
	
	Timer timer = new Timer(); 	    
	
	TimerTask task = new TimerTask() 
	{		
		@Override  
		public void run() 
		{   
			// The timer runs on its own thread, so it only posts a message and the handler changes
			// the view on the thread it was created on.
			Message message = new Message(); 
			message.what = 1; 
			handler.sendMessage(message);			
		}  
	};
		
	public void managercompanyinfo(View v)
	{
		if(userID==null)
		{	
			Intent it=new Intent(getBaseContext(),LoginMainActivity.class);		
			startActivityForResult(it, 0);
		}
		else
		{
			// An empty userID does nothing.
			if(!userID.equals(""))
			{
				Intent it=new Intent(getBaseContext(),MyCompanyInfoMainActivity.class);
				MyCompanyInfoMainActivity.loginid=userID;
				startActivityForResult(it, 0);				
			}
		}
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			
			// Every screen started from here uses request code 0, so the reply is told apart by
			// which extra is present, checked as login, then company, then exitaccount. For
			// "alice,pw1" userID becomes alice and password pw1. An exitaccount value clears
			// userID only when it is empty.
			if(requestCode==0&&resultCode==Activity.RESULT_OK)
			{
				Bundle b= data.getExtras();
				 String str=b.getString("login");
				 if(str!=null)
				 {
					if(!str.equals(""))
					{
						userID=str.split(",")[0];
						password=str.split(",")[1];
						
					}
				 }
				 else
				 {
					 str=b.getString("company");
					 if(str!=null)
					 {
						if(!str.equals(""))
						{
							userID=str;
						}
					 }
					 else
					 {
						 str=b.getString("exitaccount");
						 if(str !=null)
						 {
							 if( str.equals(""))
							 {
								 userID=null;
							 }							 
						 }
					 }
				 }
				 
			  }
					
    
		}

    public void scanticket(View v) {
		if (userID == null) {
			
			Intent it = new Intent(getBaseContext(), LoginMainActivity.class);
			startActivityForResult(it, 0);
		} else {
			if (!userID.equals("")) {
				Intent it = new Intent(getBaseContext(),
						SendTxtMainActivity.class);
				SendTxtMainActivity.userloginid = userID;
				startActivity(it);
			}
		}
	}

	public void more(View v) {
		Intent it = new Intent(getBaseContext(), MoreFunctionMainActivity.class);
		startActivity(it);
	}

	public void me(View v) {

		if (userID == null) {
			Intent it = new Intent(getBaseContext(), LoginMainActivity.class);
			startActivityForResult(it, 0);
		} else {
			Intent it = new Intent(getBaseContext(), ConfigMainActivity.class);
			ConfigMainActivity.loginid = userID;
			startActivityForResult(it, 0);
		}
	}

	public void find(View v) {
		if (userID == null) {
			Intent it = new Intent(getBaseContext(), LoginMainActivity.class);
			startActivityForResult(it, 0);
		} else {
			Intent it = new Intent(getBaseContext(), FindMainActivity.class);
			FindMainActivity.loginid = userID;
			startActivity(it);
		}
	}

	public void home(View v) {
	}
	public void deletetable(View v){
		cf.DropTable();
		cf.createDB();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("信息提示")
			.setIcon(R.drawable.smalllogo)
			.setMessage("是否确定退出？")		
			.setPositiveButton("确定", new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
						finish();																							
				}
			}).setNegativeButton("取消", null);	
			alert.create();				
			alert.show();
		}	
		return false;
	}
	
	// downloads today's ad images on a background thread
	public void ShowAd()
	{
		// The thread runs run() on a separate plain instance. DownAdImage there only writes files,
		// and the handler of the shown activity picks them up by reading the same paths.
		MainActivity myThread = new MainActivity();        
		Thread thread = new Thread(myThread);
	    thread.start();
	}
	
	public void DownAdImage()
	{
		// The date stamp makes one set of file names per day. For slot 2 the dated file is "ad_"
		// followed by the eight date digits and "2".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");     
		String time = sdf.format(new Date()); 
		
		for (int ii = 0; ii < adList.length; ii++)
		{ 
			String pathfile = getAdImagePath() + "/ad_" + time + ii + ".jpg";
			File file = new File(pathfile); 
			try 
			{  
				// An existing dated file marks the slot as done today, so later starts on the same
				// day skip the download.
				if (!file.exists())
				{
					// The same bytes also go to the undated ad_i.jpg, which is the file the
					// handler reads.
					saveImage("http://" + BuildConfig.SERVER + "/ad_" + time + ii + ".jpg", 
							pathfile, getAdImagePath() + "/ad_" + ii + ".jpg");	
				}
			}
			catch (IOException e1) 
			{   
				Log.e("downimage", e1.toString());               
				// a part-written dated file would skip the slot for the rest of the day
				file.delete();
			}
		} 
	}
	
	/**
	 * Copies one URL to two files in a single pass, using 2048-byte chunks.
	 */
	public void saveImage(String imageUrl, String destinationFile1, String destinationFile2) throws IOException 
	{   	
		URL url = new URL(imageUrl); 
	    InputStream is = url.openStream();	    	    
	    OutputStream os = new FileOutputStream(destinationFile1);
	    OutputStream os1 = new FileOutputStream(destinationFile2);
	    		
	    byte[] b = new byte[2048];  
	    int length;  
	    
	    while ((length = is.read(b)) != -1) 
	    {  
	       // Only the bytes read in this pass are written, so a short final chunk adds no stale
	       // data.
	       os.write(b, 0, length);
	       os1.write(b, 0, length);
	    } 
	    is.close();	    
	    os.close();
	    os1.close();	    
	}
	
	/**
	 * Returns the ticket/ad folder on external storage. When that folder is missing it creates
	 * ticket first and then ad, because mkdir makes only one level.
	 */
	public String getAdImagePath()
	{ 
		File sd = Environment.getExternalStorageDirectory(); 
		String path = sd.getPath() + "/ticket/ad"; 
		
		File file = new File(path); 
		
		if (!file.exists())
		{
			path = sd.getPath() + "/ticket"; 
			file = new File(path); 
			file.mkdir();  
			
			path = sd.getPath() + "/ticket/ad"; 
			file = new File(path); 
			file.mkdir(); 
		} 
		  
		return path; 
	}

	public void run()
	{ 				 
		// This instance is only the download's Runnable, so its own timer is never used.
		timer.cancel();
		DownAdImage();             
	}

	@Override
	protected void onDestroy()
	{
		// Stops further ticks so no messages reach the handler after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}
}
