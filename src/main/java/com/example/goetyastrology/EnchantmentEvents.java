package com.example.goetyastrology;

import com.example.goetyastrology.astrology.StarChart;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The two starlight enchantments' upkeep and reward, as game-bus events.
 *
 * <ul>
 *   <li>Starlight Mending — every {@link #MEND_INTERVAL} ticks a player spends
 *       under an open night sky, each damaged inventory item with the
 *       enchantment repairs {@code level} durability.</li>
 *   <li>Starlight Siphon — killing a mob with the enchanted main-hand item
 *       adds starlight to the player's totem, scaled by the victim's max
 *       health.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class EnchantmentEvents {
    /** Ticks between mending repairs. */
    static final int MEND_INTERVAL = 40;

    private EnchantmentEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the end phase, on the server only.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        Player player = event.player;
        // Each player's own tick count gates the interval, so different players repair on
        // different ticks.
        if (player.f_19797_ % MEND_INTERVAL != 0 || !underOpenNightSky(player)) {
            return;
        }
        // Walks every slot of the inventory container, not just the held item.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            // Skips empty, undamageable and undamaged stacks.
            if (stack.m_41619_() || !stack.m_41763_() || stack.m_41773_() <= 0) {
                continue;
            }
            int level = EnchantmentHelper.m_44843_(
                    AstrologyEnchantments.STARLIGHT_MENDING.get(), stack);
            if (level > 0) {
                // Repairs one point per enchantment level, clamped at zero. Example: damage 2 with
                // level 3 becomes 0.
                stack.m_41721_(Math.max(0, stack.m_41773_() - level * StarlightMendingEnchantment.MEND_PER_LEVEL));
            }
        }
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Uses the direct source entity, so the player must land the blow personally; a projectile
        // kill yields nothing.
        if (!(event.getSource().m_7640_() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }
        // Only Mobs count, and allies of the player yield nothing.
        if (!(event.getEntity() instanceof Mob victim) || player.m_7307_(victim)) {
            return;
        }
        if (victim instanceof OwnableEntity ownable && ownable.m_269323_() == player) {
            return;  // the player's own summon yields nothing
        }
        // The level comes only from the main-hand item.
        int level = EnchantmentHelper.m_44843_(
                AstrologyEnchantments.STARLIGHT_SIPHON.get(), player.m_21205_());
        if (level <= 0) {
            return;
        }
        ItemStack totem = StarlightEnergy.findTotem(player);
        // Without a totem the siphon yields nothing.
        if (!totem.m_41619_()) {
            StarlightEnergy.add(totem, StarlightSiphonEnchantment.yieldFor(
                    level, victim.m_21233_()));
        }
    }

    /** Night sky with an open view of it from the player's position. */
    private static boolean underOpenNightSky(Player player) {
        Level level = player.m_9236_();
        // A non-negative night progress counts as night here.
        return level.m_6042_().f_223549_()
                && StarChart.nightProgress(level, 0.0F) >= 0.0D
                && OpenSky.above(level, player.m_20183_());
    }
}
