/*
 * Adapts the TwOfflineSDK billing library to the native purchase driver inherited from
 * ThirdpartyPurchaseDriver. Each SDK callback's JSON result is turned into a bean, and its status
 * code into a native call. InitializeSDK starts initialization on the UI thread and, only on
 * success, chains straight into login, with start and end notifications around each stage.
 * Payments, exit and redeem-order checks also run asynchronously and report back through native
 * methods that carry mNativeDriverPtr. CheckRedeemOrders fills mRedeemOrders and sets
 * mCheckedRedeemOrders from its callback, and GetRedeemOrders reads them only after that flag is
 * set.
 */
package com.valvizo.purchase.TW;

import android.util.Log;

import com.valvizo.SexyAppFramework.SexyAppFrameworkActivity;
import com.valvizo.SexyAppFramework.ThirdpartyPurchaseDriver;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TWPurchase extends ThirdpartyPurchaseDriver 
{
	// TW 初始化结果 / init result
	static public final int INIT_RESULT_SUCCESS		= 0;
	/**
	 * InitializeSDK maps the SDK's own init codes onto these values for Native_SDKInitEnd.
	 */
	static public final int INIT_RESULT_FAILED		= 1;
	
	// 登录结果 / login result
	static public final int LOGIN_RESULT_SUCCESS	= 0;
	static public final int LOGIN_RESULT_FAILED		= 1;
	
	// 查询结果 / Query Result
	static public final int QUERY_ORDER_RESULT_SUCCESS			= 0;
	/**
	 * QueryOrder maps the SDK's codes 0 to 4 one-to-one onto these values.
	 */
	static public final int QUERY_ORDER_RESULT_NO_ORDER			= 1;
	static public final int QUERY_ORDER_RESULT_INIT_FAILED		= 2;
	static public final int QUERY_ORDER_RESULT_NO_INTERNET		= 3;
	static public final int QUERY_ORDER_RESULT_QUERY_FAILED		= 4;
	
	String mAppId = "";
	
	/**
	 * Both pay paths write this on the UI thread with the code of the latest request.
	 */
	String mPurchaseCode = "";
	
	/**
	 * Every CheckRedeemOrders call replaces this with a fresh map, which its callback fills, keyed
	 * by order time; it is null until the first call.
	 */
	Map<String, RedeemInfo> mRedeemOrders;
	
	boolean mRequestWhiteBlack = false;
	boolean mNeedWhite = true;
	boolean mNeedChannelActivity = false;
	/**
	 * False from the start of each CheckRedeemOrders until its callback runs; GetRedeemOrders
	 * returns -1 while it is false.
	 */
	boolean mCheckedRedeemOrders = false;

	public TWPurchase(long aPtr) {
		super(aPtr);
	}

	public void InitializeSDK(String appid) {
		Log.v("TWPurchase", "TW_InitializeSDK");
		
		mAppId = appid;
		
		// SDK calls run on the UI thread, and the start notification fires there just before init.
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
		    public void run() 
		    {
		    	Native_SDKInitStart(mNativeDriverPtr);
		    	
		    	TwOfflineSDK.init(SexyAppFrameworkActivity.instance(), appid, new TwOfflineCallback() {
					
					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);
						
						InitResultBean initResultBean = (InitResultBean)Tools.ToObject(result, InitResultBean.class);
						// 4000 reports success and immediately starts login, 4001 reports failure,
						// and any other code sends no init-end notification at all.
						switch (initResultBean.code) {
							case 4000:
								Native_SDKInitEnd(mNativeDriverPtr, INIT_RESULT_SUCCESS);
								
								Native_SDKLoginStart(mNativeDriverPtr);
								TwOfflineSDK.login(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
									@Override
    								public void onResponse(int code, String result) {
										System.out.println("onResponse result is " + result);
										
										LoginResultBean loginResultBean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
										// 3000 and 3006 both report login success; every other
										// code, including 3001 and 3002, reports failure.
										switch (loginResultBean.code) {
											case 3000:
												Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_SUCCESS);
        										break;
											case 3001:
        									case 3002:
        										Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_FAILED);
        										break;
											case 3006:
												Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_SUCCESS);
        										break;
											default:
												Native_SDKLoginEnd(mNativeDriverPtr, LOGIN_RESULT_FAILED);
        										break;
        									}
									}
        							});
								break;
							case 4001:
								Native_SDKInitEnd(mNativeDriverPtr, INIT_RESULT_FAILED);
								break;
						}
					}
		    	});
		    }
		});
	}
	
	public void OnExit() {
		Log.v("TWPurchase", "TW_OnExit");
		
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
		    public void run() 
		    {
		    	TwOfflineSDK.destory(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);
						
						ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
        				// Only 5000 triggers the native exit call; any other result makes no
        				// native call.
        				switch (exitResultBean.code) {
							case 5000:
								Native_ExitGame(mNativeDriverPtr);
								break;
						}
					}
        		});
		    }
		});
	}
	
	/**
	 * Unlike the pay paths, this calls the SDK on the calling thread instead of posting to the UI
	 * thread, and it reports by pay code instead of by driver pointer.
	 */
	public void QueryOrder(String aPaymentCode) {
		final String code = aPaymentCode;
		
		// The first 17 characters of a random UUID string: eight hex digits, a hyphen, four hex
		// digits, a hyphen and three more hex digits.
		String orderNumber = UUID.randomUUID().toString().substring(0, 17);
		System.out.println("orderNumber is " + orderNumber);
		
		TwOfflineSDK.queryOrder(code, orderNumber, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
			
			@Override
			public void onResponse(int eventCode, String message) {
				QueryOrderResultBean queryResultBean = (QueryOrderResultBean) Tools.ToObject(message, QueryOrderResultBean.class);
				// Codes outside 0 to 4 produce no native callback.
				switch (queryResultBean.code) {
					case 0:
						Native_SDKQueryOrder(code, QUERY_ORDER_RESULT_SUCCESS);
						break;
					
					case 1:
						Native_SDKQueryOrder(code, QUERY_ORDER_RESULT_NO_ORDER);
						break;
						
					case 2:
						Native_SDKQueryOrder(code, QUERY_ORDER_RESULT_INIT_FAILED);
						break;
							
					case 3:
						Native_SDKQueryOrder(code, QUERY_ORDER_RESULT_NO_INTERNET);
						break;
							
					case 4:
						Native_SDKQueryOrder(code, QUERY_ORDER_RESULT_QUERY_FAILED);
						break;
				}
			}
		});		
	}
	
	public void RequestPay(String aPaymentCode) 
	{
		Log.v("TWPurchase", "TW_RequestPay( " + aPaymentCode + " )");
		
		// An empty type selects the plain pay flow; a non-empty one goes to the order flow as the
		// goods name.
		String orderType = getOrderType(aPaymentCode);
		if(orderType.isEmpty()) // 普通计费
		{
			Log.v("TWPurchase", "TW_RequestPay( " + aPaymentCode + " )");
			
			RequestPaySub(aPaymentCode);
		}
		else // 特殊计费
		{
			Log.v("TWPurchase", "TW_RequestOrder( " + aPaymentCode + " )");
			
			RequestOrderSub(aPaymentCode, orderType);
		}
	}
	
	private void RequestPaySub(String aPaymentCode)
	{
		final String code = aPaymentCode;
		
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
		    public void run() 
		    {
		    	mPurchaseCode = code;
		    	
				final String payCode = code;
				
				// Each request gets a fresh order number, formed as in QueryOrder.
				String orderNumber = UUID.randomUUID().toString().substring(0, 17);
				
				Log.v("TWPurchase", "TW_RequestPay( " + code + " )");
				System.out.println("orderNumber is " + orderNumber);
				
				TwOfflineSDK.pay(payCode, orderNumber, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
					
					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);
						
						PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
						String orderId = payResultBean.orderId;
						String payType = payResultBean.payType;
						// Maps the SDK code to the native result: 1000 gives 1, 2000 gives 2, 9999
						// gives 0, and any other code also gives 1. The order id and pay type are
						// passed on as returned.
						switch (payResultBean.code) {
							case 1000:
								FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
        						break;
							case 2000:
								FirePaymentComplete(mNativeDriverPtr, 2, orderId, payType);
        						break;
							case 9999:
								FirePaymentComplete(mNativeDriverPtr, 0, orderId, payType);
        						break;
							default:
								FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
        						break;
        				}
					}
				});
		    }
		});
	}
	
	private void RequestOrderSub(String aPaymentCode, String aOrderType)
	{
		Log.v("TWPurchase", "TW_RequestOrder( " + aPaymentCode + " )");
		
		final String code = aPaymentCode;
		
		final String goodName = aOrderType;
		
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() { 
		    public void run() 
		    {
		    	mPurchaseCode = code;
		    	
				final String payCode = code;
				
				String orderNumber = UUID.randomUUID().toString().substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);
				
				final String gName = goodName;
				
				// Works like RequestPaySub except that the order type goes to the SDK's order call
				// as the goods name; the result mapping is identical.
				TwOfflineSDK.order(payCode, orderNumber, gName, SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
					
					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);
						
						PayResultBean payResultBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
						String orderId = payResultBean.orderId;
						String payType = payResultBean.payType;
						switch (payResultBean.code) {
							case 1000:
								FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
        						break;
							case 2000:
								FirePaymentComplete(mNativeDriverPtr, 2, orderId, payType);
        						break;
							case 9999:
								FirePaymentComplete(mNativeDriverPtr, 0, orderId, payType);
        						break;
							default:
								FirePaymentComplete(mNativeDriverPtr, 1, orderId, payType);
        						break;
        				}
					}
				});
		    }
		});
	}
	
	private String getOrderType(String aPaymentCode)
	{
		return "";
	}
	
	public void RequestValidationPay(String aPaymentCode, String aOrderID, String aUserID) 
	{
		Log.v("TWPurchase", "TW_RequestPay( " + aOrderID + ", " + aUserID + " )");
	}
	
	public String GetDeclare() 
	{
		String msg = "";
		
		String msgList = TwOfflineSDK.getDeclareMsg();
		System.out.println(msgList);
		
		try {
			// Expects a JSON array of objects with type and msg fields. The msg of the last entry
			// whose type is 1 wins: for entries of types 1, 2, 1, the third entry's msg is
			// returned.
			JSONArray msgArray = new JSONArray(msgList);
			for (int i = 0; i < msgArray.length(); i++) {
				JSONObject msgJson = (JSONObject)msgArray.get(i);
				System.out.println(msgJson.toString());
				if(msgJson.getInt("type") == 1)
					msg = msgJson.getString("msg");
			}
		} catch (JSONException e) {
			// A parse error or a missing key stops the scan, and the method returns whatever msg
			// it found before that, or an empty string.
			e.printStackTrace();
		}
		
		return msg;
	}
	
	public boolean NeedPurchaseWhite() 
	{
		return true;
	}
	
	public boolean NeedShowChannelActivity() 
	{
		return false;
	}
	
	public String GetChannelID() 
	{
		String channelId = TwOfflineSDK.getChannelId();
		return channelId;
	}
	
	public String GetChannelUpdateUrl() 
	{
		return "";
	}
	
	public String GetDeviceID() 
	{
		String deviceId = TwOfflineSDK.getDeviceId();
		return deviceId;
	}
	
	public String GetSignature() 
	{
		String signature = DeviceUtil.getSignature(SexyAppFrameworkActivity.instance().getApplicationContext());
		return signature;
	}
	
	public void CheckRedeemOrders() 
	{
		// Clears the flag so that GetRedeemOrders reports -1 until the callback of the new check
		// arrives.
		if(mCheckedRedeemOrders)
			mCheckedRedeemOrders = false;
		
		// A new map is created before the request, so orders from an earlier check are dropped.
		mRedeemOrders = new HashMap<String, RedeemInfo>();
		
		TwOfflineSDK.checkOrder(SexyAppFrameworkActivity.instance(), new TwOfflineCallback() {
			
			@Override
			public void onResponse(int code, String message) {
				
				CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean) Tools.ToObject(message, CheckOrderResultBean.class);
		    	Log.i("TwOfflineSDK", "CheckOrderValid onResponse, code = " + checkOrderResultBean.code);
				switch (checkOrderResultBean.code) {
					case 6000:
						Map<String,CheckOrderResult> checkOrderMap = checkOrderResultBean.checkOrderMap;
						// Each pending order is stored under its order time; an entry with a
						// repeated time overwrites the earlier one.
						for (Map.Entry<String, CheckOrderResult> entry : checkOrderMap.entrySet()) {
							String orderTime = entry.getKey();
					    	String payCode = entry.getValue().payCode; // 订单计费点
					    	String orderNumber = entry.getValue().orderNumber; // 订单号
					    	
					    	mRedeemOrders.put(orderTime, new RedeemInfo(payCode, orderNumber));
					    	Log.i("TwOfflineSDK", "CheckOrderValid " + orderTime + ", " + payCode + ", " + orderNumber);
						}
						Log.i("TwOfflineSDK", "CheckOrderValid Success");
						break;
					case 1000:
					case 6001:
						Log.i("TwOfflineSDK", "CheckOrderValid failure");
						break;
				}
				
				// Set for every code, so a failed or unknown result still marks the check as done,
				// with an empty map.
				mCheckedRedeemOrders = true;
			}
		});		
	}
	
	public int GetRedeemOrders(ArrayList<String> timeList, ArrayList<String> payCodeList, ArrayList<String> orderNumberList) 
	{
		int result = -1;
		
		// Before the check completes, the method returns -1 and leaves the lists untouched.
		if(mCheckedRedeemOrders)
		{
			// Appends to the caller's lists in map iteration order, which keeps the three lists
			// index-aligned.
			Iterator<Map.Entry<String, RedeemInfo>> entries = mRedeemOrders.entrySet().iterator();
			while (entries.hasNext())
			{
			    Map.Entry<String, RedeemInfo> entry = entries.next();
			    timeList.add(entry.getKey());
			    payCodeList.add(entry.getValue().payCode);
			    orderNumberList.add(entry.getValue().orderNumber);
			}
			// The count is the size of payCodeList after appending, so it equals the number of
			// orders only if the caller passed empty lists. For example, two stored orders and
			// empty lists give 2.
			result = payCodeList.size();
		}
		
		return result;
	}
	
	/**
	 * Holds the pay code and order number of one order stored in mRedeemOrders.
	 */
	class RedeemInfo
	{
	    public String payCode;
	    public String orderNumber;
	    RedeemInfo(String caller, String orderNum){
	    	payCode = caller;
	    	orderNumber = orderNum;
	    }
	}
	
	public void SetIDs(String aPlayerName, String aPlayerID, String aServerName)
	{
		// Submits the player info first, then opens certification. Its callback forwards the
		// verified and young flags to native code without the driver pointer.
		TwOfflineSDK.userInfo(SexyAppFrameworkActivity.instance(), aPlayerName, aPlayerID, aServerName);
		TwOfflineSDK.openCertification(SexyAppFrameworkActivity.instance(), new CertificationCallback() {
			@Override
			public void verifyFinished(boolean isVerified, boolean isYoung) 
			{
				Native_CallCertification(isVerified, isYoung);
			}
		});
	}
	
	public void ShowGameCommunity()
	{
		TwOfflineSDK.openCommunity(SexyAppFrameworkActivity.instance());
	}
	
	public void Consume(String aPayCode, String aOrderNumber)
	{
		// Forwards the pay code and order number to the SDK, with no callback and no result.
		TwOfflineSDK.consume(aPayCode, aOrderNumber, SexyAppFrameworkActivity.instance());
		
	}
	
	/**
	 * Native entry points; all except Native_SDKQueryOrder and Native_CallCertification take the
	 * inherited mNativeDriverPtr.
	 */
	public native void FirePaymentComplete(long aPtr, int aResult, String aOrderID, String aPayType);
	public native void FireValidationPaymentComplete(long aPtr, int aResult, String aOrderID, String aPaymentCode, String aUserID, boolean isValid);
	
	public native void Native_SDKInitStart(long driver_ptr);
	public native void Native_SDKInitEnd(long driver_ptr, int resultCode);
	
	public native void Native_SDKLoginStart(long driver_ptr);
	public native void Native_SDKLoginEnd(long driver_ptr, int resultCode);
	
	public native void Native_SDKQueryOrder(String payCode, int resultCode);
	
	public native void Native_ExitGame(long driver_ptr);
	
	public native void Native_CallCertification(boolean certificationFlag, boolean youngFlag);
}
