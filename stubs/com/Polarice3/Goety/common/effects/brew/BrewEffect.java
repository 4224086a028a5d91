// Stand-in for the spell framework's BrewEffect: an effect a brew has at once on whoever it
// reaches (not a lasting mob effect). Brews are kept by id.
package com.Polarice3.Goety.common.effects.brew;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;

public abstract class BrewEffect {
    private static final Map<String, BrewEffect> BY_ID = new LinkedHashMap<>();

    /** Sets the target on fire for a second per 20 ticks of duration. */
    public static final BrewEffect BURNING = register(new BrewEffect("burning") {
        @Override
        public void applyEffect(LivingEntity target, int amplifier, int duration) {
            target.m_20254_(Math.max(1, duration / 20) * (amplifier + 1));
        }
    });

    private final String id;

    protected BrewEffect(String id) {
        this.id = id;
    }

    public static synchronized BrewEffect register(BrewEffect effect) {
        BY_ID.put(effect.id, effect);
        return effect;
    }

    public static synchronized BrewEffect byId(String id) {
        return BY_ID.get(id);
    }

    public String getId() {
        return id;
    }

    public abstract void applyEffect(LivingEntity target, int amplifier, int duration);
}
