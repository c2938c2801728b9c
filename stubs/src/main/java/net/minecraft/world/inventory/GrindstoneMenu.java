// Stand-in for Minecraft's GrindstoneMenu, laid out like the game's so that the anonymous classes keep their
// numbers: $1 the input container, $2 and $3 the input slots, $4 the result slot. The game's own disenchanting
// is not rebuilt: createResult only empties the result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final Container resultSlots = new SimpleContainer(1);
    final Container repairSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            GrindstoneMenu.this.slotsChanged(this);
        }
    };

    public GrindstoneMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(null, containerId);
        this.addSlot(new Slot(this.repairSlots, 0, 49, 19) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isGrindable(stack);
            }
        });
        this.addSlot(new Slot(this.repairSlots, 1, 49, 40) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return isGrindable(stack);
            }
        });
        this.addSlot(new Slot(this.resultSlots, 0, 129, 34) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                GrindstoneMenu.this.repairSlots.setItem(0, ItemStack.EMPTY);
                GrindstoneMenu.this.repairSlots.setItem(1, ItemStack.EMPTY);
            }
        });
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == this.repairSlots) {
            this.createResult();
        }
    }

    /** What the input slots accept: damageable or enchanted items, and enchanted books. */
    private static boolean isGrindable(ItemStack stack) {
        return stack.isDamageableItem() || stack.isEnchanted() || stack.is(Items.ENCHANTED_BOOK);
    }

    private void createResult() {
        this.resultSlots.setItem(0, ItemStack.EMPTY);
    }
}
