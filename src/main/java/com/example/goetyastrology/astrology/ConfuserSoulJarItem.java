/*
 * Extends the soul jar with two interactions. Used on a living ConfuserNecromancer that can be
 * upgraded, it first tries an upgrade that spends one jar. If the jar holds a stored entity and
 * the target is a non-hostile CelestialConfuser while the jar is off cooldown, it tries to respawn
 * the stored necromancer at the confuser's spot. The helper methods return null to mean "not
 * handled", which drops through to SoulJar's own behaviour.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.items.revive.ReviveServantItem;
import com.Polarice3.Goety.common.items.revive.SoulJar;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.SoundUtil;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Soul Jar that can also upgrade a Confuser Necromancer, and revive a stored Confuser
 * Necromancer through a tamed Celestial Confuser.
 */
public class ConfuserSoulJarItem extends SoulJar {

    private static final String TAG_ENTITY = "entity";

    public ConfuserSoulJarItem(Item.Properties builder) {
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The upgrade is tried before anything else, even when the jar already holds a servant.
        if (target instanceof ConfuserNecromancer necromancer && necromancer.m_6084_()
                && necromancer.canUpgrade(player)) {
            InteractionResult upgraded = this.upgradeThroughJar(stack, player, necromancer);
            // A null result means the upgrade was refused, so the normal jar behaviour applies.
            if (upgraded != null) {
                return upgraded;
            }
        }
        // A jar with no "entity" tag can only do the normal soul jar action.
        if (!this.hasStoredServant(stack)) {
            return super.m_6880_(stack, player, target, hand);
        }
        if (target instanceof CelestialConfuser confuser && confuser.m_6084_() && !confuser.isHostile()
                && !SEHelper.isOnCooldown(player, stack)) {
            InteractionResult revived = this.reviveThroughWraith(stack, player, confuser);
            if (revived != null) {
                return revived;
            }
        }
        return super.m_6880_(stack, player, target, hand);
    }

    @Nullable
    private InteractionResult upgradeThroughJar(ItemStack stack, Player player, ConfuserNecromancer necromancer) {
        Level level = player.m_9236_();
        // The client reports success without changing anything; all state changes happen on the
        // server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        if (!necromancer.acceptUpgrade(serverLevel, player)) {
            return null;
        }
        // Creative players keep the jar.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // This is the server-side success result.
        return InteractionResult.m_19078_(false);
    }

    @Nullable
    private InteractionResult reviveThroughWraith(ItemStack stack, Player player, CelestialConfuser wraith) {
        Level level = player.m_9236_();
        if (wraith.isHostile()) {
            return null;
        }
        // As with the upgrade, the client only reports success.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        // Only an unowned confuser, or one already serving this player, can host the revival.
        LivingEntity master = wraith.getTrueOwner();
        // A dead master counts as no master, so that confuser can be reclaimed.
        if (master != null && master.m_6084_() && master != player) {
            return null;
        }
        Entity stored = ReviveServantItem.getSummon(stack, serverLevel);
        // If the stored entity is not a ConfuserNecromancer, nothing is consumed and the default
        // jar action runs.
        if (!(stored instanceof ConfuserNecromancer necromancer)) {
            return null;
        }

        // The necromancer takes the confuser's position and yaw, with its pitch reset to 0.
        necromancer.m_7678_(wraith.m_20185_(), wraith.m_20186_(), wraith.m_20189_(), wraith.m_146908_(), 0.0F);
        // Ownership is set before spawning. Afterwards the confuser's owner becomes the
        // necromancer, so the chain runs player to necromancer to confuser.
        necromancer.setTrueOwner(player);
        serverLevel.m_7967_(necromancer);
        wraith.setTrueOwner(necromancer);
        SoundUtil.playNecromancerSummon(necromancer);
        ServerParticleUtil.summonUndeadParticles(serverLevel, necromancer);

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    private boolean hasStoredServant(ItemStack stack) {
        // Stacks without NBT return null, which counts as an empty jar.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_ENTITY);
    }
}
