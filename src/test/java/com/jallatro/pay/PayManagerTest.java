/*
 * Drives PayManager inside a real TNTnew launched by Robolectric, and each test starts from a
 * ready SIM on operator 46003, the state pay accepts. The tests check each product alias's billing
 * id and amount, refusal without that SIM, and PayResultListener's effects on the game: toasts,
 * the newbie flag and a resumed battle. They also check when resetUi leaves a battle paused. The
 * toasts checked match the texts TNTnew.onPayResult shows.
 */
package com.jallatro.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;
import android.view.View;

import com.sxiaoao.egame.farmTD3.GameView;
import com.sxiaoao.egame.farmTD3.TNTnew;
import com.sxiaoao.egame.farmTD3.jallatro.GameDialog;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private static final String SIM_INVALID = "SIM手机卡无效,请使用电信手机支付.";
    private ActivityController<TNTnew> controller;
    private TNTnew game;
    private PayManager payManager;
    private ShadowTelephonyManager sim;

    @Before
    public void launch() {
        // setup runs onCreate through onResume, so payManager exists when it is read next.
        controller = Robolectric.buildActivity(TNTnew.class).setup();
        game = controller.get();
        payManager = game.payManager;
        sim = shadowOf(game.getSystemService(TelephonyManager.class));
        sim.setSimOperator("46003");
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** A battle in progress, paused while paying. */
    private GameView.Scene pausedBattle() {
        // Gives the activity a battle whose scene starts paused, as it is while paying.
        game.gameView = new GameView();
        game.gameView.scene = new GameView.Scene();
        game.gameView.scene.paused = true;
        return game.gameView.scene;
    }

    @Test
    public void payAsksBillingForEachProductsAlias() {
        // Each row holds the alias, the expected product id and the expected amount; rmb2 and
        // rmb2daoju share one product id.
        String[][] products = {{"pay_tf", PayManager.payTfProductId, "5"}, {"rmb5", PayManager.rmb5ProductId, "5"},
                {"rmb2", PayManager.rmb2ProductId, "2"}, {"rmb2daoju", PayManager.rmb2ProductId, "2"},
                {"rmb10", PayManager.rmb10ProductId, "10"}, {"rmb20", PayManager.rmb20ProductId, "20"},
                {"game_jh", PayManager.gameJhProductId, "5"}, {"rmb5_hengsao", PayManager.rmb5HengsaoProductId, "5"},
                {"rmb0.1", PayManager.extraProductId, "0.1"}};
        for (String[] product : products) {
            // Cleared so the latest toast comes from this pay call.
            ShadowToast.reset();
            payManager.pay(product[0]);
            // toolsAlias is static, so it is read through the class and holds the last request.
            assertEquals(product[1], PayManager.toolsAlias);
            assertEquals(product[2], payManager.amount);
            // the billing stand-in answers unpaid
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void payIsRefusedWithoutAReadyTelecomSim() {
        // A ready SIM on another operator is refused, and the pending purchase type is cleared to
        // 0.
        sim.setSimOperator("46000");
        game.purchaseType = 5;
        payManager.pay("rmb5");
        assertEquals(SIM_INVALID, ShadowToast.getTextOfLatestToast());
        assertEquals(0, game.purchaseType);

        sim.setSimOperator("46003");
        // The right operator with no SIM is refused too; toasts are reset so the earlier message
        // cannot satisfy this check.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        ShadowToast.reset();
        payManager.pay("rmb5");
        assertEquals(SIM_INVALID, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payResultsReachTheGame() {
        GameView.Scene battle = pausedBattle();
        // The cancel toast has the same text onPayResult shows for -1, and the battle resumes.
        new PayResultListener(payManager, "rmb5").payCancel(new HashMap());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(battle.paused);

        battle.paused = true;
        new PayResultListener(payManager, "rmb5").payFailed(new HashMap(), -1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(battle.paused);

        battle.paused = true;
        // getBoolean defaults to true here, so false proves the success path wrote xinshou.
        new PayResultListener(payManager, "rmb0.1").paySuccess(new HashMap());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(TNTnew.prefs.getBoolean("xinshou", true));
        assertFalse(battle.paused);
    }

    @Test
    public void cancelledBattlePurchaseResetsAPendingReset() {
        GameView.Scene battle = pausedBattle();
        // keepPaused together with a paused activity is the case where the battle must stay
        // paused.
        battle.resetPending = true;
        game.keepPaused = true;
        // onPause sets the activity's paused flag, which isPaused reports.
        controller.pause();
        new PayResultListener(payManager, "rmb2daoju").payCancel(new HashMap());
        // kept paused: neither resetUi nor the listener resumes, but the pending reset is done
        assertTrue(battle.paused);
        assertFalse(battle.resetPending);
    }

    @Test
    public void resetUiResumesTheBattle() {
        GameView.Scene battle = pausedBattle();
        game.paying = true;
        payManager.resetUi();
        assertFalse(game.paying);
        assertFalse(battle.paused);
        // The resumed scene records the event it was sent; the test pins its code and data.
        assertEquals(111, battle.lastEvent);
        assertEquals("1", battle.lastEventData);
    }

    @Test
    public void resetUiLeavesTheBattlePausedBehindMenuHelpOrKeepPaused() {
        GameView.Scene battle = pausedBattle();
        // A shown menu dialog alone keeps the battle paused; it is dismissed afterwards so the
        // next case tests only the help view.
        game.gameUi.menuDialog = new GameDialog(game);
        game.gameUi.menuDialog.show();
        payManager.resetUi();
        assertTrue(battle.paused);
        game.gameUi.menuDialog.dismiss();

        // Zeroed so any event sent by this resetUi call would show.
        battle.lastEvent = 0;
        // A new View is visible, which is enough to keep the battle paused and send no event.
        game.helpView = new View(game);
        payManager.resetUi();
        assertTrue(battle.paused);
        assertEquals(0, battle.lastEvent);
        // Hidden so the last case depends on keepPaused only.
        game.helpView.setVisibility(View.GONE);

        game.keepPaused = true;
        // With the activity paused and keepPaused set, resetUi leaves the battle paused.
        controller.pause();
        payManager.resetUi();
        assertTrue(battle.paused);
    }
}
