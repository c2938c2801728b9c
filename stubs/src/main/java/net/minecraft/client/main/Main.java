// The stand-in game, the start: it does the host's part. It says which mods are present, constructs the mod
// class named in its argument as Forge does, registers a few enchantments in tooltip order and plays one
// grindstone session, then opens the mod's config screen.
package net.minecraft.client.main;

import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class Main {
    /**
     * The game loads enchantments from data packs; here four are registered in code.
     */
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>();
    public static final Holder<Enchantment> BINDING_CURSE = ENCHANTMENTS.register(new Enchantment("Curse of Binding", 8), EnchantmentTags.TOOLTIP_ORDER, EnchantmentTags.CURSE);
    public static final Holder<Enchantment> SHARPNESS = ENCHANTMENTS.register(new Enchantment("Sharpness", 1), EnchantmentTags.TOOLTIP_ORDER);
    public static final Holder<Enchantment> UNBREAKING = ENCHANTMENTS.register(new Enchantment("Unbreaking", 2), EnchantmentTags.TOOLTIP_ORDER);
    public static final Holder<Enchantment> MENDING = ENCHANTMENTS.register(new Enchantment("Mending", 4), EnchantmentTags.TOOLTIP_ORDER);
    public static final Level LEVEL = new Level(false, new HolderLookup.Provider(Map.of(Registries.ENCHANTMENT, ENCHANTMENTS)));

    /**
     * Unlike the game's entry point, which starts the client, this plays one scripted grindstone
     * session and prints each step; args[0] must name the mod class.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        loadMod(args[0], "cloth_config");
        Player player = new Player(LEVEL, false);
        player.experienceLevel = 30;
        GrindstoneMenu menu = openGrindstone(player);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        EnchantmentHelper.updateEnchantments(sword, enchantments -> {
            enchantments.set(SHARPNESS, 3);
            enchantments.set(UNBREAKING, 2);
        });
        sword.set(DataComponents.REPAIR_COST, 3);
        menu.getSlot(0).set(sword);
        menu.getSlot(1).set(new ItemStack(Items.BOOK, 2));
        System.out.println("Level " + player.experienceLevel + ", input " + sword + " over " + menu.getSlot(1).getItem());
        System.out.println("Preview: " + menu.getSlot(2).getItem());
        render(player).forEach(line -> System.out.println("Screen: " + line));
        while (!menu.getSlot(2).getItem().isEmpty()) {
            ItemStack taken = take(player);
            System.out.println("Took " + taken + "; level " + player.experienceLevel + ", input " + menu.getSlot(0).getItem()
                    + ", books " + menu.getSlot(1).getItem().getCount() + ", next preview " + menu.getSlot(2).getItem());
        }
        System.out.println("Sounds: " + LEVEL.sounds);

        ClothConfigScreen screen = openConfigScreen(new Minecraft());
        System.out.println("Config screen: " + screen.getTitle().getString());
        for (ConfigCategory category : screen.categories) {
            for (FieldBuilder.Entry<?> entry : category.entries) {
                System.out.println("  [" + category.name.getString() + "] " + entry.name.getString() + " = " + entry.value
                        + " (default " + entry.defaultValue + "): " + entry.tooltip.getString());
            }
        }
    }

    /** Constructs the mod class as Forge does, with the mod's own id and the other mods given present. */
    public static Object loadMod(String modClass, String... otherMods) throws ReflectiveOperationException {
        Class<?> type = Class.forName(modClass);
        ModList.get().mods.clear();
        ModList.get().mods.add(type.getAnnotation(Mod.class).value());
        ModList.get().mods.addAll(List.of(otherMods));
        ModLoadingContext.get().clear();
        return type.getConstructor().newInstance();
    }

    public static GrindstoneMenu openGrindstone(Player player) {
        GrindstoneMenu menu = new GrindstoneMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        player.containerMenu = menu;
        return menu;
    }

    /** Takes the result as the game does: out of the result slot, then the slot's onTake. */
    public static ItemStack take(Player player) {
        Slot result = player.containerMenu.getSlot(2);
        ItemStack taken = result.getItem();
        result.set(ItemStack.EMPTY);
        result.onTake(player, taken);
        return taken;
    }

    /** Renders the player's grindstone screen; each line is a fill or a text drawn. */
    public static List<String> render(Player player) {
        GuiGraphics graphics = new GuiGraphics();
        new GrindstoneScreen((GrindstoneMenu) player.containerMenu, player.getInventory(), Component.translatable("container.grindstone_title"))
                .render(graphics, 0, 0, 0);
        return graphics.lines;
    }

    public static ClothConfigScreen openConfigScreen(Minecraft minecraft) {
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).get();
        return (ClothConfigScreen) factory.screenFunction().apply(minecraft, null);
    }
}
