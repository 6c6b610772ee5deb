/*
 * Robolectric tests of the company screens, with a user already logged in by setUp. They cover
 * editing the list of companies and picking a default company before scanning a shop's QR code so
 * that the company's details are uploaded. fill types the four fields of the company form.
 * controlfloor returns records as tab-joined strings ending with the owner id. Uploads are checked
 * by reading the file that the local server writes into SERVER_FOLDER, named after the scanned
 * shop id.
 */
package com.example.quickticket;

import static com.example.quickticket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import com.example.quickticket.qrcode.CaptureActivity;
import com.example.quickticket.qrcode.CaptureActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {
	static final String USER = "0606006";
	MainActivity home;
	controlfloor cf;

	@Before
	public void setUp() throws Exception {
		home = openHome();
		cf = new controlfloor(home);
		cf.AddUserInfo(USER, "pw", "小赵", "", false);
		logIn(home, "我", USER, "pw");
	}

	static void fill(Activity screen, String name, String nsrid, String addTel, String bank) {
		type(screen, R.id.companynameEditText03, name);
		type(screen, R.id.nsridEditText02, nsrid);
		type(screen, R.id.addtelEditText01, addTel);
		type(screen, R.id.bankaccountideditText1, bank);
	}

	@Test
	public void addTapModifyDeleteAndExitMyCompanies() throws Exception {
		MyCompanyInfoMainActivity companies = open(home, "开票公司");
		fill(companies, "甲公司", "NSR1", "北京路1号 123", "工行 111");
		click(companies, "添加");
		fill(companies, "乙公司", "NSR2", "上海路2号,456", "农行 222");
		click(companies, "添加");
		assertEquals(2, ((ListView) companies.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals("", text(companies, R.id.companynameEditText03));

		// Tapping a row loads that company back into the form, and the edit and modify steps that
		// follow act on it.
		tapRow(companies, 1);
		assertEquals("乙公司", text(companies, R.id.companynameEditText03));
		assertEquals("NSR2", text(companies, R.id.nsridEditText02));
		assertEquals("上海路2号,456", text(companies, R.id.addtelEditText01));
		assertEquals("农行 222", text(companies, R.id.bankaccountideditText1));

		type(companies, R.id.addtelEditText01, "广州路3号 789");
		click(companies, "修改");
		// Stored records keep the fields in form order, tab-separated, with the owner's id last.
		assertArrayEquals(new String[] { "甲公司\tNSR1\t北京路1号 123\t工行 111\t" + USER, "乙公司\tNSR2\t广州路3号 789\t农行 222\t" + USER },
				cf.getAllCompanyInfo(false, USER));

		tapRow(companies, 0);
		click(companies, "删除");
		assertArrayEquals(new String[] { "乙公司\tNSR2\t广州路3号 789\t农行 222\t" + USER }, cf.getAllCompanyInfo(false, USER));

		click(companies, "返回");
		assertTrue(companies.isFinishing());
		returnTo(home, companies);
		assertEquals(USER, MainActivity.userID);
	}

	@Test
	public void emptyNameAddsNothingAndBackLeavesOnlyWhenConfirmed() throws Exception {
		MyCompanyInfoMainActivity companies = open(home, "开票公司");
		fill(companies, "", "NSR1", "北京路1号", "工行");
		click(companies, "添加");
		// An empty name is refused without clearing the other fields, and nothing is stored.
		assertEquals(0, cf.getAllCompanyInfo(true, "").length);
		assertEquals("NSR1", text(companies, R.id.nsridEditText02));

		// Back only raises a confirmation; the screen finishes after the positive button and
		// returns the user id under "company".
		companies.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(companies.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(companies.isFinishing());
		assertEquals(USER, shadowOf(companies).getResultIntent().getStringExtra("company"));
	}

	@Test
	public void scannedShopReceivesThePickedCompany() throws Exception {
		cf.AddCompanyInfo(USER, "甲公司", "NSR1", "北京路1号 123", "工行 111");
		cf.AddCompanyInfo(USER, "乙公司", "NSR2", "上海路2号 456", "农行 222");
		SendTxtMainActivity send = open(home, "扫码开票");
		// Tapping a row shows that company, and setting it as the default must survive reopening
		// the scan screen.
		tapRow(send, 1);
		assertEquals("乙公司", text(send, R.id.companynametextView2));
		click(send, "设为默认公司");

		send = open(home, "扫码开票");
		assertEquals("乙公司", text(send, R.id.companynametextView2));
		tapRow(send, 0);
		assertEquals("甲公司", text(send, R.id.companynametextView2));
		click(send, "设为默认公司");
		send = open(home, "扫码开票");
		assertEquals("甲公司", text(send, R.id.companynametextView2));
		CaptureActivity capture = open(send, "扫描二维码");
		// The scanned text starts with the shop id, which names the file the upload is read back
		// from.
		CaptureActivityTest.scan(capture, "shop9,小吃店");
		returnTo(send, capture);

		// The uploaded line carries the shop id, the user id and the default company's four
		// fields, comma-separated, with a trailing comma.
		assertEquals("12:shop9," + USER + ",甲公司,NSR1,北京路1号 123,工行 111,\n", read(new File(SERVER_FOLDER, "shop9.print")));
		assertEquals("开票数据成功上传！！！", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
	}

	@Test
	public void noDefaultCompanyWarnsNoPickNoScannerAndUploadSendsAgain() throws Exception {
		cf.AddCompanyInfo(USER, "丙公司", "NSR3", "深圳路3号", "建行 333");
		SendTxtMainActivity send = open(home, "扫码开票");
		click(send, "扫描二维码");
		// Without a default company, the scan button only warns and starts nothing.
		assertEquals("没有获取到默认公司信息，请设置默认公司后，在进行打印", ShadowToast.getTextOfLatestToast());
		assertNull(started(send));

		tapRow(send, 0);
		CaptureActivity capture = open(send, "扫描二维码");
		// This scan text leaves the send screen open instead of uploading and finishing.
		CaptureActivityTest.scan(capture, "面馆");
		returnTo(send, capture);
		assertFalse(send.isFinishing());
		capture = open(send, "扫描二维码");
		CaptureActivityTest.scan(capture, "shop8,面馆");
		returnTo(send, capture);
		click(send, "重新上传");
		String line = "12:shop8," + USER + ",丙公司,NSR3,深圳路3号,建行 333,\n";
		// Both the scan and the re-upload button append the same line, so the file holds it twice.
		assertEquals(line + line, read(new File(SERVER_FOLDER, "shop8.print")));
	}

	@Test
	public void unreachableServerIsToldAndTheScreenStaysForUpload() throws Exception {
		cf.AddCompanyInfo(USER, "丁公司", "NSR4", "杭州路4号", "中行 444");
		SendTxtMainActivity send = open(home, "扫码开票");
		tapRow(send, 0);
		CaptureActivity capture = open(send, "扫描二维码");
		// Stopping the server before the scan makes the upload fail, which must keep the screen
		// open for a retry.
		stopServer();
		CaptureActivityTest.scan(capture, "shop6,茶馆");
		returnTo(send, capture);
		assertEquals("开票数据上传失败，请重新上传！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());

		startServer();
		click(send, "重新上传");
		assertEquals("开票数据成功上传！！！", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isFinishing());
	}
}
