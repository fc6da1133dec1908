// Stand-in for the ad network SDK: nothing goes to the network. A load succeeds when init had an
// app key and the ad id is not empty; show opens a plain dialog naming the ad.
package com.pw;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pw.us.AdInfo;
import com.pw.us.IAdListener;
import com.pw.us.IInterstitialAdListener;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;

public class WinLib {
    private static String appKey;

    public static void init(Application application, String key, String secondArg) {
        appKey = key;
    }

    public static void load(Activity activity, final Setting setting) {
        final Object listener = setting.getListener();
        final String id = setting.getId();
        final String error;
        if (appKey == null || appKey.trim().length() == 0) {
            error = "not initialised: no app key";
        } else if (id == null || id.length() == 0) {
            error = "empty ad id";
        } else {
            error = null;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof IRewardAdListener) {
                    IRewardAdListener l = (IRewardAdListener) listener;
                    if (error != null) l.onError(error); else l.onLoaded(setting);
                } else if (listener instanceof IInterstitialAdListener) {
                    IInterstitialAdListener l = (IInterstitialAdListener) listener;
                    if (error != null) l.onError(error); else l.onLoaded(setting);
                } else if (listener instanceof IAdListener) {
                    IAdListener l = (IAdListener) listener;
                    if (error != null) {
                        l.onError(error);
                    } else {
                        // a framework drawable, so an image loader never reaches the network
                        l.onLoaded(new AdInfo("广告 " + id, "广告 " + id + " 的介绍",
                                "drawable://" + android.R.drawable.sym_def_app_icon), setting);
                    }
                }
            }
        });
    }

    public static void show(Activity activity, Setting setting) {
        final String id = setting.getId();
        Object listener = setting.getListener();
        if (listener instanceof IRewardAdListener) {
            final IRewardAdListener l = (IRewardAdListener) listener;
            new AlertDialog.Builder(activity)
                    .setTitle("激励视频")
                    .setMessage("广告 " + id)
                    .setCancelable(false)
                    .setPositiveButton("看完", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            l.onVideoComplete();
                            l.onClosed();
                        }
                    })
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            l.onClosed();
                        }
                    })
                    .show();
            l.onShowed();
        } else if (listener instanceof IInterstitialAdListener) {
            final IInterstitialAdListener l = (IInterstitialAdListener) listener;
            TextView body = new TextView(activity);
            body.setText("广告 " + id);
            body.setPadding(48, 48, 48, 48);
            // a tap on the ad's body starts its download (the ad id stands for the package)
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onDownloadStarted(id);
                }
            });
            new AlertDialog.Builder(activity)
                    .setTitle("插屏广告")
                    .setView(body)
                    .setCancelable(false)
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            l.onClosed();
                        }
                    })
                    .show();
            l.onShowed();
        }
    }

    /** A tap on each click view reports onClicked; the view's own click listener still runs. */
    public static void regView(Activity activity, Setting setting) {
        if (!(setting.getListener() instanceof IAdListener)) {
            return;
        }
        final IAdListener l = (IAdListener) setting.getListener();
        for (View v : setting.getClickViews()) {
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        l.onClicked();
                    }
                    return false;
                }
            });
        }
        l.onShowed();
    }
}
