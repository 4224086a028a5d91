// Stand-in for the engine's CombatRules: how armour cuts damage.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;

public class CombatRules {
    /** getDamageAfterAbsorb: each effective armour point takes 4% (at most 80%); toughness keeps more of it against big hits. */
    public static float m_19272_(float damage, float armour, float toughness) {
        float points = Mth.m_14036_(armour - damage / (2.0F + toughness / 4.0F), armour * 0.2F, 20.0F);
        return damage * (1.0F - points / 25.0F);
    }
}
