/*
 * Connects the game's native code to the TwGameSDK ad service. Native code creates one TWGameAd
 * with its own pointer, and ad outcomes are reported back through Native_WatchAdComplete (with
 * that pointer) or Native_BannerLoad (with the game's banner id). Interstitial and rewarded-video
 * requests go straight to the SDK. Native banners take two steps: LoadBanner stores the parsed
 * JSON ad data in adsData, then ShowBanner1 or ShowBanner2 build a view from it on the UI thread
 * and keep it in viewMap until CloseBanner detaches it. CheckActivityInfos fetches the SDK's
 * activity-to-A/B-test map, and a later GetActivityInfos copies it out once the callback has
 * filled it.
 */
package com.valvizo.SexyAppFramework;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.TwGameSDK;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ActiveCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Banner state lives in two maps keyed by the game's banner id. adsData is written from the SDK's
 * native-ad callback and read on the UI thread. viewMap is read and written only inside Runnables
 * posted with runOnUiThread.
 */
public class TWGameAd
{
	/**
	 * Result codes passed as adResult to Native_WatchAdComplete; native code must use the same
	 * numbering.
	 */
	public static final int AD_RESULT_SUCCESS = 0;
	public static final int AD_RESULT_FAILED = 1;
	public static final int AD_RESULT_CLOSED = 2;
	public static final int AD_RESULT_CLICKED = 3;
	public static final int AD_RESULT_FINISHED = 4;
	
	/**
	 * Ad kinds passed as adType to Native_WatchAdComplete, so native code can tell an interstitial
	 * report from a rewarded-video report.
	 */
	public static final int AD_TYPE_SCREEN = 0;
	public static final int AD_TYPE_MEDIA = 1;
	public static final int AD_TYPE_BANNER = 2;
	
	/**
	 * Opaque native handle, passed unchanged to every Native_WatchAdComplete call so native code
	 * can find its own object.
	 */
	public long mNativeDriverPtr;
	/**
	 * Set true by onMediaIncentived and read by onMediaClosed, so one rewarded video's close is
	 * reported as FINISHED or CLOSED; both show methods reset it before each request.
	 */
	public boolean mHasAdFinished = false;
	/**
	 * Holds the last answer delivered to the QueryMediaStateCallback in IsMediaAvailable; false
	 * until a callback sets it.
	 */
	boolean mMediaAvailable;
	/**
	 * Becomes true only after the activeReward callback has filled mActivityInfos.
	 * GetActivityInfos returns -1 while it is false.
	 */
	boolean mCheckedActivityInfos;
	public static int mActivitySize = 0;
	/**
	 * Activity id to A/B-test value, replaced by a fresh empty map on each CheckActivityInfos call
	 * and filled by the SDK callback.
	 */
	Map<Integer, Integer> mActivityInfos;
	/**
	 * Banner id to the view currently added to the activity. A present entry makes the show
	 * methods skip rebuilding, and CloseBanner removes it.
	 */
	private Map<Integer,View> viewMap = new HashMap<Integer, View>();
	/**
	 * Banner id to the last NativeData parsed in LoadBanner, failed loads included. The show
	 * methods read title, content and image URL from here.
	 */
	private Map<Integer, NativeData> adsData = new HashMap<Integer, NativeData>();
	
	/**
	 * Game-side banner ids. LoadBanner translates them to SDK codes, and the show methods use them
	 * unchanged as keys for both maps.
	 */
	public static final int BANNER_SELECT_LEVEL = 1; //预案 局内关卡按钮上（底部宽大）
	public static final int BANNER_BOARD_TOP = 2; //预案 排行入口及tips下（上部窄大）
	public static final int BANNER_FIGHT_FINISH = 3;//预案 胜利或失败界面及继续界面（中央）
	public static final int BANNER_H5_LEFT = 4;//预案 左下右下(全局)（两侧大）
	public static final int BANNER_H5_RIGHT = 5;//预案 左下右下(全局)（两侧大）
	public static final int BANNER_AD_BOX = 6;//预案 宝箱入口（中小）
	
	/**
	 * These two ids are also sent to the SDK as-is by LoadBanner, without a GameConstant mapping.
	 */
	public static final int BANNER_AD_WORLD_SELECT = 61;//预案 世界地图入口（上小）
	public static final int BANNER_AD_BATTLE_STATEMENT = 62;//预案 关卡介绍弹框入口（中小）
	
	public TWGameAd(long nativeDriverPtr)
	{
		mNativeDriverPtr = nativeDriverPtr;
		mMediaAvailable =false;
		mCheckedActivityInfos = false;
	}
	
	/**
	 * Configures the global Universal Image Loader singleton: 5 download threads, LIFO so the
	 * newest request loads first, a 3 MB LRU memory cache, and a 50 MB, 50-file disk cache with
	 * MD5 file names. Every banner build calls it just before displayImage, so the loader is set
	 * up before the first image request.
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
		config.diskCacheSize(50 * 1024 * 1024);
		config.diskCacheFileCount(50);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.imageDownloader(new BaseImageDownloader(activity));
		
		config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
	}
	
	//初始化SDK
	public void InitializeSDK(String deviceId){
		// The SDK receives the shared activity instance; the show methods also depend on that
		// instance.
		TwGameSDK.init(SexyAppFrameworkActivity.instance(), deviceId);
	}
	
	//判断视频位置是否有视频可播放
	public boolean IsMediaAvailable(int mediaPosition) {
		// The answer comes only through the callback, which stores it in mMediaAvailable. The
		// return below reads that field after queryMediaState returns. If the SDK calls back
		// synchronously, the result matches this query; otherwise it is whatever an earlier
		// callback stored, or false if none has.
		TwGameSDK.queryMediaState(mediaPosition, new QueryMediaStateCallback() {
			@Override
			public void isMedialState(boolean isMediaSucess) {
				if (isMediaSucess) {
					mMediaAvailable = true;
				} else {
					mMediaAvailable = false;
				}
			}
		});
		
		return mMediaAvailable;
	}
	
	//播放插屏广告
	public void ShowScreenView(int placement_id){
		// Maps the game's placement numbers 1 to 4 to init, pause, result and exit positions. Any
		// other number, including 0 or negatives, falls back to the init position, so an
		// interstitial is always requested.
		int viewPosition = GameConstant.SCREENVIEWPOSITION_INIT; //插屏广告位置
		switch (placement_id) {
			case 1: viewPosition = GameConstant.SCREENVIEWPOSITION_INIT; //初始化界面
				break;
			case 2: viewPosition = GameConstant.SCREENVIEWPOSITION_PAUSE; //暂停界面
				break;
			case 3: viewPosition = GameConstant.SCREENVIEWPOSITION_RESULT; //结果界面
				break;
			case 4: viewPosition = GameConstant.SCREENVIEWPOSITION_EXIT; //退出界面
				break;
			default: viewPosition = GameConstant.SCREENVIEWPOSITION_INIT;
				break;
		}
		
		// Each SDK event is forwarded as one Native_WatchAdComplete call with AD_TYPE_SCREEN. For
		// example, a shown and then closed interstitial produces SUCCESS followed by CLOSED.
		TwGameSDK.showScreenView(new ScreenCallback(){
			@Override
			public void onScreenPreparedFailed(String errorCode)
			{
				Log.i("AdCheck",errorCode);
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_FAILED);
			}

			@Override
			public void onScreenExposure()
			{
				Log.i("AdCheck","aaa");
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_SUCCESS);
			}

			@Override
			public void onScreenClosed()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLOSED);
			}

			@Override
			public void onScreenClicked()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_SCREEN, AD_RESULT_CLICKED);
			}
		}, viewPosition);
	}
	
	//播放激励视频广告
	public void ShowMedia(){
		// Reset before the request so a reward from an earlier video cannot make this one report
		// FINISHED.
		mHasAdFinished = false;
		// Rewarded video at the SDK's default placement. Exposure reports SUCCESS and a click
		// reports CLICKED. On close, FINISHED is reported if onMediaIncentived arrived earlier,
		// otherwise CLOSED, so the game grants the reward only on FINISHED.
		TwGameSDK.showMedia(new MediaCallback(){
			@Override
			public void onMediaPreparedFailed(String errorCode)
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FAILED);
			}

			@Override
			public void onMediaIncentived()
			{
				//视频完全播放完毕的回调
				mHasAdFinished = true;
			}

			@Override
			public void onMediaExposure()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_SUCCESS);
			}

			@Override
			public void onMediaClosed()
			{
				// Depends on the SDK calling onMediaIncentived before onMediaClosed; if the order
				// is reversed, this close is reported as CLOSED.
				if(mHasAdFinished)
					Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FINISHED);
				else
					Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLOSED);
			}

			@Override
			public void onMediaClicked()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLICKED);
			}});

	}
	
	/**
	 * Same callback handling as ShowMedia, but the game's placement id is passed straight to the
	 * SDK without translation.
	 */
	public void ShowMediaParam(int placement_id){
		mHasAdFinished = false;
		TwGameSDK.showMedia(new MediaCallback(){
			@Override
			public void onMediaPreparedFailed(String errorCode)
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FAILED);
			}

			@Override
			public void onMediaIncentived()
			{
				//视频完全播放完毕的回调
				mHasAdFinished = true;
			}

			@Override
			public void onMediaExposure()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_SUCCESS);
			}

			@Override
			public void onMediaClosed()
			{
				if(mHasAdFinished)
					Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_FINISHED);
				else
					Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLOSED);
			}

			@Override
			public void onMediaClicked()
			{
				Native_WatchAdComplete(mNativeDriverPtr, AD_TYPE_MEDIA, AD_RESULT_CLICKED);
			}}, placement_id);
	}
	
	//加载Banner广告
	public void LoadBanner(final int id){	
		// Translates the game's banner id into the SDK's native-ad code. Ids 61 and 62 are sent as
		// their own values, and an unknown id returns before any SDK request, so no
		// Native_BannerLoad is reported for it.
		int twId = 0;  
		switch(id){
		case BANNER_SELECT_LEVEL: twId = GameConstant.NATIVE_BANNER_FIGHT_Begin_PVZ; //预案 局内关卡按钮上（底部宽大）
			break;
		case BANNER_BOARD_TOP: twId = GameConstant.NATIVE_BANNER_FIGHTING_PVZ; // 预案 排行入口及tips下（上部窄大）
			break;
		case BANNER_FIGHT_FINISH: twId = GameConstant.NATIVE_BANNER_FIGHT_RESULT_PVZ;//预案 胜利或失败界面及继续界面（中央）
			break;
		case BANNER_H5_LEFT: twId = GameConstant.NATIVE_BANNER_H5GAME_LR_PVZ;
			break;
		case BANNER_H5_RIGHT: twId = GameConstant.NATIVE_BANNER_H5GAME_R_PVZ;//预案 左下右下(全局)（两侧大）
			break;
		case BANNER_AD_BOX: twId = GameConstant.NATIVE_BANNER_FLOAT_CHEST_PVZ;//预案 宝箱入口（中小）
			break;
		case BANNER_AD_WORLD_SELECT: twId = BANNER_AD_WORLD_SELECT;
			break;
		case BANNER_AD_BATTLE_STATEMENT: twId = BANNER_AD_BATTLE_STATEMENT;
			break;
		default: return;
		}
		
		// The callback receives JSON, parses it into NativeData and stores it under the game's id,
		// replacing any earlier data. Native_BannerLoad is then told true only when the code
		// equals NATIVEDATA_CODE_TRUE. Example: LoadBanner(3) with a success code stores the data
		// under 3 and calls Native_BannerLoad(true, 3).
		TwGameSDK.showNativeAD(new NativeCallback(){
			@Override
			public void resultData(String data)
			{
				Gson gson = new Gson();
				NativeData nativeData = gson.fromJson(data, NativeData.class);
				// Stored even when the load failed, so a later show call still finds data for this
				// id.
				adsData.put(id, nativeData);
				if(nativeData.getCode().equals(GameConstant.NATIVEDATA_CODE_TRUE)){
					Log.i("TwGameAd","Load Banner success");
					Native_BannerLoad(true, id);
				}
				else{
					Log.i("TwGameAd","Load Banner failure");
					Native_BannerLoad(false, id);
				}
			}}, twId);
		
	}
	
	//加载上小，下小，左下右下
	public void ShowBanner1(final int id,final String world){
		Log.i("AdCheck","ShowBanner1 id : " + id + " world : " + world);
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	// Every exception inside the Runnable is caught and printed, so a failed build
            	// never reaches the UI thread's looper.
            	try{
            		NativeData data = adsData.get(id);
            		Activity mainActivity = SexyAppFrameworkActivity.instance();
            		ViewGroup.LayoutParams rlp;
            		
            		switch(id){
                	case BANNER_SELECT_LEVEL://bottom
                		// Builds the view only the first time. If the id is already in viewMap,
                		// the switch does nothing and only the exposure report at the end runs
                		// again.
                		if(viewMap.get(id) == null){
    	                	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
    	                	// The whole tw_ad_banner layout is inflated, but only the one
    	                	// sub-layout for this position is used.
    	                	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
    	                	
    	        			View bottomLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_bottom_layout);
    	        			ViewGroup viewParent = (ViewGroup) bottomLayout.getParent();
    	        			// Detaching is required because Android throws IllegalStateException
    	        			// when a view that still has a parent is added elsewhere, as
    	        			// addContentView does below.
    	        			viewParent.removeView(bottomLayout);
    	        			
    	        			viewMap.put(id, bottomLayout);
    	        			
    	        			// A click on the banner body goes to the SDK's click handler; the
    	        			// close button below has its own listener that calls CloseBanner
    	        			// instead.
    	        			bottomLayout.setOnClickListener(new View.OnClickListener() {
    	        				@Override
    	        				public void onClick(View view) {
    	        					TwGameSDK.onClickNativeAD(view);
    	        				}
    	        			});   
    	        			
    	        			Button closeBtn = bottomLayout.findViewById(com.valvizo.pvz2cthd360.R.id.bottom_close);
    	        			closeBtn.setOnClickListener(new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								CloseBanner(id);
    							}
    						});
    	        			
    	        			TextView tv_title = bottomLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_bottom_title);
    	        			TextView tv_content = bottomLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_bottom_content);
    	        			ImageView img_icon = bottomLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_bottom_image);
    	        			
    	        			tv_title.setText(data.getTitle());
    	        			tv_content.setText(data.getConten());
    	        			
    	        			// Sets up the image loader before the download request, so
    	        			// displayImage has a configured singleton.
    	        			initImageLoader(mainActivity);
    	        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    	        			
    	        			// The sub-layout keeps the layout params it got inside the inflated
    	        			// layout, so it is added with the same size and gravity it had there.
    	        			rlp = viewMap.get(id).getLayoutParams();
    	        			mainActivity.addContentView(viewMap.get(id), rlp);
    					}
                		break;
                	case BANNER_BOARD_TOP://top
                		if(viewMap.get(id) == null){
                        	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
                        	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
                        	
                        	View topLayout;
                        	// The "ScoringPlaytest" world uses the top-right variant with its own
                        	// close-button id; every other world uses the plain top layout. A null
                        	// world throws here and ends in the catch block.
                        	if(world.equals("ScoringPlaytest")){
                        		topLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_right_layout);
                        		Button closeBtn = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.top_right_close);
                        		closeBtn.setOnClickListener(new View.OnClickListener() {
    								
    								@Override
    								public void onClick(View v) {
    									CloseBanner(id);
    								}
    							});
                        	}
                        	else{
                        		topLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_layout);
        	        			
        	        			Button closeBtn = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.top_close);
        	        			closeBtn.setOnClickListener(new View.OnClickListener() {
        							
        							@Override
        							public void onClick(View v) {
        								CloseBanner(id);
        							}
        						});
                        	}
        	        		
        	        		ViewGroup viewParent = (ViewGroup) topLayout.getParent();
        	    			viewParent.removeView(topLayout);
    	        			
    	        			viewMap.put(id, topLayout);
    	    			
    	    				topLayout.setOnClickListener(new View.OnClickListener() {
    	    					@Override
    	    					public void onClick(View view) {
    	    						TwGameSDK.onClickNativeAD(view);
    	    					}
    	    				});
    	    				
    	    				TextView tv_title = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_title);
    	        			TextView tv_content = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_content);
    	        			ImageView img_icon = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_image);
    	        			
    	        			tv_title.setText(data.getTitle());
    	        			tv_content.setText(data.getConten());
    	        			
    	        			initImageLoader(mainActivity);
    	        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    	        			
    	                	Log.i("AdCheck","ShowBanner world : " + world);
    	                	// Background choice by world name. For example, "egypt" gets
    	                	// ads_battle_1, an empty string or "future" gets ads_battle_3, and any
    	                	// unlisted name such as "pirate" gets ads_battle_2.
    	                	if(world.equals("dino") || world.equals("kongfu")
    	                			|| world.equals("cowboy") || world.equals("egypt")
    	                			|| world.equals("beach")){
    	                		Log.i("AdCheck","ShowBanner R.drawable.ads_battle_1");
    	                		topLayout.setBackgroundResource(com.valvizo.pvz2cthd360.R.drawable.ads_battle_1);
    	                	}
    	                	else if(world.equals("ScoringPlaytest") || world.equals("")
    	                			|| world.equals("eighties") || world.equals("iceage")
    	                			|| world.equals("dark")  || world.equals("future")){
    	                		Log.i("AdCheck","ShowBanner R.drawable.ads_battle_3");
    	                		topLayout.setBackgroundResource(com.valvizo.pvz2cthd360.R.drawable.ads_battle_3);
    	                	}
    	                	else{
    	                		Log.i("AdCheck","ShowBanner R.drawable.ads_battle_2");
    	                		topLayout.setBackgroundResource(com.valvizo.pvz2cthd360.R.drawable.ads_battle_2);
    	                	}
    	                	rlp = viewMap.get(id).getLayoutParams();
                        	mainActivity.addContentView(viewMap.get(id), rlp);
    					}
                		break;
                	// Left and right share this case. Both build the same way from different
                	// sub-layouts and button ids, and each keeps its own viewMap entry, so both
                	// can be on screen at once.
                	case BANNER_H5_LEFT://left
                	case BANNER_H5_RIGHT://right
                		if(viewMap.get(id) == null){
    	                	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
    	                	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
    	                	
    	                	View leftLayout;
    	                	View rightLayout;
    	                	
    	                	if(id == BANNER_H5_LEFT){
    	                		leftLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_left_layout);
    	                		
    	                		ViewGroup viewParent = (ViewGroup) leftLayout.getParent();
    	            			viewParent.removeView(leftLayout);
        	        			
        	        			viewMap.put(id, leftLayout);
    	            			
    	            			leftLayout.setOnClickListener(new View.OnClickListener() {
    	        					@Override
    	        					public void onClick(View view) {
    	        						TwGameSDK.onClickNativeAD(view);
    	        					}
    	        				});
    	            			
    	            			Button closeBtn = leftLayout.findViewById(com.valvizo.pvz2cthd360.R.id.left_close);
    		        			closeBtn.setOnClickListener(new View.OnClickListener() {
    								
    								@Override
    								public void onClick(View v) {
    									CloseBanner(id);
    								}
    							});
    		        			
    		        			TextView tv_title = leftLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_left_title);
    		        			TextView tv_content = leftLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_left_content);
    		        			ImageView img_icon = leftLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_left_image);
    		        			
    		        			tv_title.setText(data.getTitle());
    		        			tv_content.setText(data.getConten());
    		        			
    		        			initImageLoader(mainActivity);
    		        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
                            	
                            	rlp = viewMap.get(id).getLayoutParams();
                            	mainActivity.addContentView(viewMap.get(id), rlp);
    	            		}
    	                	else{
    	                		
    	                		rightLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_right_layout);
    	                		
    	                		ViewGroup viewParent = (ViewGroup) rightLayout.getParent();
    	            			viewParent.removeView(rightLayout);
        	        			
        	        			viewMap.put(id, rightLayout);
    	            			
    	            			rightLayout.setOnClickListener(new View.OnClickListener() {
    	        					@Override
    	        					public void onClick(View view) {
    	        						TwGameSDK.onClickNativeAD(view);
    	        					}
    	        				});
    	            			
    	            			Button closeBtn = rightLayout.findViewById(com.valvizo.pvz2cthd360.R.id.right_close);
    		        			closeBtn.setOnClickListener(new View.OnClickListener() {
    								
    								@Override
    								public void onClick(View v) {
    									CloseBanner(id);
    								}
    							});
    		        			
    		        			TextView tv_title = rightLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_right_title);
    		        			TextView tv_content = rightLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_right_content);
    		        			ImageView img_icon = rightLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_right_image);
    		        			
    		        			tv_title.setText(data.getTitle());
    		        			tv_content.setText(data.getConten());
    		        			
    		        			initImageLoader(mainActivity);
    		        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    		        			
    		        			rlp = viewMap.get(id).getLayoutParams();
    		        			mainActivity.addContentView(viewMap.get(id), rlp);
    	                	}
						}
                		break;
                	default:
                		return;
                	}
            		
            		// Reported on every call that reaches here, including calls for an
            		// already-built banner, so each show counts as an exposure.
            		TwGameSDK.onExposuredNativeAD(viewMap.get(id));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
	}
	
	//加载宝箱，中小，中大
	public void ShowBanner2(final int id){
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		try{
        			NativeData data = adsData.get(id);
            		Activity mainActivity = SexyAppFrameworkActivity.instance();
            		switch(id){
                	case BANNER_FIGHT_FINISH://center
                		if(viewMap.get(id) == null){
    	                	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
    	                	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
    	                	
    	                	View centerLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_layout);
    	        			ViewGroup viewParent = (ViewGroup) centerLayout.getParent();
    	        			viewParent.removeView(centerLayout);
    	        			
    	        			viewMap.put(id, centerLayout);
    	        			
    	        			centerLayout.setOnClickListener(new View.OnClickListener() {
    	        				@Override
    	        				public void onClick(View view) {
    	        					TwGameSDK.onClickNativeAD(view);
    	        				}
    	        			});   
    	        			
    	        			Button closeBtn = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.center_close);
    	        			closeBtn.setOnClickListener(new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								CloseBanner(id);
    							}
    						});
    	        			
    	        			TextView tv_title = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_title);
    	        			TextView tv_content = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_content);
    	        			ImageView img_icon = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_image);
    	        			
    	        			tv_title.setText(data.getTitle());
    	        			tv_content.setText(data.getConten());
    	        			
    	        			initImageLoader(mainActivity);
    	        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    	        			
    	                	ViewGroup.LayoutParams rlp = viewMap.get(id).getLayoutParams();
    	        			mainActivity.addContentView(viewMap.get(id), rlp);
    					}
                		break;
                	case BANNER_AD_BOX://box
                		if(viewMap.get(id) == null){
    	                	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
    	                	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
    	                	
    	                	// The chest banner uses the "below" variant of the center layout, with
    	                	// its own close, title, content and image ids.
    	                	View centerLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_layout_below);
    	        			ViewGroup viewParent = (ViewGroup) centerLayout.getParent();
    	        			viewParent.removeView(centerLayout);
    	        			
    	        			viewMap.put(id, centerLayout);
    	        			
    	        			centerLayout.setOnClickListener(new View.OnClickListener() {
    	        				@Override
    	        				public void onClick(View view) {
    	        					TwGameSDK.onClickNativeAD(view);
    	        				}
    	        			});   
    	        			
    	        			Button closeBtn = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.center_close_below);
    	        			closeBtn.setOnClickListener(new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								CloseBanner(id);
    							}
    						});
    	        			
    	        			TextView tv_title = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_title_below);
    	        			TextView tv_content = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_content_below);
    	        			ImageView img_icon = centerLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_center_image_below);
    	        			
    	        			tv_title.setText(data.getTitle());
    	        			tv_content.setText(data.getConten());
    	        			
    	        			initImageLoader(mainActivity);
    	        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    	        			
    	                	ViewGroup.LayoutParams rlp = viewMap.get(id).getLayoutParams();
    	        			mainActivity.addContentView(viewMap.get(id), rlp);
    					}
                		break;
                	// 61 and 62 inflate the same top_type1 layout, but each keeps its own viewMap
                	// entry, so both can be shown together.
                	case BANNER_AD_WORLD_SELECT://world select banner
                	case BANNER_AD_BATTLE_STATEMENT://battle statement banner
                		Log.i("BANNER_AD_WORLD_SELECT BANNER_AD_BATTLE_STATEMENT " , "ShowBanner2 id : " + id);
                		if(viewMap.get(id) == null){
    	                	LayoutInflater inflater = LayoutInflater.from(mainActivity.getApplicationContext());
    	                	View layout = inflater.inflate(com.valvizo.pvz2cthd360.R.layout.tw_ad_banner, null);
    	                	
    	                	// Unlike the other cases, the close listener is set before the view is
    	                	// detached; the order does not matter because the button lives inside
    	                	// topLayout.
    	                	View topLayout = layout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_type1_layout);
    	        			
    	        			Button closeBtn = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.top_close);
    	        			closeBtn.setOnClickListener(new View.OnClickListener() {
    							
    							@Override
    							public void onClick(View v) {
    								CloseBanner(id);
    							}
    						});
    	        			
    	        			ViewGroup viewParent = (ViewGroup) topLayout.getParent();
    	    				viewParent.removeView(topLayout);
    	    			
    	    				viewMap.put(id, topLayout);
    	    				
    	    				topLayout.setOnClickListener(new View.OnClickListener() {
    	    					@Override
    	    					public void onClick(View view) {
    	    						TwGameSDK.onClickNativeAD(view);
    	    					}
    	    				});
    	    				
    	    				TextView tv_title = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_title);
    	        			TextView tv_content = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_content);
    	        			ImageView img_icon = topLayout.findViewById(com.valvizo.pvz2cthd360.R.id.tw_ad_banner_top_image);
    	        			
    	        			tv_title.setText(data.getTitle());
    	        			tv_content.setText(data.getConten());
    	        			
    	        			initImageLoader(mainActivity);
    	        			ImageLoader.getInstance().displayImage(data.getImgUrl(), img_icon);
    	        			
    	        			// Always uses ads_battle_2 here; no world name is consulted.
    	        			topLayout.setBackgroundResource(com.valvizo.pvz2cthd360.R.drawable.ads_battle_2);
    	        			ViewGroup.LayoutParams rlp = viewMap.get(id).getLayoutParams();
        					mainActivity.addContentView(viewMap.get(id), rlp);
                		}
                		break;
                	
                	default:
                		return;
            		}
            		// As in ShowBanner1, this runs for new and already-shown banners alike.
            		TwGameSDK.onExposuredNativeAD(viewMap.get(id));
        		}
        		catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
	}
	
	//关闭Banner广告
	public void CloseBanner(final int id){
		Log.i("AdCheck","CloseBanner id : " + id);
		SexyAppFrameworkActivity.instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try {
            		
            		View view = viewMap.get(id);
            		if(view != null){
            			ViewGroup viewParent = (ViewGroup) (view.getParent());
            			viewParent.removeView(view);
            			// Removing the entry makes the next show call build a new view from the
            			// current adsData, so a reload followed by a show displays the new
            			// content.
            			viewMap.remove(id);
            		}
            	}
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            }
        	}
        });
	}
	
	//获取当前后台ABTest信息
	public int  GetActivityInfos(ArrayList<Integer> activityInfos, ArrayList<Integer> abtestInfos){
		int count = -1;
		if(mCheckedActivityInfos){
			Log.i("GetActivityCheck","GetPoint");
			for (Map.Entry<Integer, Integer> entry : mActivityInfos.entrySet()) {
				Log.i("GetActivityCheck","GetKey: "+String.valueOf(entry.getKey()));
				Log.i("GetActivityCheck","GetValue: "+String.valueOf(entry.getValue()));
				
				activityInfos.add(entry.getKey());
				abtestInfos.add(entry.getValue());
			}
		count =	activityInfos.size();
		}
		return count;
	}
	
	//检查当前活动，用于判断是否要领奖
	public void CheckActivityInfos(){
		// Clearing the flag first makes GetActivityInfos return -1 until this new request's
		// callback arrives, instead of reading the map replaced below.
		if(mCheckedActivityInfos){
			mCheckedActivityInfos =		false;
		}
		mActivityInfos = new HashMap<Integer, Integer>();
		Log.i("GetActivityCheck","CheckPointCheckInfos");
		// The callback copies every entry into mActivityInfos before it sets the flag, so
		// GetActivityInfos never sees the flag without the data. It returns the number of entries
		// copied.
		TwGameSDK.activeReward(new ActiveCallback() {
			public int response(Map<Integer, Integer> abMap) {
				for (Map.Entry<Integer, Integer> entry : abMap.entrySet()) {
					Log.i("GetActivityCheck","CheckKey: "+String.valueOf(entry.getKey()));
					Log.i("GetActivityCheck","CheckValue: "+String.valueOf(entry.getValue()));
					
					mActivityInfos.put(entry.getKey(), entry.getValue());
				}
				mCheckedActivityInfos = true;
				return mActivityInfos.size();
			}
		});
	}
	
	/**
	 * Implemented in the game's native library; every ad-result report from the callbacks above
	 * goes through it.
	 */
	public native void Native_WatchAdComplete(long nativeDriverPtr, int adType, int adResult);
	/**
	 * Receives the game-side banner id, not the SDK code, so native code can match it to the id it
	 * passed to LoadBanner.
	 */
	public native void Native_BannerLoad(boolean loadSuccess, int placementId);
}
