/*
 * Adds an experience-cost label, like the anvil's, to the grindstone screen when a single item and
 * a plain book are in place. renderLabels draws the vanilla labels first. It then asks the menu,
 * through HandlerGrindstoneMenu, for the row-0 cost and whether the result can be taken, and uses
 * that to pick the text colour.
 */
package com.ralriro.grindenc.mixin;

import com.ralriro.grindenc.handler.HandlerConfig;
import com.ralriro.grindenc.handler.HandlerGrindstoneMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.GrindstoneScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(GrindstoneScreen.class)
public abstract class MixGrindstoneScreen extends AbstractContainerScreen<GrindstoneMenu> {
    public MixGrindstoneScreen(GrindstoneMenu grindstoneMenu, Inventory inventory, Component component) {
        super(grindstoneMenu, inventory, component);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderLabels(guiGraphics, mouseX, mouseY);
        // Nothing is drawn for NO_COST.
        if (!HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.NO_COST)) {
            ItemStack input = this.menu.getSlot(0).getItem();
            ItemStack addition = this.menu.getSlot(1).getItem();
            int cost = ((HandlerGrindstoneMenu) this.menu).this$getXpCost(input, 0);

            // A zero cost draws nothing, which covers single-enchantment books, blocked curses and
            // unenchanted items.
            if (cost > 0 && addition.is(Items.BOOK) && !addition.isEnchanted() && input.getCount() == 1) {
                // Green when affordable, red otherwise
                int color = 8453920;
                Component text;
                if (input.is(Items.AIR)) {
                    text = null;
                } else {
                    text = Component.translatable("container.repair.cost", cost);
                    if (!((HandlerGrindstoneMenu) this.menu).this$mayPickUp(input, 0)) {
                        color = 16736352;
                    }
                }
                if (text != null) {
                    // Right-aligns the text 8 pixels inside the panel with a 2-pixel pad. With
                    // imageWidth 176 and a 40-pixel string, x = 176 - 8 - 40 - 2 = 126, and the
                    // backing box spans 124 to 168 across rows 67 to 79.
                    int x = this.imageWidth - 8 - this.font.width(text) - 2;
                    guiGraphics.fill(x - 2, 67, this.imageWidth - 8, 79, 1325400064);
                    guiGraphics.drawString(this.font, text, x, 69, color, true);
                }
            }
        }
    }
}
