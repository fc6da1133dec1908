/*
 * Merges an ad aggregation config with an A/B test response into a static map of PositionVo keyed
 * by position id, then draws random numbers to choose one DSP per position and to decide whether a
 * position shows. parsePosition fills positionVoMap and activeMap. calcDsp and isShow then work on
 * PositionVo entries taken from that map. calcDsp must set a DSP before a proxy reads getDsp().
 */
package com.qualatec.twgame.Param;

import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AbTestVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PositionManager {
    /**
     * Keyed by position id. The entries persist across parsePosition calls, and a later parse of
     * the same id replaces its entry.
     */
    private static Map<String, PositionVo> positionVoMap;
    public static Map<String, PositionVo> getPositionVoMap() {
        return positionVoMap;
    }

    /**
     * Replaces the whole map. parsePosition then adds to whatever map was set here.
     */
    public static void setPositionVoMap(Map<String, PositionVo> positionVoMap) {
        PositionManager.positionVoMap = positionVoMap;
    }

    public static Map<Integer, Integer> getActiveMap() {
        return activeMap;
    }

    public static void setActiveMap(Map<Integer, Integer> activeMap) {
        PositionManager.activeMap = activeMap;
    }

    /**
     * Holds the active data from the last A/B response that carried a non-null value. A later
     * response without one keeps the earlier map.
     */
    private static Map<Integer, Integer> activeMap;

    public static void parsePosition(AggregationAdvertisingConfig config, AbTestResponseVo abTestResponseVo) {
        if(positionVoMap == null){
            positionVoMap = new HashMap<>();
        }

        if(activeMap == null){
            activeMap = new HashMap<>();

        }
        // This runs before the response code check, so activeMap is updated even when the response
        // is rejected just below.
        if(abTestResponseVo.getActive() != null && !abTestResponseVo.getActive().equals("")){
            activeMap = abTestResponseVo.getActive();
        }else{
            LogUtils.i("没有配置活动数据");
        }



        // A non-"0" code or an empty data list stops here and leaves positionVoMap with its
        // earlier entries. Only activeMap may have changed.
        if(!abTestResponseVo.getCode().equals("0") || abTestResponseVo.getData().size()==0)
            return;

        for (String pid:config.getPosition().keySet()){
            PositionVo positionVo = new PositionVo();
            positionVo.setTw_pid(pid);
            positionVo.setDsps(config.getPosition().get(pid));
            if (config.getDisplaytimeconfig().getPsets() != null){
                // Each pset is split before it is matched. The first pset whose list holds pid
                // wins. Each non-matching pset before it writes the default time. With psets
                // A("1,2") and B("3"), pid "3" gets the default from A, then B's time.
                for (Psets pset:config.getDisplaytimeconfig().getPsets()){
                    parsePsets(pset);
                    if (pset.getPidList() != null && pset.getPidList().contains(pid)){
                        positionVo.setDisplayTime(pset.getDisplaytime());
                        positionVo.setPsets(pset);
                        break;
                    }else {
                        positionVo.setDisplayTime(config.getDisplaytimeconfig().getDefaultTime());
                    }
                }
            }else {
                positionVo.setDisplayTime(config.getDisplaytimeconfig().getDefaultTime());
            }


            // There is no break, so when several entries match pid, the last one's times, bid and
            // rate win.
            for (AbTestVo abTestVo: abTestResponseVo.getData()){
                if (abTestVo.getTw_pid().contains(pid)){
                    positionVo.setEfftime(abTestVo.getEfftime());
                    positionVo.setExptime(abTestVo.getExptime());
                    positionVo.setBid(abTestVo.getBid());
                    positionVo.setRate(abTestVo.getRate());
                }
            }
            positionVoMap.put(pid,positionVo);

        }
    }

    /**
     * Splits on commas only, without trimming, so "1, 2" yields "1" and " 2". A blank tw_pids
     * leaves pidList unchanged.
     */
    private static void parsePsets(Psets pset) {
        if (StringUtils.isStrValid(pset.getTw_pids())){
            pset.setPidList(Arrays.asList(pset.getTw_pids().split(",")));
        }
    }

    /**
     * Picks a DSP by cumulative rate. With rates 20, 50, 30 and a draw in 0..99: 0–19 picks the
     * first, 20–69 the second, 70–99 the third. If the rates sum to no more than the draw, the DSP
     * is left as it was. A non-numeric rate throws NumberFormatException.
     */
    public static void calcDsp(PositionVo positionVo) {
        Random random = new Random();
        int randomInt = random.nextInt(100);
        LogUtils.i("calcDsp randomInt:"+randomInt);
        int rate = 0;
        LogUtils.i("Dsp平台个数为："+positionVo.getDsps().size());
        for (DspVo dspVo : positionVo.getDsps()) {
            rate+=Integer.parseInt(dspVo.getRate());
            if (randomInt < rate){
                LogUtils.i("calcDsp true rate:"+rate);
                positionVo.setDsp(dspVo);
                break;
            }
        }
    }

    /**
     * With rate "30", draws 0..29 return true, which is 30 of the 100 values. A rate that fails to
     * parse is treated as 0.
     */
    public static boolean isShow(PositionVo positionVo) {
        Random random = new Random();
        int randomInt = random.nextInt(100);
        LogUtils.i("isShow randomInt:"+randomInt);
        int rate = 0;
        try {
            // A null rate also throws NumberFormatException here, so it ends as 0 and never shows.
            // A rate of 100 or more always shows.
            rate = Integer.parseInt(positionVo.getRate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (randomInt < rate){
            LogUtils.i("isShow true rate:"+rate);
            return true;
        }
        LogUtils.i("isShow false rate:"+rate);
        return false;

    }
}
