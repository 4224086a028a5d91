// The host's ritual command: the spell framework's Dark Altar has no block here (only its block
// entity stands in), so the command sets one up as a player would build it, a Dark Altar with a
// cursed cage under it holding the ritual's souls, starts a ritual on it with the held item as the
// activation item, and plays on until the ritual ends, ticking the altar each tick as its block
// would.
package host;

import com.Polarice3.Goety.common.blocks.entities.CursedCageBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.BlockEntityType;

final class Rituals {
    /** Seconds a ritual of the command takes. */
    static final int DURATION = 3;
    static final BlockEntityType<DarkAltarBlockEntity> ALTAR = new BlockEntityType<>(Rituals::altar, Set.of());
    static final BlockEntityType<CursedCageBlockEntity> CAGE = new BlockEntityType<>(Rituals::cage, Set.of());

    private Rituals() {
    }

    private static DarkAltarBlockEntity altar(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        return new DarkAltarBlockEntity(ALTAR, pos, state);
    }

    private static CursedCageBlockEntity cage(BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        return new CursedCageBlockEntity(CAGE, pos, state);
    }

    /** ritual <x> <y> <z> <ritual type> [soul cost] [ritual factory|-] [recipe id] */
    static void perform(Host host, ServerLevel level, ServerPlayer player, BlockPos pos, String[] a) {
        if (a.length < 5) throw new IllegalArgumentException("ritual <x> <y> <z> <ritual type> [soul cost] [ritual factory|-] [recipe id]");
        String type = a[4];
        int souls = a.length > 5 ? Integer.parseInt(a[5]) : 0;
        ResourceLocation factory = a.length > 6 && !a[6].equals("-") ? new ResourceLocation(a[6]) : null;
        ResourceLocation id = a.length > 7 ? new ResourceLocation(a[7]) : new ResourceLocation("goety_astrology", type);
        ItemStack held = player.m_21205_();
        RitualRecipe recipe = new RitualRecipe(id, type, factory, held.m_41619_() ? Ingredient.f_43901_ : Ingredient.m_43927_(held),
                List.of(), ItemStack.f_41583_, souls, DURATION);
        CursedCageBlockEntity cage = cage(pos.m_7495_(), level.m_8055_(pos.m_7495_()));
        level.m_151523_(cage);
        cage.setSouls(souls);
        DarkAltarBlockEntity altar = altar(pos, level.m_8055_(pos));
        level.m_151523_(altar);
        boolean started = altar.startRitual(player, held, recipe);
        System.out.println("[host] dark altar at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " (cursed cage below, "
                + souls + " souls): ritual " + id + " of type " + type + (factory != null ? " (" + factory + ")" : "") + " "
                + (started ? "started" : "refused"));
        if (!started) return;
        int ticks = 0;
        // The loop stops once the altar clears currentRitualRecipe or after (3 + 2) * 20 = 100
        // ticks, two seconds past the ritual's length at 20 ticks a second; an altar in the game
        // ticks for as long as its block stands.
        while (altar.currentRitualRecipe != null && ticks < (DURATION + 2) * 20) {
            host.tick();
            altar.tick();
            ticks++;
        }
        System.out.println("[host] ritual ended after " + ticks + " ticks; cursed cage holds " + cage.getSouls() + " souls");
    }
}
