// Stand-in for Minecraft's client: the open world, if any.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    public Level level;
}
