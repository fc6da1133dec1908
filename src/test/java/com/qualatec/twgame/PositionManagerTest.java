/*
 * Tests of PositionManager's static ad-position logic: weighted choice of a DSP, the show-rate
 * draw, display time taken from the config, and how an A/B test answer sets rate and bid per
 * position. PositionManager keeps its position map and active map in static fields, so reset
 * clears both before each test. parse builds both inputs from Gson, whose fromJson(String) accepts
 * the single-quoted JSON used here.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.PositionVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PositionManagerTest {

    @Before
    public void reset() {
        PositionManager.setPositionVoMap(null);
        PositionManager.setActiveMap(null);
    }

    /**
     * Each DSP's id is its index as text, so draw counts can be indexed by it.
     */
    private static PositionVo withRates(String... rates) {
        List<DspVo> dsps = new ArrayList<DspVo>();
        for (String rate : rates) {
            DspVo dspVo = new DspVo();
            dspVo.setDsp(String.valueOf(dsps.size()));
            dspVo.setRate(rate);
            dsps.add(dspVo);
        }
        PositionVo positionVo = new PositionVo();
        positionVo.setDsps(dsps);
        return positionVo;
    }

    /**
     * Uses a position with no DSPs and counts how many of runs calls to isShow return true.
     */
    private static int shown(String rate, int runs) {
        PositionVo positionVo = withRates();
        positionVo.setRate(rate);
        int shown = 0;
        for (int i = 0; i < runs; i++) {
            shown += PositionManager.isShow(positionVo) ? 1 : 0;
        }
        return shown;
    }

    private static void parse(String config, String abTest) {
        Gson gson = new Gson();
        PositionManager.parsePosition(gson.fromJson(config, AggregationAdvertisingConfig.class),
                gson.fromJson(abTest, AbTestResponseVo.class));
    }

    private static PositionVo pos(String pid) {
        return PositionManager.getPositionVoMap().get(pid);
    }

    @Test
    public void calcDspChoosesByCumulativeRate() {
        PositionVo positionVo = withRates("20", "50", "30");
        int[] count = new int[3];
        for (int i = 0; i < 3000; i++) {
            // calcDsp stores its choice on the position, where getDsp reads it.
            PositionManager.calcDsp(positionVo);
            count[Integer.parseInt(positionVo.getDsp().getDsp())]++;
        }
        // draws 0..99: 20, 50 and 30 of the 100 values
        assertEquals(3000 * 20 / 100.0, count[0], 120);
        assertEquals(3000 * 50 / 100.0, count[1], 120);
        assertEquals(3000 * 30 / 100.0, count[2], 120);

        DspVo before = positionVo.getDsp();
        // With every rate at "0", no draw reaches a rate, so calcDsp leaves the earlier choice in
        // place.
        positionVo.getDsps().clear();
        positionVo.getDsps().addAll(withRates("0", "0").getDsps());
        PositionManager.calcDsp(positionVo);
        assertSame(before, positionVo.getDsp()); // no rate reached: the choice stays
        try {
            PositionManager.calcDsp(withRates("x"));
            throw new AssertionError("a non-numeric rate must throw");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void isShowByRate() {
        // Rate "100" shows every time and "-1" never does.
        assertEquals(300, shown("100", 300));
        assertEquals(0, shown("-1", 300));
        assertEquals(3000 * 30 / 100.0, shown("30", 3000), 120); // draws 0..29 of 0..99
        assertEquals(0, shown("abc", 300)); // taken as 0: never shows
    }

    @Test
    public void displayTimeFromMatchingPsetElseDefault() {
        // tw_pids "1, 2" splits into "1" and " 2", so only position 1 takes displaytime 3 and its
        // psets. Position 5 is outside the pset, takes defaultTime 9 and has no psets.
        parse("{position:{'1':[],'2':[],'5':[]},displaytimeconfig:{defaultTime:9,"
                + "psets:[{tw_pids:'1, 2',displaytime:3}]}}", "{code:'0',data:[{tw_pid:['1']}]}");
        assertEquals(3, pos("1").getDisplayTime());
        assertNotNull(pos("1").getPsets());
        assertEquals(9, pos("2").getDisplayTime()); // " 2" is not "2"
        assertEquals(9, pos("5").getDisplayTime());
        assertNull(pos("5").getPsets());

        // With no psets key the default applies, but an empty psets list yields 0.
        parse("{position:{'3':[]},displaytimeconfig:{defaultTime:7}}", "{code:'0',data:[{tw_pid:['3']}]}");
        assertEquals(7, pos("3").getDisplayTime());
        parse("{position:{'4':[]},displaytimeconfig:{defaultTime:7,psets:[]}}", "{code:'0',data:[{tw_pid:['4']}]}");
        assertEquals(0, pos("4").getDisplayTime());
    }

    @Test
    public void abTestLastMatchWinsAndBadAnswerKeepsPositions() {
        // Position 1 is in both entries and takes the later one, b and 90. Position 2 is only in
        // the first and keeps 10.
        parse("{position:{'1':[],'2':[]},displaytimeconfig:{defaultTime:5}}", "{code:'0',data:["
                + "{tw_pid:['1','2'],bid:'a',rate:'10'},{tw_pid:['1'],bid:'b',rate:'90'}],active:{'7':1}}");
        assertEquals("90", pos("1").getRate());
        assertEquals("b", pos("1").getBid());
        assertEquals("10", pos("2").getRate());

        String three = "{position:{'3':[]},displaytimeconfig:{defaultTime:5}}";
        // An answer with code '1' and a code '0' answer with empty data both leave position 3
        // absent, while position 1 keeps its earlier rate.
        parse(three, "{code:'1',data:[{tw_pid:['3'],rate:'50'}],active:{'8':2}}");
        parse(three, "{code:'0',data:[]}");
        Map<String, PositionVo> map = PositionManager.getPositionVoMap();
        assertNull(map.get("3"));
        assertEquals("90", pos("1").getRate());
        assertEquals(Collections.singletonMap(8, 2), PositionManager.getActiveMap()); // taken anyway

        // A valid answer adds position 3, and position 1 still keeps its rate from the earlier
        // config.
        parse(three, "{code:'0',data:[{tw_pid:['3'],rate:'50'}]}");
        assertEquals("50", pos("3").getRate());
        assertEquals("90", pos("1").getRate()); // positions absent from a config stay
    }
}
