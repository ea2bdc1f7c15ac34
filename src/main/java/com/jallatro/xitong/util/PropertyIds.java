/*
 * Supplies the parallel arrays that Property.createList turns into the shop's item list, where one
 * index names the same item across icons, names, contents and prices.
 */
package com.jallatro.xitong.util;

import com.sxiaoao.egame.farmTD3.GameConfig;
import com.sxiaoao.egame.farmTD3.R;

/**
 * The shop's items in list order: 0 pack, 1 pumpkin, 2 lightning, 3 pepper, 4 recover, 5 shovel.
 */
public final class PropertyIds {
    public static final int[] icons = {R.drawable.tujiandaoju6, R.drawable.tujiandaoju3,
            R.drawable.tujiandaoju5, R.drawable.tujiandaoju1, R.drawable.tujiandaoju2,
            R.drawable.tujiandaoju4};
    /**
     * Every item's count is drawn over the same image, so one decimal string of its id is repeated
     * six times.
     */
    private static final String TIMES = String.valueOf(R.drawable.daojuyuan);
    public static final String[] usingTimes = {TIMES, TIMES, TIMES, TIMES, TIMES, TIMES};
    public static final String[] names = {"特惠礼包", "南瓜卫士", "闪电风暴", "辣椒炸弹", "生命恢复", "金铲子"};
    public static final String[] contents = {"多种道具的超值礼包", "南瓜卫士，阻挡敌人前进",
            "闪电风暴，打击全屏敌人", "辣椒炸弹，炸伤周围敌人", "生命恢复，恢复生命值", "金铲子，购买后永久拥有"};
    /**
     * Filled once when the class loads, so later changes to GameConfig.itemPrices do not reach
     * these strings. The pack's price is fixed at "5", and the other items read their GameConfig
     * slot; for example, pumpkin at index 1 reads slot 3, which is 40.
     */
    public static final String[] prices = {"5", String.valueOf(GameConfig.itemPrices[3]),
            String.valueOf(GameConfig.itemPrices[4]), String.valueOf(GameConfig.itemPrices[5]),
            String.valueOf(GameConfig.itemPrices[2]), String.valueOf(GameConfig.itemPrices[6])};
}
