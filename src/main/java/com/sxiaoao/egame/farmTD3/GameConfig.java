/*
 * Shared mutable game settings; the shop tests expect one purchase of slot n to cost itemPrices[n]
 * trophies and add itemAmounts[n] items.
 */
package com.sxiaoao.egame.farmTD3;

public final class GameConfig {
    public static int currentStage = 1;
    public static float numberDensity = 160;
    public static float priceDensity = 160;
    //道具槽位：2 生命恢复，3 南瓜卫士，4 闪电风暴，5 辣椒炸弹，6 金铲子
    public static int[] itemAmounts = {0, 0, 5, 2, 3, 4, 1};
    public static int[] itemPrices = {0, 0, 20, 40, 30, 50, 100};
}
