// Stand-in for Minecraft's DataComponentType: the name of a component that a stack may carry.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return name;
    }
}
