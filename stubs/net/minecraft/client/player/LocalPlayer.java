// Stand-in for the engine's LocalPlayer: the client's own player; its game mode is the client's.
// In the host, whose client and server share one process, it stands for the server player it is
// made on: its inventory, equipment, effects, attributes, health, persistent data, cooldowns,
// abilities, vehicle and use of items are that player's own (read through, not copied), and
// follow() copies the player's place, turn, motion, pose and timers after each server tick.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    /** minecraft. */
    protected final Minecraft f_108619_;
    /** input: the movement keys held. */
    public Input f_108618_ = new Input();
    /** The server player this one stands for, or null. */
    @Nullable
    private final Player source;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        this(minecraft, level, profile, null);
    }

    /** The client's player standing for a server player of the same process. */
    public LocalPlayer(Minecraft minecraft, ClientLevel level, Player source) {
        // The id is taken from the server player, and follow() gives the new player that player's
        // place from the start.
        this(minecraft, level, source.m_36316_(), source);
        m_20234_(source.m_19879_());
        follow();
    }

    /**
     * While super runs, source is still null, so any of the overrides below that the entity
     * constructors call fall back to this player's own state; they read through only after this
     * constructor returns.
     */
    private LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile, @Nullable Player source) {
        super(level, profile);
        this.f_108619_ = minecraft;
        this.source = source;
    }

    /** The server player this one stands for, or null. */
    @Nullable
    public Player standsFor() {
        return source;
    }

    /** Copies the server player's place, turn, motion, pose and timers (after each server tick). */
    public void follow() {
        // A player that stands for none keeps its own state, and then this does nothing.
        if (source == null) return;
        m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        f_19854_ = source.f_19854_;
        f_19855_ = source.f_19855_;
        f_19856_ = source.f_19856_;
        f_19790_ = source.f_19790_;
        f_19791_ = source.f_19791_;
        f_19792_ = source.f_19792_;
        f_19859_ = source.f_19859_;
        f_19860_ = source.f_19860_;
        f_20883_ = source.f_20883_;
        f_20884_ = source.f_20884_;
        f_20885_ = source.f_20885_;
        f_20886_ = source.f_20886_;
        f_19797_ = source.f_19797_;
        f_19789_ = source.f_19789_;
        f_20916_ = source.f_20916_;
        f_20917_ = source.f_20917_;
        f_20919_ = source.f_20919_;
        f_20911_ = source.f_20911_;
        f_20913_ = source.f_20913_;
        f_20912_ = source.f_20912_;
        f_20920_ = source.f_20920_;
        f_20921_ = source.f_20921_;
        m_20256_(source.m_20184_());
        m_6853_(source.m_20096_());
        m_20124_(source.m_20089_());
        m_6858_(source.m_20142_());
        m_20260_(source.m_6144_());
    }

    /** isSpectator. */
    @Override
    public boolean m_5833_() {
        return f_108619_.f_91072_.m_105295_() == GameType.SPECTATOR;
    }

    /** isCreative. */
    @Override
    public boolean m_7500_() {
        return f_108619_.f_91072_.m_105295_() == GameType.CREATIVE;
    }

    // ---- read through to the server player -----------------------------------------------------

    @Override
    public Inventory m_150109_() {
        return source != null ? source.m_150109_() : super.m_150109_();
    }

    @Override
    public Abilities m_150110_() {
        return source != null ? source.m_150110_() : super.m_150110_();
    }

    @Override
    public ItemCooldowns m_36335_() {
        return source != null ? source.m_36335_() : super.m_36335_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return source != null ? source.m_6844_(slot) : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Equipping through this player changes the server player's equipment, where in the engine
        // it changes only the client's copy.
        if (source != null) source.m_8061_(slot, stack);
        else super.m_8061_(slot, stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return source != null ? source.m_6168_() : super.m_6168_();
    }

    @Override
    public AttributeMap m_21204_() {
        return source != null ? source.m_21204_() : super.m_21204_();
    }

    @Override
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return source != null ? source.m_21051_(attribute) : super.m_21051_(attribute);
    }

    @Override
    public float m_21223_() {
        return source != null ? source.m_21223_() : super.m_21223_();
    }

    @Override
    public float m_6103_() {
        return source != null ? source.m_6103_() : super.m_6103_();
    }

    @Override
    public Collection<MobEffectInstance> m_21220_() {
        return source != null ? source.m_21220_() : super.m_21220_();
    }

    @Override
    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return source != null ? source.m_21221_() : super.m_21221_();
    }

    @Override
    public boolean m_21023_(MobEffect effect) {
        return source != null ? source.m_21023_(effect) : super.m_21023_(effect);
    }

    @Override
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return source != null ? source.m_21124_(effect) : super.m_21124_(effect);
    }

    @Override
    public CompoundTag getPersistentData() {
        return source != null ? source.getPersistentData() : super.getPersistentData();
    }

    @Override
    @Nullable
    public Entity m_20202_() {
        return source != null ? source.m_20202_() : super.m_20202_();
    }

    @Override
    public boolean m_20159_() {
        return source != null ? source.m_20159_() : super.m_20159_();
    }

    @Override
    public boolean m_6117_() {
        return source != null ? source.m_6117_() : super.m_6117_();
    }

    @Override
    public ItemStack m_21211_() {
        return source != null ? source.m_21211_() : super.m_21211_();
    }

    @Override
    public int m_21212_() {
        return source != null ? source.m_21212_() : super.m_21212_();
    }

    @Override
    public int m_21252_() {
        return source != null ? source.m_21252_() : super.m_21252_();
    }

    @Override
    public InteractionHand m_7655_() {
        return source != null ? source.m_7655_() : super.m_7655_();
    }
}
