/*
 * Implementations receive the integer map and answer an int.
 */
package com.qualatec.twgame.callback;

import java.util.Map;

/** Receives the configured activity map (activity key -> value). */
public interface ActiveCallback {
    int response(Map<Integer, Integer> abMap);
}
