/*
 * Starts carrier billing for in-game purchases and restores the game screen afterwards. The
 * constructor publishes itself as the static instance and initialises the payment SDK with the
 * activity, so it must run before pay. pay maps a purchase key to an amount and a product alias,
 * then hands the alias to the SDK together with a PayResultListener. When the SIM does not report
 * operator code 3, or TNTnew.canPay refuses, pay instead shows a message and undoes the pending
 * payment state on the activity itself. resetUi is the shared restore path that the listener calls
 * after a cancel or a failure.
 */
package com.jallatro.pay;

import android.view.View;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;

import com.sxiaoao.egame.farmTD3.R;
import com.sxiaoao.egame.farmTD3.TNTnew;
import com.sxiaoao.egame.farmTD3.GameConfig;
import com.sxiaoao.egame.farmTD3.jallatro.GameDialog;
import com.jallatro.net.AppUtils;

import java.util.HashMap;

public final class PayManager {
    public static PayManager instance;
    /**
     * Product aliases sent to the payment SDK; pay picks one per purchase key.
     */
    public static String payTfProductId = "115727", rmb5ProductId = "115722", rmb2ProductId = "115724",
            rmb10ProductId = "115725", rmb20ProductId = "115726", gameJhProductId = "115723";
    public static String rmb5HengsaoProductId = "5014536", extraProductId = "115728";
    public String appId;
    public TNTnew activity;
    public GameDialog dialog;
    public String amount;//支付金额
    public String orderTag = "";

    //道具别名
    public static String toolsAlias = "";
    public static boolean payInProgress = false;

    public PayManager(TNTnew activity) {
        this.activity = activity;
        appId = activity.getResources().getString(R.string.EgappID);
        PayManager.instance = this;
        EgamePay.init(activity);
    }

    /**
     * 支付结束后恢复游戏界面
     */
    public final void resetUi() {
        // The waiting overlay is hidden and the paying flag cleared first, so the activity leaves
        // its payment state even if a later step throws.
        if (null != activity.waitView) {
            activity.waitView.setVisibility(View.INVISIBLE);
        }
        activity.paying = false;
        if (activity.gameView != null && activity.gameView.scene != null) {
            // The scene resumes only when no menu dialog is showing, help is not visible, and the
            // activity is not both paused and held paused by keepPaused.
            if ((activity.gameUi.menuDialog == null || (activity.gameUi.menuDialog != null && !activity.gameUi.menuDialog.isShowing()))//没有打开菜单
                    && (activity.helpView == null || (activity.helpView != null && activity.helpView.getVisibility() != View.VISIBLE))//没有打开帮助
                    && (!activity.isPaused() || !activity.keepPaused)) {
                activity.gameView.scene.resume();
            }
        }
        try {
            // Event 111 carries the current stage number and is sent whenever help is not visible,
            // even if the scene stayed paused above.
            if (activity.gameView != null && activity.gameView.scene != null && (activity.helpView == null || (activity.helpView != null && activity.helpView.getVisibility() != View.VISIBLE))) {
                activity.gameView.scene.sendEvent(111, String.valueOf(GameConfig.currentStage));
            }
            if (null != activity.gameUi.menuDialog) {
                activity.gameUi.menuDialog.refresh();
            }
            // An exception in any step of this block is only logged and skips the refreshes after
            // it.
            activity.refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pay(String parameter) {
        // Both the operator check and canPay must pass; otherwise no SDK call is made.
        if (AppUtils.getSimOperatorType(activity) == 3 && TNTnew.canPay(activity)) {
            if (parameter.equals("pay_tf")) {
                toolsAlias = payTfProductId;
                amount = "5";
            } else if (parameter.equals("rmb5")) {
                amount = "5";
                toolsAlias = rmb5ProductId;
            } else if (parameter.equals("rmb2") || parameter.equals("rmb2daoju")) {
                amount = "2";
                toolsAlias = rmb2ProductId;
            } else if (parameter.equals("rmb10")) {
                amount = "10";
                toolsAlias = rmb10ProductId;
            } else if (parameter.equals("rmb20")) {
                amount = "20";
                toolsAlias = rmb20ProductId;
            } else if (parameter.equals("game_jh")) {
                amount = "5";
                toolsAlias = gameJhProductId;
            } else if (parameter.equals("rmb5_hengsao")) {
                amount = "5";
                toolsAlias = rmb5HengsaoProductId;
            } else if (parameter.equals("rmb0.1")) {
                amount = "0.1";
                toolsAlias = extraProductId;
            }
            // 创建订单
            HashMap<String, String> params = new HashMap<String, String>();
            // 商品别名
            params.put("toolsAlias", toolsAlias);
            // Only the alias reaches the SDK; amount stays on this object. The listener gets the
            // original key so results are reported per key. A key matching no branch changes
            // neither field, so the alias left by an earlier call is sent.
            EgamePay.pay(activity, params, new PayResultListener(this, parameter));
        } else {
            Toast.makeText(activity, "SIM手机卡无效,请使用电信手机支付.", Toast.LENGTH_SHORT).show();
            activity.paying = false;
            if (null != activity.waitView) {
                activity.waitView.setVisibility(View.INVISIBLE);
            }
            // Unlike resetUi, this path resumes the scene without checking the pause state, and it
            // also calls cancelPayment.
            if (activity.gameView != null && activity.gameView.scene != null) {
                if ((activity.gameUi.menuDialog == null || (activity.gameUi.menuDialog != null && !activity.gameUi.menuDialog.isShowing()))
                        && (activity.helpView == null || (activity.helpView != null && activity.helpView.getVisibility() != View.VISIBLE))) {
                    activity.gameView.scene.resume();
                }
            }
            try {
                if (activity.gameView != null && activity.gameView.scene != null && (activity.helpView.getVisibility() != View.VISIBLE)) {
                    activity.gameView.scene.sendEvent(111, String.valueOf(GameConfig.currentStage));
                }
                activity.cancelPayment();
                if (null != activity.gameUi.menuDialog) {
                    activity.gameUi.menuDialog.refresh();
                }
                activity.refreshViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
