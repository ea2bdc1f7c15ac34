/*
 * Holds battle interface state; PayManagerTest shows that an open menuDialog keeps the battle
 * paused after payment.
 */
package com.sxiaoao.egame.farmTD3;

import com.sxiaoao.egame.farmTD3.jallatro.GameDialog;

public class GameUi {
    //战斗中的菜单，打开时为非空
    public GameDialog menuDialog;
}
