/*
 * Wraps the WinLib ad library. bbxInit stores the activity, starts WinLib and sets up the image
 * loader. Rewarded, interstitial and native flash ads then load with setting types 3, 2 and 4, and
 * each listener shows its ad once it is loaded. A native flash result becomes a full-screen dialog
 * with a five-second countdown label. Static fields carry state between calls: mActivity, which
 * every load uses, and the dialog, view, label and timer, which the countdown thread and mHandler
 * share.
 */
package com.qualatec.twgame.bbx;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pw.WinLib;
import com.pw.us.IRewardAdListener;
import com.pw.us.Setting;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.Resource;
import com.qualatec.twgame.tools.Tools;

public class BBXManager {
    /**
     * Holds the most recent native dialog. NativeAdListener dismisses it when the ad is clicked.
     */
    static AlertDialog mDialog;
    private static View view ;
    /**
     * Counts the seconds left on the newest dialog. The countdown thread decrements it and
     * mHandler reads it to redraw the label.
     */
    private static int time ;
    /** Counts the dialogs opened; only the newest dialog's thread counts down. */
    private static volatile int countdown;
    public static Activity mActivity;
    private static TextView tv_close;
    /**
     * The no-arg Handler binds to the looper of the thread that first loads this class. Because it
     * writes to tv_close, that thread needs to be the UI thread.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            tv_close.setText("跳过" + time + "s");
            if (time == 0) {
                tv_close.setText("关闭");
            }

        };
    };

    /**
     * Must run before any show or load call, because they all pass mActivity to WinLib. The
     * ImageLoader it sets up is needed by oncreateDialog.
     */
    public static void bbxInit(Activity activity, String bbxAppKey) {
        mActivity = activity;
        WinLib.init(activity.getApplication(), bbxAppKey, "");
        initImageLoader(activity);
    }

    public static void showRewarded(String rewardId, final MediaCallback callback) {
        // WinLib shows the ad from onLoaded, so one call does both load and show. A download start
        // is reported as a click, and a completed video is reported as the reward.
        Setting settings = new Setting(mActivity, 3, rewardId, new IRewardAdListener() {
            @Override
            public void onError(String message) {
                LogUtils.i("激励视频 error, msg = " + message);
                LogUtils.i("onError,errorMsg:"+message);
                callback.onMediaPreparedFailed("onError,errorMsg:"+message);
            }

            @Override
            public void onLoaded(Setting settings) {
                LogUtils.i("视频加载完成!");

                WinLib.show(mActivity, settings);

            }

            @Override
            public void onShowed() {
                LogUtils.i("激励视频 show");
                callback.onMediaExposure();
            }

            @Override
            public void onClosed() {
                LogUtils.i("激励视频关闭 close");
                callback.onMediaClosed();
            }

            @Override
            public void onVideoComplete() {
                LogUtils.i("激励视频播放完成发放奖励 video complete");
                callback.onMediaIncentived();
            }

            @Override
            public void onDownloadStarted(String pkgName) {
                LogUtils.i("激励视频 download start");
                callback.onMediaClicked();
            }

            @Override
            public void onDownloadFinished(String pkgName, String filepath) {
                LogUtils.i("激励视频 download finish");
            }

            @Override
            public void onInstalled(String pkgName, String filepath) {
                LogUtils.i("激励视频 install");
            }
        });

        // Only landscape screens change the orientation. The change is made before load so the
        // request carries it.
        if(Tools.isLandScape(mActivity))
        {
            settings.setOrientation(0);
        }
        WinLib.load(mActivity, settings);
    }

    public static void showInterstitial(String reInterId, final ScreenCallback callback) {
        // InterstitialListener shows the ad as soon as it loads and forwards its events to
        // callback.
        WinLib.load(mActivity, new Setting(mActivity, 2, reInterId, new InterstitialListener(callback)));
    }



    public static void showNativeFlashAd(String id) {
        // No callback is involved. NativeAdListener builds the dialog from the loaded ad data.
        WinLib.load(mActivity, new Setting(mActivity, 4, id, new NativeAdListener()));
    }

    /**
     * Picks the landscape or portrait layout and fills in the icon, title, text and button label.
     * It then shows a non-cancelable full-screen dialog and registers its background with WinLib
     * for click tracking.
     */
    public static void oncreateDialog(final Activity activity, String imgUrl,String title, String content,String btntext,final Setting nativeset) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, Resource.getStyle(activity, "tw_ad_BaseDialog"));

        if(Tools.isLandScape(activity))
        {
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_l"), null);
        }else
        {
            view = View.inflate(activity, Resource.getLayout(activity, "activity_nativeflash_p"), null);
        }

        FrameLayout nativebg = view.findViewById(Resource.getId(activity,"nativebg"));
        ImageView img_icon = view.findViewById(Resource.getId(activity,"img_icon"));
        ImageLoader.getInstance().displayImage(imgUrl, img_icon);
        ImageView imglogo = view.findViewById(Resource.getId(activity,"imglogo"));
        TextView tv_title = view.findViewById(Resource.getId(activity,"tv_title"));
        tv_title.setText(title);

        TextView tv_content = view.findViewById(Resource.getId(activity,"tv_content"));
        tv_content.setText(content);

        TextView tv_onclick = view.findViewById(Resource.getId(activity,"tv_onclick"));
        tv_onclick.setText(btntext);

        tv_close = view.findViewById(Resource.getId(activity,"tv_close"));

        time=5;
        // Each call resets time to 5 and takes a new run number. When a second dialog opens,
        // countdown becomes 2, so the first thread wakes with run 1 and returns instead of
        // decrementing the shared time.
        final int run = ++countdown;

        tv_close.setText("跳过" + time + "s");
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        // Ticks once per second. After five ticks time is 0, the handler shows the close label,
        // and the dialog is dismissed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (time > 0) {
                        Thread.sleep(1000);
                        if (run != countdown) {
                            return;
                        }
                        time--;
                        mHandler.sendEmptyMessage(1);
                    }
                    mDialog.dismiss();
                } catch (Exception e) {
                    time=0;
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();

        ImageView img_native = view.findViewById(Resource.getId(activity,"img_native"));
        img_native.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        nativebg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = builder.create();
        mDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Back presses do not close the dialog. It closes only through the close label, the image,
        // the background, the countdown or an ad click.
        mDialog.setCancelable(false);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
        // The same background view is both the ad container and the click target, and it is
        // registered with mActivity rather than the activity argument.
        nativeset.setViewGroup(nativebg);
        nativeset.setClickViewList(nativebg);
        WinLib.regView(BBXManager.mActivity, nativeset);
        LogUtils.i("原生开屏广告展示成功!");
        LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(params);
        mDialog.setContentView(view);
    }

    /**
     * Sets five loader threads. LIFO order serves the newest image request first. The disk cache
     * is capped at 50 MB and 50 files, named by MD5.
     */
    public static void initImageLoader(Activity activity) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(activity);
        config.threadPoolSize(5);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.memoryCache(new LruMemoryCache(3 * 1024 * 1024));
        config.memoryCacheSize(5 * 1024 * 1024);
        config.memoryCacheExtraOptions(480, 800);
        config.memoryCacheSizePercentage(50);

        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb

        config.diskCacheFileCount(50);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.imageDownloader(new BaseImageDownloader(activity));
        config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }
}
