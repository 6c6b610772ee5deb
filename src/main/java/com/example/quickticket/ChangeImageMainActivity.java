/*
 * Lets the user replace one of eight numbered JPEG images kept for a shop, then saves it on the
 * device and sends it to the server. onCreate splits the "index" extra into a slot word and a shop
 * id, maps the word ("one" to "eight") to a digit from 0 to 7, and shows the file already stored
 * for that slot. changeImage opens an image picker. onActivityResult decodes the picked image,
 * overwrites the same slot file and calls upload, which hands the file to uploadFile to stream it
 * over a socket on a background thread. exit returns the slot number to the caller, and index and
 * shopid must be set by onCreate before a picked image is handled.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;

public class ChangeImageMainActivity extends Activity {
	ImageView iv;
	TextView tv;
	Bitmap mPhoto;
	Bitmap uploadbmp;
	/**
	 * Stays -1 unless onCreate matches a slot word, and exit returns this value, so an unknown
	 * word gives the caller -1.
	 */
	int imageindex=-1;
	OutputStream outstream;
	boolean success=false;
	String shopid="";
	String sendtxt="";
	String filename="";
	String[] index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_image_main);
        iv=(ImageView)findViewById(R.id.imageView1);
        tv=(TextView)findViewById(R.id.addtextView1);
        
        // The extra must look like "word,shopid", for example "three,42"; without a comma index
        // has one element and reading index[1] throws.
        index=getIntent().getStringExtra("index").split(",");
        // The shop id is followed directly by the slot digit with no separator, so shop 42, slot 2
        // maps to ".../ticket/shop/422.jpg".
        String path=getShopImagePath() + "/" + index[1];
        shopid=index[1];
        // Each word maps to a digit one lower: "three" reads file suffix 2 and sets imageindex to
        // 2, and a word matching none of the eight leaves the view and imageindex unchanged.
        if(index[0].equals("one"))
        {
        	// decodeFile returns null when the file is missing or cannot be decoded, and then the
        	// layout's default image stays in place.
        	Bitmap b=BitmapFactory.decodeFile(path + "0" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=0;
        }
        if(index[0].equals("two"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "1" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=1;
        }
        if(index[0].equals("three"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "2" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=2;
        }
        if(index[0].equals("four"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "3" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=3;
        }
        if(index[0].equals("five"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "4" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=4;
        }
        if(index[0].equals("six"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "5" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=5;
        }
        if(index[0].equals("seven"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "6" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=6;
        }
        if(index[0].equals("eight"))
        {
        	Bitmap b=BitmapFactory.decodeFile(path + "7" + ".jpg");
        	if(b!=null)iv.setImageBitmap(b);
        	imageindex=7;
        }
	}

	/**
	 * Any openable image type can be picked; request code 1 is the one onActivityResult checks
	 * for.
	 */
	public void changeImage(View v)
	{
		 Intent in=new Intent();
         in.setType("image/*");
         in.setAction(Intent.ACTION_GET_CONTENT);
         in.addCategory(Intent.CATEGORY_OPENABLE);
         startActivityForResult(in, 1);
	}
	/**
	 * Returns RESULT_OK with the slot number as the int extra "index", whether or not an image was
	 * replaced.
	 */
	public void exit(View v)
	{
		Intent it=new Intent();
		it.putExtra("index", imageindex);
		setResult(RESULT_OK,it);
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code is ignored.
		if(resultCode==RESULT_OK&&requestCode==1)
		{
			try
	         {
	            // The previous bitmap is recycled before it is replaced, which frees its pixel
	            // memory when the user picks more than once.
	            if (mPhoto != null)
	            {
	               mPhoto.recycle();
	            }                
	            // openInputStream can throw FileNotFoundException, caught by the outer handler;
	            // decodeStream returns null when the content is not a decodable image.
	            mPhoto = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
	            iv.setImageBitmap(mPhoto);
	        	String selectFilename="";
	        	// This uses the same path scheme as onCreate, so the new image overwrites the file
	        	// of the slot being shown.
	        	String path=getShopImagePath() + "/" + shopid;
	        	if(index[0].equals("one"))
	        	{
	        		outstream=new FileOutputStream(path + "0" + ".jpg");
		        	selectFilename=path + "0" + ".jpg";
	        	}
	        	if(index[0].equals("two"))
	        	{
	        		outstream=new FileOutputStream(path + "1" + ".jpg");
		        	selectFilename=path + "1" + ".jpg";
	        	}
	        	if(index[0].equals("three"))
	        	{
	        		outstream=new FileOutputStream(path + "2" + ".jpg");
		        	selectFilename=path + "2" + ".jpg";
	        	}
	        	if(index[0].equals("four"))
	        	{
	        		outstream=new FileOutputStream(path + "3" + ".jpg");
		        	selectFilename=path + "3" + ".jpg";
	        	}
	        	if(index[0].equals("five"))
	        	{
	        		outstream=new FileOutputStream(path + "4" + ".jpg");
		        	selectFilename=path + "4" + ".jpg";
	        	}
	        	if(index[0].equals("six"))
	        	{
	        		outstream=new FileOutputStream(path + "5" + ".jpg");
		        	selectFilename=path + "5" + ".jpg";
	        	}
	        	if(index[0].equals("seven"))
	        	{
	        		outstream=new FileOutputStream(path + "6" + ".jpg");
		        	selectFilename=path + "6" + ".jpg";
	        	}
	        	if(index[0].equals("eight"))
	        	{
	        		outstream=new FileOutputStream(path + "7" + ".jpg");
		        	selectFilename=path + "7" + ".jpg";
	        	}
	            try {
	            	// Quality 10 out of 100 keeps the file small; the compressed image replaces
	            	// the slot file's contents.
	            	mPhoto.compress(Bitmap.CompressFormat.JPEG, 10, outstream);
		            outstream.flush();
		            outstream.close();
		            
		            // The upload starts only after the stream is closed, so the length that
		            // uploadFile reads covers the whole written file.
		            upload(selectFilename);
				} catch (IOException e) {
					e.printStackTrace();
				}
	         }
	         catch (FileNotFoundException e)
	         {
	            e.printStackTrace();
	         }
		}
	}
	/**
	 * Returns "<external storage>/ticket/shop". If that folder is missing, it creates "ticket" and
	 * then "shop", and it returns the path whatever mkdir reports.
	 */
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
     * If the file does not exist, nothing is sent and no error is raised.
     */
    public void upload(String filename)
    {
		  File uploadfile=new File(filename);
		  
		  if(uploadfile.exists())uploadFile(uploadfile);
    }
	/**
	 * The socket work runs on a new thread because network I/O cannot run on the main thread; the
	 * protocol is a text header followed by the raw bytes, and no reply is read.
	 */
	private  void uploadFile(final File uploadFile){  
       new Thread(new Runnable(){  
           public void run() {  
           	try 
            {
            	// The file length is cast to int. For a 5120-byte file named "422.jpg", the header
            	// is "422.jpg#5120#".
            	int filesize=(int)uploadFile.length();
            	String filename=uploadFile.getName();
            	// header: "<name>#<size>#" followed by the raw file bytes
            	String head=filename + "#" + filesize + "#";
            	Socket socket=new Socket(BuildConfig.SERVER, 6690);
            	OutputStream outStream = socket.getOutputStream();
            	outStream.write(head.getBytes(), 0, head.length());
                outStream.flush();
                
            	RandomAccessFile fileInStream = new RandomAccessFile(uploadFile, "r");  
                fileInStream.seek(0L);  
                byte[] buffer = new byte[8192];
                int len = 0;  
                int sum = 0, i = 0; 
                // Each read fetches up to 8192 bytes, and the thread pauses 40 ms before writing
                // each chunk. Both branches write the same way, so full and partial chunks are
                // treated alike; a 20000-byte file is sent as 8192, 8192 and 3616 bytes with about
                // 120 ms of pauses.
                while ((len = fileInStream.read(buffer)) != -1) {  
                	Thread.sleep(40);  
                    if(len == buffer.length) {  
                    	outStream.write(buffer, 0, len);  
                        outStream.flush();  
                        sum += len; 
                    }else {  
                    	outStream.write(buffer, 0, len);  
                        outStream.flush();  
                        sum += len;  
                    }  
                    i++;  
                } 
                // The file, stream and socket are closed only when the bytes sent add up to the
                // length read before sending.
                if(sum == filesize){
                	fileInStream.close();  
                    outStream.close();  
                    socket.close();
                }
            } 
            catch (Exception e) 
            {
            	e.printStackTrace();
            }
           } 
       }).start();  
  } 
}
