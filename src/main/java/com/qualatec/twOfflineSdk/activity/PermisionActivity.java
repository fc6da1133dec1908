/*
 * Gates entry to the app's real launch activity, named by the "launchActivity" meta-data, on
 * runtime permissions. Below Android M it forwards at once. On M and above, PermissionManager
 * checks and requests the permissions, and its checkFinished callback forwards directly.
 * onRequestPermissionsResult and the return from the system app-settings screen forward only once
 * hasNecessaryPMSGranted holds. Until then, a non-cancelable dialog offers the settings screen or
 * quits. Every launch passes through the startActivity override, which may drop it.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.adkiller.a;
import com.savegame.SavesRestoring;
import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Tools;

public class PermisionActivity extends Activity {

    /**
     * Holds the most recent settings dialog; each call to showDialogTipUserGoToAppSetting
     * overwrites it. onActivityResult dismisses it if it is still showing once permissions are
     * granted.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SavesRestoring.DoSmth(this);
        super.onCreate(savedInstanceState);
        LogUtils.i("permision onCreate");
        // When an existing task was brought forward, this activity closes instead of launching the
        // target a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionManager.checkAndRequestPermissions(this, new CheckPermissionCallback() {
                    @Override
                    public void checkFinished() {
                        jumpToLaunchActivity();
                        finish();
                    }
                });
            } else {
                jumpToLaunchActivity();
                finish();
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task, dropping this
     * activity from the back stack. startActivity(Intent) routes through the startActivity(Intent,
     * Bundle) override below, so this launch can be blocked there.
     */
    private void jumpToLaunchActivity() {
        String activityName = Tools.getMetaData("launchActivity",this);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName(PermisionActivity.this, activityName);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code that PermissionManager requests with is handled here.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Forwards only when every permission PermissionManager requires is granted;
                // otherwise the user is sent toward the settings dialog.
                if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                    if (permissions.length > 0) {
                        shouldShowRequestPermissionRationale(permissions[0]);
                        showDialogTipUserGoToAppSetting();
                    }
                } else {
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    finish();
                    jumpToLaunchActivity();
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSetting(){
        dialog = new AlertDialog.Builder(this).setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Toast.makeText(PermisionActivity.this,"权限获取失败",Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 123 is matched in onActivityResult to recheck permissions when the user
        // returns from settings.
        startActivityForResult(intent, 123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionManager.hasNecessaryPMSGranted(this)) {
                    LogUtils.i("提示用户应该去应用设置界面手动开启权限");
                    // Permissions are still missing, so a new dialog appears. The user loops
                    // between the dialog and settings until they grant the permissions or cancel.
                    showDialogTipUserGoToAppSetting();

                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
                    finish();
                    jumpToLaunchActivity();
                }
            }
        }
    }

	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // blocked intents are logged and not started
        if (a.a(intent)) {
            Log.e("by_user", "(第1种)");
            return;
        }
        super.startActivity(intent, options);
    }
}
