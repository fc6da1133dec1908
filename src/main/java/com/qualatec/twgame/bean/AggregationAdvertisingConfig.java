/*
 * Gson bean for the "config" member of the assets file; TwGameSDKImpl walks position to create
 * proxies and passes the whole object to PositionManager.
 */
package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/** The ad configuration: the platforms of each position (by tw_pid) and the display times. */
public class AggregationAdvertisingConfig {
    /**
     * Keys are tw_pid strings such as "8"; each list holds one position's candidate platforms, and
     * a DSP named in several lists still gets one proxy.
     */
    private Map<String, List<DspVo>> position;
    private DisplayTimeConfig displaytimeconfig;

    public Map<String, List<DspVo>> getPosition() {
        return position;
    }

    public void setPosition(Map<String, List<DspVo>> position) {
        this.position = position;
    }

    public DisplayTimeConfig getDisplaytimeconfig() {
        return displaytimeconfig;
    }

    public void setDisplaytimeconfig(DisplayTimeConfig displaytimeconfig) {
        this.displaytimeconfig = displaytimeconfig;
    }

    /** Display time of the positions named in a pset, defaultTime for the others. */
    public static class DisplayTimeConfig {
        /**
         * Primitive, so a missing defaultTime reads as 0.
         */
        private int defaultTime;
        private List<Psets> psets;

        public int getDefaultTime() {
            return defaultTime;
        }

        public void setDefaultTime(int defaultTime) {
            this.defaultTime = defaultTime;
        }

        public List<Psets> getPsets() {
            return psets;
        }

        public void setPsets(List<Psets> psets) {
            this.psets = psets;
        }
    }
}
