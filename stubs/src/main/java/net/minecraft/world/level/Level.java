// Stand-in for Minecraft's Level: its side, its registries, and the sounds played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class Level {
    public final boolean isClientSide;
    private final HolderLookup.Provider registries;
    /** Each sound played, for the host to read. */
    public final List<String> sounds = new ArrayList<>();

    public Level(boolean isClientSide, HolderLookup.Provider registries) {
        this.isClientSide = isClientSide;
        this.registries = registries;
    }

    public HolderLookup.Provider registryAccess() {
        return registries;
    }

    public void playSound(Player except, BlockPos pos, String sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound + " " + source + " at " + pos);
    }
}
