// Stand-in for the ad network SDK: one ad request (type, ad id, listener) and where it is shown.
package com.pw.us;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class Setting {
    private final int type;
    private final String id;
    private final Object listener;
    private int orientation = 1;
    private ViewGroup viewGroup;
    private View[] clickViews = new View[0];

    public Setting(Activity activity, int type, String id, IRewardAdListener listener) {
        this(activity, type, id, (Object) listener);
    }

    public Setting(Activity activity, int type, String id, IInterstitialAdListener listener) {
        this(activity, type, id, (Object) listener);
    }

    public Setting(Activity activity, int type, String id, IAdListener listener) {
        this(activity, type, id, (Object) listener);
    }

    private Setting(Activity activity, int type, String id, Object listener) {
        this.type = type;
        this.id = id;
        this.listener = listener;
    }

    /** 0 landscape, 1 portrait (the default). */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void setClickViewList(View... views) {
        clickViews = views;
    }

    public String getId() {
        return id;
    }

    /** The listener given to the constructor, for WinLib. */
    public Object getListener() {
        return listener;
    }

    public View[] getClickViews() {
        return clickViews;
    }
}
