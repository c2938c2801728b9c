// Stand-in for Minecraft's Item: a name and a max damage (0 for items that don't wear).
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;

public class Item {
    private final String name;
    final int maxDamage;

    public Item(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    @Override
    public String toString() {
        return name;
    }

    public record TooltipContext(HolderLookup.Provider registries) {
        public static TooltipContext of(Level level) {
            return new TooltipContext(level.registryAccess());
        }
    }
}
