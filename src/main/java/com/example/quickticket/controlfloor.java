/*
 * Keeps the app's local SQLite store of user accounts, invoicing companies and shop records, plus
 * helpers that build directories under external storage. Each database method opens its own
 * sqliteClass on quickTicket.s3db with the Context given to the constructor, builds SQL text by
 * concatenation with every caller value passed through escapeSql, and runs it. createDB needs to
 * run first so the three tables exist. Reads flatten rows into tab- or comma-joined strings, shop
 * rows arrive as delimited text and are replaced per shopID, and mkdirs and getShopImagePath
 * resolve paths against the external storage root.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class controlfloor extends Activity {
	/**
	 * Context handed to every sqliteClass this object opens.
	 */
	Context _ct;

	controlfloor(Context ct) {
		_ct = ct;
	}

	// 转义单引号，防止SQL注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Drops only ShopInfo; a later createDB recreates it empty while PersonalInfo and
	 * ticketCompanyInfo keep their rows.
	 */
	public void DropTable() {
		String databaseName = "quickTicket.s3db";
		// 创建sqliteClass对象
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);
		String deletesql = "drop table ShopInfo ";
		sc.ExecSQL(deletesql);
		sc.close();
	}

	/**
	 * Each table uses if not exists, so calling this again leaves existing tables and their data
	 * as they are.
	 */
	public void createDB() {
		String databaseName = "quickTicket.s3db";

		// 创建sqliteClass对象
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		// 创建个人信息表
		String sql = "create table if not exists PersonalInfo("
				+ "[id] integer primary key autoincrement, "
				+ "LoginID varchar(20) null, "
				+ "registerDate varchar(100) null,"
				+ "X varchar(20) null,"
				+ "Y varchar(20) null,"
				+ "mobile varchar(20) null,"
				+ "password varchar(30) null,"
				+ "serverURL varchar(50) null,"
				+ "serverPort varchar(10) null,"
				+ "UpLoadState varchar(2) null,"
				+ "isMember varchar(10) null,"
				+ "remark varchar(1000) null," 
				+ "nickname varchar(10) null,"
				+ "email varchar(20) null," 
				+ "shopAccount varchar(15) null" + // loginID and shopAccount just one have value
				");";

		sc.createTable(sql);

		// 开票公司信息表
		sql = "create table if not exists ticketCompanyInfo("
				+ "[id] integer primary key autoincrement,"
				+ "companyName varchar(80) null,"
				+ "NSRID varchar(100) null,"
				+ "companyAddressAndTel varchar(200) null,"
				+ "bankNameAndAccountID varchar(200) null," + "LoginID varchar(20) null,"
				+ "registerDate varchar(100) null,"
				+ "UpLoadState varchar(2) null,"
				+ "remark varchar(1000) null, defaultcompany varchar(2) null"
				+ ");";

		sc.createTable(sql);

		// 门店信息表
		sql = "create table if not exists ShopInfo("
				+ " [id] integer primary key autoincrement,"
				+ " shopID varchar(20) null,"
				+ " ShopIntroduction varchar(200) null, "
				+ "ShopDynamic varchar(500) null, " + "ShopTel varchar(20) null,"
				+ " ImageOneURL varchar(50) null, "
				+ "ImageTwoURL varchar(50) null, " 
				+ "ImageThreeURL varchar(50) null,"
				+ " ImageFourURL varchar(50) null, "
				+ "ImageFiveURL varchar(50) null, " 
				+ "ImageSixURL varchar(50) null, "
				+ "remark varchar(500) null, "
				+ "X varchar(20) null, "
				+ "Y varchar(20) null, "
				+ "LoginID varchar(20) null, "
				+ "ModifyDate varchar(15) null, "
				+ "shopName varchar(100) null, " + "shopScope varchar(200) null, "
				+ "shopAddress varchar(200) null, "
				+ "qqorwebchat varchar(30) null, " + "distance varchar(50) null "
				+ ");";

		sc.createTable(sql);
		sc.close();
	}

	public boolean AddCompanyInfo(String loginid, String companyName,
			String NSRID, String AddressAndTel, String BankAndAccount) {

		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());

		// registerDate is today's date as yyyy-MM-dd and uploadState starts at 0; defaultcompany
		// is not written, so it stays NULL until setDefaultCompanyInfo runs.
		String sql = "insert into ticketcompanyinfo("
				+ "companyName, NSRID, companyAddressAndTel, bankNameAndAccountID, "
				+ "LoginID, registerDate, uploadState) values('"
				+ escapeSql(companyName) + "','" + escapeSql(NSRID) + "','" + escapeSql(AddressAndTel) + "','"
				+ escapeSql(BankAndAccount) + "', '" + escapeSql(loginid) + "','" + time
				+ "','0')";

		// The insert runs through createTable, and the method reports true whatever that call
		// does.
		sc.createTable(sql);
		return true;
	}

	public boolean AddUserInfo(String userId, String password, String nickname,
			String email, boolean isShopAccount) {

		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date());

		// A normal user fills LoginID, nickname and email, while a shop account fills only
		// shopAccount, so each row gets one of the two identifier columns, which login and
		// getAllLoginID both read.
		if (!isShopAccount) {
			String sql = "insert into PersonalInfo(" + "loginid, "
					+ "password, " + "registerDate, " + "nickname, "
					+ "email) values('" + escapeSql(userId) + "','" + escapeSql(password) + "','"
					+ time + "','" + escapeSql(nickname) + "','" + escapeSql(email) + "')";

			sc.createTable(sql);
		} else {
			String sql = "insert into PersonalInfo("
					+ "shopAccount, " + "password, " + "registerDate) values('"
					+ escapeSql(userId) + "','" + escapeSql(password) + "','" + time + "')";

			sc.createTable(sql);
		}
		return true;
	}

	public boolean DeleteCompanyInfo(String companyName) {
		boolean success = false;
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);
		String sql = "delete from ticketcompanyinfo where companyName='"
				+ escapeSql(companyName) + "'";
		// Removes every company with exactly this name and returns what ExecSQL reports.
		success = sc.ExecSQL(sql);

		return success;
	}

	public String[] getAllLoginID() {
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);
		Cursor c = sc.select("select LoginID, shopAccount from PersonalInfo");
		// One slot per PersonalInfo row, filled in row order.
		String[] loginidlist = new String[c.getCount()];
		int row = 0;
		while (c.moveToNext()) {
			if (c.getString(0) != null) {
				loginidlist[row] = c.getString(0);
				System.out.println(c.getString(0));
			}
			// When both columns are set, shopAccount overwrites LoginID in the slot; a row with
			// neither leaves its slot null.
			if (c.getString(1) != null) {
				loginidlist[row] = c.getString(1);
				System.out.println(c.getString(1));
			}

			row++;
		}
		sc.close();
		return loginidlist;
	}

	public String[] getCurrentUserEmail(String currentUserID) {
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);
		Cursor c = sc.select("select email, password from PersonalInfo where LoginID='"
				+ escapeSql(currentUserID) + "'");
		// For a single matching row the result is {email, password, null}: email lands at index 0
		// and password at index 1. With more rows, each later row overwrites those same two slots.
		String[] emailandpassword = new String[c.getCount() + 1];
		int row = 0;
		while (c.moveToNext()) {
			if (c.getString(0) != null) {
				emailandpassword[row] = c.getString(0);
				System.out.println(c.getString(0));
			}
			if (c.getString(1) != null) {
				emailandpassword[1] = c.getString(1);
				System.out.println(c.getString(1));
			}
		}
		sc.close();
		return emailandpassword;
	}

	public String[] getAllCompanyInfo(boolean isAll, String userid) {
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		Cursor c;
		// With isAll the userid argument is ignored; otherwise only companies whose LoginID equals
		// userid are returned.
		if (isAll)
			c = sc.select("select companyName, NSRID, companyAddressAndTel, "
					+ "bankNameAndAccountID, LoginID " + "from ticketcompanyinfo");
		else
			c = sc.select("select companyName, NSRID, companyAddressAndTel, "
					+ "bankNameAndAccountID, LoginID from ticketcompanyinfo where loginid='"
					+ escapeSql(userid) + "'");

		String[] companylist = new String[c.getCount()];
		int row = 0;
		while (c.moveToNext()) {
			// Each entry joins companyName, NSRID, address and tel, bank and account, and LoginID
			// with tabs, and a NULL column appears as the text null.
			companylist[row] = c.getString(0) + "\t" + c.getString(1)
					+ "\t" + c.getString(2) + "\t" + c.getString(3) + "\t"
					+ c.getString(4);
			row++;
		}
		c.close();
		sc.close();
		return companylist;
	}

	public String getDefaultCompanyInfo() {
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		Cursor c;
		c = sc.select("select companyName, NSRID, companyAddressAndTel, "
				+ "bankNameAndAccountID, LoginID "
				+ "from ticketcompanyinfo where defaultcompany='1' ");

		String defaultcompanystring = "";
		// Uses the same tab-joined format as getAllCompanyInfo. If several rows carry the flag,
		// the last one read wins; with none, the result is the empty string.
		while (c.moveToNext()) {
			defaultcompanystring = c.getString(0) + "\t" + c.getString(1) + "\t"
					+ c.getString(2) + "\t" + c.getString(3) + "\t"
					+ c.getString(4);
		}
		return defaultcompanystring;
	}

	public void setDefaultCompanyInfo(String nsrid) {
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		// Clearing every flag before setting it leaves the flag only on rows with this NSRID, and
		// an unknown NSRID leaves no default at all.
		sc.ExecSQL("update ticketcompanyinfo set defaultcompany='0'");
		sc.ExecSQL("update ticketcompanyinfo set defaultcompany='1' where nsrid='"
				+ escapeSql(nsrid) + "'");
	}

	// check username and userpsw
	public boolean login(String userID, String password) {
		boolean success = false;
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		// The userID may match either LoginID or shopAccount, so both kinds of account log in
		// through one query; success needs at least one row that also has the given password.
		Cursor c = sc.select("select LoginID from PersonalInfo where (loginid='"
				+ escapeSql(userID) + "'" + " or shopaccount='" + escapeSql(userID) + "')"
				+ " and  password='" + escapeSql(password) + "'");
		if (c.getCount() > 0) {
			success = true;
		}
		c.close();
		sc.close();
		return success;
	}

	// add nearby shops to ShopInfo
	public boolean InsertNearShopList(String listinfo // shopID, shopName,
														// shopScope,
														// shopAddress,
														// ShopTel, qqorwebchat,
														// shopIntroduction,
														// shopDynamic
	) {
		// Records are separated by %,# and fields by commas, in the order listed in the parameter
		// comment. For example, s1,Cafe,food,Main St,555,qq1,intro,news%,#s2,... gives two shops.
		// A record with fewer than eight fields throws ArrayIndexOutOfBoundsException, and field
		// values cannot themselves contain commas.
		String nearShopList[] = listinfo.split("%,#");
		boolean success = false;
		if (nearShopList.length > 0) {
			String databaseName = "quickTicket.s3db";
			sqliteClass sc = new sqliteClass(_ct, databaseName);

			for (int i = 0; i < nearShopList.length; i++) {
				String[] shopInfo = nearShopList[i].split(",");

				// Deleting by shopID before inserting keeps one row per shop, so a shop sent again
				// replaces its earlier row instead of being duplicated.
				String sql = "delete from ShopInfo where shopID='"
						+ escapeSql(shopInfo[0]) + "'";
				sc.createTable(sql);

				sql = "insert into ShopInfo(shopID, shopName, shopScope, shopAddress, "
						+ " ShopTel, qqorwebchat, shopIntroduction, shopDynamic"
						+ ") values('"
						+ escapeSql(shopInfo[0])
						+ "','"
						+ escapeSql(shopInfo[1])
						+ "','"
						+ escapeSql(shopInfo[2])
						+ "','"
						+ escapeSql(shopInfo[3])
						+ "', '"
						+ escapeSql(shopInfo[4])
						+ "','"
						+ escapeSql(shopInfo[5])
						+ "','"
						+ escapeSql(shopInfo[6])
						+ "','" + escapeSql(shopInfo[7]) + "')";

				sc.createTable(sql);
			}
			success = true;
		}
		return success;
	}

	public boolean RegisterShopInfo(String listinfo) {
		// Uses the same replace-by-shopID flow as InsertNearShopList, but records split on %# and
		// fields on #. Each record needs eleven fields: shopID, loginid, shopName, shopScope,
		// shopAddress, ShopTel, qqorwebchat, shopIntroduction, shopDynamic, x, y.
		String shopList[] = listinfo.split("%#");
		boolean success = false;
		if (shopList.length > 0) {
			String databaseName = "quickTicket.s3db";
			sqliteClass sc = new sqliteClass(_ct, databaseName);
			for (int i = 0; i < shopList.length; i++) {
				String[] shopInfo = shopList[i].split("#");

				String sql = "delete from ShopInfo where shopID='"
						+ escapeSql(shopInfo[0]) + "'";
				sc.createTable(sql);

				sql = "insert into ShopInfo(shopID, loginid, shopName, shopScope, shopAddress, "
						+ " ShopTel, qqorwebchat, shopIntroduction, shopDynamic, x, y"
						+ ") values('"
						+ escapeSql(shopInfo[0])
						+ "','"
						+ escapeSql(shopInfo[1])
						+ "','"
						+ escapeSql(shopInfo[2])
						+ "','"
						+ escapeSql(shopInfo[3])
						+ "', '"
						+ escapeSql(shopInfo[4])
						+ "','"
						+ escapeSql(shopInfo[5])
						+ "','"
						+ escapeSql(shopInfo[6])
						+ "','"
						+ escapeSql(shopInfo[7]) + "','" + escapeSql(shopInfo[8]) + "','" + escapeSql(shopInfo[9]) + "','" + escapeSql(shopInfo[10]) +"')";
				sc.createTable(sql);
			}
			success = true;
		}
		return success;
	}

	// get all pair nearby shop
	public String[] getAllNearShopInfo(String[] nearShopID) {

		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);

		// Result slots match nearShopID by index, and an ID with no stored row leaves its slot
		// null.
		String[] shopinfo = new String[nearShopID.length];
		for (int i = 0; i < nearShopID.length; i++) {
			Cursor c = sc.select("select shopID, shopName, shopIntroduction, distance from shopInfo where shopID='"
					+ escapeSql(nearShopID[i]) + "'");
			// Adds the image file name shopID_0.jpg as a fifth field, for example
			// s1,Cafe,intro,null,s1_0.jpg, since the insert methods here never write distance and
			// a NULL prints as null.
			if (c.moveToFirst())
				shopinfo[i] = c.getString(0) + "," + c.getString(1) + ","
						+ c.getString(2) + "," + c.getString(3) + ","
						+ c.getString(0) + "_0.jpg";
			c.close();
		}
		sc.close();
		return shopinfo;
	}

	public String getShopInfo(String ShopID) {
		String shopinfo = "";
		String databaseName = "quickTicket.s3db";
		sqliteClass sc = new sqliteClass(_ct, databaseName);
		sc.createDatabase(databaseName);
		// Returns shopid, shopName, shopScope, shopAddress, shopIntroduction, shopDynamic, ShopTel
		// and qqorwebchat joined by commas, or an empty string when no row matches.
		Cursor c = sc.select("select shopid, shopName, shopScope, shopAddress, "
				+ "shopIntroduction, shopDynamic, ShopTel, qqorwebchat from shopInfo "
				+ "where shopID='" + escapeSql(ShopID) + "'");
		c.moveToFirst();
		if (c.getCount() > 0)
			shopinfo = c.getString(0) + "," + c.getString(1) + ","
					+ c.getString(2) + "," + c.getString(3) + ","
					+ c.getString(4) + "," + c.getString(5) + ","
					+ c.getString(6) + "," + c.getString(7);
		return shopinfo;
	}

	public String getSDPath() {
		File sdDir = null;
		// The storage root is used only when its state is MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString();
	}

	public String mkdirs(String path) {
		String sdcard = getSDPath();
		// Relative paths are placed under the storage root, so ticket/shop and /ticket/shop both
		// become <root>/ticket/shop; a path that already contains the root is kept as given.
		if (path.indexOf(getSDPath()) == -1) {
			path = sdcard + (path.indexOf("/") == 0 ? "" : "/") + path;
		}
		File destDir = new File(path);
		if (!destDir.exists()) {
			// An existing directory is returned unchanged; otherwise a null from makedir means
			// some level could not be created.
			path = makedir(path);
			if (path == null)
				return null;
		}
		return path;
	}

	private String makedir(String path) {
		String sdPath = this.getSDPath();
		// Strips the storage root and rebuilds the path one segment at a time, creating each
		// missing level, so <root>/a/b creates a and then a/b. Empty segments from leading or
		// doubled slashes are skipped.
		String[] dirs = path.replace(sdPath, "").split("/");
		StringBuffer filePath = new StringBuffer(sdPath);
		for (String dir : dirs) {

			if ("".equals(dir) || dir.equals(sdPath))
				continue;
			filePath.append("/").append(dir);
			File destDir = new File(filePath.toString());
			if (!destDir.exists()) {
				boolean b = destDir.mkdirs();
				if (!b) {
					return null;
				}
			}
		}
		return filePath.toString();
	}

	public String getShopImagePath() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ "/ticket/shop/");
		if (!path.exists()) {
			// The path string is returned whether or not creation succeeded; File drops the
			// trailing slash, giving <root>/ticket/shop.
			mkdirs(path.toString());

		}
		return path.toString();
	}

}
