// Stand-in for the engine's ShovelItem.
package net.minecraft.world.item;

/**
 * Unlike the engine's shovel, using it on grass makes no path and puts out no campfire.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(attackDamageModifier, attackSpeedModifier, tier, properties);
    }
}
