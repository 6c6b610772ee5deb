/*
 * Shows one image file full screen. A caller sets the static filename before starting the
 * activity, onCreate decodes that file into the ImageView, and finish(View), as a click handler,
 * closes the screen.
 */
package com.example.quickticket;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class ShowFullImageMainActivity extends Activity {
	ImageView iv;
	public static String filename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_full_image_main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		iv=(ImageView)findViewById(R.id.imageView1);
		// A null or empty name, or a file BitmapFactory cannot decode, leaves the ImageView
		// showing its layout default.
		if(filename!=null&&!filename.equals("")){
		Bitmap photoBitmap = BitmapFactory.decodeFile(filename);
		if (photoBitmap != null) {
		iv.setImageBitmap(photoBitmap);
		}
		}
	}
	public void finish(View v) {
		ShowFullImageMainActivity.this.finish(); 
	}
}
