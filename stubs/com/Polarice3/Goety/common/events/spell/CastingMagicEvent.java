// Stand-in for the spell framework's CastingMagicEvent: posted on the game bus each tick a cast is
// channelled; a handler may swap the spell that receives the tick.
package com.Polarice3.Goety.common.events.spell;

import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CastingMagicEvent extends LivingEvent {
    private ISpell spell;

    public CastingMagicEvent(LivingEntity caster, ISpell spell) {
        super(caster);
        this.spell = spell;
    }

    public ISpell getSpell() {
        return spell;
    }

    public void setSpell(ISpell spell) {
        this.spell = spell;
    }
}
