// Stand-in for the spell framework's StartMagicEvent: posted on the game bus when a cast is about to
// start (before costs are checked); a handler may swap the spell, and canceling stops the cast.
package com.Polarice3.Goety.common.events.spell;

import com.Polarice3.Goety.api.magic.ISpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class StartMagicEvent extends LivingEvent {
    private ISpell spell;

    public StartMagicEvent(LivingEntity caster, ISpell spell) {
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
