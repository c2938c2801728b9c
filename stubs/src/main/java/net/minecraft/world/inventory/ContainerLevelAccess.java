// Stand-in for Minecraft's ContainerLevelAccess: where a menu's block stands; NULL for nowhere.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
    };
}
