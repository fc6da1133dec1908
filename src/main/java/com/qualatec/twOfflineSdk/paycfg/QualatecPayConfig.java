/*
 * Parses assets/twOfflinePay.xml with an XML pull parser into a fresh settings object, and swaps
 * it into the static payConfig only when the whole file parses, so a failed read leaves the
 * earlier or empty settings in force. Four tags are read by their attributes: param into
 * name/value pairs used by the channel, community and verification getters, payway into PayWay
 * entries keyed by pay code, declare into an ordered list, and redeem into code/product pairs.
 * Other tags and text are ignored. The application id is not in the file; TwOfflineSDK.init sets
 * it and load carries it over.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;
import android.util.Xml;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The offline SDK's settings, read from assets/twOfflinePay.xml. */
public class QualatecPayConfig {
    private static final String FILE_NAME = "twOfflinePay.xml";

    /**
     * Starts as an empty object so the getters work before any load: unknown keys give null and
     * isMustVerify gives false.
     */
    private static QualatecPayConfig payConfig = new QualatecPayConfig();

    /**
     * Set by init rather than read from the file; load copies it into each new object.
     */
    private String applicationId;
    private final Map<String, String> params = new HashMap<String, String>();
    /**
     * Keyed by the paycode attribute; when a paycode repeats, the last entry wins. The redeem map
     * below behaves the same way.
     */
    private final Map<String, PayWay> payWays = new HashMap<String, PayWay>();
    /**
     * Keeps file order, which getDeclareMsg reproduces.
     */
    private final List<Declare> declares = new ArrayList<Declare>();
    private final Map<String, String> redeems = new HashMap<String, String>();

    /** One {@code <declare type msg/>} entry. */
    public static class Declare {
        public final int type;
        public final String msg;

        Declare(int type, String msg) {
            this.type = type;
            this.msg = msg;
        }
    }

    /** The settings read last; empty before any read. */
    public static QualatecPayConfig getPayConfig() {
        return payConfig;
    }

    /** Reads the settings file; false (and the settings kept as they were) when it cannot be read. */
    public static boolean load(Context context) {
        // Parsing into a new object means a half-read file never becomes visible.
        QualatecPayConfig config = new QualatecPayConfig();
        config.applicationId = payConfig.applicationId;
        InputStream in = null;
        try {
            in = context.getAssets().open(FILE_NAME);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks every event until the end and looks only at start tags, so nesting does not
            // matter; only declare entries keep their order.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("param".equals(tag)) {
                    // getAttributeValue gives null for a missing attribute, and HashMap stores
                    // null keys and values as they come.
                    config.params.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                } else if ("payway".equals(tag)) {
                    config.payWays.put(parser.getAttributeValue(null, "paycode"),
                            new PayWay(parser.getAttributeValue(null, "feecode"), parser.getAttributeValue(null, "price")));
                } else if ("declare".equals(tag)) {
                    // A missing or non-numeric type throws here, which fails the whole load.
                    config.declares.add(new Declare(Integer.parseInt(parser.getAttributeValue(null, "type")),
                            parser.getAttributeValue(null, "msg")));
                } else if ("redeem".equals(tag)) {
                    config.redeems.put(parser.getAttributeValue(null, "code"), parser.getAttributeValue(null, "product"));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, bad XML or a bad number, returns false before
            // payConfig is replaced.
            LogUtils.w("read " + FILE_NAME + " failed:" + e.getMessage());
            return false;
        } finally {
            // Closing happens on both paths, and a close error is swallowed so it cannot change
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached only after a full parse; from here on getPayConfig returns the new object.
        payConfig = config;
        return true;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getChannelsId() {
        return params.get("channelid");
    }

    public String getCommunityUrl() {
        return params.get("communityurl");
    }

    public boolean isMustVerify() {
        // Only the exact string true turns it on; a missing param, TRUE or 1 all give false.
        return "true".equals(params.get("mustverify"));
    }

    /** The pay point of a pay code, or null for an unknown one. */
    public PayWay getPayWay(String payCode) {
        return payWays.get(payCode);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Declare> getDeclares() {
        return declares;
    }

    /** The product a redeem code gives, or null for an unknown code. */
    public String getRedeemProduct(String code) {
        return redeems.get(code);
    }
}
