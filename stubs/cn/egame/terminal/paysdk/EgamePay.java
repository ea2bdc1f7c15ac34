/*
 * Stand-in for the China Telecom billing SDK, which no registry serves. It takes no money: every
 * order is answered unpaid (payFailed).
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay {
    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        listener.payFailed(params, -1);
    }
}
