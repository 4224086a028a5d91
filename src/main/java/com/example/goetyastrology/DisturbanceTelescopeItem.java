package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.util.SummonCircleBoss;
import com.example.goetyastrology.astrology.ConfuserNecromancer;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Disturbance Telescope. Using it under an open night sky summons the
 * Confuser Necromancer through a Goety SummonCircleBoss a short pace ahead.
 * The telescope is consumed on use unless the player is creative.
 */
public class DisturbanceTelescopeItem extends Item {
    /** Blocks ahead along the player's facing where the necromancer appears. */
    private static final double SUMMON_DISTANCE = 6.0;
    /** Lifespan in ticks of the summoning circle. */
    private static final int SUMMON_CIRCLE_LIFESPAN = 50;

    public DisturbanceTelescopeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refusal, summoning and spending all happen on the server; the client only reports sided
        // success.
        if (level instanceof ServerLevel serverLevel) {
            String refusal = refusal(serverLevel, player);
            if (refusal != null) {
                // Translatable reason on the action bar; nothing summoned,
                // nothing spent.
                player.m_5661_(Component.m_237115_(refusal), true);
                // A refusal keeps the stack and fails the use.
                return InteractionResultHolder.m_19100_(stack);
            }
            summonRoot(serverLevel, player);
            // Creative players keep the telescope. Everyone else spends one, and only after the
            // summon has been placed.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Why the telescope refuses, as a lang key (null = the summon may go
     * ahead). Requires a sky-bearing dimension at night and an open view of
     * the sky from the player's position.
     */
    @Nullable
    private String refusal(ServerLevel level, Player player) {
        // Every failed condition maps to the same key, so the message does not say which one
        // stopped the summon.
        if (!level.m_6042_().f_223549_() || level.m_6042_().f_63856_()
                || level.m_6042_().m_63967_() || level.m_46461_()
                || !level.m_45527_(player.m_20183_())) {
            return "info.goety_astrology.telescope_disturbance.night_only";
        }
        return null;
    }

    /**
     * Spawns a SummonCircleBoss carrying the necromancer on the surface a few
     * blocks ahead of the player.
     */
    private void summonRoot(ServerLevel level, Player player) {
        Vec3 look = player.m_20154_();
        // Pitch is dropped so the distance is measured along the ground.
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // Looking straight up or down leaves no horizontal direction, so this falls back to +X
        // instead of normalizing a zero vector. After normalizing, the target is always 6 blocks
        // away. Example: at 60° down the horizontal part is 0.5 long, yet the target is still 6
        // blocks out.
        flat = flat.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : flat.m_82541_();
        Vec3 target = player.m_20182_().m_82549_(flat.m_82490_(SUMMON_DISTANCE));
        BlockPos landing = BlockPos.m_274446_(target);
        // The height ignores leaves, so under a tree the necromancer lands below the canopy.
        int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                landing.m_123341_(), landing.m_123343_());

        ConfuserNecromancer root = new ConfuserNecromancer(ModEntityTypes.CONFUSER_NECROMANCER.get(), level);
        // Centered on the block and turned to face back toward the player.
        root.m_7678_(landing.m_123341_() + 0.5D, surfaceY, landing.m_123343_() + 0.5D,
                player.m_146908_() + 180.0F, 0.0F);
        // Finalized before the handoff. Only the circle is added to the level here; it carries the
        // necromancer.
        root.m_6518_(level, level.m_6436_(root.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);

        SummonCircleBoss circle = new SummonCircleBoss(level,
                new Vec3(landing.m_123341_() + 0.5D, surfaceY, landing.m_123343_() + 0.5D), root);
        circle.setLifeSpan(SUMMON_CIRCLE_LIFESPAN);
        level.m_7967_(circle);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(this.m_5524_() + ".info").m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
