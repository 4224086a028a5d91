package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Scatters a swarm of {@link StardustCellEntity drifting cells} that hover
 * beside the caster and fire {@link StardustCloneEntity clones} at or charge
 * into nearby foes. Re-casting while cells remain refreshes their lifetime
 * instead of summoning more.
 */
public class StardustCellSpell extends AstrologySpell {

    /** How many new cells a single cast scatters into an empty orbit. */
    private static final int CELLS_PER_CAST = 4;

    /** Cap on the number of cells a single cast summons. */
    public static final int MAX_CELLS = 10;

    /** Base lifetime of a swarm before its cells dissipate on their own. */
    private static final int CELL_LIFETIME = 20 * 60;

    @Override public int defaultSoulCost() { return 540; }

    @Override
    public int defaultCastDuration() { return 10 * 20; }

    @Override
    public int defaultSpellCooldown() { return 45 * 20; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat modifiers) {
        // Duration adds only 20 ticks per level, so level 3 gives 1260 ticks (63 s).
        int lifetime = CELL_LIFETIME + modifiers.getDuration() * 20;
        List<StardustCellEntity> existing = StardustCellEntity.of(level, caster);

        // Any cell within 48 blocks, inactive shards included, counts as an existing swarm, so a
        // single surviving shard blocks a fresh summon. Shards keep the refreshed value but spend
        // none of it until they revive.
        if (!existing.isEmpty()) {
            // Re-casting never adds cells; it refreshes the lifetime of the
            // cells already in the swarm.
            for (StardustCellEntity cell : existing) {
                cell.setRemaining(lifetime);
            }
            level.m_8767_(ModParticles.STARDUST_MOTE.get(),
                    caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                    40, 1.4, 1.0, 1.4, 0.03);
            level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.3F);
            playSound(level, caster, ModSounds.CAST_SPELL.get());
            return;
        }

        // This is always 4 with the current constants.
        int count = Math.min(CELLS_PER_CAST, MAX_CELLS);
        for (int i = 0; i < count; i++) {
            // Slots are a quarter turn apart, plus up to 0.4 rad of random jitter.
            double angle = (Math.PI * 2.0 / count) * i + level.f_46441_.m_188500_() * 0.4;
            Vec3 at = caster.m_20182_().m_82520_(
                    Math.cos(angle) * 1.2, caster.m_20206_() * 0.65, Math.sin(angle) * 1.2);
            StardustCellEntity cell = StardustCellEntity.summon(level, caster, at);
            // summon leaves the default lifetime in place, so this call must come after it.
            cell.setRemaining(lifetime);
            level.m_8767_(ModParticles.STARDUST_BURST.get(),
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    12, 0.2, 0.2, 0.2, 0.05);
        }
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_276532_, SoundSource.PLAYERS, 1.2F, 1.1F);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
