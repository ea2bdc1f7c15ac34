/*
 * When this Application starts, it builds the static list of system-screen pages once. TNTnew
 * shows index 1 at launch, and ToolShopFragmentTest swaps entries in by index, reusing the same
 * Fragment instances each time.
 */
package com.jallatro.xitong.fragments;

import android.app.Application;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TestApplication extends Application {
    /**
     * The system screen's pages: 0 强化, 1 道具 (the items page), 2 充值, where trophies are
     * bought and where the items page sends a player who has too few. 强化 and 充值 are not in
     * this source, so plain Fragments hold their places.
     */
    public static List<Fragment> fragments;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the list is filled before
        // TNTnew.onCreate reads it.
        fragments = new ArrayList<Fragment>();
        fragments.add(new Fragment());
        fragments.add(new ToolShopFragment());
        fragments.add(new Fragment());
    }
}
