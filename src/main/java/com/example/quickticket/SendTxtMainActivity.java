/*
 * Shows a default company and a list of company records, lets the user pick one, and after a QR
 * scan or an upload tap sends one comma-separated message to a socket server. Records come from
 * controlfloor as tab-separated strings of name, taxpayer ID, address/phone and bank account.
 * Selecting a record fills companyname, nsridstr, addtelstr and bankaccountstr, which both send
 * paths read. To send, a fresh instance of this class serves as the Runnable and holds the message
 * in sendtxt. The calling thread loops until that instance sets success or its thread ends, then
 * shows a toast and finishes on success.
 */
package com.example.quickticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.quickticket.qrcode.CaptureActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class SendTxtMainActivity extends Activity implements Runnable {

	TextView  companynametv,userlist,printname;//userlist显示登陆的所有ID，companynametv显示选定的公司名称，
	//printname显示当前用于打印的ID，userloginid为登录状态下的账号信息,printcompanyid和printcompanyname是二维码中解析的打印公司信息
	ListView listview;

	/**
	 * Static and never assigned in this class, so it must be set before this activity starts; it
	 * is passed to getAllCompanyInfo and put into every message.
	 */
	public static String userloginid;
	String defaultcompanyinfo;//获取默认公司的相关信息
	String printcompanyid;//中间变量，用来存放解析的二维码信息。
	String printcompanyname;
	String sendtxt="",companyname;//companyname用来存放默认公司名称等其他信息
	String nsridstr;//纳税人识别号
	String addtelstr;//地址电话
	String bankaccountstr;//银行账号
	/**
	 * volatile so the waiting loop on the calling thread sees the worker thread's write of true.
	 */
	volatile boolean success=false;
	controlfloor cf;
	Login adapter;//获取当前登陆用户的账号信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_send_txt_main);
		companynametv=(TextView)findViewById(R.id.companynametextView2);
		cf=new controlfloor(getBaseContext());
		defaultcompanyinfo=cf.getDefaultCompanyInfo();//默认的公司信息
		String temp[];
		// A non-empty default record must hold at least four tab-separated fields, or temp[3]
		// throws.
		if(!defaultcompanyinfo.equals("")){//判断是否包含默认公司信息，包含就显示
			temp=defaultcompanyinfo.split("\t");//信息为“公司名称，纳税人识别号，地址电话，银行账号”，以制表符分隔
			companynametv.setText(temp[0]);
			companyname=temp[0];
			nsridstr=temp[1];//纳税人识别号
			addtelstr=temp[2];//地址电话
			bankaccountstr=temp[3];//银行账号
		}
		else
			companynametv.setText("");
		String listitem[]=cf.getAllCompanyInfo(false,userloginid);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();//简单数据适配器的使用
		// Each record has the same four-field layout, but only the name, under "companyid", is
		// bound to the row view.
		for(int i=0;i<listitem.length;i++)
		{
			temp=listitem[i].split("\t");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("companyid", temp[0]);//公司名称
			map.put("nsrid", temp[1]);//纳税人识别号
			map.put("addTel", temp[2]);//地址电话
			map.put("bankaccount", temp[3]);//银行卡账号
			listItem.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(getApplicationContext(), listItem, R.layout.companyinfo,
				new String[]{"companyid"}, new int[]{R.id.companyidtextView2});//绑定适配器
		listview=(ListView)findViewById(R.id.listView1);
		listview.setAdapter(listItemAdapter);//加载适配器
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现点击函数

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns the map built above, so the tapped row's four fields replace
				// the current selection.
				HashMap<String,String> map=(HashMap<String,String>)listview.getItemAtPosition(position);
				companyname=map.get("companyid");
				companynametv.setText(companyname);
				nsridstr=map.get("nsrid");
				addtelstr=map.get("addTel");
				bankaccountstr=map.get("bankaccount");
			}
		});
	}
	
	public void setDefaultCompany(View v)
	{
		// The taxpayer ID, not the name, is what is passed to mark the default; nothing happens
		// while no company is shown.
		if(!companynametv.getText().equals(""))//设置选定的用户为默认公司
			cf.setDefaultCompanyInfo(nsridstr);
		
	}
	public void scanQRCode(View v)
	{
		// The toast only warns; scanning still starts whenever a company name is set, e.g. one
		// tapped in the list.
		if(defaultcompanyinfo.equals(""))
			Toast.makeText(SendTxtMainActivity.this, "没有获取到默认公司信息，请设置默认公司后，在进行打印", Toast.LENGTH_SHORT).show();
		if(companyname!=null&&!companyname.equals(""))//判断是否已选定公司，选定则进入扫描二维码界面
		{
			Intent it=new Intent(getBaseContext(),CaptureActivity.class);
			startActivityForResult(it, 0);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data)//二维码扫描后返回信息
	{
		super.onActivityResult(requestCode,resultCode, data);
		if((requestCode==0)&&(resultCode==RESULT_OK))//判断是否是二维码扫描返回的结果
		{
			Bundle bundle = data.getExtras();
			String result = bundle.getString("qrcode");//获取解析到二维码信息
	 		// For "A01,Shop" the ID is "A01" and the name "Shop"; for "A01," the -1 limit keeps
	 		// the trailing empty name, so nothing is sent.
	 		if(result.contains(",")){//判断解析信息是否为“编号,名称”
	 			printcompanyid=result.split(",")[0];//用于发送的打印开票数据
	 			printcompanyname=result.split(",", -1)[1];//解析的公司名称（在打印界面显示提示已经扫描到二维码）
	 			if(!printcompanyname.equals(""))//在二维码包含公司名称情况下
	 			{
	 				SendTxtMainActivity myThread = new SendTxtMainActivity();//另外的线程发送数据
	 				myThread.success=false;
	 				// Fields are scanned ID, user ID, company name, taxpayer ID, address/phone and
	 				// bank account, each followed by a comma, e.g. "12:A01,u1,Acme,91,addr,6222,";
	 				// an unset field becomes the text "null".
	 				myThread.sendtxt="12:" +printcompanyid+","+userloginid+","+companyname+","+nsridstr+","+addtelstr+","+bankaccountstr+",";
	 				Thread thread = new Thread(myThread);
	 				thread.start();
	 				// Spins on the calling thread, so the screen waits until the worker sets
	 				// success or dies.
	 				while(myThread.success==false && thread.isAlive()){
	 					Log.e("error","client update is success!");
	 					}
	 				// The thread ended without setting success, meaning connecting, writing or
	 				// reading threw.
	 				if(myThread.success==false)
	 				{
	 					Toast.makeText(getBaseContext(), "开票数据上传失败，请重新上传！！！", Toast.LENGTH_LONG).show();
	 					return;
	 				}
	 				Toast.makeText(getBaseContext(), "开票数据成功上传！！！", Toast.LENGTH_LONG).show();
	 				this.finish();
	 			}
	 		}
		}
	}
	@Override//线程中发送数据
	public void run() {
		try {
			// The 3-second timeout is set after connecting, so it limits only the read of the
			// reply.
			Socket socket = new Socket(BuildConfig.SERVER, 6689);//远程连接地址
			socket.setSoTimeout(3000);//设置读取超时时间为3秒
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(sendtxt.getBytes("UTF-8"));
			BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Reads one reply line; success is set after any reply, including null at end of
			// stream.
			String line = br.readLine();
			Log.e("MainActivity", ">>>>>>>>>>>>>>>>>>>>>>>>>"+line);//获得数据后返回
			br.close();
			socket.close();
			success=true;
		} catch (UnknownHostException e) {
			Log.e("UnknownHost","来自服务器的数据");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException","来自服务器的数据"+e.toString());
		}
		
	}
	
	public void finish(View v)
	{
		this.finish();
	}
	
	public void upload(View v)
	{
		SendTxtMainActivity myThread = new SendTxtMainActivity();//另外的线程发送数据
		myThread.success=false;
		// Looks up records with the current company name; if any come back, the first one replaces
		// the selected fields.
		String[] contantsinfo=cf.getAllCompanyInfo(false,companyname);
		if(contantsinfo.length>0)
		{
			contantsinfo=contantsinfo[0].split("\t");
			companyname=contantsinfo[0];
			nsridstr=contantsinfo[1];
			addtelstr=contantsinfo[2];
			bankaccountstr=contantsinfo[3];
		}
		// Unlike the scan path this sends the displayed name, and printcompanyid is whatever the
		// last scan set, or "null" if none ran.
		myThread.sendtxt = "12:"+printcompanyid+","+userloginid+","+companynametv.getText().toString()+","+nsridstr+","+addtelstr+","+bankaccountstr+",";
		Thread thread = new Thread(myThread);
		thread.start();
		while(myThread.success==false && thread.isAlive()){
			Log.e("error","client update is success!");
			}
		if(myThread.success==false)
		{
			Toast.makeText(getBaseContext(), "开票数据上传失败，请重新上传！！！", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(getBaseContext(), "开票数据成功上传！！！", Toast.LENGTH_LONG).show();
		this.finish();
	}
}
