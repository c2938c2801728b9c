package com.ralriro.grindenc.handler;

import net.minecraftforge.fml.ModList;

/**
 * Compatibility with the TaxFreeLevels mod, which charges a level cost as the points that it is worth.
 */
public class HandlerTaxFreeLevels {
    public static boolean isModLoaded() {
        return ModList.get().isLoaded("taxfreelevels");
    }

    /**
     * Up to 30 levels, the points between level 30 minus the cost and level 30; above 30, the points between
     * level 0 and the cost.
     */
    public static int getPointsFromLevel(int levels) {
        int from = levels > 30 ? 0 : 30 - levels;
        int points = 0;
        for (int level = from; level < from + levels; level++) {
            points += level < 15 ? 2 * level + 7 : level < 30 ? 5 * level - 38 : 9 * level - 158;
        }
        return points;
    }
}
