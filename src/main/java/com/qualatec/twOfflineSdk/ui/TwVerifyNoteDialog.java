/*
 * Shows a modal real-name verification dialog and checks the name and ID inputs locally with
 * IDCardUtil. On success it reports the result and a youth flag through CertificationCallback,
 * stores the verified flag, ID number and age through CertificationUtil, closes, and sends the
 * encoded ID and name in a background HTTP request. One instance is cached per Activity through
 * getTwVerifyNoteDialog. Each showVerifyDialog call rebuilds the Dialog and its view, overwriting
 * the dialog, dialogView and input fields that dismissDialog and the click handlers read.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** 实名认证页面*/
public class TwVerifyNoteDialog
{

	/**
	 * Replaced on every showVerifyDialog call, so dismissDialog only closes the most recently
	 * shown dialog.
	 */
	private Dialog dialog;

    private View dialogView;

    private EditText et_name;

    private EditText et_sfz;


    public void dismissDialog()
    {
        // Does nothing when no dialog was built or it is already hidden; a dismiss that throws is
        // caught and printed instead of propagating.
        if ((dialog != null) && (dialog.isShowing()))
        {

            try
            {
                dialog.dismiss();
            }
            catch (Exception e)
            {
               System.out.println("dialog.dismiss:" + e.getMessage());
            }
        }
    }

    private Activity context;


    public TwVerifyNoteDialog(Activity context)
    {
        this.context = context;
    }

    /**
     * A single shared instance, reused while callers pass the same Activity.
     */
    private static TwVerifyNoteDialog verifyNoteDialog = null;


    public static TwVerifyNoteDialog getTwVerifyNoteDialog(Activity context)
    {
        // Compared by reference, so a different Activity instance, even a recreated one of the
        // same class, gets a fresh instance and the old one is dropped.
        if (verifyNoteDialog == null || verifyNoteDialog.context != context)
        {
            verifyNoteDialog = new TwVerifyNoteDialog(context);
        }
        return verifyNoteDialog;
    }

    private Dialog getDialog(Context context)
    {
        dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
        return dialog;
    }

    /**打开实名认证窗口*/
    public void showVerifyDialog(final boolean isMust, final CertificationCallback callback)
    {

        LogUtils.i("打开实名认证界面");

        LayoutInflater inflater = LayoutInflater.from(context);
        dialog = getDialog(context);
        // Inflates the portrait or landscape layout according to the current orientation; both
        // layouts must contain the ids looked up below.
        dialogView = DeviceUtil.setSDKDialogScreen(DeviceUtil.isLandScape(context), inflater, Resource.getLayout(context, "tw_offline_verify_view_prot"), Resource.getLayout(context, "tw_offline_verify_view_land"));
        ImageView closeBtn = dialogView.findViewById(Resource.getId(context, "verify_close"));
        // INVISIBLE rather than GONE keeps the button's space in the layout; with it hidden and
        // the dialog non-cancelable, only a successful verification closes the dialog.
        if (isMust)
        {
            closeBtn.setVisibility(View.INVISIBLE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                LogUtils.i("用户关闭了实名认证界面");
                // Reports not verified and not young before dismissing.
                callback.verifyFinished(false, false);
                dismissDialog();

            }
        });

        dialogView.findViewById(Resource.getId(context, "bt_verify")).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both the ID number and the name must pass; on failure only a toast appears and
                // the dialog stays open for another try.
                if (!IDCardUtil.isValid(et_sfz.getText().toString()) || !IDCardUtil.verifyName(et_name.getText().toString()))
                {
                    context.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            Toast.makeText(context, "请输入正确的名字或身份证号码", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

                // 走到这说明认证通过
                LogUtils.i("完成实名认证!");
                // The callback fires before the verified flag, number and age are stored, so if it
                // reads them it sees the previously stored values.
                callback.verifyFinished(true, CertificationUtil.isYoung(et_sfz.getText().toString()));
                CertificationUtil.saveVerify(context, true);
                CertificationUtil.saveVerifyNumber(context, et_sfz.getText().toString());
                // 保存年龄
                String certificateNo = et_sfz.getText().toString();
                // Age is only derived and saved when StringUtils.isStrValid accepts the number.
                if (StringUtils.isStrValid(certificateNo))
                {
                    CertificationUtil.saveAge(context, CertificationUtil.getAgeByCertificateNo(certificateNo));
                }

                dismissDialog();
                Toast.makeText(context, "认证成功!", Toast.LENGTH_SHORT).show();

                // 用户输入需编码后再拼接到url中
                String encodedId = et_sfz.getText().toString();
                String encodedName = et_name.getText().toString();
                // If encoding throws, the catch leaves the raw input in both variables and the
                // request is sent with them unencoded.
                try
                {
                    encodedId = URLEncoder.encode(encodedId, "UTF-8");
                    encodedName = URLEncoder.encode(encodedName, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    LogUtils.i("URLEncoder:" + e.getMessage());
                }

                // The userid parameter joins the stored userid and characterid values with a
                // slash; appid and channelid come from the shared pay config.
                String requestUrl = "https://ads.vendor.example/ad-aggregation-api/newad/certification?appid=" + QualatecPayConfig.getPayConfig().getApplicationId() + "&channelid=" + QualatecPayConfig.getPayConfig().getChannelsId() + "&userid=" + Tools.getData("userid", context) + "/" + Tools.getData("characterid", context) + "&id=" + encodedId + "&name=" + encodedName;
                LogUtils.i("发送身份证信息到服务器");
                HttpAsyncTaskUtil.doRequest(10, requestUrl, new HttpTaskCallback()
                {

                    @Override
                    public void responseData(String returnObject)
                    {
                        // The reply is only logged; a null reply changes nothing, since the dialog
                        // is already closed and the result already reported.
                        if (returnObject != null)
                        {
                            LogUtils.i("returnObject" + returnObject);
                        }
                    }
                });


            }
        });
        // Assigned after the listeners are attached; this works because the click handler reads
        // the fields only when clicked, by which time they are set.
        et_name = dialogView.findViewById(Resource.getId(context, "et_name"));
        et_sfz = dialogView.findViewById(Resource.getId(context, "et_sfz"));

        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: a 1920x1080 landscape display gives a dialog 756 px high by 960 px wide; a
        // 1080x1920 portrait display gives 960 high by 756 wide.
        if (DeviceUtil.isLandScape(context))
        {
            params.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
            params.width = (int) (display.getWidth() * 0.5); // 宽度设置为屏幕的0.5
        }
        else
        {
            params.height = (int) (display.getHeight() * 0.5); // 高度设置为屏幕的0.5
            params.width = (int) (display.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        }

        dialogWindow.setAttributes(params);
        dialog.show();
        // Blocks back-key and outside-touch dismissal, so the close button and a successful submit
        // are the only exits.
        dialog.setCancelable(false);
    }
}
