// Stand-in for the engine's DamageType: a kind of damage, as a damage_type data file describes it.
package net.minecraft.world.damagesource;

/**
 * msgId names the death message ("death.attack." + msgId); exhaustion is the hunger a hit costs.
 */
public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }
}
