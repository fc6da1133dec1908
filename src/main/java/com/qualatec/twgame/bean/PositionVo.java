/*
 * Mutable holder of one position: pick in TwGameSDKImpl asks isShow about it, then lets calcDsp
 * write its choice into dsp before the request goes to that DSP's proxy.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/** One ad position as PositionManager builds it from the configuration and the AB test. */
public class PositionVo {
    /**
     * Key of the position map, for example "8" for the open-screen ad.
     */
    private String tw_pid;
    /**
     * queryMediaState and getAdType iterate this list, so it must not be null for a configured
     * position.
     */
    private List<DspVo> dsps;
    /** The platform calcDsp chose last. */
    private DspVo dsp;
    private int displayTime;
    private Psets psets;
    private String efftime;
    private String exptime;
    /**
     * bid, efftime and exptime stay strings, as in AbTestVo.
     */
    private String bid;
    /** Show rate in percent, read by isShow. */
    private String rate;

    public String getTw_pid() {
        return tw_pid;
    }

    public void setTw_pid(String tw_pid) {
        this.tw_pid = tw_pid;
    }

    public List<DspVo> getDsps() {
        return dsps;
    }

    public void setDsps(List<DspVo> dsps) {
        this.dsps = dsps;
    }

    public DspVo getDsp() {
        return dsp;
    }

    public void setDsp(DspVo dsp) {
        this.dsp = dsp;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public Psets getPsets() {
        return psets;
    }

    public void setPsets(Psets psets) {
        this.psets = psets;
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
