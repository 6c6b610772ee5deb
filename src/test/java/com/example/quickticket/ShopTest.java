/*
 * Robolectric tests of finding nearby shops and of the shop page as seen by visitors and by its
 * owner. setUp logs USER in, and graphics are drawn natively so bitmap widths can be checked.
 * knownShop registers a shop with the local server and places its first picture there; findShopsAt
 * sets a GPS fix and opens the find screen. Pictures are told apart by width. Downloads land under
 * ticket/shop in external storage, and shopPicture names that location.
 */
package com.example.quickticket;

import static com.example.quickticket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	static final String USER = "0707007";
	MainActivity home;

	@Before
	public void setUp() throws Exception {
		home = openHome();
		new controlfloor(home).AddUserInfo(USER, "pw", "小孙", "", false);
		logIn(home, "我", USER, "pw");
	}

	/**
	 * Writes a black jpg 30 pixels high with the given width, so the width alone identifies the
	 * picture once decoded.
	 */
	static File picture(File file, int width) throws Exception {
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** A shop that the stand-in knows, with its first picture there. */
	static void knownShop(String id, String name, double longitude, double latitude) throws Exception {
		// The shop's text fields are derived from its name so that assertions can recognise them,
		// and its longitude and latitude follow.
		send("16:" + id + "," + id + "," + name + ",百货," + name + "地址,12345,qq" + id + "," + name + "简介,新品上市,"
				+ longitude + "," + latitude + ",2026-12-17,");
		picture(new File(SERVER_FOLDER, id + "0.jpg"), 50);
	}

	FindMainActivity findShopsAt(double longitude, double latitude) throws Exception {
		setLocation(longitude, latitude);
		return open(home, "发现店铺");
	}

	static File shopPicture(String name) {
		return new File(Environment.getExternalStorageDirectory(), "ticket/shop/" + name);
	}

	@Test
	public void findListsOnlyTheShopsWithinAKilometre() throws Exception {
		// At latitude 23.1, 0.005 degrees of longitude is about 511 metres, inside a kilometre and
		// the distance the row shows, while 0.1 degrees is about ten kilometres.
		knownShop("near1", "近店", 113.305, 23.1);
		knownShop("far1", "远店", 113.4, 23.1);
		FindMainActivity find = findShopsAt(113.3, 23.1);
		assertEquals("周围店铺获取完毕！！！", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) find.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("近店", text(row, R.id.shopnametextView1));
		assertEquals("近店简介", text(row, R.id.shopintrodctiontextView2));
		assertEquals("511", text(row, R.id.distancetextView3));
		assertTrue(new controlfloor(home).getShopInfo("near1").startsWith("near1,近店,百货,近店地址,近店简介,新品上市,12345,qqnear1"));
		// The far shop must not have been stored locally at all, so its lookup is empty.
		assertEquals("", new controlfloor(home).getShopInfo("far1"));
		assertTrue(waitFor(shopPicture("near10.jpg")));

		tapRow(find, 0);
		assertTrue(started(find) instanceof MyShopMainActivity);
		assertEquals("near1", MyShopMainActivity.shopid);
	}

	@Test
	public void noShopNearbyToastsAndListsNothing() throws Exception {
		FindMainActivity find = findShopsAt(100.0, 10.0);
		assertEquals("没有发现周围千米内有店铺信息，请移动位置后，在进行查找！！", ShadowToast.getTextOfLatestToast());
		// With no shop in range, the list gets no adapter at all.
		assertNull(((ListView) find.findViewById(R.id.listView1)).getAdapter());
	}

	@Test
	public void visitorSeesTheShopAndItsPicturesButEditsNothing() throws Exception {
		knownShop("near2", "老店", 116.4, 39.9);
		FindMainActivity find = findShopsAt(116.401, 39.9);
		assertTrue(waitFor(shopPicture("near20.jpg")));
		// Deleting the downloaded first picture and adding a second one on the server checks that
		// opening the shop fetches both.
		shopPicture("near20.jpg").delete();
		picture(new File(SERVER_FOLDER, "near21.jpg"), 70);
		tapRow(find, 0);
		MyShopMainActivity shop = started(find);
		assertTrue(shopPicture("near20.jpg").exists());
		assertTrue(shopPicture("near21.jpg").exists());

		assertEquals("老店", text(shop, R.id.dpmctextView5));
		assertEquals("老店简介", text(shop, R.id.gsjjtextView7));
		assertNotNull(((ImageView) shop.findViewById(R.id.twonimageButton2)).getDrawable());

		shop.findViewById(R.id.dpmctextView5).performClick();
		// A visitor's click on a text field starts no edit screen.
		assertNull(started(shop));
		shop.findViewById(R.id.twonimageButton2).performClick();
		ShowFullImageMainActivity full = started(shop);
		// The full-image screen takes its file from the static filename, here the second picture.
		assertEquals(shopPicture("near21.jpg").getPath(), ShowFullImageMainActivity.filename);
		assertEquals(70, ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth());

		// With filename null, the full-image screen must still open without finishing.
		ShowFullImageMainActivity.filename = null;
		assertFalse(Robolectric.buildActivity(ShowFullImageMainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void ownerMayClearAFieldAndExitWaitsForALocation() throws Exception {
		MyShopMainActivity shop = open(open(home, "我"), "我的店铺");
		shop.findViewById(R.id.gsjjtextView7).performClick();
		ModifyStringMainActivity modify = started(shop);
		type(modify, R.id.modifyeditText1, "");
		click(modify, "保存");
		returnTo(shop, modify);
		// Saving an empty value is allowed and clears the field.
		assertEquals("", text(shop, R.id.gsjjtextView7));

		click(shop, "返回");
		// Without a location fix, back refuses to leave the owner's page.
		assertEquals("未获取到位置信息，请稍后再退出！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.isFinishing());
	}

	@Test
	public void ownerEditsTextAndPictureAndExitSavesAndSendsTheShop() throws Exception {
		setLocation(121.47, 31.23);
		MyShopMainActivity shop = open(open(home, "我"), "我的店铺");

		shop.findViewById(R.id.dpmctextView5).performClick();
		ModifyStringMainActivity modify = started(shop);
		assertEquals("店铺名称", text(modify, R.id.modifytextView1));
		type(modify, R.id.modifyeditText1, "七号店");
		click(modify, "保存");
		returnTo(shop, modify);
		assertEquals("七号店", text(shop, R.id.dpmctextView5));

		shop.findViewById(R.id.oneimageButton1).performClick();
		ChangeImageMainActivity change = started(shop);
		click(change, "点击选择图片");
		Intent pick = shadowOf(change).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri chosen = Uri.parse("content://gallery/1");
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The picker result is simulated: the photo's bytes are registered for the chosen Uri, and
		// that Uri is returned as if picked.
		shadowOf(change.getContentResolver()).registerInputStream(chosen, new java.io.ByteArrayInputStream(photo.toByteArray()));
		shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		assertTrue(shopPicture(USER + "0.jpg").exists());
		// The chosen picture is stored locally under the user id and uploaded to the server folder
		// under the same name.
		assertTrue(waitFor(new File(SERVER_FOLDER, USER + "0.jpg")));
		click(change, "返回");
		returnTo(shop, change);
		assertEquals(80, ((BitmapDrawable) ((ImageView) shop.findViewById(R.id.oneimageButton1)).getDrawable()).getBitmap().getWidth());

		click(shop, "返回");
		assertTrue(shop.isFinishing());
		assertTrue(new controlfloor(home).getShopInfo(USER).startsWith(USER + ",七号店,"));
		assertTrue(read(new File(SERVER_FOLDER, "shops.txt")).contains(USER + "," + USER + ",七号店,"));
		// The server's answer to this query, at a point next to the saved location, names the shop
		// in its second field.
		assertEquals("七号店", send("15:x,121.4701,31.23,").split(",")[1]);
	}
}
