// Stand-in for the carrier billing SDK: answer of a monthly order query (0 ordered, 1 not ordered).
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgameQueryOrderInterface {
    void callBack(Map<String, String> params, int status);
}
