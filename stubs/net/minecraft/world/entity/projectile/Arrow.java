// Stand-in for the engine's Arrow: the arrow a bow shoots; a tipped one gives its potion's effects at an
// eighth of their duration (and its extra effects in full) to the living target it hurts.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Arrow extends AbstractArrow {
    private Potion potion = Potions.f_43598_;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** setEffectsFromItem: a tipped arrow's potion and extra effects; a plain arrow carries none. */
    public void m_36878_(ItemStack stack) {
        effects.clear();
        if (stack.m_150930_(Items.f_42738_)) {
            potion = PotionUtils.m_43579_(stack);
            effects.addAll(PotionUtils.m_43571_(stack));
        } else {
            potion = Potions.f_43598_;
        }
    }

    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
        Entity source = m_19749_() == null ? this : m_19749_();
        for (MobEffectInstance effect : potion.m_43488_()) {
            target.m_147207_(new MobEffectInstance(effect.m_19544_(), Math.max(effect.m_19557_() / 8, 1), effect.m_19564_()), source);
        }
        for (MobEffectInstance effect : effects) target.m_147207_(new MobEffectInstance(effect), source);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        // Only the potion is saved here, unlike the game, which also writes and reads back the
        // extra effects as CustomPotionEffects, so a reloaded arrow here loses them.
        if (potion != Potions.f_43598_ && id != null) tag.m_128359_("Potion", id.toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Potion")) potion = PotionUtils.m_43577_(tag);
    }
}
