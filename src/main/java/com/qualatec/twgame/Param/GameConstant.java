/*
 * Position numbers go into TwGameSDKImpl calls as ints and become string keys, so 8 looks up
 * position "8"; they must match the keys of the shipped configuration.
 */
package com.qualatec.twgame.Param;

/** Ad positions (tw_pid) of the shipped ad configuration, and the native data codes. */
public class GameConstant {
    /** Screen (interstitial) positions. */
    public static final int SCREENVIEWPOSITION_INIT = 1;
    public static final int SCREENVIEWPOSITION_PAUSE = 2;
    public static final int SCREENVIEWPOSITION_RESULT = 3;
    public static final int SCREENVIEWPOSITION_EXIT = 4;

    /** Native banner positions that TWGameAd maps its placements 1 to 6 to. */
    public static final int NATIVE_BANNER_FIGHT_Begin_PVZ = 51;
    public static final int NATIVE_BANNER_FIGHTING_PVZ = 52;
    public static final int NATIVE_BANNER_FIGHT_RESULT_PVZ = 53;
    public static final int NATIVE_BANNER_H5GAME_LR_PVZ = 54;
    public static final int NATIVE_BANNER_H5GAME_R_PVZ = 55;
    public static final int NATIVE_BANNER_FLOAT_CHEST_PVZ = 56;

    /** Open-screen native ad, shown by initGame. */
    public static final int NATIVE_FLASH_POSITION = 8;

    /** NativeData codes: an ad was loaded, or it was not. */
    public static final String NATIVEDATA_CODE_TRUE = "1";
    /**
     * showNativeAd answers an unavailable position with this code and no other field.
     */
    public static final String NATIVEDATA_CODE_FALSE = "0";
}
