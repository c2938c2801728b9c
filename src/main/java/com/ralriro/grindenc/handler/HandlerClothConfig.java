/*
 * Builds the in-game settings screen for the grindstone options with the Cloth Config library, so
 * players can edit the values held in HandlerConfig. getConfigScreen creates one general category
 * and adds five entries. Each entry starts from the current value and keeps the stored default for
 * resetting. Each is wired to that value's setter as its save consumer, so edits reach
 * HandlerConfig only when the screen saves.
 */
package com.ralriro.grindenc.handler;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class HandlerClothConfig {
    /**
     * parent is the screen returned to when this one closes. isTransparent is applied only at the
     * final build step, so it changes how the background is drawn, not the entries.
     */
    public static Screen getConfigScreen(Screen parent, boolean isTransparent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("config.cloth-config.grindenc.title"));

        ConfigCategory general = builder.getOrCreateCategory(Component.translatable("config.cloth-config.grindenc.category.general"));
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // The selector offers every constant of costType. The chosen one decides how
        // MixGrindstoneMenu prices a move: nothing for NO_COST, a flat value for SPECIFIC_COST,
        // otherwise half the anvil cost per level.
        general.addEntry(entryBuilder.startEnumSelector(
                Component.translatable("config.cloth-config.grindenc.xpCostType"), HandlerConfig.costType.class, HandlerConfig.xpCostType.get())
                .setTooltip(Component.translatable("config.cloth-config.grindenc.xpCostType.tooltip"))
                .setDefaultValue(HandlerConfig.xpCostType.getDefault())
                .setSaveConsumer(HandlerConfig.xpCostType::set)
                .build());

        // Flat level cost, read only when the cost type is SPECIFIC_COST; no range is set on this
        // field.
        general.addEntry(entryBuilder.startIntField(
                Component.translatable("config.cloth-config.grindenc.specificCostValue"), HandlerConfig.specificCostValue.get())
                .setTooltip(Component.translatable("config.cloth-config.grindenc.specificCostValue.tooltip"))
                .setDefaultValue(HandlerConfig.specificCostValue.getDefault())
                .setSaveConsumer(HandlerConfig.specificCostValue::set)
                .build());

        // Percent of maximum durability removed from a non-book item when one of its several
        // enchantments is split off; 0 turns wear off and 100 destroys the item.
        general.addEntry(entryBuilder.startIntField(
                Component.translatable("config.cloth-config.grindenc.damagePercentValue"), HandlerConfig.damagePercentValue.get())
                .setTooltip(Component.translatable("config.cloth-config.grindenc.damagePercentValue.tooltip"))
                .setDefaultValue(HandlerConfig.damagePercentValue.getDefault())
                .setSaveConsumer(HandlerConfig.damagePercentValue::set)
                .build());

        // When on, curses move like any other enchantment; when off, a curse in the first row
        // leaves the result empty for players not in creative mode.
        general.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("config.cloth-config.grindenc.allowCurses"), HandlerConfig.allowCurses.get())
                .setTooltip(Component.translatable("config.cloth-config.grindenc.allowCurses.tooltip"))
                .setDefaultValue(HandlerConfig.allowCurses.getDefault())
                .setSaveConsumer(HandlerConfig.allowCurses::set)
                .build());

        // Has effect only while the TaxFreeLevels mod is loaded, and then charges the cost as
        // experience points converted from levels instead of whole levels.
        general.addEntry(entryBuilder.startBooleanToggle(
                Component.translatable("config.cloth-config.grindenc.taxFreeLevelsCompatibility"), HandlerConfig.taxFreeLevelsCompatibility.get())
                .setTooltip(Component.translatable("config.cloth-config.grindenc.taxFreeLevelsCompatibility.tooltip"))
                .setDefaultValue(HandlerConfig.taxFreeLevelsCompatibility.getDefault())
                .setSaveConsumer(HandlerConfig.taxFreeLevelsCompatibility::set)
                .build());

        return builder.setTransparentBackground(isTransparent).build();
    }
}
