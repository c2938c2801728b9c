// Stand-in for Minecraft's SoundEvents: the grindstone's sound.
package net.minecraft.sounds;

public class SoundEvents {
    public static final String GRINDSTONE_USE = "block.grindstone.use";
}
