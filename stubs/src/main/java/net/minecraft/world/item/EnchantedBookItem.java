// Stand-in for Minecraft's EnchantedBookItem: makes a book that stores one enchantment.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem {
    public static ItemStack createForEnchantment(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
        EnchantmentHelper.updateEnchantments(stack, mutable -> mutable.set(instance.enchantment(), instance.level()));
        return stack;
    }
}
