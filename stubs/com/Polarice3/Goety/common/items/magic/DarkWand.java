// Stand-in for the spell framework's DarkWand: a wand that casts its focus's spell through the
// casting pipeline. Use starts the cast (StartMagicEvent, cooldown, conditions and soul checks,
// startSpell); each tick of use channels it (CastingMagicEvent, useSpell, charge particles); a
// plain spell goes off once its cast duration is reached, a charging spell pulses every Cooldown()
// ticks after its charge-up until its shots run out (CastMagicEvent, soul cost, SpellResult);
// then the focus cools down. Letting go ends the cast.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.events.spell.CastMagicEvent;
import com.Polarice3.Goety.common.events.spell.CastingMagicEvent;
import com.Polarice3.Goety.common.events.spell.StartMagicEvent;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.WandUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class DarkWand extends Item implements IWand {
    public static final int USE_DURATION = 72000;
    private static final String SHOTS = "Shots";

    private final SpellType spellType;

    public DarkWand(Item.Properties properties) {
        this(properties, SpellType.NONE);
    }

    public DarkWand(Item.Properties properties, SpellType spellType) {
        super(properties);
        this.spellType = spellType;
    }

    public static Item.Properties wandProperties() {
        return new Item.Properties().m_41487_(1);
    }

    @Override
    public SpellType getSpellType() {
        return spellType;
    }

    /** getUseDuration. */
    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    /** getUseAnimation. */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /** use: starts a cast of the focus's spell. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ISpell spell = spellOf(stack);
        if (spell == null) return InteractionResultHolder.m_19098_(stack);
        if (level.f_46443_) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        StartMagicEvent start = new StartMagicEvent(player, spell);
        if (MinecraftForge.EVENT_BUS.post(start) || start.getSpell() == null) return InteractionResultHolder.m_19100_(stack);
        spell = start.getSpell();
        ItemStack focus = IWand.getFocus(stack);
        if (SEHelper.isOnCooldown(player, focus)) {
            player.m_5661_(Component.m_237115_("info.goety.focus.cooldown"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        ServerLevel server = (ServerLevel) level;
        SpellStat stat = WandUtil.castStats(player, spell, focus);
        if (!spell.conditionsMet(server, player, stat)) return InteractionResultHolder.m_19100_(stack);
        if (!canPay(player, spell.soulCost(player, stack))) {
            player.m_5661_(Component.m_237115_("info.goety.focus.noSoul"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        stack.m_41784_().m_128405_(SHOTS, 0);
        spell.startSpell(server, player, stack, stat);
        SoundEvent sound = spell.CastingSound();
        if (sound != null && spell instanceof com.Polarice3.Goety.common.magic.Spell s) s.playSound(server, player, sound);
        if (!(spell instanceof IChargingSpell) && spell.castDuration(player, stack) <= 0) {
            cast(server, player, stack, spell, stat);
            cooldown(player, focus, spell);
            spell.stopSpell(server, player, stack, USE_DURATION);
            return InteractionResultHolder.m_19090_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** onUseTick: one tick of channelling. */
    @Override
    public void m_5929_(Level level, LivingEntity caster, ItemStack stack, int remaining) {
        ISpell spell = spellOf(stack);
        if (spell == null) {
            caster.m_5810_();
            return;
        }
        CastingMagicEvent casting = new CastingMagicEvent(caster, spell);
        MinecraftForge.EVENT_BUS.post(casting);
        if (casting.getSpell() != null) spell = casting.getSpell();
        spell.useParticle(level, caster, stack);
        if (!(level instanceof ServerLevel server)) return;
        int castTime = m_8105_(stack) - remaining + 1;
        ItemStack focus = IWand.getFocus(stack);
        SpellStat stat = WandUtil.castStats(caster, spell, focus);
        spell.useSpell(server, caster, stack, castTime, stat);
        if (spell instanceof IChargingSpell charging) {
            int castUp = charging.castUp(caster, stack);
            int every = Math.max(1, charging.Cooldown());
            if (castTime < castUp || (castTime - castUp) % every != 0) return;
            int shots = stack.m_41784_().m_128451_(SHOTS);
            boolean pays = charging.everCharge() || shots == 0;
            if (pays && !canPay(caster, spell.soulCost(caster, stack))) {
                if (caster instanceof Player player) player.m_5661_(Component.m_237115_("info.goety.focus.noSoul"), true);
                finish(server, caster, stack, spell, remaining);
                return;
            }
            if (!cast(server, caster, stack, spell, stat, pays)) {
                finish(server, caster, stack, spell, remaining);
                return;
            }
            stack.m_41784_().m_128405_(SHOTS, shots + 1);
            if (shots + 1 >= charging.shotsNumber(caster, stack)) finish(server, caster, stack, spell, remaining);
        } else if (castTime >= spell.castDuration(caster, stack)) {
            cast(server, caster, stack, spell, stat);
            finish(server, caster, stack, spell, remaining);
        }
    }

    /** releaseUsing: the caster lets go before the cast ended. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity caster, int remaining) {
        ISpell spell = spellOf(stack);
        if (spell != null && level instanceof ServerLevel server) end(server, caster, stack, spell, remaining);
    }

    private void finish(ServerLevel level, LivingEntity caster, ItemStack stack, ISpell spell, int remaining) {
        end(level, caster, stack, spell, remaining);
        caster.m_5810_();
    }

    private void end(ServerLevel level, LivingEntity caster, ItemStack stack, ISpell spell, int remaining) {
        int shots = stack.m_41784_().m_128451_(SHOTS);
        if (!(spell instanceof IChargingSpell) || shots > 0) {
            if (caster instanceof Player player) cooldown(player, IWand.getFocus(stack), spell);
        }
        stack.m_41784_().m_128405_(SHOTS, 0);
        spell.stopSpell(level, caster, stack, remaining);
    }

    private static boolean cast(ServerLevel level, LivingEntity caster, ItemStack stack, ISpell spell, SpellStat stat) {
        return cast(level, caster, stack, spell, stat, true);
    }

    /** Posts CastMagicEvent, pays the soul cost and lets the spell go off; false if canceled. */
    private static boolean cast(ServerLevel level, LivingEntity caster, ItemStack stack, ISpell spell, SpellStat stat, boolean pay) {
        CastMagicEvent event = new CastMagicEvent(caster, spell);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getSpell() == null) return false;
        ISpell cast = event.getSpell();
        if (pay && caster instanceof Player player && !player.m_150110_().f_35937_) {
            int cost = cast.soulCost(caster, stack);
            if (cost > 0) SEHelper.decreaseSouls(player, cost);
            SEHelper.sendSEUpdatePacket(player);
        }
        cast.SpellResult(level, caster, stack, stat);
        return true;
    }

    private static void cooldown(Player player, ItemStack focus, ISpell spell) {
        int ticks = spell.spellCooldown(player);
        if (ticks > 0 && !focus.m_41619_()) SEHelper.addSpecificCooldown(player, focus, ticks);
    }

    private static boolean canPay(LivingEntity caster, int cost) {
        if (!(caster instanceof Player player) || player.m_150110_().f_35937_ || cost <= 0) return true;
        return SEHelper.getSoulsAmount(player, cost);
    }

    /** The spell of the focus in the wand, or null. */
    public static ISpell spellOf(ItemStack wand) {
        ItemStack focus = IWand.getFocus(wand);
        return focus.m_41720_() instanceof MagicFocus magicFocus ? magicFocus.getSpell() : null;
    }
}
