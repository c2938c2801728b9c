// Stand-in for Minecraft's ItemStack: an item, a count and a map of data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** An empty stack reads as air. */
    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ItemStack copy() {
        // Copies even an empty stack, where Minecraft's copy returns EMPTY.
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        // Sees only components set on this stack; Minecraft also falls back to the item's
        // defaults.
        return components.containsKey(type) ? (T) components.get(type) : defaultValue;
    }

    public <T> void set(DataComponentType<? super T> type, T value) {
        components.put(type, value);
    }

    public void remove(DataComponentType<?> type) {
        components.remove(type);
    }

    public boolean isEnchanted() {
        return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public boolean isDamageableItem() {
        // Only max damage counts; Minecraft also rejects stacks with the unbreakable component.
        return getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return getItem().maxDamage;
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (components.isEmpty() ? "" : " " + components);
    }
}
