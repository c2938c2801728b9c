// Stand-in for Minecraft's Player: its level, open menu, game mode and experience.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class Player {
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private final boolean creative;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** Points gathered toward the next level. */
    public int experiencePoints;

    public Player(Level level, boolean creative) {
        this.level = level;
        this.creative = creative;
    }

    public Level level() {
        return level;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always (0, 64, 0) here, wherever the player is; Minecraft returns the block the player
     * stands in.
     */
    public BlockPos blockPosition() {
        return new BlockPos(0, 64, 0);
    }

    public boolean isCreative() {
        return creative;
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experiencePoints = 0;
        }
    }

    /** Moves down a level while the points fall below zero, and up while they fill a level. */
    public void giveExperiencePoints(int points) {
        // Minecraft keeps progress as a fraction of the level, not as whole points as this stub
        // does.
        experiencePoints += points;
        while (experiencePoints < 0 && experienceLevel > 0) {
            experienceLevel--;
            experiencePoints += getXpNeededForNextLevel();
        }
        experiencePoints = Math.max(0, experiencePoints);
        while (experiencePoints >= getXpNeededForNextLevel()) {
            experiencePoints -= getXpNeededForNextLevel();
            experienceLevel++;
        }
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 9 * experienceLevel - 158 : experienceLevel >= 15 ? 5 * experienceLevel - 38 : 2 * experienceLevel + 7;
    }
}
