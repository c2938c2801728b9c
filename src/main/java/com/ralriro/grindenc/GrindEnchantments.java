/*
 * Forge mod entry point: when constructed, it registers the common config spec and, only if the
 * cloth_config mod is loaded, a config screen factory built from the parent screen and whether a
 * world is open.
 */
package com.ralriro.grindenc;

import com.ralriro.grindenc.handler.HandlerClothConfig;
import com.ralriro.grindenc.handler.HandlerConfig;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod(GrindEnchantments.MOD_ID)
public class GrindEnchantments {
    public static final String MOD_ID = "grindenc";

    public GrindEnchantments() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HandlerConfig.SPEC);
        // The screen is only reachable when Cloth Config is installed.
        if (ModList.get().isLoaded("cloth_config")) {
            // The second argument is true only while a level is loaded, that is, when
            // minecraft.level is non-null.
            ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                    () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> HandlerClothConfig.getConfigScreen(parent, minecraft.level != null)));
        }
    }
}
