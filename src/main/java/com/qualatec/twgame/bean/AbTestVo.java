/*
 * Gson bean whose field names are the JSON keys, so renaming a field stops it from being filled.
 * PositionVo carries fields of the same names.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/** One AB-test entry: the positions it applies to, its time window, bid and show rate. */
public class AbTestVo {
    /**
     * A list, so one entry can cover several positions.
     */
    private List<String> tw_pid;
    private String efftime;
    private String exptime;
    private String bid;
    /**
     * Kept as a string, like bid and the two times.
     */
    private String rate;

    public List<String> getTw_pid() {
        return tw_pid;
    }

    public void setTw_pid(List<String> tw_pid) {
        this.tw_pid = tw_pid;
    }

    public String getEfftime() {
        return efftime;
    }

    public void setEfftime(String efftime) {
        this.efftime = efftime;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
