// Stand-in for Minecraft's DataComponents: the components that the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Only four components here; Minecraft's DataComponents defines many more.
 */
public class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("stored_enchantments");
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>("repair_cost");
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
}
