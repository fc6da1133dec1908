/*
 * Resolves resource ids by name at run time in the hosting app's own package, so the same code
 * finds whatever resources that app ships.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

/** Looks up the app's resources by name, so the SDK code names no R class. */
public class Resource {

    public static int getStyle(Context context, String name) {
        return getIdByName(context, name, "style");
    }

    public static int getLayout(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    private static int getIdByName(Context context, String name, String type) {
        // getIdentifier answers 0 when the name has no resource of that type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
