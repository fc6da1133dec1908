package com.qualatec.twgame.tools;

/** The offline SDK's string helper, under this SDK's package. */
public class StringUtils extends com.qualatec.twOfflineSdk.tools.StringUtils {
}
