/*
 * Adds to the inherited tools the two lookups the ad platforms call, each passing straight through
 * to an inherited or device helper.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.tools.DeviceUtil;

/** The offline SDK's tools, plus the two readers the ad platforms use. */
public class Tools extends com.qualatec.twOfflineSdk.tools.Tools {

    /** The value of &lt;param name="name" value=".."/&gt; in the assets file. */
    public static String getChannelFromAssets(Context context, String file, String name) {
        // The first matching param tag wins; null when the file or tag is missing.
        return getValueFromAssetsByParamName(context, file, name);
    }

    public static boolean isLandScape(Context context) {
        return DeviceUtil.isLandScape(context);
    }
}
