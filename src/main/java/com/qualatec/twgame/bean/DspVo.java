/*
 * Gson bean: dsp selects the proxy in TwGameSDKImpl, dsp_param must be non-blank for
 * queryMediaState to report ready, and rate stays a string.
 */
package com.qualatec.twgame.bean;

/** One ad platform of a position: its name, its ad id there, and its share in percent. */
public class DspVo {
    private String dsp;
    private String dsp_param;
    private String rate;

    public String getDsp() {
        return dsp;
    }

    public void setDsp(String dsp) {
        this.dsp = dsp;
    }

    public String getDsp_param() {
        return dsp_param;
    }

    public void setDsp_param(String dsp_param) {
        this.dsp_param = dsp_param;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
