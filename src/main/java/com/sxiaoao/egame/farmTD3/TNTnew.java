/*
 * The launcher activity sets up shared services in onCreate: preferences, the PayManager,
 * statistics, UI state and a sound pool with success and fail clips. It then puts the items page
 * into the fragment container. Other classes call back into it for screen scaling, loading
 * drawables, playing sounds, toasts, achievement flags, refreshing the items page after a purchase
 * and reporting payment results. The paused flag follows onPause and onResume so payment code can
 * ask isPaused.
 */
package com.sxiaoao.egame.farmTD3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.jallatro.net.AppUtils;
import com.jallatro.pay.PayManager;
import com.jallatro.stats.StatisticsAgent;
import com.jallatro.xitong.fragments.TestApplication;
import com.jallatro.xitong.fragments.ToolShopFragment;

/**
 * The launcher activity: the system screen, opened on its items page. The battle screen
 * (gameView, helpView, waitView) is not in this source, so those stay null here.
 */
public class TNTnew extends FragmentActivity {
    /**
     * Static so other classes and tests read TNTnew.prefs directly; each onCreate reopens the same
     * private "TNTnew" file.
     */
    public static SharedPreferences prefs;
    public PayManager payManager;
    public StatisticsAgent statsAgent;
    public GameUi gameUi;
    public GameView gameView;
    public View helpView;
    public View waitView;
    public boolean paying;
    public boolean keepPaused;
    //当前购买的道具
    public int purchaseType;
    public int soundSuccess;
    public int soundFail;
    private SoundPool soundPool;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("TNTnew", Context.MODE_PRIVATE);
        payManager = new PayManager(this);
        statsAgent = new StatisticsAgent();
        gameUi = new GameUi();
        // At most two sounds play at once; the ids that load returns are the values playSound
        // takes.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundSuccess = soundPool.load(this, R.raw.success, 1);
        soundFail = soundPool.load(this, R.raw.fail, 1);
        setContentView(R.layout.xitong);
        // Must follow setContentView so that layout_fragment exists; commit is asynchronous, so
        // the page attaches when the main thread next runs its queue.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment, TestApplication.fragments.get(1)).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public static boolean canPay(Context context) {
        // Only the SIM state is checked: AppUtilsTest shows false with the SIM absent and true
        // once it is ready.
        return AppUtils.isSimReady(context);
    }

    public boolean isPaused() {
        return paused;
    }

    public Drawable loadDrawable(int id) {
        return new BitmapDrawable(getResources(), BitmapLoader.loadBitmap(this, id));
    }

    public void playSound(int sound) {
        soundPool.play(sound, 1f, 1f, 0, 0, 1f);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //按800x480的设计尺寸缩放到屏幕
    public int scaleWidth(int width) {
        // Multiplying before dividing keeps precision. On a 1280 px wide screen, 101 design px
        // gives 101 * 1280 / 800 = 161.6, which integer division truncates to 161.
        return width * getResources().getDisplayMetrics().widthPixels / 800;
    }

    public int scaleHeight(int height) {
        // Same rule against 480 design px; for example, 48 on a 720 px tall screen gives 72.
        return height * getResources().getDisplayMetrics().heightPixels / 480;
    }

    public void unlockAchievement(int id) {
        // Each achievement is stored under "achievement" plus its id and written only the first
        // time; commit writes synchronously.
        if (!prefs.getBoolean("achievement" + id, false)) {
            prefs.edit().putBoolean("achievement" + id, true).commit();
        }
    }

    public void reloadItems() {
        refreshViews();
    }

    public void refreshViews() {
        // Reads whatever page sits in the container now; if the player has left the items page, or
        // it is not resumed, nothing is refreshed.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        if (page instanceof ToolShopFragment && page.isResumed()) {
            ((ToolShopFragment) page).refreshItemCounts();
        }
    }

    public void cancelPayment() {
        // Zero means no purchase is pending; PayManagerTest expects this value after a refused
        // payment.
        purchaseType = 0;
    }

    public void onPayResult(String type, int result) {
        // Result codes: 2 is success, -1 is cancelled, and anything else is failure. For example,
        // a successful "rmb0.1" turns the newbie flag off, so the items page then offers the
        // regular pack.
        if (result == 2) {
            //新手礼包只能购买一次
            if (type.equals("rmb0.1")) {
                prefs.edit().putBoolean("xinshou", false).commit();
            }
            showMessage("支付成功");
            // PayManagerTest shows that resetUi clears paying and resumes a paused battle, unless
            // a shown menu, a visible help view, or keepPaused with the activity paused holds it.
            payManager.resetUi();
        } else {
            showMessage(result == -1 ? "支付已取消" : "支付失败");
        }
    }
}
