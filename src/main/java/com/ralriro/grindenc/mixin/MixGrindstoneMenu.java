/*
 * Changes the grindstone so that a single enchanted item on top and a plain book below move one
 * enchantment onto the book instead of disenchanting the item. The main mixin records the player
 * when the menu is built and hooks createResult to preview the book. Enchantments are listed in
 * the order of the tooltip-order tag, and the first entry (row 0) is the one previewed and moved.
 * Mix4 hooks taking from the result slot: it spends a book, charges experience, halves the repair
 * cost, strips the moved enchantment and sets up the next book while enchantments remain. Mix2 and
 * Mix3 let their slots accept any stack.
 */
package com.ralriro.grindenc.mixin;

import com.ralriro.grindenc.handler.HandlerConfig;
import com.ralriro.grindenc.handler.HandlerEnchantment;
import com.ralriro.grindenc.handler.HandlerGrindstoneMenu;
import com.ralriro.grindenc.handler.HandlerTaxFreeLevels;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GrindstoneMenu.class)
public abstract class MixGrindstoneMenu extends AbstractContainerMenu implements HandlerGrindstoneMenu {
    /**
     * Shadowed vanilla input container: index 0 holds the enchanted source and index 1 the book.
     */
    @Shadow @Final Container repairSlots;

    @Shadow @Final private Container resultSlots;

    /**
     * Set by the constructor hook and read by the cost, curse and lookup methods for creative
     * mode, level and registries. Only the three-argument constructor is hooked, so a menu built
     * another way leaves this null.
     */
    @Unique private Player this$player;

    protected MixGrindstoneMenu(@Nullable MenuType<?> type, int syncId) {
        super(type, syncId);
    }

    @Inject(
            method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V",
            at = @At("RETURN")
    )
    private void onReturnConstructor(int syncId, Inventory playerInventory, ContainerLevelAccess container, CallbackInfo info) {
        this.this$player = playerInventory.player;
    }

    /**
     * Runs before vanilla. When the bottom slot holds an unenchanted book and the top stack is a
     * single item, vanilla's result is cancelled and replaced with the row-0 book or an empty
     * slot; any other input falls through to vanilla.
     */
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void createResult(CallbackInfo info) {
        ItemStack input = this.repairSlots.getItem(0);
        ItemStack addition = this.repairSlots.getItem(1);
        boolean mayPickUp = this.this$mayPickUp(input, 0);
        if (addition.is(Items.BOOK) && !addition.isEnchanted() && input.getCount() == 1) {
            info.cancel();
            if (mayPickUp) {
                // mayPickUp has confirmed at least one listed enchantment here, so row 0 exists.
                this.resultSlots.setItem(0, this.this$transferEnchantmentToBook(input, 0));
            } else {
                this.resultSlots.setItem(0, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public ItemStack this$transferEnchantmentToBook (ItemStack source, int row) {
        ItemStack stack;
        if (!this.this$hasCurse(source, row)) {
            stack = EnchantedBookItem.createForEnchantment(
                    new EnchantmentInstance(
                            this.this$getEnchantment(source).get(row).holder(),
                            this.this$getEnchantment(source).get(row).level()
                    )
            );
        } else {
            stack = ItemStack.EMPTY;
        }
        return stack;
    }

    @Override
    public List<HandlerEnchantment> this$getEnchantment (ItemStack source) {
        // This reads stored enchantments on enchanted books and applied ones on other items, so
        // both list the same way.
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(source);
        List<HandlerEnchantment> handlerEnchantment = new ArrayList<>();
        // Keying levels by holder lets the walk over the tag look each one up directly.
        Object2IntOpenHashMap<Holder<Enchantment>> openHashMap = new Object2IntOpenHashMap<>();
        enchantments.entrySet().forEach(holderEntry -> {
            if (holderEntry.getKey().containsTag(EnchantmentTags.TOOLTIP_ORDER)) {
                openHashMap.addTo(holderEntry.getKey(), holderEntry.getIntValue());
            }
        });
        // Collect enchantments in tooltip order
        HolderLookup.Provider lookupProvider = Item.TooltipContext.of(this.this$player.level()).registries();
        // With no registries or no such tag this is an empty set and the list comes back empty, so
        // this mod's checks treat the item as unenchanted.
        HolderSet<Enchantment> holderset = this$getTagOrEmpty(lookupProvider, Registries.ENCHANTMENT, EnchantmentTags.TOOLTIP_ORDER);
        for(Holder<Enchantment> holder : holderset) {
            // Absent holders read as 0, which the level > 0 check skips.
            int level = openHashMap.getInt(holder);
            if (level > 0) {
                handlerEnchantment.add(new HandlerEnchantment(holder, level, holder.get().getAnvilCost()));
            }
        }
        return handlerEnchantment;
    }

    @Unique
    private static <T> HolderSet<T> this$getTagOrEmpty(@Nullable HolderLookup.Provider provider, ResourceKey<Registry<T>> resourceKey, TagKey<T> tagKey) {
        if (provider != null) {
            Optional<HolderSet.Named<T>> optional = provider.lookupOrThrow(resourceKey).get(tagKey);
            if (optional.isPresent()) {
                return optional.get();
            }
        }
        return HolderSet.direct();
    }

    @Override
    public boolean this$mayPickUp(ItemStack source, int row) {
        // && binds tighter than ||, so the book and non-book cases are tested as two separate
        // conditions.
        if (source.is(Items.ENCHANTED_BOOK) && this.this$getEnchantment(source).size() > 1 || !source.is(Items.ENCHANTED_BOOK) && !this.this$getEnchantment(source).isEmpty()) {
            if (!this.this$player.isCreative() && !HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.NO_COST)) {
                return this.this$player.experienceLevel >= this.this$getXpCost(source, row);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean this$hasCurse(ItemStack source, int row) {
        if (this.this$player.isCreative()) {
            return false;
        } else {
            if (HandlerConfig.allowCurses.get()) {
                // This branch runs only when allowCurses is true, so it returns false.
                return !HandlerConfig.allowCurses.get();
            } else if (this.this$getEnchantment(source).size() > row) {
                return this.this$getEnchantment(source).get(row).holder().is(EnchantmentTags.CURSE);
            } else {
                return false;
            }
        }
    }

    @Override
    public int this$getXpCost(ItemStack source, int row) {
        if (!this.this$getEnchantment(source).isEmpty()) {
            if (source.is(Items.ENCHANTED_BOOK) && this.this$getEnchantment(source).size() < 2 || this.this$hasCurse(source, row)) {
                return 0;
            } else if (HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.SPECIFIC_COST)) {
                return HandlerConfig.specificCostValue.get();
            } else {
                // Half the anvil cost (at least 1) per enchantment level
                int baseCost = this.this$getEnchantment(source).get(row).cost();
                baseCost = Math.max(1, baseCost / 2);
                return baseCost * this.this$getEnchantment(source).get(row).level();
            }
        } else {
            return 0;
        }
    }

    /**
     * When a single source item and a book are in place, vanilla onTake for this slot class is
     * cancelled and the whole exchange happens here.
     */
    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$4")
    public static abstract class Mix4 extends Slot{
        public Mix4(Container inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
        public void onTake(Player player, ItemStack stack, CallbackInfo info) {
            // The list and cost are read before anything changes, so the stripping and the charge
            // below use what the player saw.
            List<HandlerEnchantment> enchantmentList = ((HandlerGrindstoneMenu) player.containerMenu).this$getEnchantment(player.containerMenu.getSlot(0).getItem());
            ItemStack input = player.containerMenu.getSlot(0).getItem();
            ItemStack addition = player.containerMenu.getSlot(1).getItem();
            Slot result = player.containerMenu.getSlot(2);
            int xpCost = ((HandlerGrindstoneMenu) player.containerMenu).this$getXpCost(input, 0);

            if (addition.is(Items.BOOK) && input.getCount() == 1) {
                info.cancel();
                // An empty book slot clears the result instead of running the exchange.
                if (addition.getCount() > 0) {
                    if (((HandlerGrindstoneMenu) player.containerMenu).this$mayPickUp(input, 0)) {
                        addition.setCount(addition.getCount() - 1);
                        this.this$onTakeSoundEffect(player.level(), player.blockPosition());
                        // Halve the repair cost of the source item
                        if (input.has(DataComponents.REPAIR_COST)) {
                            // repairCost - (repairCost + 1) / 2 keeps the floor of half: 5 becomes
                            // 5 - 3 = 2, 4 becomes 2, and 1 or less removes the component.
                            int repairCost = input.getOrDefault(DataComponents.REPAIR_COST, 0);
                            if (repairCost > 1) {
                                input.set(DataComponents.REPAIR_COST, repairCost - (repairCost + 1) / 2);
                            } else {
                                input.remove(DataComponents.REPAIR_COST);
                            }
                        }
                        // The taken book already holds row 0. With three or more entries the next
                        // result is row 1. With exactly two, the first is stripped and the recheck
                        // at the end empties the result, since a one-entry book cannot be split.
                        if (input.is(Items.ENCHANTED_BOOK)) {
                            if (enchantmentList.size() > 1) {
                                if (enchantmentList.size() > 2) {
                                    result.set(((HandlerGrindstoneMenu) player.containerMenu).this$transferEnchantmentToBook(input, 1));
                                }
                                // Removes the first listed enchantment by holder, using the list
                                // read before the take.
                                EnchantmentHelper.updateEnchantments(input, mutable -> mutable.removeIf(holder -> holder.equals(enchantmentList.getFirst().holder())));
                            }
                            if (addition.getCount() == 0) {
                                result.set(new ItemStack(Items.BOOK));
                            }
                        } else if (enchantmentList.size() > 1) {
                            result.set(((HandlerGrindstoneMenu) player.containerMenu).this$transferEnchantmentToBook(input, 1));
                            EnchantmentHelper.updateEnchantments(input, mutable -> mutable.removeIf(holder -> holder.equals(enchantmentList.getFirst().holder())));
                            this.this$damageWeapon(player, player.containerMenu.getSlot(0).getItem());
                            if (addition.getCount() == 0) {
                                result.set(this.this$blankItem(player.containerMenu.getSlot(0).getItem()));
                            }
                        } else {
                            // A single enchantment: the source is replaced by a stripped copy,
                            // which also drops enchantments outside the tooltip-order tag.
                            player.containerMenu.getSlot(0).set(this.this$blankItem(input));
                        }
                        // Charges the cost read before the take; creative players and NO_COST pay
                        // nothing. With TaxFreeLevels loaded and compatibility on, the levels are
                        // converted to points and removed as points.
                        if (!HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.NO_COST) && !player.isCreative()) {
                            if (HandlerTaxFreeLevels.isModLoaded() && HandlerConfig.taxFreeLevelsCompatibility.get()) {
                                player.giveExperiencePoints(-HandlerTaxFreeLevels.getPointsFromLevel(xpCost));
                            } else {
                                player.giveExperienceLevels(-xpCost);
                            }
                        }
                        // Rechecks the updated source so the result is cleared when nothing is
                        // left to split or the player can no longer pay.
                        if (!((HandlerGrindstoneMenu) player.containerMenu).this$mayPickUp(player.containerMenu.getSlot(0).getItem(), 0)) {
                            result.set(ItemStack.EMPTY);
                        }
                    } else {
                        result.set(ItemStack.EMPTY);
                    }
                } else {
                    result.set(ItemStack.EMPTY);
                }
            }
        }

        @Unique
        public void this$damageWeapon(Player player, ItemStack source) {
            if (HandlerConfig.damagePercentValue.get() > 0 && source.isDamageableItem()) {
                double damage = ((double) source.getMaxDamage() / 100) * HandlerConfig.damagePercentValue.get();
                source.setDamageValue((int)(source.getDamageValue() + damage));
                if (source.getDamageValue() >= source.getMaxDamage() || HandlerConfig.damagePercentValue.get() == 100) {
                    player.containerMenu.getSlot(0).set(ItemStack.EMPTY);
                }
            }
        }

        @Unique
        private ItemStack this$blankItem(ItemStack source) {
            ItemStack stack = source.copy();
            EnchantmentHelper.updateEnchantments(stack, mutable -> mutable.removeIf(enchantmentHolder -> true));
            return stack;
        }

        @Unique
        private void this$onTakeSoundEffect(Level level, BlockPos pos) {
            // Played only on the server, with a null player, so the taker hears it along with
            // nearby players.
            if (!level.isClientSide) {
                level.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 4.0f, 1.0f);
            }
        }
    }

    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$3")
    public static abstract class Mix3 extends Slot{
        public Mix3(Container inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Override
        public boolean mayPlace(@NotNull ItemStack stack) {
            return true;
        }
    }

    @Mixin(targets = "net/minecraft/world/inventory/GrindstoneMenu$2")
    public static abstract class Mix2 extends Slot{
        public Mix2(Container inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Override
        public boolean mayPlace(@NotNull ItemStack stack) {
            return true;
        }
    }
}
