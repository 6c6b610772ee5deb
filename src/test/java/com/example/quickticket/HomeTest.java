/*
 * Robolectric tests of the home screen. They cover the tables it creates, the ads it downloads and
 * rotates, exit confirmation, the buttons that need a login, the database helper classes, and the
 * remaining buttons and the result screen. count opens the app's database file directly and
 * returns how many rows a query yields, so tests can check storage without going through the app's
 * own helpers.
 */
package com.example.quickticket;

import static com.example.quickticket.TestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	MainActivity home;

	@Before
	public void setUp() throws Exception {
		home = openHome();
	}

	static int count(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("quickTicket.s3db").getPath(), null, 0);
		Cursor c = db.rawQuery(sql, null);
		int n = c.getCount();
		db.close();
		return n;
	}

	@Test
	public void homeMakesTheDatabaseShowsTodaysAdsInTurnAndBackAsksToConfirm() throws Exception {
		// Opening the home screen must already have created all three tables, so the sqlite_master
		// query finds three names.
		assertEquals(3, count("select name from sqlite_master where type='table' and name in ('PersonalInfo','ticketCompanyInfo','ShopInfo')"));

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Two ads dated today, told apart by their widths, are put in the folder the server serves
		// from before a fresh home screen starts.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(SERVER_FOLDER, "ad_" + today + "0.jpg"));
		ImageIO.write(new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(SERVER_FOLDER, "ad_" + today + "1.jpg"));
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		File ads = new File(Environment.getExternalStorageDirectory(), "ticket/ad");
		// The download is awaited through its second file; the expected names, and the absent
		// ad_2, pin down how many ads were stored.
		assertTrue(waitFor(new File(ads, "ad_1.jpg")));
		assertTrue(new File(ads, "ad_" + today + "0.jpg").exists());
		assertFalse(new File(ads, "ad_2.jpg").exists());

		// Running the rotation task by hand and idling the looper shows each ad in turn, checked
		// by bitmap width.
		home.task.run();
		idle();
		assertEquals(40, ((BitmapDrawable) MainActivity.iv.getDrawable()).getBitmap().getWidth());
		home.task.run();
		idle();
		assertEquals(60, ((BitmapDrawable) MainActivity.iv.getDrawable()).getBitmap().getWidth());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("是否确定退出？", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void gatedButtonsOpenTheLoginScreenUntilSomeoneLogsIn() throws Exception {
		String[] gated = { "开票公司", "扫码开票", "我", "发现店铺" };
		for (String label : gated)
			assertTrue(label, open(home, label) instanceof LoginMainActivity);

		new controlfloor(home).AddUserInfo("0101001", "pw", "小王", "wang@mail.example", false);
		logIn(home, "我", "0101001", "pw");

		// The order matches gated, so each button is checked against the screen it opens after
		// login.
		Class<?>[] screens = { MyCompanyInfoMainActivity.class, SendTxtMainActivity.class, ConfigMainActivity.class, FindMainActivity.class };
		for (int i = 0; i < gated.length; i++)
			assertEquals(screens[i], open(home, gated[i]).getClass());
	}

	@Test
	public void databaseHelpersWorkWhenMadeWithNewAndToastTheirFailures() throws Exception {
		sqliteClass sc = new sqliteClass(home, "quickTicket.s3db");
		sc.createTable("create table ShopInfo(id)");
		// Creating a table that already exists fails, and the helper reports that with a toast
		// rather than throwing.
		assertEquals("数据插入失败", ShadowToast.getTextOfLatestToast());
		assertTrue(java.util.Arrays.asList(sc.getDatabasesList()).contains("quickTicket.s3db"));
		assertTrue(sc.alterTableAddColumn("ShopInfo", "rank", "integer"));
		assertEquals(0, count("select rank from ShopInfo"));
		sc.close();
		// A lookup for one unknown shop id yields a single null entry.
		assertArrayEquals(new String[] { null }, new controlfloor(home).getAllNearShopInfo(new String[] { "nosuch" }));
	}

	@Test
	public void moreOpensItsScreen() throws Exception {
		MoreFunctionMainActivity more = open(home, "更多");
		assertNotNull(find(more.findViewById(android.R.id.content), "更多功能"));
	}

	@Test
	public void clearShopsEmptiesTheStoredShopsAndKeepsTheTable() throws Exception {
		new controlfloor(home).InsertNearShopList("s1,小店,百货,北京路1号,123,qq1,好店,新品,100%");
		assertEquals(1, count("select * from ShopInfo"));
		click(home, "清空店铺");
		assertEquals(0, count("select * from ShopInfo"));
	}

	@Test
	public void resultScreenShowsThenCloses() throws Exception {
		home.getPackageManager().getActivityInfo(new ComponentName(home, ShowResultActivity.class), 0);
		ShowResultActivity result = Robolectric.buildActivity(ShowResultActivity.class).setup().get();
		assertFalse(result.isFinishing());
		// The result screen is expected to close itself within about three and a half seconds, so
		// the test just sleeps.
		Thread.sleep(3500);
		assertTrue(result.isFinishing());
	}

	@Test
	public void homeTabStaysOnTheHomeScreen() throws Exception {
		// The home button starts no new screen, so open returns null.
		assertNull(open(home, "首页"));
		assertFalse(home.isFinishing());
	}
}
