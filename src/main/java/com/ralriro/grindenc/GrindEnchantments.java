package com.ralriro.grindenc;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge instantiates this class for the mod id declared in mods.toml.
 */
@Mod(GrindEnchantments.MOD_ID)
public class GrindEnchantments {
    public static final String MOD_ID = "grindenc";
}
