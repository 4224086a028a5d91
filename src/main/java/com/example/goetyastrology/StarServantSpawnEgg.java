/*
 * Spawns a star servant from an egg, either at a clicked block or at the user's own position, and
 * decides for each use whether the creature is wild or a servant owned by the player. Both use
 * paths act only on the server and resolve the entity type from the stack's tag. Each passes
 * applyVariant as the hook that configures the entity before it is placed. applyVariant combines
 * the two constructor flags with the player's sneak state, then makeWild or makeServant sets the
 * matching flags on the Owned entity. A successful spawn uses up one egg unless the player has
 * instant build.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.neutral.Owned;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;

/**
 * Spawn egg for star servants.
 *
 * <p>Wild eggs produce hostile creatures; servant eggs produce ones owned by the
 * user and show a servant tooltip. It can be used on a block or in the air.</p>
 */
public class StarServantSpawnEgg extends ForgeSpawnEggItem {
    /**
     * When true every use spawns a wild creature, whatever sneakOwned says.
     */
    private final boolean wild;
    /**
     * If true, a use spawns a wild creature unless the player is sneaking,
     * in which case it follows the {@code wild} flag.
     */
    private final boolean sneakOwned;

    /** Fixed-mode constructor: every use matches the wild flag. */
    public StarServantSpawnEgg(Supplier<? extends EntityType<? extends Mob>> typeIn,
                               boolean wild,
                               int primaryColor, int secondaryColor,
                               Properties properties) {
        this(typeIn, wild, /*sneakOwned*/ false, primaryColor, secondaryColor, properties);
    }

    public StarServantSpawnEgg(Supplier<? extends EntityType<? extends Mob>> typeIn,
                               boolean wild, boolean sneakOwned,
                               int primaryColor, int secondaryColor,
                               Properties properties) {
        super(typeIn, primaryColor, secondaryColor, properties);
        this.wild = wild;
        this.sneakOwned = sneakOwned;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client only reports consumption; all spawning happens on the server.
        if (!(level instanceof ServerLevel server)) return InteractionResult.CONSUME;

        ItemStack stack = context.m_43722_();
        BlockPos pos = context.m_8083_();
        Direction facing = context.m_43719_();
        BlockState block = level.m_8055_(pos);
        // A block with an empty collision shape, such as a plant, is spawned into directly; a
        // solid one makes the creature appear beside the clicked face.
        BlockPos spawnPos = block.m_60812_(level, pos).m_83281_() ? pos : pos.m_121945_(facing);

        EntityType<?> type = m_43228_(stack.m_41783_());
        Player player = context.m_43723_();
        // The final flag is true only when spawning above the top face of a solid block, which
        // asks the spawn call for its extra upward offset.
        Entity spawned = type.m_262451_(
                server, (CompoundTag) null,
                e -> applyVariant(e, player),
                spawnPos, MobSpawnType.SPAWN_EGG, true,
                !Objects.equals(pos, spawnPos) && facing == Direction.UP);

        // A failed spawn leaves the stack untouched.
        if (spawned == null) return InteractionResult.CONSUME;
        server.m_47205_(spawned);
        // With no player the egg is always used up; a player whose abilities allow instant build
        // keeps it.
        if (player == null || !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        level.m_142346_(player, GameEvent.f_157810_, spawnPos);
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19090_(stack);

        // Same flow as a block use, but the creature spawns at the player's block position with no
        // extra upward offset.
        EntityType<?> type = m_43228_(stack.m_41783_());
        Entity spawned = type.m_262451_(
                server, (CompoundTag) null,
                e -> applyVariant(e, player),
                player.m_20183_(), MobSpawnType.SPAWN_EGG, true, false);
        if (spawned == null) return InteractionResultHolder.m_19100_(stack);
        server.m_47205_(spawned);
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        level.m_142346_(player, GameEvent.f_157810_, player.m_20183_());
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Configures a freshly created servant as wild, or as a servant owned by
     * the player, before it is added to the level.
     */
    private void applyVariant(Entity entity, @Nullable Player player) {
        // Entities that are not Owned spawn unchanged.
        if (!(entity instanceof Owned owned)) return;
        // If wild is true the creature is wild. If wild and sneakOwned are both false it is a
        // servant. If sneakOwned is true and wild is false, a sneaking player gets a servant, and
        // anyone else, or no player, gets a wild one.
        boolean actualWild = wild || (sneakOwned && (player == null || !player.m_6144_()));
        if (actualWild) {
            makeWild(owned);
        } else {
            makeServant(owned);
            // An owner is only set when a player exists, so a servant from a use with no player
            // has no owner.
            if (player != null) owned.setTrueOwner(player);
        }
    }

    private static void makeWild(Owned owned) {
        // Each of the six listed types uses its own setWild; only an Owned of some other type gets
        // the generic hostile and natural flags instead.
        if (owned instanceof com.example.goetyastrology.astrology.MoonBomber bomber) {
            bomber.setWild(true);
        } else if (owned instanceof com.example.goetyastrology.astrology.Astrossa astrossa) {
            astrossa.setWild(true);
        } else if (owned instanceof com.example.goetyastrology.astrology.StarShadowBrute brute) {
            brute.setWild(true);
        } else if (owned instanceof com.example.goetyastrology.astrology.StarShadowLurker lurker) {
            lurker.setWild(true);
        } else if (owned instanceof com.example.goetyastrology.astrology.Tenebrastor tenebrastor) {
            tenebrastor.setWild(true);
        } else if (owned instanceof com.example.goetyastrology.astrology.Necrastra necrastra) {
            necrastra.setWild(true);
        } else {
            owned.setHostile(true);
            owned.setNatural(true);
        }
    }

    private static void makeServant(Owned owned) {
        // These two flags are cleared for every Owned before the type-specific wild flag is
        // cleared.
        owned.setHostile(false);
        owned.setNatural(false);
        if (owned instanceof com.example.goetyastrology.astrology.MoonBomber bomber) {
            bomber.setWild(false);
        } else if (owned instanceof com.example.goetyastrology.astrology.Astrossa astrossa) {
            astrossa.setWild(false);
        } else if (owned instanceof com.example.goetyastrology.astrology.StarShadowBrute brute) {
            brute.setWild(false);
        } else if (owned instanceof com.example.goetyastrology.astrology.StarShadowLurker lurker) {
            lurker.setWild(false);
        } else if (owned instanceof com.example.goetyastrology.astrology.Tenebrastor tenebrastor) {
            tenebrastor.setWild(false);
        } else if (owned instanceof com.example.goetyastrology.astrology.Necrastra necrastra) {
            necrastra.setWild(false);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        super.m_7373_(stack, level, tip, flag);
        // Keyed on the fixed wild flag alone, so a sneak-owned egg built with wild false shows the
        // servant line even though a use without sneaking spawns a wild creature.
        if (!wild) {
            tip.add(Component.m_237115_("tooltip.goety.servant.spawn_egg")
                    .m_130940_(ChatFormatting.GOLD));
        }
    }
}
