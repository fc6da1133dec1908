/*
 * Builds a test screen whose five buttons each drive one call on TwOfflineSDK: init, login, pay,
 * reading declaration messages and exit. Apart from the declaration button, each call hands the
 * SDK a TwOfflineCallback. Its onResponse turns the result string into a result bean through
 * Tools.ToObject and switches on the bean's code to pick a toast. TwOfflineSDK.onCreate runs in
 * onCreate before any listener is attached, so it has run before a button can start another SDK
 * call.
 */
package com.qualatec.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pw.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private Button btnPay;
	private Button login;
	private Button declareBtn;
	private Button exitBtn;
	private Button initBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		TwOfflineSDK.onCreate(this);
		initBtn = findViewById(R.id.init);
		btnPay = findViewById(R.id.pay);
		login = findViewById(R.id.login);
		declareBtn = findViewById(R.id.declare);
		exitBtn = findViewById(R.id.exit);
		
	
		initBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Init result handling: code 4000 shows a success toast and 4001 a failure toast,
				// while any other code gives no feedback beyond the printed result string.
				TwOfflineSDK.init(MainActivity.this,"APP_ID_PLACEHOLDER", new TwOfflineCallback() {
					@Override
					public void onResponse(int event, String message) {
						System.out.println("onResponse result is " + message);
						InitResultBean initResultBean = Tools.ToObject(message, InitResultBean.class);
						switch (initResultBean.code) {
						case 4000:
							Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
							break;
						case 4001:
							Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
					
				});
			}
		});
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login result handling: 3000 reports success together with the bean's userId, and
				// 3006 reports success without one. 3001 reports failure and 3002 cancellation;
				// other codes are dropped silently.
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						LoginResultBean loginResultBean = Tools.ToObject(result, LoginResultBean.class);
						switch (loginResultBean.code) {
						case 3000:
							Toast.makeText(MainActivity.this, "login success--uid===" + loginResultBean.userId, Toast.LENGTH_SHORT).show();
							break;
						case 3001:
							Toast.makeText(MainActivity.this, "login failed", Toast.LENGTH_SHORT).show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer", Toast.LENGTH_SHORT).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success", Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
					
				});
			}
		});
		
		btnPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The pay code is fixed, so every press requests the same item and only the order
				// number changes between presses.
				String payCode = "40010901"; 
				// A random UUID string has 36 characters in 8-4-4-4-12 groups. Keeping the first
				// 17 gives 8 hex digits, a dash, 4 hex digits, a dash and 3 hex digits, a new
				// value on each press.
				String orderNumber = UUID.randomUUID().toString().substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);
				TwOfflineSDK.pay(payCode, orderNumber,MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int event, String result) {
						System.out.println("onResponse result is " + result);
						PayResultBean payResultBean = Tools.ToObject(result, PayResultBean.class);
						// 9999 is success and 2000 cancellation, both showing the bean's orderId.
						// The default branch also shows a toast, so an unknown code is reported
						// exactly like 1000, with the bean's msg.
						switch (payResultBean.code) {
						case 9999:
							System.err.println("支付成功了----------------");
							Toast.makeText(MainActivity.this, "successful orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						case 1000:
							Toast.makeText(MainActivity.this, "failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						case 2000:
							Toast.makeText(MainActivity.this, "cancer orderNumber is " + payResultBean.orderId, Toast.LENGTH_LONG).show();
							break;
						default:
							Toast.makeText(MainActivity.this, "failed error msg is " + payResultBean.msg, Toast.LENGTH_LONG).show();
							break;
						}

					}
				});
			}
		});
		
		declareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The declaration list arrives as a JSON array string; each element is read as an
				// object with an integer "type", and entries of type 1 also need a string "msg". A
				// missing key or unparsable text throws JSONException, which ends the walk at that
				// point and only prints a stack trace. Each type-1 entry raises its own toast, so
				// several can queue one after another.
				String msgList = TwOfflineSDK.getDeclareMsg();
				System.out.println(msgList);
					JSONArray msgArray;
					try {
						msgArray = new JSONArray(msgList);
						for (int i = 0; i < msgArray.length(); i++) {
							JSONObject msgJson = (JSONObject) msgArray.get(i);
							System.out.println(msgJson.toString());
							if (msgJson.getInt("type") == 1) {
								Toast.makeText(MainActivity.this, "declareMsg is " + msgJson.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
			}
		});
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TwOfflineSDK.destory(MainActivity.this,new TwOfflineCallback() {
					@Override
					public void onResponse(int eventCode, String result) {
						System.out.println("onResponse result is " + result);
						ExitResultBean exitResultBean = Tools.ToObject(result, ExitResultBean.class);
						// Code 5000 shows a toast and then calls System.exit(0), which ends the
						// whole process. 5001 leaves the app running after telling the user the
						// exit was cancelled.
						switch (exitResultBean.code) {
							case 5000:
								Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG).show();
								System.exit(0);
								MainActivity.this.finish();
								break;
							case 5001:
								Toast.makeText(MainActivity.this, "User canceled exit ", Toast.LENGTH_LONG).show();
								break;
							default:
								break;
						}
					}
				});
			}		
		});
	}

}
