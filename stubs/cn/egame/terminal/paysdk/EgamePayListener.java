/*
 * Stand-in for the China Telecom billing SDK's result callback (see EgamePay).
 */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void payCancel(Map params);

    void payFailed(Map params, int errorCode);

    void paySuccess(Map params);
}
