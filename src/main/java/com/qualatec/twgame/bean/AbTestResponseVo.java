/*
 * Gson bean for the "abtest" member of the assets file, handed with the ad configuration to
 * PositionManager.parsePosition.
 */
package com.qualatec.twgame.bean;

import java.util.List;
import java.util.Map;

/** AB-test answer: code "0" means data is valid; active maps activity keys to their values. */
public class AbTestResponseVo {
    private String code;
    private List<AbTestVo> data;
    /**
     * Gson turns the JSON object's keys into Integer, so a non-numeric key makes the whole
     * configuration read fail in initGame.
     */
    private Map<Integer, Integer> active;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<AbTestVo> getData() {
        return data;
    }

    public void setData(List<AbTestVo> data) {
        this.data = data;
    }

    public Map<Integer, Integer> getActive() {
        return active;
    }

    public void setActive(Map<Integer, Integer> active) {
        this.active = active;
    }
}
