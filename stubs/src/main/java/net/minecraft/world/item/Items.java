// Stand-in for Minecraft's Items: the items that the mod and the host use.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("air", 0);
    public static final Item BOOK = new Item("book", 0);
    public static final Item ENCHANTED_BOOK = new Item("enchanted_book", 0);
    public static final Item DIAMOND_SWORD = new Item("diamond_sword", 1561);
}
