package com.ralriro.grindenc.handler;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * What MixGrindstoneMenu adds to the grindstone menu; callers reach it by casting the menu.
 */
public interface HandlerGrindstoneMenu {
    ItemStack this$transferEnchantmentToBook(ItemStack source, int row);

    List<HandlerEnchantment> this$getEnchantment(ItemStack source);

    boolean this$mayPickUp(ItemStack source, int row);

    boolean this$hasCurse(ItemStack source, int row);

    int this$getXpCost(ItemStack source, int row);
}
