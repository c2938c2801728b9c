// Stand-in for Minecraft's EnchantmentTags: the tags that the mod reads.
package net.minecraft.tags;

import net.minecraft.world.item.enchantment.Enchantment;

public class EnchantmentTags {
    public static final TagKey<Enchantment> TOOLTIP_ORDER = new TagKey<>("tooltip_order");
    public static final TagKey<Enchantment> CURSE = new TagKey<>("curse");
}
