/*
 * Receives the payment SDK's result for one purchase and reports it to the activity as -1 for
 * cancel, -2 for failure and 2 for success, keyed by the purchase key given at creation. Cancel
 * and failure also run PayManager.resetUi, while success does not. For the rmb2daoju key, each
 * callback also resumes the game scene.
 */
package com.jallatro.pay;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

final class PayResultListener implements EgamePayListener {
    final PayManager owner;
    private final String payType;

    PayResultListener(PayManager manager, String parameter) {
        owner = manager;
        payType = parameter;
    }

    @Override
    public final void payCancel(Map map) {
        owner.activity.onPayResult(payType, -1);
        owner.resetUi();
        if (payType.equals("rmb2daoju")) {
            if (null != owner.activity.gameView && null != owner.activity.gameView.scene) {
                try {
                    // After a cancel, the scene resumes only if no dialog is showing and the
                    // activity is not held paused. A pending reset then resets the scene and
                    // resumes it again under the same pause rule.
                    if (null == owner.dialog || (null != owner.dialog && !owner.dialog.isShowing())) {
                        if (!owner.activity.isPaused() || !owner.activity.keepPaused) {
                            owner.activity.gameView.scene.resume();
                        }
                    }
                    if (owner.activity.gameView.scene.resetPending) {
                        owner.activity.gameView.scene.reset();
                        if (!owner.activity.isPaused() || !owner.activity.keepPaused) {
                            owner.activity.gameView.scene.resume();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void payFailed(Map map, int errorCode) {
        if (payType.equals("rmb2daoju")) {
            if (null != owner.activity.gameView && null != owner.activity.gameView.scene) {
                // This resume ignores dialogs and the pause state; resetUi below then applies its
                // own rules.
                owner.activity.gameView.scene.resume();
            }
        }
        owner.activity.onPayResult(payType, -2);
        owner.resetUi();
    }

    @Override
    public final void paySuccess(Map map) {
        if (payType.equals("rmb2daoju")) {
            if (null != owner.activity.gameView && null != owner.activity.gameView.scene) {
                owner.activity.gameView.scene.resume();
            }
        }
        owner.activity.onPayResult(payType, 2);
    }
}
