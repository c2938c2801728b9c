// Stand-in for Minecraft's TagKey: a typed tag name.
package net.minecraft.tags;

public record TagKey<T>(String location) {
}
