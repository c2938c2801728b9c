/*
 * Replaces the grindstone's behaviour when a single item sits in the first input slot and an
 * unenchanted book in the second. The result slot then previews a book carrying the item's first
 * enchantment. Taking that book removes the enchantment from the item, uses up one book and
 * charges experience. The container mixin captures the player at construction, because the pickup,
 * curse and cost checks read that player. createResult fills the preview, and the nested Mix4 slot
 * mixin carries out the take, calling back into the container through HandlerGrindstoneMenu; Mix2
 * and Mix3 let both input slots accept any stack.
 */
package com.ralriro.grindenc.mixin;

import com.ralriro.grindenc.handler.HandlerConfig;
import com.ralriro.grindenc.handler.HandlerEnchantment;
import com.ralriro.grindenc.handler.HandlerGrindstoneMenu;
import com.ralriro.grindenc.handler.HandlerTaxFreeLevels;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.GrindstoneContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GrindstoneContainer.class)
public abstract class MixGrindstoneContainer extends Container implements HandlerGrindstoneMenu {

    /**
     * createResult reads this inventory at index 0 for the input stack and index 1 for the
     * addition stack.
     */
    @Shadow
    @Final
    private IInventory field_217014_d;

    /**
     * Receives the preview or the stack in ItemStack.field_190927_a at index 0.
     */
    @Shadow
    @Final
    private IInventory field_217013_c;

    /**
     * Set when the target constructor returns; the pickup, curse and cost checks dereference it,
     * so they must not run before then.
     */
    @Unique
    private PlayerEntity player;

    protected MixGrindstoneContainer(@Nullable ContainerType<?> type, int syncId) {
        super(type, syncId);
    }

    @Inject(at = @At("RETURN"), method = "<init>(ILnet/minecraft/entity/player/PlayerInventory;Lnet/minecraft/util/IWorldPosCallable;)V")
    private void onReturnConstructor(int syncId, PlayerInventory playerInventory, IWorldPosCallable container, CallbackInfo info) {
        this.player = playerInventory.field_70458_d;
    }

    /**
     * Runs before the target's own result logic and cancels it only for the book case below, so
     * every other combination falls through to the grindstone's normal output.
     */
    @Inject(at = @At("HEAD"), method = "createResult", cancellable = true)
    private void createResult(CallbackInfo info) {
        ItemStack input = this.field_217014_d.func_70301_a(0);
        ItemStack addition = this.field_217014_d.func_70301_a(1);
        // Checked for row 0, the entry the preview would carry.
        boolean mayPickUp = this.this$mayPickUp(input, 0);

        // Applies only to a single input item with an unenchanted book as the addition.
        // Otherwise the target's own result logic runs.
        if (addition.func_77973_b() == Items.field_151122_aG && !addition.func_77948_v() && input.func_190916_E() == 1) {
            info.cancel();
            if (mayPickUp) {
                this.field_217013_c.func_70299_a(0, this.this$transferEnchantmentToBook(input, 0));
            } else {
                this.field_217013_c.func_70299_a(0, ItemStack.field_190927_a);
            }
        }
    }

    @Override
    public ItemStack this$transferEnchantmentToBook(ItemStack source, int row) {
        ItemStack stack = new ItemStack(Items.field_151134_bR);

        // Picks the entry at position row in the key set's array order, so row must be below the
        // entry count or the indexing throws. this$hasCurse looks up the same row in the list
        // built by this$getEnchantment from the same helper call.
        Map<Enchantment, Integer> enchantmentMap = EnchantmentHelper.func_82781_a(source);
        Enchantment enchantment = (Enchantment) enchantmentMap.keySet().toArray()[row];
        int level = enchantmentMap.get(enchantment);

        if (!this.this$hasCurse(source, row)) {
            EnchantedBookItem.func_92115_a(stack, new EnchantmentData(enchantment, level));
        } else {
            // A cursed row yields the stack in ItemStack.field_190927_a instead of a book, and
            // createResult puts that into the result slot.
            stack = ItemStack.field_190927_a;
        }

        return stack;
    }

    @Override
    public List<HandlerEnchantment> this$getEnchantment(ItemStack source) {
        List<HandlerEnchantment> handlerEnchantment = new ArrayList<>();
        EnchantmentHelper.func_82781_a(source).forEach((enchantment, level) -> {
            // Rarity weights 1, 2, 4 and 8 are halved with a floor of 1. This gives 1 for COMMON
            // and UNCOMMON, 2 for RARE and 4 for VERY_RARE, and that value is passed as the third
            // constructor argument.
            int multiplier = 1;
            if (enchantment.func_77324_c().equals(Enchantment.Rarity.UNCOMMON))
                multiplier = 2;
            if (enchantment.func_77324_c().equals(Enchantment.Rarity.RARE))
                multiplier = 4;
            if (enchantment.func_77324_c().equals(Enchantment.Rarity.VERY_RARE))
                multiplier = 8;
            multiplier = Math.max(multiplier / 2, 1);
            handlerEnchantment.add(new HandlerEnchantment(enchantment, level, multiplier));
        });
        return handlerEnchantment;
    }

    @Override
    public boolean this$mayPickUp(ItemStack source, int row) {
        // An enchanted book source needs at least two entries so one stays behind. Any other item
        // needs at least one.
        if (((source.func_77973_b().equals(Items.field_151134_bR)) && this$getEnchantment(source).size() > 1) || (!(source.func_77973_b().equals(Items.field_151134_bR)) && !this$getEnchantment(source).isEmpty())) {
            // The player's func_184812_l_ flag or the NO_COST setting skip the experience check.
            // Otherwise player.field_71068_ca must reach this row's cost, so 6 against a cost of 6
            // passes.
            if (player.func_184812_l_() || HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.NO_COST))
                return true;
            return player.field_71068_ca >= this$getXpCost(source, row);
        }
        return false;
    }

    @Override
    public boolean this$hasCurse(ItemStack source, int row) {
        // Returns false whenever the player's func_184812_l_ flag holds or curses are allowed in
        // config, since the second branch negates a true value. Only otherwise does the row's
        // func_190936_d flag decide.
        if (player.func_184812_l_())
            return false;
        if (HandlerConfig.allowCurses.get()) {
            return !HandlerConfig.allowCurses.get();
        } else {
            return this$getEnchantment(source).get(row).enchantment.func_190936_d();
        }
    }

    @Override
    public int this$getXpCost(ItemStack source, int row) {
        if (!this$getEnchantment(source).isEmpty()) {
            // An enchanted book source with a single entry, or a cursed row, is free because it
            // cannot be transferred anyway.
            if ((((source.func_77973_b().equals(Items.field_151134_bR)) && (this$getEnchantment(source).size() < 2)) || this$hasCurse(source, row)))
                return 0;
            // SPECIFIC_COST charges the fixed configured value whatever the level. Otherwise the
            // cost is the entry's level times its cost field, so a level 3 entry whose cost is 2
            // costs 6.
            if (HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.SPECIFIC_COST))
                return HandlerConfig.specificCostValue.get();
            return this$getEnchantment(source).get(row).level * this$getEnchantment(source).get(row).cost;
        }
        return 0;
    }

    /**
     * Takes over onTake on GrindstoneContainer$4 for the book case, reading slots 0, 1 and 2 of
     * the player's open container. That container must carry the grindstone mixin for the casts to
     * succeed.
     */
    @Mixin(targets = "net/minecraft/inventory/container/GrindstoneContainer$4")
    public static abstract class Mix4 extends Slot {
        public Mix4(IInventory inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Inject(at = @At("HEAD"), method = "onTake", cancellable = true)
        public void onTake(PlayerEntity player, ItemStack stack, CallbackInfoReturnable<ItemStack> info) {
            List<HandlerEnchantment> enchantmentList = ((HandlerGrindstoneMenu) player.field_71070_bA).this$getEnchantment(player.field_71070_bA.func_75139_a(0).func_75211_c());
            ItemStack input = player.field_71070_bA.func_75139_a(0).func_75211_c();
            ItemStack addition = player.field_71070_bA.func_75139_a(1).func_75211_c();
            Slot result = player.field_71070_bA.func_75139_a(2);
            // The cost and the enchantment list are read before anything changes, so the charge
            // and the size checks below reflect the entries the preview was built from.
            int xpCost = ((HandlerGrindstoneMenu) player.field_71070_bA).this$getXpCost(input, 0);
            // Unlike createResult, this test does not check whether the addition is enchanted.
            if (addition.func_77973_b().equals(Items.field_151122_aG) && input.func_190916_E() == 1) {
                info.cancel();

                if (addition.func_190916_E() > 0) {
                    if (((HandlerGrindstoneMenu) player.field_71070_bA).this$mayPickUp(input, 0)) {
                        addition.func_190920_e(addition.func_190916_E() - 1);
                        this.onTakeSoundEffect(player.field_70170_p, player.func_233580_cy_());

                        // The RepairCost value is roughly halved, rounding down. For example, 5
                        // becomes 5 - 3 = 2, 4 becomes 2 and 2 becomes 1, while 1 or 0 removes the
                        // key.
                        int repairCost = input.func_196082_o().func_74762_e("RepairCost");
                        if (repairCost > 1)
                            input.func_196082_o().func_74768_a("RepairCost", repairCost - (repairCost + 1) / 2);
                        else
                            input.func_196083_e("RepairCost");

                        // For an enchanted-book input, entry 0 leaves StoredEnchantments. With
                        // three or more entries, the next preview is built from row 1 before the
                        // removal, because row 1 then becomes the first entry. With exactly two
                        // entries no preview is set, and the final mayPickUp check clears the slot
                        // since only one entry remains.
                        if (input.func_77973_b().equals(Items.field_151134_bR)) {
                            if (enchantmentList.size() > 1) {
                                if (enchantmentList.size() > 2) {
                                    result.func_75215_d(((HandlerGrindstoneMenu) player.field_71070_bA).this$transferEnchantmentToBook(input, 1));
                                }
                                input.func_196082_o().func_150295_c("StoredEnchantments", 10).remove(0);
                            }
                            // With the addition stack used up, a fresh book takes the
                            // result slot instead of a further preview.
                            if (addition.func_190916_E() == 0) {
                                result.func_75215_d(new ItemStack(Items.field_151122_aG));
                            }
                        } else {
                            // For other items, row 1 is previewed and entry 0 is then removed from
                            // Enchantments, after which the item is damaged. Once the books run
                            // out, the result slot shows a blankItem copy of the item. With a
                            // single entry, the input slot itself is replaced by such a copy.
                            if (enchantmentList.size() > 1) {
                                result.func_75215_d(((HandlerGrindstoneMenu) player.field_71070_bA).this$transferEnchantmentToBook(input, 1));
                                input.func_196082_o().func_150295_c("Enchantments", 10).remove(0);
                                this.damageWeapon(player, player.field_71070_bA.func_75139_a(0).func_75211_c());
                                if (addition.func_190916_E() == 0) {
                                    result.func_75215_d(this.blankItem(player.field_71070_bA.func_75139_a(0).func_75211_c()));
                                }
                            } else {
                                player.field_71070_bA.func_75139_a(0).func_75215_d(this.blankItem(input));
                            }
                        }

                        // No experience is taken under NO_COST or when the player's func_184812_l_
                        // flag holds, matching the free path in mayPickUp. With the compatibility
                        // setting on and that mod loaded, xpCost is converted from levels to
                        // points and removed through func_195068_e. Otherwise it is passed negated
                        // to func_82242_a.
                        if (!HandlerConfig.xpCostType.get().equals(HandlerConfig.costType.NO_COST) && !player.func_184812_l_()) {
                            if (HandlerTaxFreeLevels.isModLoaded() && HandlerConfig.taxFreeLevelsCompatibility.get()) {
                                player.func_195068_e(-HandlerTaxFreeLevels.getPointsFromLevel(xpCost));
                            } else {
                                player.func_82242_a(-xpCost);
                            }
                        }

                        // Rechecks the changed input so that the result slot does not keep a
                        // preview that cannot be taken next.
                        if (!((HandlerGrindstoneMenu) player.field_71070_bA).this$mayPickUp(player.field_71070_bA.func_75139_a(0).func_75211_c(), 0)) {
                            result.func_75215_d(ItemStack.field_190927_a);
                        }
                    } else {
                        result.func_75215_d(ItemStack.field_190927_a);
                    }
                } else {
                    result.func_75215_d(ItemStack.field_190927_a);
                }
            }
        }

        @Unique
        private void damageWeapon(PlayerEntity player, ItemStack source) {
            // Does nothing when the configured percentage is 0 or func_77984_f is false. The
            // damage is func_77958_k divided by 100, times the percentage, added to func_77952_i
            // and truncated, so 250 at 10 percent adds 25.
            if (HandlerConfig.damagePercentValue.get() > 0 && source.func_77984_f()) {
                double damage = ((double) source.func_77958_k() / 100) * HandlerConfig.damagePercentValue.get();
                source.func_196085_b((int) (source.func_77952_i() + damage));
                // The slot 0 stack is removed once func_77952_i reaches func_77958_k, or at 100
                // percent regardless of the sum.
                if (source.func_77952_i() >= source.func_77958_k() || HandlerConfig.damagePercentValue.get() == 100) {
                    player.field_71070_bA.func_75139_a(0).func_75215_d(ItemStack.field_190927_a);
                }
            }
        }

        @Unique
        private ItemStack blankItem(ItemStack source) {
            // Returns the func_77946_l stack after emptying its func_77986_q collection; callers
            // place the result straight into a slot.
            ItemStack stack = source.func_77946_l();
            stack.func_77986_q().clear();
            return stack;
        }

        @Unique
        private void onTakeSoundEffect(World world, BlockPos pos) {
            // Plays only when the world's field_72995_K is false, in the BLOCKS category with
            // volume 4 and pitch 1.
            if (!world.field_72995_K) {
                world.func_184133_a(null, pos, SoundEvents.field_219642_eu, SoundCategory.BLOCKS, 4.0F, 1.0F);
            }
        }
    }

    /**
     * The input slot GrindstoneContainer$2 loses its own placement test, because func_75214_a
     * returns true for every stack.
     */
    @Mixin(targets = "net/minecraft/inventory/container/GrindstoneContainer$2")
    public static abstract class Mix2 extends Slot {
        public Mix2(IInventory inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return true;
        }
    }

    /**
     * Same override as Mix2, applied to the other input slot, GrindstoneContainer$3.
     */
    @Mixin(targets = "net/minecraft/inventory/container/GrindstoneContainer$3")
    public static abstract class Mix3 extends Slot {
        public Mix3(IInventory inv, int index, int x, int y) {
            super(inv, index, x, y);
        }

        @Override
        public boolean func_75214_a(ItemStack stack) {
            return true;
        }
    }
}
