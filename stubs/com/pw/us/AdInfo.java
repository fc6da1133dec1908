// Stand-in for the ad network SDK: the content of a loaded native ad.
package com.pw.us;

public class AdInfo {
    private final String title;
    private final String desc;
    private final String iconUrl;

    public AdInfo(String title, String desc, String iconUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
