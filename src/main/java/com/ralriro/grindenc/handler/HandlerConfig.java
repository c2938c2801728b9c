/*
 * Defines the grindstone disenchanting options as a Forge config spec. The static block opens a
 * "general" section and defines each entry with its default and allowed range. It then closes the
 * section and only afterwards builds SPEC, so SPEC holds every entry defined here.
 */
package com.ralriro.grindenc.handler;

import net.minecraftforge.common.ForgeConfigSpec;

public class HandlerConfig {

    /**
     * Selects how the experience-level cost is charged; specificCostValue matters only when
     * SPECIFIC_COST is chosen.
     */
    public enum costType {
        NO_COST,
        SPECIFIC_COST,
        VANILLA_COST
    }

    /**
     * Shared builder that the static block fills; its entries only reach SPEC through the build
     * call at the end.
     */
    public static final ForgeConfigSpec.Builder CONFIG = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.EnumValue<costType> xpCostType;
    public static final ForgeConfigSpec.IntValue specificCostValue;
    public static final ForgeConfigSpec.IntValue damagePercentValue;
    public static final ForgeConfigSpec.BooleanValue allowCurses;

    public static final ForgeConfigSpec.BooleanValue taxFreeLevelsCompatibility;

    static {
        // Entries defined between push and pop are grouped under the "general" section.
        CONFIG.push("general");
        xpCostType = CONFIG.comment(
                        "choose between cost types:",
                        "-NO_COST: there will be no cost to disenchant items",
                        "-SPECIFIC_COST: determine a specific cost to disenchant items",
                        "-VANILLA_COST: the costs of the levels will be similar to the anvil")
                .defineEnum("xpCostType", costType.VANILLA_COST);
        // Accepts 1 to 1000 levels with a default of 3.
        specificCostValue = CONFIG.comment("specifies the value of the levels the type SPECIFIC_COST must be selected for this value to work")
                .defineInRange("specificCostValue", 3, 1, 1000);
        // 0 turns damage off.
        damagePercentValue = CONFIG.comment("specifies the percentage of the max durability the item loses for each enchantment extracted")
                .defineInRange("damagePercentValue", 0, 0, 100);
        // Defaults to false, so curses are not transferred unless enabled.
        allowCurses = CONFIG.comment("defines whether to allow transferring curses when using the grindstone")
                .define("allowCurses", false);
        taxFreeLevelsCompatibility = CONFIG.comment("defines compatibility with the TaxFreeLevels mod (will work only if installed)")
                .define("taxFreeLevelsCompatibility", true);
        // Pop must match the earlier push before building, or the section stays open.
        CONFIG.pop();
        SPEC = CONFIG.build();
    }

}
