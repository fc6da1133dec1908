package com.qualatec.twgame.tools;

/** The offline SDK's log helper, under this SDK's package. */
public class LogUtils extends com.qualatec.twOfflineSdk.tools.LogUtils {
}
