/*
 * Static entry point that forwards game calls to TwGameSDKImpl. init stores the Activity in
 * mContext, which the screen, media and native-ad calls need in order to post their work onto the
 * UI thread; called before init, those calls report failure or return. Splash and video requests
 * share one timestamp, so a request within TIME_INTERVAL of the last accepted one of either kind
 * is dropped with only a log line and no callback. The lifecycle methods are meant to be called
 * from the matching Activity callbacks and pass straight through.
 */
package com.qualatec.twgame;

import android.app.Activity;
import android.view.View;

import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.ActiveCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

/** 调用接口类*/
public class TwGameSDK
{
	/** 上下文*/
	private static Activity mContext;
	 /**
	  * Minimum gap in milliseconds between accepted splash or video requests.
	  */
	 public static final long TIME_INTERVAL = 500L;
	 /**
	  * Time of the last accepted splash or video request; at zero, any first request passes.
	  */
	 private static long mLastClickTime = 0l;
	
	/**
	 * sdk初始化
	 * @param activity
	 */
	public static void init(Activity activity)
	{

		LogUtils.i("调用老的init接口，无userId");
		// Passes an empty string as the userId.
		TwGameSDKImpl.initGame(activity, "");
		// Stored after initGame, so mContext is still unset while initGame runs.
		mContext = activity;

	}

	/**
	 * sdk初始化，带userId
	 * @param activity
	 * @param userId
	 */
	public static void init(Activity activity, String userId)
	{

		TwGameSDKImpl.initGame(activity, userId);
		mContext = activity;
	}


	//根据twPid拿到dspParam
	public static String getDspParamByTwPid(String twPid)
	{
		LogUtils.i("调用getDspParamByTwPid接口，twPid:" + twPid);
		return TwGameSDKImpl.getDspParamByTwPid(twPid);
	}


	/**
	 * 调取闪屏广告
	 * @param callback 回调函数
	 * @param screenViewPosition 调用闪屏广告位
	 */
	public static void showScreenView(final ScreenCallback callback, final int screenViewPosition)
	{

		LogUtils.i("展示的广告位置:" + screenViewPosition);

		if (mContext == null)
		{
			LogUtils.w("mContext is null ");
			// The failure is reported synchronously on the caller's thread.
			callback.onScreenPreparedFailed("mContext is null ");

			return;
		}
		long nowTime = System.currentTimeMillis();
		// The comparison is strictly greater: with the last accepted call at 1000 ms, a call at
		// 1400 or 1500 is dropped and one at 1501 is accepted.
		if (nowTime - mLastClickTime > TIME_INTERVAL)
		{
			mLastClickTime = nowTime;
			mContext.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Runs after the timestamp was already recorded, so even a failed request
					// blocks further splash or video requests for the next 500 ms.
					TwGameSDKImpl.showScreenView(callback, screenViewPosition);
				}
			});
		}
		else
		{
			//快速重复点击
			LogUtils.i("不要重复点击!");
		}
	}

	public static void showScreenView(ScreenCallback callback)
	{
		// Always posts ScreenRunnable at the default position, with no mContext check and no
		// throttle.
		mContext.runOnUiThread(new ScreenRunnable(callback));
	}

	/** 调取视频广告统一接口，默认广告位为7*/
	public static void showMedia(final MediaCallback callback)
	{

		LogUtils.w("调用老的视频广告接口，默认广告位7");
		// Goes through the two-argument overload, so the null check and the throttle apply.
		TwGameSDK.showMedia(callback, 7);

	}

	/** 查询播放器状态*/
	public static void queryMediaState(int mediaPostion, QueryMediaStateCallback queryMediaStateCallback)
	{
		TwGameSDKImpl.queryMediaState(mediaPostion, queryMediaStateCallback);
	}


	/**
	 * 调取视频广告
	 * @param callback  回调函数
	 * @param mediaPostion 广告位
	 */
	public static void showMedia(final MediaCallback callback, final int mediaPostion)
	{
		LogUtils.i("调用视频广告接口!" + mediaPostion);
		if (mContext == null)
		{
			LogUtils.w("mContext is null ");
			callback.onMediaPreparedFailed("mContext is null ");
			return;
		}

		long nowTime = System.currentTimeMillis();
		if (nowTime - mLastClickTime > TIME_INTERVAL)
		{
			mLastClickTime = nowTime;
			mContext.runOnUiThread(new Runnable()
			{
				public void run()
				{
					// Wraps the caller's callback so that each event is logged before it is
					// forwarded unchanged.
					TwGameSDKImpl.showMedia(new MediaCallback()
					{

						@Override
						public void onMediaPreparedFailed(String errorCode)
						{
							LogUtils.i("TwGameSDKshowMedia onMediaPreparedFailed!");
							callback.onMediaPreparedFailed(errorCode);

						}

						@Override
						public void onMediaIncentived()
						{
							LogUtils.i("TwGameSDKshowMedia onMediaIncentived!");
							callback.onMediaIncentived();

						}

						@Override
						public void onMediaExposure()
						{
							LogUtils.i("TwGameSDKshowMedia onMediaExposure!");
							callback.onMediaExposure();

						}

						@Override
						public void onMediaClosed()
						{
							LogUtils.i("TwGameSDKshowMedia onMediaClosed!");

							callback.onMediaClosed();

						}

						@Override
						public void onMediaClicked()
						{
							LogUtils.i("TwGameSDKshowMedia onMediaClicked!");
							callback.onMediaClicked();

						}
					}, mediaPostion);
				}
			});
		}
		else
		{
			//快速重复点击
			LogUtils.i("不要重复点击!");
		}
	}


	public static void showBanner(BannerCallback callback, int width, int height, boolean visible, int bannerPosition)
	{

	}


	/**
	 * 根据广告位关闭横幅广告
	 * @param bannerPosition
	 */
	public static void hideBanner(int bannerPosition)
	{

		TwGameSDKImpl.hideBanner(bannerPosition);
	}


	/** 获取广告类型*/
	public static void adType(Activity activity, ADTypeCallback callback)
	{

		LogUtils.i("调用获取广告类型接口!");
		TwGameSDKImpl.getAdType(activity, callback);
	}

	/**
	 * 获取原生广告数据
	 * @param callback 回调函数
	 */

	public static void showNativeAD(final NativeCallback callback, final int nativePosition)
	{
		LogUtils.i("调用获取原生广告数据接口!" + nativePosition);
		// Read once into a local so the check and the post use the same value; when it is null the
		// method returns without calling the callback.
		final Activity context = mContext;
		if (context == null)
		{
			LogUtils.w("mContext is null ");
			return;
		}
		context.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwGameSDKImpl.showNativeAd(callback, nativePosition);
			}
		});
	}

	public static void showNativeAD(NativeCallback callback)
	{

	}


	public static void onExposuredNativeAD(View view)
	{
		LogUtils.i("调用曝光原生广告数据接口!");
		// Shares TwGameSDKImpl.onClickNativeAD with the click methods; only the second argument
		// differs, 1 here and 2 there.
		TwGameSDKImpl.onClickNativeAD(view, 1);
	}

	public static void onClickNativeAD(View view)
	{
		//不需要传入nativePosition
		TwGameSDKImpl.onClickNativeAD(view, 2);
	}

	public static void onClickNativeAD(View view, int nativePosition)
	{
		// Same as the single-argument form, but also passes the position to the three-argument
		// overload.
		TwGameSDKImpl.onClickNativeAD(view, 2, nativePosition);
	}

	/**
	 * 已弃用接口
	 */


	public static void onClickNativeAD()
	{
		LogUtils.i("已弃用接口 onClickNativeAD");
	}


	/**
	 * 与activity生命周期的方法同步的方法
	 */
	//无返回值。游戏Activity的onResume生命周期方法中调用。
	public static void onResume(Activity activity)
	{
		TwGameSDKImpl.onResume(activity);
	}

	//无返回值。游戏Activity的onPause生命周期方法中调用。
	public static void onPause(Activity activity)
	{
		TwGameSDKImpl.onPause(activity);
	}

	//无返回值。游戏Activity的onDestroy生命周期方法中调用。
	public static void onDestory(Activity activity)
	{
		TwGameSDKImpl.onDestory(activity);
	}

	//无返回值。游戏Activity的onBackPressed生命周期方法中调用。
	public static void onBackPressed()
	{
		TwGameSDKImpl.onBackPressed();
	}



	/**
	 * 获取活动配置
	 * @param activeCallback
	 */
	public static void activeReward(ActiveCallback activeCallback)
	{
		LogUtils.i("activeReward接口!");
		Map<Integer, Integer> activeMap = PositionManager.getActiveMap();
		// The callback receives the map, even an empty one, only when PositionManager returns
		// non-null; otherwise it is never called.
		if ((activeMap != null))
		{
			LogUtils.i("有配置活动数据,活动数据条数:" + activeMap.size() + ",key:" + activeMap.keySet() + ",value:" + activeMap.values());
			activeCallback.response(activeMap);
		}
		else
		{
			LogUtils.i("没有配置活动数据!");
		}
	}
}
