/*
 * Launches TNTnew on the items page with preferences preset, and checks ToolShopFragment through
 * its views. Covered: counts and selected images at start, each tab's item details, buying with
 * trophies, and the path to the trophy page when trophies run short. Also covered: the one-time
 * shovel, the 500 ms buy guard, achievement thresholds, the newbie pack versus the regular pack,
 * and dropping images when the page is left. Images are read from Robolectric bitmap descriptions:
 * a decoded resource names its entry, and a bitmap built by NumberImageUtil lists one source rect
 * per digit, which number turns back into text.
 */
package com.jallatro.xitong.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatro.pay.PayManager;
import com.jallatro.xitong.util.PropertyIds;
import com.sxiaoao.egame.farmTD3.GameConfig;
import com.sxiaoao.egame.farmTD3.R;
import com.sxiaoao.egame.farmTD3.TNTnew;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolShopFragmentTest {
    private static final String TOO_FEW = "你的勋章不足请购买...";
    private TNTnew game;

    /**
     * Opens the same file as TNTnew.prefs. Writing it before launch means onCreate reads these
     * values, and Robolectric gives each test fresh preferences.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TNTnew", Context.MODE_PRIVATE);
    }

    private void launch() {
        // setup runs onCreate through onResume and makes the activity visible, so the items page's
        // views are in place for the clicks below.
        game = Robolectric.buildActivity(TNTnew.class).setup().get();
    }

    private void click(int id) {
        // performClick calls the listener at once, on the test thread.
        game.findViewById(id).performClick();
    }

    // the buy guard drops clicks less than 500 ms apart
    private void buyAgain() throws InterruptedException {
        // Sleeping before each buy keeps it clear of any earlier buy, including one from the
        // previous loop pass; 510 ms leaves a 10 ms margin.
        Thread.sleep(510);
        click(R.id.layout_buy);
    }

    private void showPage(int index) {
        // Reuses the shared Fragment instance and idles the looper, so the replace and the old
        // page's teardown finish before any assertion.
        game.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, TestApplication.fragments.get(index)).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        shadowOf(Looper.getMainLooper()).idle();
        return game.getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
    }

    /** What a drawable shows: the resource it was decoded from, or the digit cells drawn into it. */
    private static String shown(Drawable drawable) {
        // Throws ClassCastException unless the drawable is a BitmapDrawable, which is what
        // TNTnew.loadDrawable builds.
        return shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription();
    }

    private String background(int id) {
        return shown(game.findViewById(id).getBackground());
    }

    /** The number drawn from a digit strip of 12 px cells. */
    private static String number(Drawable drawable) {
        // Captures the left x of each source rect in drawing order; rects at 12 and 24 give digits
        // 1 and 2, so "12". A bitmap with nothing drawn gives an empty string.
        Matcher cell = Pattern.compile("taken from Rect\\((\\d+),").matcher(shown(drawable));
        StringBuilder digits = new StringBuilder();
        while (cell.find()) {
            digits.append(Integer.parseInt(cell.group(1)) / 12);
        }
        return digits.toString();
    }

    private String count(int id) {
        // Counts are an ImageView's image, while totals and prices are view backgrounds.
        return number(((ImageView) game.findViewById(id)).getDrawable());
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private void telecomSim() {
        ShadowTelephonyManager sim = shadowOf(game.getSystemService(TelephonyManager.class));
        // Called after launch, so the SIM matters only when a buy click asks for payment.
        sim.setSimOperator("46003");
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @Test
    public void startShowsItemsPageOnPackTab() {
        // Keys as the assertions below read them: shengminghuifu is recover 3, daoju_number4
        // pumpkin 4, daoju_number2 pepper 5, and daoju_number3 lightning 16, which checks two
        // digits. jinchan marks the owned shovel.
        prefs().edit().putInt("trophyTotal", 120).putInt("shengminghuifu", 3).putInt("daoju_number4", 4)
                .putInt("daoju_number2", 5).putInt("daoju_number3", 16).putBoolean("jinchan", true).commit();
        launch();
        assertTrue(page() instanceof ToolShopFragment);
        assertEquals("120", number(game.findViewById(R.id.zongxunzhangnumber).getBackground()));
        assertEquals("3", count(R.id.recover_buy_Num));
        assertEquals("4", count(R.id.pumpkin_buy_num));
        assertEquals("5", count(R.id.pepper_buy_num));
        assertEquals("16", count(R.id.leidian_buy_num));
        assertTrue(shown(((ImageView) game.findViewById(R.id.shovel_buy_Num)).getDrawable()).contains("yigoumai"));
        // The pack tab starts selected with frame daojukuang1_2, while an unselected tab such as
        // recover shows daojukuang1_3.
        assertTrue(background(R.id.layout_libao).contains("daojukuang1_2"));
        assertTrue(background(R.id.layout_huifu).contains("daojukuang1_3"));
        assertTrue(background(R.id.btn_xitong_daoju).contains("xitongdaojuxuanxiangka1"));
        assertTrue(background(R.id.btn_xitong_chongzhi).contains("xitongchongzhi2"));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_libao_content).getVisibility());
    }

    @Test
    public void eachItemTabShowsThatItemAndTheTrophiesItCosts() {
        launch();
        // tab, position in PropertyIds, GameConfig slot
        int[][] tabs = {{R.id.layout_huifu, 4, 2}, {R.id.layout_leidian, 2, 4}, {R.id.layout_lajiao, 3, 5},
                {R.id.layout_nangua, 1, 3}, {R.id.layout_chanzi, 5, 6}};
        for (int[] tab : tabs) {
            click(tab[0]);
            // The entry name of the item's icon, matched against the decoded bitmap's description.
            String icon = game.getResources().getResourceEntryName(PropertyIds.icons[tab[1]]);
            // The clicked tab takes the selected frame, and the pack tab drops to daojukuang1_1.
            assertTrue(background(tab[0]).contains("daojukuang1_2"));
            assertTrue(background(R.id.layout_libao).contains("daojukuang1_1"));
            assertTrue(shown(((ImageView) game.findViewById(R.id.img_PropertyContent_head)).getDrawable()).contains(icon));
            assertEquals(PropertyIds.names[tab[1]], text(R.id.text_PropertyContent_name));
            assertEquals(PropertyIds.contents[tab[1]], text(R.id.text_PropertyContent_Content));
            // Price digits come from the slot's price; for example, the lightning tab shows 30.
            assertEquals(String.valueOf(GameConfig.itemPrices[tab[2]]), number(game.findViewById(R.id.img_buy_num).getBackground()));
            // The shovel, slot 6, hides its amount image; every other item shows how many one
            // purchase adds.
            if (tab[2] == 6) {
                assertEquals(View.INVISIBLE, game.findViewById(R.id.img_usingTimes).getVisibility());
            } else {
                assertEquals(String.valueOf(GameConfig.itemAmounts[tab[2]]), count(R.id.img_usingTimes));
            }
        }
    }

    @Test
    public void buyingItemsSpendsTrophiesAndAddsTheAmount() throws InterruptedException {
        prefs().edit().putInt("trophyTotal", 1000).commit();
        launch();
        // tab, count key, GameConfig slot, count view, name, stats event
        Object[][] items = {{R.id.layout_huifu, "shengminghuifu", 2, R.id.recover_buy_Num, "生命恢复", "payRECOVER"},
                {R.id.layout_leidian, "daoju_number3", 4, R.id.leidian_buy_num, "闪电风暴", "payLIGHTNING"},
                {R.id.layout_lajiao, "daoju_number2", 5, R.id.pepper_buy_num, "辣椒炸弹", "payPEPPER"},
                {R.id.layout_nangua, "daoju_number4", 3, R.id.pumpkin_buy_num, "南瓜卫士", "payPUMPKIN"}};
        // Running total: recover costs 20 and leaves 980, lightning 30 leaves 950, pepper 50
        // leaves 900, and pumpkin 40 leaves 860, which is checked on screen at the end.
        int trophies = 1000;
        for (Object[] item : items) {
            int slot = (Integer) item[2];
            click((Integer) item[0]);
            buyAgain();
            trophies -= GameConfig.itemPrices[slot];
            assertEquals(trophies, TNTnew.prefs.getInt("trophyTotal", 0));
            // Counts start at 0 in fresh preferences, so after one purchase each equals the
            // per-purchase amount, e.g. 5 for recover.
            assertEquals(GameConfig.itemAmounts[slot], TNTnew.prefs.getInt((String) item[1], 0));
            assertEquals(String.valueOf(GameConfig.itemAmounts[slot]), count((Integer) item[3]));
            // For recover this reads 成功购买5个生命恢复.
            assertEquals("成功购买" + GameConfig.itemAmounts[slot] + "个" + item[4], ShadowToast.getTextOfLatestToast());
            // StatisticsAgent logs the event id first, so a prefix match finds the purchase event.
            assertTrue(ShadowLog.getLogsForTag("StatisticsAgent").stream().anyMatch(log -> log.msg.startsWith((String) item[5])));
        }
        assertEquals(String.valueOf(trophies), number(game.findViewById(R.id.zongxunzhangnumber).getBackground()));
    }

    @Test
    public void tooFewTrophiesBuyNothingAndOpenTheTrophyPage() throws InterruptedException {
        // 19 is below the cheapest price, 20, so every item is refused, the 100-trophy shovel
        // included.
        prefs().edit().putInt("trophyTotal", 19).commit();
        launch();
        int[] tabs = {R.id.layout_huifu, R.id.layout_leidian, R.id.layout_lajiao, R.id.layout_nangua, R.id.layout_chanzi};
        for (int tab : tabs) {
            click(tab);
            buyAgain();
            assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());
            // The same instance as page 2 of the shared list; showPage(1) then returns to the
            // items page for the next tab.
            assertSame(TestApplication.fragments.get(2), page());
            showPage(1);
        }
        // nothing bought: trophyTotal is all that prefs hold, unchanged
        assertEquals(1, TNTnew.prefs.getAll().size());
        assertEquals(19, TNTnew.prefs.getInt("trophyTotal", 0));
    }

    @Test
    public void goldenShovelIsBoughtOnce() throws InterruptedException {
        prefs().edit().putInt("trophyTotal", 1000).commit();
        launch();
        click(R.id.layout_chanzi);
        // No wait is needed for the first buy, as nothing was bought before it.
        click(R.id.layout_buy);
        // 1000 minus the shovel's 100 leaves 900.
        int left = 1000 - GameConfig.itemPrices[6];
        assertTrue(TNTnew.prefs.getBoolean("jinchan", false));
        assertEquals(left, TNTnew.prefs.getInt("trophyTotal", 0));
        assertTrue(shown(((ImageView) game.findViewById(R.id.shovel_buy_Num)).getDrawable()).contains("yigoumai"));
        buyAgain();
        // The second buy is refused because the shovel is owned, not by the guard, since buyAgain
        // waits past 500 ms.
        assertEquals("你已经购买过金铲,无需重复购买...", ShadowToast.getTextOfLatestToast());
        assertEquals(left, TNTnew.prefs.getInt("trophyTotal", 0));
    }

    @Test
    public void buyClicksWithin500msAreDropped() {
        prefs().edit().putInt("trophyTotal", 1000).commit();
        launch();
        click(R.id.layout_huifu);
        // The second click comes within 500 ms and is dropped, so only one recover purchase is
        // charged: 980 left and 5 owned.
        click(R.id.layout_buy);
        click(R.id.layout_buy);
        assertEquals(1000 - GameConfig.itemPrices[2], TNTnew.prefs.getInt("trophyTotal", 0));
        assertEquals(GameConfig.itemAmounts[2], TNTnew.prefs.getInt("shengminghuifu", 0));
    }

    @Test
    public void showingTrophiesUnlocksAllAchievementsAt500() {
        prefs().edit().putInt("trophyTotal", 500).commit();
        launch();
        // At 500 trophies, flags 6 to 9 are all set, written when the page shows the total.
        for (int id = 6; id <= 9; id++) {
            assertTrue(TNTnew.prefs.getBoolean("achievement" + id, false));
        }
    }

    @Test
    public void achievementsUnlockOnlyFromTheirThreshold() {
        prefs().edit().putInt("trophyTotal", 100).commit();
        // At 100 only flags 6 and 7 are set, so the thresholds for 8 and 9 lie above 100 and no
        // higher than 500.
        launch();
        assertTrue(TNTnew.prefs.getBoolean("achievement6", false));
        assertTrue(TNTnew.prefs.getBoolean("achievement7", false));
        assertFalse(TNTnew.prefs.getBoolean("achievement8", false));
        assertFalse(TNTnew.prefs.getBoolean("achievement9", false));
    }

    @Test
    public void packTabSellsNewbiePackOnceThenRegularPack() throws InterruptedException {
        launch();
        telecomSim();
        // With xinshou unset, the newbie pack and its price image show.
        assertTrue(background(R.id.layout_libao_content).contains("xinshou_libao_content"));
        assertTrue(background(R.id.img_buy_num).contains("xinshou_libao_price"));
        click(R.id.layout_buy);
        // The newbie pack pays under extraProductId, the rmb0.1 product.
        assertEquals(PayManager.extraProductId, PayManager.toolsAlias);
        // the billing stand-in answers unpaid; the player's paid result stands in here
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Calling onPayResult directly with a successful rmb0.1 result writes xinshou false.
        game.onPayResult("rmb0.1", 2);
        // Clicking the tab again redraws it with the regular pack: price 5 drawn as digits, and
        // img_buy_yuan visible.
        click(R.id.layout_libao);
        assertTrue(background(R.id.layout_libao_content).contains("daojudalibao1_2"));
        assertEquals("5", number(game.findViewById(R.id.img_buy_num).getBackground()));
        assertEquals(View.VISIBLE, game.findViewById(R.id.img_buy_yuan).getVisibility());
        // Waits out the guard after the first buy; the regular pack pays under payTfProductId, the
        // pay_tf alias.
        buyAgain();
        assertEquals(PayManager.payTfProductId, PayManager.toolsAlias);
    }

    @Test
    public void channel3SellsOnlyTheRegularPack() {
        // Puts channel 3 into the package's meta-data before launch, so the page is built with it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putInt("channel", 3);
        launch();
        telecomSim();
        // On channel 3 the pack button and content show the regular pack from the start, although
        // no newbie flag was written, and buying asks for payTfProductId.
        assertTrue(background(R.id.btn_libao).contains("bg_btn_libao"));
        assertTrue(background(R.id.layout_libao_content).contains("daojudalibao1_2"));
        click(R.id.layout_buy);
        assertEquals(PayManager.payTfProductId, PayManager.toolsAlias);
    }

    @Test
    public void leavingItemsPageDropsItsImagesAndReopeningRebuildsThem() {
        launch();
        // Keeps the first view so its background can be checked after the page is replaced.
        View tab = game.findViewById(R.id.layout_libao);
        showPage(0);
        // Leaving the page clears the backgrounds of its views.
        assertNull(tab.getBackground());
        // Showing the same fragment again builds new views, so the lookups below find fresh ones
        // with images; the newbie image returns because xinshou was never cleared.
        showPage(1);
        assertTrue(background(R.id.layout_libao).contains("daojukuang1_2"));
        assertTrue(background(R.id.btn_libao).contains("xinshou_libao"));
    }
}
