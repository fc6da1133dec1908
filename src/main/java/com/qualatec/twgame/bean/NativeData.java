/*
 * Serialized by Gson under these field names, conten included, so callers parsing the JSON read
 * exactly these keys; an unavailable position fills only code.
 */
package com.qualatec.twgame.bean;

/** A loaded native ad as NativeCallback.resultData hands it over (JSON); code says whether it loaded. */
public class NativeData {
    /**
     * A string, compared against NATIVEDATA_CODE_TRUE or NATIVEDATA_CODE_FALSE.
     */
    private String code;
    private String title;
    private String conten;
    private String imgUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConten() {
        return conten;
    }

    public void setConten(String conten) {
        this.conten = conten;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
