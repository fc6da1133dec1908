/*
 * Drives TwOfflineSDK from a test screen. Its buttons trigger init (followed on success by a
 * user-info call and a certification check), login, payment, a check for unfinished orders, exit,
 * an order query, a storage lookup and redemption of a code. Each callback-based call turns the
 * SDK's result string into a bean with Tools.ToObject and branches on its code, answering with a
 * toast or a log line. Button names do not always match their action: declareBtn runs checkOrder
 * and setBtn runs queryOrder. TwOfflineSDK.onCreate runs before any listener is attached, and
 * permission results are forwarded to the SDK in onRequestPermissionsResult.
 */
package com.qualatec.test1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pw.R;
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
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Map;

public class MainActivity extends Activity {
    private Button btnPay;
    private Button login;
    private Button declareBtn;
    private Button exitBtn;
    private Button initBtn;
    /**
     * setBtn and getBtn share one declaration with redeem; setBtn is wired to the order query,
     * getBtn to the storage lookup and redeem to code redemption.
     */
    private Button setBtn, getBtn, redeem;
    /**
     * The key field is read when the get button is clicked, and its current text also appears in
     * the redemption error toast.
     */
    private EditText key;
    private EditText value;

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

        setBtn = findViewById(R.id.set);
         getBtn = findViewById(R.id.get);
        key = findViewById(R.id.key);
        value = findViewById(R.id.value);
        redeem = findViewById(R.id.redeem);

        initBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TwOfflineSDK.getDeviceId();
                TwOfflineSDK.init(MainActivity.this, "APP_ID_PLACEHOLDER", new TwOfflineCallback() {
                    @Override
                    public void onResponse(int event, String message) {
                        System.out.println("onResponse result is " + message);
                        InitResultBean initResultBean = Tools.ToObject(message, InitResultBean.class);
                        // On 4000 the success toast is followed by userInfo and then
                        // openCertification, so certification only starts after a successful init.
                        // 4001 shows a failure toast; other codes do nothing.
                        switch (initResultBean.code) {
                            case 4000:
                                Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
                                // The same literal is passed as all three userInfo arguments.
                                TwOfflineSDK.userInfo(MainActivity.this, "1024", "1024", "1024");
                                TwOfflineSDK.openCertification(MainActivity.this, new CertificationCallback() {
                                    @Override
                                    public void verifyFinished(boolean isVerified, boolean isYoung) {
                                        // verifyFinished reports two independent flags. The toast
                                        // joins them as verified or not verified, plus a Chinese
                                        // phrase meaning "is a minor" when isYoung is true and "is
                                        // an adult" otherwise.
                                        Toast.makeText(MainActivity.this, (isVerified ? "isVerified" : "not verified") + " " + (isYoung ? "是未成年人" : "是成年人"), Toast.LENGTH_LONG).show();
                                    }
                                });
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
                TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is " + result);
                        LoginResultBean loginResultBean = Tools.ToObject(result, LoginResultBean.class);
                        // Login codes: 3000 reports success with the bean's userId and 3006
                        // success without one. 3001 is failure and 3002 cancellation; anything
                        // else is ignored.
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
                if(TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU)){
                }
                String payCode = "40010904";
                // The value returned by getDeviceId serves as the order number and is passed both
                // to userInfo and to pay.
                String orderNumber = TwOfflineSDK.getDeviceId();
                // userInfo receives the pay code as its first and third arguments and the order
                // number as its second, before pay is called.
                TwOfflineSDK.userInfo(MainActivity.this, payCode, orderNumber, payCode);
                System.out.println("orderNumber is " + orderNumber);
                TwOfflineSDK.pay(payCode, orderNumber, MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int event, String result) {
                        System.out.println("onResponse result is " + result);
                        PayResultBean payResultBean = Tools.ToObject(result, PayResultBean.class);
                        // 9999 is success and 2000 cancellation, both showing the bean's orderId.
                        // 1000 and every unrecognised code show the bean's msg as a failure.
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
                TwOfflineSDK.checkOrder(MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String message) {
                        System.out.println("onResponse result is " + message);
                        CheckOrderResultBean checkOrderResultBean = Tools.ToObject(message, CheckOrderResultBean.class);
                        // Per the log text, 6000 means unfinished orders exist and 6001 means none
                        // exist. The 6000 branch needs checkOrderMap to be non-null, since
                        // entrySet is called on it directly.
                        switch (checkOrderResultBean.code) {
                            // 存在未完成訂單
                            case 6000:
                                System.out.println("存在未完成訂單----------------");
                                Map<String, CheckOrderResult> checkOrderMap =
                                    checkOrderResultBean.checkOrderMap;
                                // Each map key is taken as the order time and each value's payCode
                                // as the item. One toast is raised per entry, so a map with three
                                // entries queues three toasts in turn.
                                for (Map.Entry<String, CheckOrderResult> entry : checkOrderMap
                                    .entrySet()) {
                                    System.out.println(entry + "   " + entry.getKey() + ":"
                                        + entry.getValue());
                                    String orderTime = entry.getKey();
                                    String payCode = entry.getValue().payCode;
                                    Toast.makeText(MainActivity.this,
                                        "successful payCode is:" + payCode + " orderTime is:"
                                            + orderTime, Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 6001:
                                System.out.println("不存在未完成訂單----------------");
                                break;

                            default:
                                break;
                        }
                    }
                });
            }
        });


        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String result) {
                        System.out.println("onResponse result is " + result);
                        ExitResultBean exitResultBean = Tools.ToObject(result, ExitResultBean.class);
                        // Code 5000 shows a toast and then calls System.exit(0), ending the
                        // process. 5001 keeps the app running after reporting that the user
                        // cancelled the exit.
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

        setBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Query results are only written to standard error, never shown on screen. Per the
                // Chinese log text, 0 means ordered, 1 not ordered, 2 initialization failed, 3 no
                // network connection and 4 query failed; other codes are ignored.
                TwOfflineSDK.queryOrder("", "",MainActivity.this , new TwOfflineCallback() {
                    @Override
                    public void onResponse(int eventCode, String message) {
                        QueryOrderResultBean queryResultBean = Tools.ToObject(message, QueryOrderResultBean.class);
                        switch (queryResultBean.code) {
                            case 0:
                                System.err.println("已订购----------------");
                                break;

                            case 1:
                                System.err.println("未订购----------------");
                                break;

                            //初始化失败
                            case 2:
                                System.err.println("初始化失败----------------");
                                break;

                            case 3:
                                System.err.println("无网络连接----------------");
                                break;

                            case 4:
                                System.err.println("查询失败----------------");
                                break;

                            default:
                                break;
                        }
                    }

                });
            }
        });

        getBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The lookup key is the key field's text at the moment of the click, so later
                // edits do not change the pending request. The callback receives the key back
                // alongside either its value or an integer error code.
                TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack() {


                    @Override
                    public String onSuccess(String key, String value) {
                        Toast.makeText(MainActivity.this, "onSuccess key is " + key + " value is " + value, 2).show();
                        return null;
                    }

                    @Override
                    public String onError(String key, int errorCode) {
                        Toast.makeText(MainActivity.this, "onError key is " + key + " errorCode is " + errorCode, 2).show();
                        return null;
                    }
                });
            }
        });

        redeem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Redeems a fixed code string. Success reports the code and product the SDK passes
                // back, and failure reports its error code and message.
                TwOfflineSDK.redeemCode("REDEEM_CODE_PLACEHOLDER", new TwRedeemCallback() {


                    @Override
                    public String onSuccess(String code, String product) {
                        Toast.makeText(MainActivity.this, "onSuccess code " + code + " product is "
                                + product, 5).show();
                        return null;
                    }

                    @Override
                    public String onError(int errorCode, String errorMsg) {
                        // The error toast also prints the key field's current text, which plays no
                        // part in the redemption request itself.
                        Toast.makeText(MainActivity.this, "onError key is "
                                + key.getText() + " errorCode is "
                                + errorCode + " errorMsg:"
                                + errorMsg, 5).show();
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Passes every permission result on to the SDK after the Activity's own handling, whatever
     * requestCode it carries, so results for requests the SDK itself issued can reach it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwOfflineSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
