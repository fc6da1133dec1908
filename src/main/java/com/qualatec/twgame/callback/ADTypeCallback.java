/*
 * Receives one string, empty when no positions are configured.
 */
package com.qualatec.twgame.callback;

/** Answer of getAdType: the names of the configured ad platforms, comma separated. */
public interface ADTypeCallback {
    void adType(String adTypes);
}
