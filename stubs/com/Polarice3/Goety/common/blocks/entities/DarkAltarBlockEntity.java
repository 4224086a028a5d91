// Stand-in for the spell framework's DarkAltarBlockEntity: runs a ritual. Starting one asks the
// recipe's ritual type for its requirement; while it runs, each second takes its share of the
// recipe's souls from the cursed cage under the altar (stopping when the cage runs dry); when its
// duration is over the result appears above the altar, the recipe's Ritual (if any) finishes and
// the ritual type's onFinishRitual runs.
package com.Polarice3.Goety.common.blocks.entities;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.api.ritual.RitualType;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.Polarice3.Goety.common.ritual.ModRitualFactory;
import com.Polarice3.Goety.common.ritual.Ritual;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistry;

public class DarkAltarBlockEntity extends RitualBlockEntity {
    public RitualRecipe currentRitualRecipe;
    public Player castingPlayer;
    private ItemStack activationItem = ItemStack.f_41583_;
    private Ritual ritual;
    private int currentTime;
    /**
     * How tick() takes a second's share from the cage: cage.decreaseSouls(share). A mod's mixin may
     * redirect that call; with no mixin runtime, the host puts the redirect here.
     */
    public static SoulCharge soulCharge = (altar, cage, amount) -> cage.decreaseSouls(amount);

    /** The call tick() makes to take souls from the cage. */
    @FunctionalInterface
    public interface SoulCharge {
        void charge(DarkAltarBlockEntity altar, CursedCageBlockEntity cage, int amount);
    }

    public DarkAltarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Starts the recipe's ritual if its ritual type allows it here; returns whether it started. */
    public boolean startRitual(Player player, ItemStack activation, RitualRecipe recipe) {
        if (this.f_58857_ == null || currentRitualRecipe != null) return false;
        IRitualType type = RitualType.getRitualType(recipe.getRitualType());
        if (type == null || !type.getRequirement(this, player, this.m_58899_(), this.f_58857_)) return false;
        currentRitualRecipe = recipe;
        castingPlayer = player;
        activationItem = activation.m_41777_();
        currentTime = 0;
        ritual = null;
        if (recipe.getRitualFactory() != null) {
            ModRitualFactory factory = ForgeRegistry.<ModRitualFactory>named(new ResourceLocation("goety", "ritual_factory")).getValue(recipe.getRitualFactory());
            if (factory != null) ritual = factory.create(recipe);
        }
        if (ritual != null) ritual.start(this.f_58857_, this.m_58899_(), this, player, activationItem);
        return true;
    }

    public void stopRitual(boolean finished) {
        currentRitualRecipe = null;
        castingPlayer = null;
        activationItem = ItemStack.f_41583_;
        ritual = null;
        currentTime = 0;
        this.m_6596_();
    }

    public int getCurrentTime() {
        return currentTime;
    }

    /** The cursed cage right below the altar, if there is one. */
    public CursedCageBlockEntity getCursedCage() {
        BlockEntity below = this.f_58857_ == null ? null : this.f_58857_.m_7702_(this.m_58899_().m_7495_());
        return below instanceof CursedCageBlockEntity cage ? cage : null;
    }

    /** One tick of the running ritual (server side). */
    public void tick() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_ || currentRitualRecipe == null) return;
        RitualRecipe recipe = currentRitualRecipe;
        if (this.f_58857_.m_46467_() % 20 != 0) return;
        int duration = Math.max(1, recipe.getDuration());
        if (recipe.getSoulCost() > 0) {
            CursedCageBlockEntity cage = getCursedCage();
            int share = recipe.getSoulCost() / duration + (currentTime < recipe.getSoulCost() % duration ? 1 : 0);
            if (cage == null || cage.getSouls() < share) {
                if (castingPlayer != null) castingPlayer.m_5661_(Component.m_237115_("info.goety.ritual.fail.souls"), true);
                stopRitual(false);
                return;
            }
            soulCharge.charge(this, cage, share);
        }
        currentTime++;
        if (currentTime >= duration) finishRitual();
    }

    private void finishRitual() {
        RitualRecipe recipe = currentRitualRecipe;
        BlockPos pos = this.m_58899_();
        ItemStack result = recipe.m_8043_(this.f_58857_.m_9598_()).m_41777_();
        if (!result.m_41619_()) {
            this.f_58857_.m_7967_(new ItemEntity(this.f_58857_, pos.m_123341_() + 0.5D, pos.m_123342_() + 1.5D, pos.m_123343_() + 0.5D, result));
        }
        if (ritual != null) ritual.finish(this.f_58857_, pos, this, castingPlayer, activationItem);
        IRitualType type = RitualType.getRitualType(recipe.getRitualType());
        if (type != null) type.onFinishRitual(this.f_58857_, pos, this, castingPlayer, activationItem);
        stopRitual(true);
    }
}
