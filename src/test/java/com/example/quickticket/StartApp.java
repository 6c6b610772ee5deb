package com.example.quickticket;

import static com.example.quickticket.TestSupport.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * The README's start, not a test: starts the server stand-in with today's ad in its folder, then
 * the app as a phone does (the manifest's launcher intent) under Robolectric, waits for the first
 * ad to show, and leaves a screenshot of the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		startServer();
		BufferedImage ad = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
		Graphics paint = ad.getGraphics();
		paint.setColor(new Color(0, 150, 136));
		paint.fillRect(0, 0, 320, 120);
		ImageIO.write(ad, "jpg", new File(SERVER_FOLDER, "ad_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "0.jpg"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		Context phone = RuntimeEnvironment.getApplication();
		Intent launcher = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		Thread.sleep(10500);
		idle();

		View window = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("QuickTicket started: " + screen.getLocalClassName() + ", screenshot in target/screen.png");
	}
}
