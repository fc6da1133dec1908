/*
 * Gson bean from the psets list of the display time configuration; pidList is not read from JSON
 * and stays null until PositionManager sets it.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/** A display time for the positions listed in tw_pids ("1,2,3"). */
public class Psets {
    private String tw_pids;
    /**
     * Primitive, so a pset without displaytime reads as 0.
     */
    private int displaytime;
    /** tw_pids split, filled by PositionManager. */
    private List<String> pidList;

    public String getTw_pids() {
        return tw_pids;
    }

    public void setTw_pids(String tw_pids) {
        this.tw_pids = tw_pids;
    }

    public int getDisplaytime() {
        return displaytime;
    }

    public void setDisplaytime(int displaytime) {
        this.displaytime = displaytime;
    }

    public List<String> getPidList() {
        return pidList;
    }

    public void setPidList(List<String> pidList) {
        this.pidList = pidList;
    }
}
