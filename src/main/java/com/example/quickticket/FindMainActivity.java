/*
 * Finds shops near the device, lists them, and keeps their images in local storage. onCreate
 * starts the location client. The first fix goes through MyLocationListener to getCurrentLocation,
 * which calls download and then stops the client. download runs a second, separate
 * FindMainActivity object as a Runnable: its run sends "15:loginid,longitude,latitude," to the
 * server, stores the one-line reply, sets success and then fetches missing shop images. Meanwhile
 * download spins on success, then stores and shows the list. Tapping a row fetches any missing
 * images for that shop and opens MyShopMainActivity.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public class FindMainActivity extends Activity implements Runnable {
	/**
	 * This static value must be set before a location arrives, because it is written into the
	 * request.
	 */
	public static String loginid;
	public static ImageLoader imageLoader=ImageLoader.getInstance();
	String[] nearShopList,shopidinfolist,shopidlist,shopinfo;
	ListView listview;
	controlfloor cf;
	/**
	 * This field is volatile so that the loop in download sees the write made on the worker
	 * thread. The normal path and both caught exception types set it to true.
	 */
	volatile boolean success=false;
	String sendtxt="";
	String returnlist="";
	public LocationClient mLocationClient = null;
	public MyLocationListener myListener = new MyLocationListener();
	int index=0;
	@Override
	protected void onDestroy()
	{
		mLocationClient=null;
		cf=null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLocationClient=new LocationClient(getApplicationContext());
    	mLocationClient.registerLocationListener( myListener );
    	mLocationClient.start();
    	cf=new controlfloor(getBaseContext());
        listview=(ListView)findViewById(R.id.listView1);
	}
	/**
	 * x is the longitude and y the latitude, in the order the listener passes them. The client is
	 * stopped only after download returns, so each start gives one lookup.
	 */
	public void getCurrentLocation(String x,String y)
	{
		download(x,y);
		mLocationClient.stop();
	}
	public void download(String x,String y)
	{
		// This object serves only to carry sendtxt, returnlist and success and to act as the
		// Runnable; its onCreate never runs, so only its fields and the methods that run calls are
		// used.
		FindMainActivity myThread =new FindMainActivity();  
	    myThread.success=false;
	    myThread.sendtxt="15:" + loginid + "," + x + "," + y + ",";
	    myThread.returnlist="";
	    Thread thread =new Thread(myThread);  
	    thread.start();
	    // busy-wait until the worker thread has the server reply
	    while(!myThread.success)
	    {
	    	// The loop also ends after a failed request, because run then sets success while
	    	// returnlist is still empty.
	    	Log.e("error", "now, find around shop......");
	    }
	    // A "%" in the reply means at least one shop record came back; an empty or error reply
	    // shows the "no shops" toast.
	    if(myThread.returnlist.contains("%"))
	    {
	    	cf.InsertNearShopList(myThread.returnlist);
	    	Toast.makeText(getBaseContext(), "周围店铺获取完毕！！！", Toast.LENGTH_LONG).show();
	    	showNearShopList(myThread.returnlist);
	    }
	    else
	    	Toast.makeText(getBaseContext(), "没有发现周围千米内有店铺信息，请移动位置后，在进行查找！！", Toast.LENGTH_LONG).show();
	}
	public class MyLocationListener implements BDLocationListener {  
	 	String latitudestring,longitudestring;
        @Override  
        public void onReceiveLocation(BDLocation location) {  
            StringBuffer sb = new StringBuffer(256);  
            sb.append("time : ");  
            sb.append(location.getTime());  
            sb.append("\nerror code : ");  
            sb.append(location.getLocType());  
            sb.append("\nlatitude : ");  
            sb.append(location.getLatitude());  
            // Both coordinates are kept as decimal strings, and longitude is passed first in the
            // getCurrentLocation call below.
            latitudestring=Double.toString(location.getLatitude());
            sb.append("\nlontitude : ");  
            sb.append(location.getLongitude());  
            longitudestring=Double.toString(location.getLongitude());
            sb.append("\nradius : ");  
            sb.append(location.getRadius());   
            if (location.getLocType() == BDLocation.TypeGpsLocation){  
                sb.append("\nspeed : ");  
                sb.append(location.getSpeed());               
                sb.append("\nsatellite : ");  
                sb.append(location.getSatelliteNumber());  
                sb.append("\nheight : ");  
                sb.append(location.getAltitude());       
                sb.append("\ndirection : ");  
                sb.append(location.getDirection());  
                sb.append("\naddr : ");  
                sb.append(location.getAddrStr());                   
                sb.append("\ndescribe : ");  
                sb.append("gps定位成功");  
            } 
            
            getCurrentLocation(longitudestring, latitudestring);
        }  
	     
    }
	 @Override  
	   public void run() {  
	       try { 
	    	  // A 3000 ms read timeout applies: if no line arrives, readLine throws an
	    	  // IOException, which is caught below and leaves returnlist as "".
	    	  Socket socket=new Socket(BuildConfig.SERVER, 6689);
	    	  socket.setSoTimeout(3000);
	          OutputStream outputStream=socket.getOutputStream();
		      // The request is sent as UTF-8 with no line terminator.
		      outputStream.write(sendtxt.getBytes("UTF-8"));
		      BufferedReader br=new BufferedReader(new InputStreamReader(socket.getInputStream()));  
		      String line=br.readLine();
		      if(line==null)line="";
		      returnlist=line;
		      Log.e("find main Activity", ">>>>>>>>>>>>>>>>>>>>>>>>>" + line);
		      br.close();  
		      socket.close();
		      // success is set before DownShopImage, so the wait in download ends and the list is
		      // shown while this worker is still fetching images.
		      success=true;
		      if(line.contains("%"))DownShopImage(line);
	       }   
	       catch (UnknownHostException e){  
	           Log.e("UnknownHost", "来自服务器的数据");  
	           e.printStackTrace();  
	           success=true;
	       }   
	       catch (IOException e)  
	           {  
	           Log.e("IOException", "来自服务器的数据"+e.toString());  
	           success=true;
	           }  
	   }   
	public String getShopImagePath()
	{
		File sd=Environment.getExternalStorageDirectory();
		String path=sd.getPath()+"/ticket/shop";
		File path1 = new File(path);  
		if(!path1.exists())
		{
			path=sd.getPath()+"/ticket";
			path1 = new File(path);  
			path1.mkdir();
			path=sd.getPath()+"/ticket/shop";
			path1 = new File(path);  
			path1.mkdir();
		}
		return path;
	}
	/**
	 * Splits the reply on "%" into comma-separated records. The shop id is the first field, or the
	 * second if the first is empty, and its first character is dropped when it contains "#", so
	 * "#42" becomes "42". Any of the files 420.jpg to 427.jpg that is missing is then fetched, and
	 * the loop stops at the first record with fewer than two fields.
	 */
	public void DownShopImage(String slist)
	{
		String[] shoplist=slist.split("%");
		for(int i=0;i<shoplist.length;i++)
		{
			String[] shopinfo=shoplist[i].split(",");
			if(shopinfo.length<2)break;
			for(int ii=0;ii<8;ii++)
			{
				try {
					String shopid=shopinfo[0];
					if(shopid.equals(""))shopid=shopinfo[1];
					if(shopid.contains("#"))shopid=shopid.substring(1);
					String pathfile =getShopImagePath() + "/" + shopid	+ ii + ".jpg";
					File file = new File(pathfile);
					if (!file.exists()) {
					saveImage("http://" + BuildConfig.SERVER + "/" + shopid + ii + ".jpg", 
					pathfile);
					}
				} catch (IOException e) {
						Log.e("downimage", e.toString());
				}
			}
		}
	}
	/**
	 * Does the same id cleanup and eight-slot fetch as DownShopImage for one shop; an empty id
	 * does nothing. It is called from the list's click listener.
	 */
	public void ContinueDownShopImage(String shopid)
	{
		
		if(!shopid.equals("")){
			if(shopid.contains("#"))shopid=shopid.substring(1);
			for(int ii=0;ii<8;ii++)
			{
				try {
					String pathfile =getShopImagePath() + "/" + shopid	+ ii + ".jpg";
					File file = new File(pathfile);
					if (!file.exists()) {
					saveImage("http://" + BuildConfig.SERVER + "/" + shopid + ii + ".jpg", 
					pathfile);
					}
				} catch (IOException e) {
						Log.e("downimage", e.toString());
				}
			}
		}
	}
	/**
	 * Copies the URL's content to the file in 2048-byte chunks, and closes both streams only after
	 * the whole copy.
	 */
	public void saveImage(String imageUrl, String destinationFile)
    throws IOException {
  URL url = new URL(imageUrl);
  InputStream is = url.openStream();
  OutputStream os = new FileOutputStream(destinationFile);

  byte[] b = new byte[2048];
  int length;

  while ((length = is.read(b)) != -1) {
      os.write(b, 0, length);
  }

  is.close();
  os.close();
}

	/**
	 * Initialises the shared ImageLoader with this configuration on every call.
	 */
	public void showNearShopList(String downlist)
	{
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
    		     .threadPriority(Thread.NORM_PRIORITY - 2)
                 .denyCacheImageMultipleSizesInMemory()
                 .discCacheFileNameGenerator(new Md5FileNameGenerator())
                 .tasksProcessingOrder(QueueProcessingType.LIFO)
                 .enableLogging()
                 .build();
    		    // Initialize ImageLoader with configuration.
    		    ImageLoader.getInstance().init(config);
    		    
    	// Records are split on "%,#". The first record keeps its leading "#" in field 0, and
    	// ContinueDownShopImage strips it later. Each record needs at least nine comma fields, or
    	// reading shopinfo[8] throws.
    	String[] shoplist=downlist.split("%,#");
    	nearShopList=new String[shoplist.length];
    	shopidinfolist=new String[shoplist.length];
    	shopidlist=new String[shoplist.length];
		for(int i=0;i<shoplist.length;i++)
		{
			nearShopList[i]=new String();
			shopinfo=shoplist[i].split(",");
			// Removes the last character when a "%" occurs after position 0 in field 8, which cuts
			// the trailing "%" off the final record.
			if(shopinfo[8].lastIndexOf("%")>0)shopinfo[8]=shopinfo[8].substring(0,shopinfo[8].length() - 1);
			shopidinfolist[i]=shopinfo[1]+","+shopinfo[6]+","+shopinfo[8]+","+"http://" + BuildConfig.SERVER + "/"+shopinfo[0] + 0 + ".jpg";
			shopidlist[i]=shopinfo[0];
		}
		listview.setAdapter(new ListAdpter(this,shopidinfolist));
	    // position indexes shopidlist. The shop screen's static id is set before it starts, and
	    // onActivityResult ignores the result for request code 1.
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	        @Override  
	        public void onItemClick(AdapterView<?> parent, View view,  
	                int position, long id) {
	        	Intent intent=new Intent(getBaseContext(),MyShopMainActivity.class);
	         	MyShopMainActivity.shopid=shopidlist[position];
	         	ContinueDownShopImage(MyShopMainActivity.shopid);
	         	Toast.makeText(getApplicationContext(),shopidlist[position],Toast.LENGTH_LONG).show();
	         	startActivityForResult(intent,1);
	 	        }  
	    });
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * start is called only in onCreate, so location updates stopped here do not resume when the
	 * screen is shown again.
	 */
	@Override
    protected void onStop() {  
        mLocationClient.stop();  
        super.onStop();  
    }
}
