// Stand-in for the engine's Abilities: what the player's game mode allows.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    /** invulnerable. */
    public boolean f_35934_;
    /** flying. */
    public boolean f_35935_;
    /** mayfly. */
    public boolean f_35936_;
    /** instabuild: creative building, items are not used up. */
    public boolean f_35937_;
    /** mayBuild. */
    public boolean f_35938_ = true;
    private float flyingSpeed = 0.05F;
    /**
     * No setter for walking speed here, unlike vanilla's setWalkingSpeed; it changes only by
     * loading save data.
     */
    private float walkingSpeed = 0.1F;

    /** getFlyingSpeed. */
    public float m_35942_() {
        return flyingSpeed;
    }

    /** setFlyingSpeed. */
    public void m_35943_(float speed) {
        this.flyingSpeed = speed;
    }

    /** getWalkingSpeed. */
    public float m_35947_() {
        return walkingSpeed;
    }

    /** addSaveData. */
    public void m_35945_(CompoundTag tag) {
        CompoundTag abilities = new CompoundTag();
        abilities.m_128379_("invulnerable", f_35934_);
        abilities.m_128379_("flying", f_35935_);
        abilities.m_128379_("mayfly", f_35936_);
        abilities.m_128379_("instabuild", f_35937_);
        abilities.m_128379_("mayBuild", f_35938_);
        abilities.m_128350_("flySpeed", flyingSpeed);
        abilities.m_128350_("walkSpeed", walkingSpeed);
        tag.m_128365_("abilities", abilities);
    }

    /** loadSaveData. */
    public void m_35950_(CompoundTag tag) {
        if (!tag.m_128425_("abilities", 10)) return;
        CompoundTag abilities = tag.m_128469_("abilities");
        f_35934_ = abilities.m_128471_("invulnerable");
        f_35935_ = abilities.m_128471_("flying");
        f_35936_ = abilities.m_128471_("mayfly");
        f_35937_ = abilities.m_128471_("instabuild");
        if (abilities.m_128425_("mayBuild", 1)) f_35938_ = abilities.m_128471_("mayBuild");
        if (abilities.m_128425_("flySpeed", 99)) {
            flyingSpeed = abilities.m_128457_("flySpeed");
            walkingSpeed = abilities.m_128457_("walkSpeed");
        }
    }
}
