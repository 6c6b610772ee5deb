/*
 * Robolectric tests that walk the account screens from the home screen: registering, logging in,
 * refused inputs, mailing a forgotten password, switching accounts, logging out and the share
 * buttons. Each test starts from openHome, so no one is logged in. It moves between screens with
 * TestSupport's open, click, type and returnTo. Logged-in state is read from MainActivity.userID,
 * and accounts are seeded directly through controlfloor.
 */
package com.example.quickticket;

import static com.example.quickticket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jakarta.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	MainActivity home;

	@Before
	public void setUp() throws Exception {
		home = openHome();
	}

	@Test
	public void registerThenLogInFromTheHomeScreen() throws Exception {
		LoginMainActivity login = open(home, "开票公司");
		RegisterMainActivity register = open(login, "注册");
		// The register screen proposes an account id itself; the test reads it so it can check
		// that the login screen later preselects the same id.
		String id = text(register, R.id.accountideditText1);
		type(register, R.id.passwordeditText1, "secret");
		type(register, R.id.nameaccountideditText1, "小李");
		click(register, "注册");
		// returnTo delivers the register screen's result, which the login screen is expected to
		// use to preselect the new id and fill in the password.
		returnTo(login, register);
		assertEquals(id, ((Spinner) login.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("secret", text(login, R.id.passwordeditText1));

		click(login, "登录");
		returnTo(home, login);
		assertEquals(id, MainActivity.userID);
		assertTrue(open(home, "开票公司") instanceof MyCompanyInfoMainActivity);
	}

	@Test
	public void registerAndLogInRefuseWhatTheyMust() throws Exception {
		LoginMainActivity login = open(home, "我");
		type(login, R.id.passwordeditText1, "pw");
		click(login, "登录");
		assertEquals("密码输入错误，请重新输入密码！！！", ShadowToast.getTextOfLatestToast());
		RegisterMainActivity register = open(login, "注册");
		click(register, "注册");
		assertEquals("密码不能为空，请输入密码！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		// The refused registration must have stored nothing, so the list of login ids is still
		// empty.
		assertEquals(0, new controlfloor(home).getAllLoginID().length);

		// a shop account logs in by its shopAccount
		click(register, "商家用户");
		type(register, R.id.passwordeditText1, "shoppw");
		click(register, "注册");
		returnTo(login, register);

		// An empty password gives a different message from a wrong one, and both keep the login
		// screen open.
		type(login, R.id.passwordeditText1, "");
		click(login, "登录");
		assertEquals("密码不能为空，请重新输入密码！！！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.passwordeditText1, "wrong");
		click(login, "登录");
		assertEquals("密码输入错误，请重新输入密码！！！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());

		String shop = ((Spinner) login.findViewById(R.id.spinner1)).getSelectedItem().toString();
		logIn(home, "我", shop, "shoppw");
		assertEquals(shop, MainActivity.userID);
	}

	@Test
	public void forgottenPasswordIsMailedToTheStoredAddress() throws Exception {
		GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		// EmailUtil takes its SMTP server from these system properties, so they point it at the
		// local GreenMail server on its test port.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
		try {
			new controlfloor(home).AddUserInfo("0202002", "mypw", "小张", "zhang@mail.example", false);
			LoginMainActivity login = open(home, "我");
			ForgetPasswordMainActivity forget = open(login, "忘记密码");
			click(forget, "发送密码到邮箱");
			// Waits up to 10000 ms for one message rather than checking right after the click.
			assertTrue(smtp.waitForIncomingEmail(10000, 1));
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("zhang@mail.example", mail.getAllRecipients()[0].toString());
			assertEquals("找回密码", mail.getSubject());
			assertEquals("你找回的密码是：mypw", new String(mail.getInputStream().readAllBytes(), "UTF-8"));
		} finally {
			// Stopping in finally frees the port even when an assertion fails, so later tests can
			// start the server again.
			smtp.stop();
		}
	}

	@Test
	public void meScreenSwitchesAccountLogsOutAndOpensMyShop() throws Exception {
		controlfloor cf = new controlfloor(home);
		cf.AddUserInfo("0303003", "pw3", "甲", "", false);
		cf.AddUserInfo("0404004", "pw4", "乙", "", false);
		logIn(home, "我", "0303003", "pw3");

		ConfigMainActivity me = open(home, "我");
		logIn(me, "切换账号", "0404004", "pw4");
		assertTrue(me.isFinishing());
		returnTo(home, me);
		assertEquals("0404004", MainActivity.userID);

		me = open(home, "我");
		MyShopMainActivity shop = open(me, "我的店铺");
		assertEquals("0404004", MyShopMainActivity.shopid);
		assertTrue(shop.ismyShop);

		// Logging out clears userID, after which the gated company button leads back to the login
		// screen.
		click(me, "退出账号");
		returnTo(home, me);
		assertNull(MainActivity.userID);
		assertTrue(open(home, "开票公司") instanceof LoginMainActivity);
	}

	@Test
	public void shareButtonsStartTheirIntents() throws Exception {
		new controlfloor(home).AddUserInfo("0505005", "pw", "丙", "", false);
		logIn(home, "我", "0505005", "pw");
		ShareMainActivity share = open(open(home, "我"), "分享");

		click(share, "分享到QQ");
		// getNextStartedActivity pops started intents in order, so each click is checked against
		// the intent it produced.
		Intent qq = shadowOf(share).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
		assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).startsWith("快票系统"));
		for (String label : new String[] { "分享到QQ空间", "分享到微博" }) {
			click(share, label);
			Intent text = shadowOf(share).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, text.getAction());
			assertEquals("text/plain", text.getType());
		}
		click(share, "分享到微信");
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getComponent().getClassName());

		click(share, "分享到朋友圈");
		Intent friends = shadowOf(share).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", friends.getComponent().getClassName());
		// The timeline share carries a stream Uri to a png that must already hold bytes.
		File banner = new File(((Uri) friends.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(banner.getName().endsWith(".png"));
		assertTrue(banner.length() > 0);
	}
}
