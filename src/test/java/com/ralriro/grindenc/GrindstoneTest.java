package com.ralriro.grindenc;

import static net.minecraft.client.main.Main.BINDING_CURSE;
import static net.minecraft.client.main.Main.MENDING;
import static net.minecraft.client.main.Main.SHARPNESS;
import static net.minecraft.client.main.Main.UNBREAKING;
import static net.minecraft.world.item.Items.DIAMOND_SWORD;
import static net.minecraft.world.item.Items.ENCHANTED_BOOK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralriro.grindenc.handler.HandlerConfig;
import com.ralriro.grindenc.handler.HandlerGrindstoneMenu;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The grindstone, its cost rules and its screen, through the woven stand-in game. */
class GrindstoneTest {
    /**
     * The title label as AbstractContainerScreen draws it at 8, 6; every render in these tests
     * begins with this line.
     */
    private static final String TITLE = "text \"Repair & Disenchant\" at 8 6 color 4210752";

    /**
     * A non-creative player; passing true instead gives the creative player used in the curse
     * test.
     */
    private final Player player = new Player(Main.LEVEL, false);

    /**
     * Main.loadMod resets ModList to only this mod before each test, so a taxfreelevels id added
     * in one test does not carry over.
     */
    @BeforeEach
    void loadMod() throws ReflectiveOperationException {
        Main.loadMod(GrindEnchantments.class.getName());
    }

    /** A stack of the item with the given enchantments and levels, in pairs. */
    @SuppressWarnings("unchecked")
    private static ItemStack stack(Item item, Object... enchantments) {
        ItemStack stack = new ItemStack(item);
        EnchantmentHelper.updateEnchantments(stack, mutable -> {
            // Reads the arguments in pairs: enchantments[i] is the holder and enchantments[i + 1]
            // its level; an odd count runs past the end of the array.
            for (int i = 0; i < enchantments.length; i += 2) {
                mutable.set((Holder<Enchantment>) enchantments[i], (int) enchantments[i + 1]);
            }
        });
        return stack;
    }

    private static ItemStack sharpSword() {
        return stack(DIAMOND_SWORD, SHARPNESS, 3);
    }

    private static ItemStack books(int count) {
        return new ItemStack(Items.BOOK, count);
    }

    private static GrindstoneMenu open(Player player, int level, ItemStack source, ItemStack addition) {
        player.experienceLevel = level;
        // openGrindstone also makes this menu the player's containerMenu, which Main.take and
        // Main.render act on.
        GrindstoneMenu menu = Main.openGrindstone(player);
        menu.getSlot(0).set(source);
        menu.getSlot(1).set(addition);
        return menu;
    }

    /**
     * Opens with one book, takes the preview and returns the level left, so the cost is the
     * difference; for example, 30 under SPECIFIC_COST 5 returns 25.
     */
    private int levelAfterTake(int level, ItemStack source) {
        open(player, level, source, books(1));
        Main.take(player);
        return player.experienceLevel;
    }

    @Test
    void eachTakeGivesOneBookOfTheFirstEnchantment() {
        // LEVEL is static and shared by all tests, so its sounds are cleared first to count only
        // this test's take at the end.
        Main.LEVEL.sounds.clear();
        ItemStack sword = stack(DIAMOND_SWORD, SHARPNESS, 3, UNBREAKING, 2);
        sword.set(DataComponents.REPAIR_COST, 3);
        GrindstoneMenu menu = open(player, 30, sword, books(2));
        assertEquals("1 enchanted_book {stored_enchantments={Sharpness=>3}}", menu.getSlot(2).getItem().toString());
        // The preview alone does not change the sword; it still holds both enchantments and
        // repair_cost 3.
        assertEquals("1 diamond_sword {enchantments={Sharpness=>3, Unbreaking=>2}, repair_cost=3}", sword.toString());

        assertEquals("1 enchanted_book {stored_enchantments={Sharpness=>3}}", Main.take(player).toString());
        assertEquals(1, menu.getSlot(1).getItem().getCount());
        // Sharpness 3 costs 3 levels under the default VANILLA_COST: 30 to 27.
        assertEquals(27, player.experienceLevel);
        // The take removes Sharpness and lowers repair_cost from 3 to 1, and the preview moves on
        // to Unbreaking.
        assertEquals("1 diamond_sword {enchantments={Unbreaking=>2}, repair_cost=1}", sword.toString());
        assertEquals("1 enchanted_book {stored_enchantments={Unbreaking=>2}}", menu.getSlot(2).getItem().toString());
        assertEquals(1, Main.LEVEL.sounds.size());

        Main.take(player);
        // Unbreaking 2 costs 2 levels: 27 to 25.
        assertEquals(25, player.experienceLevel);
        // With the last book and the last enchantment used, the source keeps no enchantment and no
        // repair_cost, and nothing more is previewed.
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        assertFalse(menu.getSlot(0).getItem().isEnchanted());
        assertFalse(menu.getSlot(0).getItem().has(DataComponents.REPAIR_COST));
        assertTrue(menu.getSlot(2).getItem().isEmpty());
    }

    @Test
    void enchantedBookGivesItsFirstEnchantmentAndKeepsOne() {
        GrindstoneMenu menu = open(player, 30, stack(ENCHANTED_BOOK, SHARPNESS, 3, UNBREAKING, 2, MENDING, 1), books(1));
        assertEquals("1 enchanted_book {stored_enchantments={Sharpness=>3}}", Main.take(player).toString());
        assertEquals("1 enchanted_book {stored_enchantments={Unbreaking=>2, Mending=>1}}", menu.getSlot(0).getItem().toString());
        // Slot 1 is now empty, so the preview is a plain book rather than another enchanted book.
        assertEquals("1 book", menu.getSlot(2).getItem().toString());

        // An enchanted book holding a single enchantment gives no preview, so a source book always
        // keeps at least one.
        menu = open(player, 30, stack(ENCHANTED_BOOK, SHARPNESS, 3), books(1));
        assertTrue(menu.getSlot(2).getItem().isEmpty());
    }

    @Test
    void inputSlotsTakeBooksAndOtherInputsAreLeftToTheGame() {
        GrindstoneMenu menu = open(player, 30, ItemStack.EMPTY, ItemStack.EMPTY);
        assertTrue(menu.getSlot(0).mayPlace(books(1)));
        assertTrue(menu.getSlot(1).mayPlace(books(1)));

        ItemStack swords = sharpSword();
        swords.setCount(2);
        // A source stack of two gives no preview.
        assertTrue(open(player, 30, swords, books(1)).getSlot(2).getItem().isEmpty());
        // The addition must be a plain book; an enchanted book in slot 1 gives no preview.
        menu = open(player, 30, sharpSword(), stack(ENCHANTED_BOOK, MENDING, 1));
        assertTrue(menu.getSlot(2).getItem().isEmpty());
    }

    @Test
    void damagePercentWearsTheSourceDown() {
        HandlerConfig.damagePercentValue.set(10);
        GrindstoneMenu menu = open(player, 30, stack(DIAMOND_SWORD, SHARPNESS, 3, UNBREAKING, 2), books(2));
        Main.take(player);
        // 10 percent of a diamond sword's 1561 durability is 156.1, giving 156 damage after one
        // extraction.
        assertEquals(156, menu.getSlot(0).getItem().getDamageValue());

        HandlerConfig.damagePercentValue.set(100);
        menu = open(player, 30, stack(DIAMOND_SWORD, SHARPNESS, 3, UNBREAKING, 2), books(2));
        Main.take(player);
        // At 100 percent, one extraction uses the whole durability and the sword breaks, leaving
        // slot 0 empty.
        assertTrue(menu.getSlot(0).getItem().isEmpty());
    }

    @Test
    void costTypesAndLevels() {
        HandlerGrindstoneMenu menu = (HandlerGrindstoneMenu) open(player, 30, ItemStack.EMPTY, ItemStack.EMPTY);
        // The menu is cast to HandlerGrindstoneMenu to reach the mod's methods; row 0 is the first
        // enchantment. VANILLA_COST does not simply follow the level: Unbreaking 2 and Mending 1
        // both cost 2.
        assertEquals(3, menu.this$getXpCost(sharpSword(), 0));
        assertEquals(2, menu.this$getXpCost(stack(DIAMOND_SWORD, UNBREAKING, 2), 0));
        assertEquals(2, menu.this$getXpCost(stack(DIAMOND_SWORD, MENDING, 1), 0));
        // A player with 2 levels cannot pay the cost of 3, so no preview appears.
        assertTrue(open(player, 2, sharpSword(), books(1)).getSlot(2).getItem().isEmpty());

        HandlerConfig.xpCostType.set(HandlerConfig.costType.SPECIFIC_COST);
        HandlerConfig.specificCostValue.set(5);
        // SPECIFIC_COST charges the configured 5 levels for any enchantment: 30 to 25.
        assertEquals(25, levelAfterTake(30, sharpSword()));

        HandlerConfig.xpCostType.set(HandlerConfig.costType.NO_COST);
        // Under NO_COST, a player at level 0 can still take the book and stays at 0.
        assertEquals(0, levelAfterTake(0, sharpSword()));
    }

    @Test
    void cursesBlockUnlessAllowedOrCreative() {
        ItemStack cursed = stack(DIAMOND_SWORD, SHARPNESS, 3, BINDING_CURSE, 1);
        // Main registers Curse of Binding first in tooltip order, so the curse is the first
        // enchantment here; with allowCurses off, a non-creative player gets no preview.
        assertTrue(open(player, 30, cursed, books(1)).getSlot(2).getItem().isEmpty());

        Player creative = new Player(Main.LEVEL, true);
        GrindstoneMenu menu = open(creative, 0, cursed.copy(), books(1));
        // A creative player takes the curse even at level 0 and pays nothing.
        assertEquals("1 enchanted_book {stored_enchantments={Curse of Binding=>1}}", Main.take(creative).toString());
        assertEquals(0, creative.experienceLevel);

        HandlerConfig.allowCurses.set(true);
        menu = open(player, 30, cursed, books(1));
        assertEquals("1 enchanted_book {stored_enchantments={Curse of Binding=>1}}", menu.getSlot(2).getItem().toString());
        Main.take(player);
        // With allowCurses on, the curse costs 4 levels: 30 to 26.
        assertEquals(26, player.experienceLevel);
    }

    @Test
    void taxFreeLevelsPaysTheCostInPoints() {
        // isModLoaded reads this same ModList, so adding the id makes TaxFreeLevels count as
        // present.
        ModList.get().mods.add("taxfreelevels");
        // The 3-level cost is charged as getPointsFromLevel(3), the points for levels 27 to 29: 97
        // + 102 + 107 = 306. From level 40, that uses level 39's 193 points and 113 of level 38's
        // 184, leaving level 38 with 71 points.
        assertEquals(38, levelAfterTake(40, sharpSword()));
        assertEquals(71, player.experiencePoints);
        HandlerConfig.xpCostType.set(HandlerConfig.costType.SPECIFIC_COST);
        HandlerConfig.specificCostValue.set(31);
        // A cost of 31 is over 30, so it is charged as the 1507 points from level 0 to 31; taken
        // from level 40, that ends partway into level 30.
        assertEquals(30, levelAfterTake(40, sharpSword()));
        HandlerConfig.xpCostType.set(HandlerConfig.costType.VANILLA_COST);

        HandlerConfig.taxFreeLevelsCompatibility.set(false);
        // With the compatibility flag off, the cost is plain levels again: 40 to 37.
        assertEquals(37, levelAfterTake(40, sharpSword()));
        HandlerConfig.taxFreeLevelsCompatibility.set(true);
        ModList.get().mods.remove("taxfreelevels");
        // With the flag on but the mod absent, plain levels are charged as well.
        assertEquals(37, levelAfterTake(40, sharpSword()));
    }

    @Test
    void screenShowsTheCostInGreenOrRed() {
        open(player, 30, sharpSword(), books(1));
        // With the stub Font's 6 px per character, the 19-character label is 114 px wide. It
        // starts at 52, which is 168 (imageWidth 176 minus 8) less 114 less 2, and the fill spans
        // 50 to 168.
        assertEquals(List.of(TITLE, "fill 50 67 168 79 color 1325400064", "text \"Enchantment Cost: 3\" at 52 69 color 8453920"),
                Main.render(player));
        player.experienceLevel = 2;
        // At level 2, below the cost of 3, the same label is drawn in the other color.
        assertEquals("text \"Enchantment Cost: 3\" at 52 69 color 16736352", Main.render(player).get(2));
    }

    @Test
    void screenShowsNoCostWithoutOne() {
        open(player, 30, ItemStack.EMPTY, books(1));
        // With no source there is nothing to price, so only the title is drawn.
        assertEquals(List.of(TITLE), Main.render(player));
        open(player, 30, sharpSword(), ItemStack.EMPTY);
        // With no book in slot 1, no cost label is drawn either.
        assertEquals(List.of(TITLE), Main.render(player));
        HandlerConfig.xpCostType.set(HandlerConfig.costType.NO_COST);
        open(player, 30, sharpSword(), books(1));
        // Under NO_COST the label is left out, although the preview is still offered.
        assertEquals(List.of(TITLE), Main.render(player));
    }
}
