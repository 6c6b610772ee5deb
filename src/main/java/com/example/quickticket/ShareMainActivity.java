/*
 * Offers share actions that each build an ACTION_SEND intent carrying the same title, slogan and
 * link as plain text, or a PNG image in the last case. Some set an explicit package and activity,
 * so only that app can receive the intent. Others leave the receiver to the system, and one wraps
 * the intent in a chooser. For the image share a bundled drawable is decoded, written to external
 * storage by writeFileByBitmap2, and passed as a file Uri.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_main);
	}
	/**
	 * The text is three lines (title, slogan, link); with an explicit class name, starting it
	 * throws ActivityNotFoundException if that package is not installed.
	 */
	public void shareQQ(View v)//实现分享到QQ的功能
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction("android.intent.action.SEND");
		String shareTittle="快票系统";
		String  shareContent = "开发票不用麻烦啦！！";
		String shareUrl = "https://share.example/s/quickticket";
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTittle+"\n"+shareContent+"\n"+shareUrl);
		sendIntent.setType("text/plain");
		sendIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		startActivityForResult(sendIntent,1);
	}
	/**
	 * No target is set, so the system picks or asks for a receiver; the body is identical to
	 * shareWeiBo.
	 */
	public void shareQQSpace(View v)//实现分享到QQ空间的功能
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction("android.intent.action.SEND");
		String shareTittle="快票系统";
		String  shareContent = "开发票不用麻烦啦！！";
		String shareUrl = "https://share.example/s/quickticket";
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTittle+"\n"+shareContent+"\n"+shareUrl);
		sendIntent.setType("text/plain");
		startActivityForResult(sendIntent,1);
	}
	public void shareWeiBo(View v)//实现分享到微博的功能
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction("android.intent.action.SEND");
		String shareTittle="快票系统";
		String  shareContent = "开发票不用麻烦啦！！";
		String shareUrl = "https://share.example/s/quickticket";
		sendIntent.putExtra(Intent.EXTRA_TEXT, shareTittle+"\n"+shareContent+"\n"+shareUrl);
		sendIntent.setType("text/plain");
		startActivityForResult(sendIntent,1);
	}
	/**
	 * The explicit component is kept inside the chooser, and the activity is started without
	 * asking for a result.
	 */
	public void sharewebchat(View v)//实现分享到微信
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		ComponentName comp = new ComponentName( "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI" );  
		intent.setComponent(comp);
		String shareTittle="快票系统";
		String  shareContent = "开发票不用麻烦啦！！";
		String shareUrl = "https://share.example/s/quickticket";
		intent.putExtra(Intent.EXTRA_TEXT, shareTittle+"\n"+shareContent+"\n"+shareUrl);  
        intent.setType("text/plain");  
        startActivity(Intent.createChooser(intent, "分享"));  
	}
	/**
	 * Writes a new PNG named by the current milliseconds into the root of external storage and
	 * returns that File even when writing failed.
	 */
	public static File writeFileByBitmap2(Bitmap bitmap) {  
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();  
        File file = new File(path);  
        //指定路径//文件名称  
        //以系统当前时间命名图片  
        File fImagePath = new File(file, System.currentTimeMillis() + ".png");  
        // Only creates the storage root if it is missing; the file itself is created just below.
        if (!file.exists()) {  
            file.mkdirs();  
        }  
        try {  
            fImagePath.createNewFile();  
            FileOutputStream fos;  
            fos = new FileOutputStream(fImagePath);  
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);//压缩图片到输出流  
            fos.flush();  
            fos.close();  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return fImagePath;  
    } 
	public void sharewebchatFriend(View v)//实现分享到微信朋友圈的功能，分享的是图片
	{
		// Decodes the banner drawable on every tap, so each share writes another image file.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.home_banner_bannerfoot); 
		File fImagePath=writeFileByBitmap2(bm);
		Uri imageUri=Uri.fromFile(fImagePath);
		Intent shareIntent = new Intent(); 
		shareIntent.setAction(Intent.ACTION_SEND); 
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri); 
		shareIntent.setType("image/*"); 
		shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		startActivityForResult(shareIntent,1);
	}

}
