package com.ralriro.grindenc.handler;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * An enchantment on a source item, with its level and its anvil cost.
 */
public record HandlerEnchantment(Holder<Enchantment> holder, int level, int cost) {
}
