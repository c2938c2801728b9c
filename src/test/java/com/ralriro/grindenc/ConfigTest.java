package com.ralriro.grindenc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralriro.grindenc.handler.HandlerConfig;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

/** The config as the host loads the mod, and the Cloth Config screen that edits it. */
class ConfigTest {
    @Test
    @SuppressWarnings("unchecked")
    void clothScreenEditsTheConfigOnSave() throws ReflectiveOperationException {
        Main.loadMod(GrindEnchantments.class.getName(), "cloth_config");
        ClothConfigScreen screen = Main.openConfigScreen(new Minecraft());
        assertEquals("Grind Enchantments", screen.getTitle().getString());
        ConfigCategory general = screen.categories.getFirst();
        assertEquals("General", general.name.getString());
        // Each entry prints as name, current value and default; here the value equals the default
        // for all five.
        assertEquals(List.of("Cost type VANILLA_COST VANILLA_COST", "Specific cost 3 3", "Damage percent 0 0",
                        "Allow curses false false", "TaxFreeLevels compatibility true true"),
                general.entries.stream().map(entry -> entry.name.getString() + " " + entry.value + " " + entry.defaultValue).toList());
        // A tooltip still starting with "config." would be a translation key shown as it is
        // instead of its text.
        general.entries.forEach(entry -> assertFalse(entry.tooltip.getString().startsWith("config.")));

        ((FieldBuilder.Entry<HandlerConfig.costType>) general.entries.get(0)).value = HandlerConfig.costType.NO_COST;
        ((FieldBuilder.Entry<Integer>) general.entries.get(1)).value = 7;
        // Changing an entry's value alone leaves the config untouched; only saveAll hands each
        // value to its save consumer.
        assertEquals(HandlerConfig.costType.VANILLA_COST, HandlerConfig.xpCostType.get());
        screen.saveAll();
        assertEquals(HandlerConfig.costType.NO_COST, HandlerConfig.xpCostType.get());
        assertEquals(7, HandlerConfig.specificCostValue.get());
    }

    @Test
    void backgroundFollowsTheWorldAndClothIsOptional() throws ReflectiveOperationException {
        Main.loadMod(GrindEnchantments.class.getName(), "cloth_config");
        Minecraft minecraft = new Minecraft();
        // With no world open (level null) the background stays opaque; once level is set, a newly
        // opened screen is transparent.
        assertFalse(Main.openConfigScreen(minecraft).transparentBackground);
        minecraft.level = Main.LEVEL;
        assertTrue(Main.openConfigScreen(minecraft).transparentBackground);

        // loadMod clears ModLoadingContext before constructing the mod, so without cloth_config no
        // factory is left registered from the earlier load.
        Main.loadMod(GrindEnchantments.class.getName());
        assertNull(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class));
        assertEquals(HandlerConfig.costType.VANILLA_COST, HandlerConfig.xpCostType.get());
    }
}
