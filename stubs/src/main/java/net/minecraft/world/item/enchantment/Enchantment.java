// Stand-in for Minecraft's Enchantment: its name and its anvil cost.
package net.minecraft.world.item.enchantment;

public record Enchantment(String description, int anvilCost) {
    public int getAnvilCost() {
        return anvilCost;
    }

    @Override
    public String toString() {
        return description;
    }
}
