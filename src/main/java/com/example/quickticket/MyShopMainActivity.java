/*
 * Shows one shop's profile (name, business scope, address, phone, chat ID, introduction, news,
 * date) and eight photo buttons, all loaded from local storage through cf. When the static isme
 * flag is set, taps open editor screens with request code 1, and onActivityResult writes the
 * returned text or photo slot back into the views and marks the shop as modified. Otherwise, photo
 * taps open a full-image viewer. A location client keeps strxy updated in the background. On exit,
 * if anything changed, the fields plus the coordinates are saved through cf and then sent to a
 * server by a second instance of this class acting as a Runnable on a worker thread.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements Runnable so that a separate instance can carry one upload's sendtxt and success flag
 * on a worker thread.
 */
public class MyShopMainActivity extends Activity implements Runnable{
	/**
	 * Static, so callers set it before the activity starts. It prefixes every photo file name, is
	 * the key for cf.getShopInfo, and is reset to "" in exit.
	 */
	public static String shopid="";
	/**
	 * Copied into ismyShop in onCreate; every edit handler checks ismyShop, not this flag.
	 */
	public static boolean isme=false;
	boolean ismyShop = false;
	/**
	 * Set by any OK result with request code 1; only when true does exit save and upload the shop
	 * record.
	 */
	boolean modifyshopinfo = false;
	/**
	 * Photo slot 0..7 returned by the image editor. It starts at -1, so no slot matches until a
	 * result supplies one.
	 */
	int imageindex = -1;
	controlfloor cf;
	Bitmap mPhoto;
	
	ImageButton oneB;
	ImageButton twoB;
	ImageButton threeB;
	ImageButton fourB;
	ImageButton fiveB;
	ImageButton sixB;
	ImageButton sevenB;
	ImageButton eightB;
	
	TextView shopnametv;
	TextView shopScopetv;
	TextView shopaddresstv;
	TextView shopteltv;
	TextView webchattv;
	TextView shopintroductiontv;
	TextView shopdynamictv;
	TextView datetv;
	/**
	 * Stays null until the first location fix arrives.
	 */
	String strxy;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_main);
		if (isme){
			ismyShop=true;
		}
		
		cf = new controlfloor(getApplicationContext());
		
		shopnametv = (TextView)findViewById(R.id.dpmctextView5);
		shopScopetv = (TextView)findViewById(R.id.jyfwtextView7);
		shopaddresstv = (TextView)findViewById(R.id.gsdztextView7);
		shopteltv = (TextView)findViewById(R.id.teltextView8);
		webchattv = (TextView)findViewById(R.id.webchattextView10);
		shopintroductiontv = (TextView)findViewById(R.id.gsjjtextView7);
		shopdynamictv = (TextView)findViewById(R.id.gsdttextView7);
		datetv = (TextView)findViewById(R.id.rqtextView7);
		
		oneB= (ImageButton)findViewById(R.id.oneimageButton1);
		twoB= (ImageButton)findViewById(R.id.twonimageButton2);
		threeB= (ImageButton)findViewById(R.id.threeimageButton3);
		fourB= (ImageButton)findViewById(R.id.fourimageButton4);
		fiveB= (ImageButton)findViewById(R.id.fiveimageButton5);
		sixB = (ImageButton)findViewById(R.id.siximageButton6);
		sevenB = (ImageButton)findViewById(R.id.sevenimageButton7);
		eightB = (ImageButton)findViewById(R.id.eightimageButton8);
		
		// Refresh reads the views found above, so it must run after every findViewById call.
		Refresh();
		
		// myListener is created by its field initializer, so it already exists when registered
		// here.
		mLocationClient = new LocationClient(getApplicationContext()); 
		mLocationClient.registerLocationListener(myListener); 
		mLocationClient.start();
	}
	
	public void exit(View v){
		if (modifyshopinfo){
			// The formatted date goes only into the uploaded record, not into the one passed to
			// cf.RegisterShopInfo.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");     
		    String nowDate=sdf.format(new Date());
			// strxy is written only by the location listener as "longitude#latitude", so without a
			// fix yet the shop is not saved and the screen stays.
			if (strxy==null){
				Toast.makeText(this, "未获取到位置信息，请稍后再退出！！！", Toast.LENGTH_SHORT).show();
				return;
			}
			// xy[0] is the longitude and xy[1] the latitude, matching the order the listener
			// writes.
			String[] xy = strxy.split("#");
		    String x=xy[0];
		    String y=xy[1];
		    
		    // Eleven '#'-separated fields (shopid twice, seven text views, x, y) closed by "%#"
		    // for the local store.
		    String shopinfo=  shopid+"#"+shopid+"#"+shopnametv.getText().toString()+"#"
		    +shopScopetv.getText().toString()+"#"+shopaddresstv.getText().toString()+"#"
		    +shopteltv.getText().toString()+"#"+webchattv.getText().toString()+"#"
		    +shopintroductiontv.getText().toString()+"#"+shopdynamictv.getText().toString()+"#"
		    +x+"#"+y+"%#";
		    cf.RegisterShopInfo(shopinfo);
			
			// The same record with the date appended before "%#". Split on '#', it yields 12
			// items, because the trailing empty string is dropped and the last item is the date
			// followed by '%'.
			shopinfo=  shopid+"#"+shopid+"#"+shopnametv.getText().toString()+"#"
			    +shopScopetv.getText().toString()+"#"+shopaddresstv.getText().toString()+"#"
			    +shopteltv.getText().toString()+"#"+webchattv.getText().toString()+"#"
			    +shopintroductiontv.getText().toString()+"#"+shopdynamictv.getText().toString()+"#"
			    +x+"#"+y+"#"+nowDate+"%#";
			// Returns only after the worker thread has succeeded or ended, so the screen waits for
			// the network here.
			uploadRegisterShopInfo(shopinfo);
		}
		
		// Static state is cleared so that the next opening of this screen starts with no shop and
		// in view-only mode.
		modifyshopinfo = false;
		shopid = "";
		isme=false;
		ismyShop = false;
		Intent it=new Intent();
		// Hands the introduction text back to the caller under the "modifyinfo" key.
		it.putExtra("modifyinfo", shopintroductiontv.getText().toString());
		setResult(RESULT_OK, it);  
		// finish() only schedules the close, so the lines below still run: they stop the location
		// client and drop the references.
		finish();
		
		cf=null;
		myListener=null;
		mLocationClient.stop();
		mLocationClient = null;
		mPhoto=null;
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// Guarded because exit has already stopped the client and set it to null.
		if (mLocationClient!=null) mLocationClient.stop();
		super.onDestroy();
	}
	
	public void uploadRegisterShopInfo(String shopinfo){
		// This instance is never started as an activity; it serves only as the Runnable that holds
		// sendtxt and success for run().
		MyShopMainActivity myThread=new MyShopMainActivity();
		myThread.success=false;
		String[] shopinfolist=shopinfo.split("#");
    	// Removes the trailing '%' from the date item; lastIndexOf > 0 means a '%' exists after
    	// the first character.
    	if (shopinfolist[11].lastIndexOf("%")>0){
    		shopinfolist[11]=shopinfolist[11].substring(0,shopinfolist[11].length()-1);
    	}
    	//编号#编号#店铺名称#营业范围#公司地址#电话#微信号#公司简介#公司动态#经度#纬度#目前日期%
		myThread.sendtxt="16:"+
				       shopinfolist[0]+","+
		               shopinfolist[1]+","+
				       shopinfolist[2]+","+
		               shopinfolist[3]+","+
				       shopinfolist[4]+","+
		               shopinfolist[5]+","+
				       shopinfolist[6]+","+
		               shopinfolist[7]+","+
				       shopinfolist[8]+","+
		               shopinfolist[9]+","+
				       shopinfolist[10]+","+
		               shopinfolist[11]+",";
		
		// sendtxt is "16:" followed by all 12 items, each followed by a comma, so items a..l give
		// "16:a,b,c,d,e,f,g,h,i,j,k,l,".
		Thread thread = new Thread(myThread); // 监听数据的线程
		thread.start();
		
		// Spins on the calling thread. The loop ends when run() sets success after a reply, or
		// when the thread dies after an exception leaves success false.
		while(!myThread.success && thread.isAlive()){
			Log.e("error", "now, find around shop......"); //等待线程结束
		}
	    
	}
	
	/**
	 * volatile so that the spinning thread sees the write made by the worker thread.
	 */
	volatile boolean success = false;
	String sendtxt="";
	@Override
	public void run() {
		try {
			Socket the_socket = null;
			String ip = BuildConfig.SERVER;
			int port = 6689;
			// Connects to the host from BuildConfig.SERVER on a fixed port.
			the_socket = new Socket(ip,port);
			// The timeout also bounds readLine below. On expiry a SocketTimeoutException, an
			// IOException, lands in the second catch and success stays false.
			the_socket.setSoTimeout(6000); //超过6秒接收不到服务器的消息则跳到catch处理.
			//输出给服务器的消息
			OutputStream output = the_socket.getOutputStream();
			// The request is sent as UTF-8 bytes with no line terminator appended.
			byte buffer[] = sendtxt.getBytes("UTF-8");
			
			//向服务器发送数据
			output.write(buffer);
	
			//接收来自服务器的数据
			BufferedReader in = new BufferedReader(new InputStreamReader( the_socket.getInputStream()));
			// Only the first line of the reply is read, and it is only logged.
			String mess = in.readLine(); //一直阻塞，直到接收完毕
			Log.e("find main Activity", ">>>>>>>>>>>>>>>>>>>>>>>>>"+mess);
			//关闭对象
			in.close();
			the_socket.close(); 
			
			// Reached only after a reply line has been read and the socket closed.
			success=true;
		} catch (UnknownHostException e) {
			Log.e("UnknownHost","来自服务器的数据");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException","来自服务器的数据"+e.toString());
		}

	}	
	
	//get the shop photo saved path
	public String getShopImagePath()
	{
		// mkdir creates only the last directory level, so it makes "shop" only if "ticket" already
		// exists.
		File path = new File(Environment
				.getExternalStorageDirectory()
				+ "/ticket/shop/");
		if (!path.exists()) {
			path.mkdir();
		}
		return path.toString();
	}
	
	/**
	 * In owner mode the editor gets "one," plus shopid under request code 1. In view mode the
	 * static filename is set before the viewer starts. The eight handlers below differ only in
	 * that word and the file digit: word N maps to digit N-1, so "one" shows file 0.
	 */
	public void modifimageone(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "one,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"0.jpg";
			startActivity(it);
		}
	}
	public void modifimagetwo(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "two,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"1.jpg";
			startActivity(it);
		}
	}
	public void modifimagethree(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "three,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"2.jpg";
			startActivity(it);
		}
	}
	public void modifimagefour(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "four,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"3.jpg";
			startActivity(it);
		}
	}
	public void modifimagefive(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "five,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"4.jpg";
			startActivity(it);
		}
	}
	public void modifimagesix(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "six,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"5.jpg";
			startActivity(it);
		}
	}
	public void modifimageseven(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "seven,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"6.jpg";
			startActivity(it);
		}
	}
	public void modifimageeight(View v){
		if (ismyShop){
			Intent it = new Intent(this, ChangeImageMainActivity.class);
			it.putExtra("index", "eight,"+shopid);
			startActivityForResult(it, 1);
		}
		else{
			Intent it = new Intent(this, ShowFullImageMainActivity.class);
			ShowFullImageMainActivity.filename=getShopImagePath()+"/"+shopid+"7.jpg";
			startActivity(it);
		}
	}
	/**
	 * Each text handler sends "label,current text" to the editor. onActivityResult later matches
	 * the label it gets back to choose which view to update.
	 */
	public void modifydate(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
			it.putExtra("name", "当前日期,"+datetv.getText().toString());  
			startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”
		}
	}
	public void modifydynamic(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
			it.putExtra("name", "公司动态,"+shopdynamictv.getText().toString());  
			startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”	
		}
	}
	
	public void modifyshopname(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "店铺名称,"+shopnametv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”
		}
	}
	public void modifyshopscope(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "营业范围,"+shopScopetv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”
		}
	}
	public void modifyinstruction(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "公司介绍,"+shopintroductiontv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”	
		}
	}
	public void modifywebchat(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "QQ/微信号,"+webchattv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”	
		}
	}
	public void modifytel(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "公司电话,"+shopteltv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”	
		}
	}
	public void modifyaddress(View v){
		if (ismyShop){
			Intent it=new Intent(this, ModifyStringMainActivity.class);  
		    it.putExtra("name", "公司地址,"+shopaddresstv.getText().toString());  
		    startActivityForResult(it, 1);//我们需要知道这个intent是在哪里返回来的，所以我们给他一个标记，在这里，我们将这个标记设置为“1”	
		}
	}
	
	/**
	 * Any existing file is deleted first. The bitmap is written as PNG, a lossless format that
	 * ignores the quality value 90. Failures are only printed, so a partial file can remain.
	 */
	public void saveBitmap(Bitmap mphoto,String imagename){
		
  		File f = new File(cf.getShopImagePath(), imagename);
  		if (f.exists()) {
					f.delete();
		}
  			try {
  				FileOutputStream out = new FileOutputStream(f);
  				mphoto.compress(Bitmap.CompressFormat.PNG, 90, out);
  				out.flush();
  				out.close();
  			} catch (FileNotFoundException e) {
  				e.printStackTrace();
  			} catch (IOException e) {
  				e.printStackTrace();
  			}  	
  }	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Slot files are named shopid plus a digit plus ".jpg" inside cf's image folder.
        String path=cf.getShopImagePath()+"/"+shopid;
        // Every OK result with code 1 marks the shop as modified, whether it came from a photo
        // edit or a text edit.
        if (resultCode==RESULT_OK && requestCode==1){
        	modifyshopinfo = true;
        	// If the result has no "index" extra, the previous slot value is kept, and that slot's
        	// file is decoded again below.
        	imageindex=data.getIntExtra("index", imageindex);
        	if (imageindex==0){
        		// Decoded at full size, unlike Refresh, which samples the image down.
        		mPhoto=BitmapFactory.decodeFile(path+"0.jpg"); 
        		oneB.setImageBitmap(mPhoto);
            }
            if (imageindex==1){
            	mPhoto= BitmapFactory.decodeFile(path+"1.jpg");
            	twoB.setImageBitmap(mPhoto);
            }
            if (imageindex==2){
            	mPhoto= BitmapFactory.decodeFile(path+"2.jpg");
            	threeB.setImageBitmap(mPhoto);
            }
            if (imageindex==3){
            	mPhoto= BitmapFactory.decodeFile(path+"3.jpg");
            	fourB.setImageBitmap(mPhoto);
            }
            if(imageindex==4){
            	mPhoto= BitmapFactory.decodeFile(path+"4.jpg");
            	fiveB.setImageBitmap(mPhoto);
            }
            if (imageindex==5){
            	mPhoto= BitmapFactory.decodeFile(path+"5.jpg");
            	sixB.setImageBitmap(mPhoto);
            }
            if (imageindex==6){
            	mPhoto= BitmapFactory.decodeFile(path+"6.jpg");
	        	sevenB.setImageBitmap(mPhoto);
	        }
	        if (imageindex==7){
	        	mPhoto= BitmapFactory.decodeFile(path+"7.jpg");
	        	eightB.setImageBitmap(mPhoto);
	        }
        	String shopinfo=data.getStringExtra("modifyinfo");
        	if (shopinfo!=null){
        		if (shopinfo!=""){
        			// A limit of -1 keeps trailing empty strings, so "label," yields two items
        			// with an empty value rather than one item.
        			String []str=shopinfo.split(",", -1);
        	        if (str.length>0){
        	        	// These labels are the same ones the modify handlers put in front of the
        	        	// comma.
        	        	if (str[0].equals("店铺名称")){
        	        		shopnametv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("当前日期")){
        	        		datetv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("公司动态")){
        	        		shopdynamictv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("营业范围")){
        	        		shopScopetv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("公司地址")){
        	        		shopaddresstv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("公司介绍")){
        	        		shopintroductiontv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("公司电话")){
        	        		shopteltv.setText(str[1]);
        	        	}
        	        	else if (str[0].equals("QQ/微信号")){
        	        		webchattv.setText(str[1]);
        	        	}
        	        }
        		}
        	}
        }   
    }
	
	//Refresh the images and shop info display according to the shop id
    public void Refresh()
	{
		String path;
		// An empty shopid still passes this check; it then looks for files named only by their
		// digit.
		if (shopid!=null){
			path = cf.getShopImagePath() + '/' + shopid;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// inSampleSize 4 decodes at a quarter of the width and height, so an 800x600 photo
			// loads as 200x150. A missing file gives null, and that button keeps its layout image.
			opts.inSampleSize = 4;
			Bitmap photoBitmap = BitmapFactory.decodeFile(path+"0.jpg",opts);
			if (photoBitmap != null) {
				oneB.setImageBitmap(photoBitmap);
		    }
			photoBitmap = BitmapFactory.decodeFile(path+"1.jpg",opts);
			if (photoBitmap != null) {
				twoB.setImageBitmap(photoBitmap);
			}
			
			photoBitmap = BitmapFactory.decodeFile(path+"2.jpg",opts);
			if (photoBitmap != null) {
				threeB.setImageBitmap(photoBitmap);
		    }
			
			photoBitmap = BitmapFactory.decodeFile(path+"3.jpg",opts);
			if (photoBitmap != null) {
				fourB.setImageBitmap(photoBitmap);
		    }
			
			photoBitmap = BitmapFactory.decodeFile(path+"4.jpg",opts);
			if (photoBitmap != null) {
				fiveB.setImageBitmap(photoBitmap);
		    }
			
			photoBitmap = BitmapFactory.decodeFile(path+"5.jpg",opts);
			if (photoBitmap != null) {
				sixB.setImageBitmap(photoBitmap);
		    }
			
			photoBitmap = BitmapFactory.decodeFile(path+"6.jpg",opts);
			if (photoBitmap != null) {
				sevenB.setImageBitmap(photoBitmap);
		    }
			
			photoBitmap = BitmapFactory.decodeFile(path+"7.jpg",opts);
			if (photoBitmap != null) {
				eightB.setImageBitmap(photoBitmap);
		    }
			
			// Stored info is loaded only while the name view is empty, so calling Refresh again
			// leaves text already on screen untouched.
			if (shopnametv.getText().toString().equals("")){
		    	String shopinfostr=cf.getShopInfo(shopid);
				// Comma-separated fields: index 0 is skipped, 1 is the name, 2 the scope, 3 the
				// address, 4 the introduction, 5 the news, 6 the phone and 7 the chat ID. This
				// order differs from the '#' record built in exit, and a short record fills only
				// the leading views.
				String [] shopinfo = shopinfostr.split(",");
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");     
				String nowDate=sdf.format(new Date());
				// The date view shows today's date whenever stored info is loaded.
				datetv.setText(nowDate);
				
				if (shopinfo.length>=2){ //可以修改店铺名称，营业范围，公司地址，店铺电话和微信公众号，店铺动态，公司简介
					shopnametv.setText(shopinfo[1]);
			    }
			    if (shopinfo.length>=3){
			    	shopScopetv.setText(shopinfo[2]);	
			    }
			    if (shopinfo.length>=4){
			    	shopaddresstv.setText(shopinfo[3]);	
			    }
			    if (shopinfo.length>=5){
			    	shopintroductiontv.setText(shopinfo[4]);	
			    }
			    if (shopinfo.length>=6){
			    	shopdynamictv.setText(shopinfo[5]);
			    }
			    if (shopinfo.length>=7){
			    	shopteltv.setText(shopinfo[6]);
			    }
			    if (shopinfo.length>=8){
			    	webchattv.setText(shopinfo[7]);			    	
			    }
		    }
		}
	}
    
    /**
     * Set to null by exit; onDestroy checks for that.
     */
    public LocationClient mLocationClient = null;
	public MyLocationListener myListener = new MyLocationListener();
	/**
	 * Inner class, so each fix writes straight into the outer activity's strxy field.
	 */
	public class MyLocationListener implements BDLocationListener {
	    String latitudestring;
	    String longitudestring;
		@Override
		public void onReceiveLocation(BDLocation location) {
			StringBuffer sb = new StringBuffer(256); 
			sb.append("time : "); 
			sb.append(location.getTime()); 
			sb.append("\nerror code : "); 
			sb.append(location.getLocType()); 
			sb.append("\nlatitude : "); 
			sb.append(location.getLatitude()); 
			// Coordinates are kept as Double.toString text, which is later joined into strxy.
			latitudestring = Double.toString(location.getLatitude());
			sb.append("\nlontitude : "); 
			sb.append(location.getLongitude()); 
			longitudestring=Double.toString(location.getLongitude());
			sb.append("\nradius : "); 
			sb.append(location.getRadius()); 
			// Speed, satellites, altitude, direction and address are appended only for GPS fixes.
			if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果 
				sb.append("\nspeed : "); 
				sb.append(location.getSpeed()); // 单位：公里每小时 
				sb.append("\nsatellite : "); 
				sb.append(location.getSatelliteNumber()); 
				sb.append("\nheight : "); 
				sb.append(location.getAltitude()); // 单位：米 
				sb.append("\ndirection : "); 
				sb.append(location.getDirection()); 
				sb.append("\naddr : "); 
				sb.append(location.getAddrStr()); 
				sb.append("\ndescribe : "); 
				sb.append("gps定位成功"); 
			
			}
			
			
			// Longitude comes first, and each new fix overwrites the previous one, so exit always
			// uses the latest fix received.
			strxy=longitudestring+"#"+latitudestring;
		}
	}

	
}
