// Stand-in for the loader's CapabilityProvider: a base for engine objects that hand out
// capabilities (block entities, entities, item stacks). It offers none itself; subclasses answer
// their own tokens and fall back to super. invalidateCaps() is called when the object goes away.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider implements ICapabilityProvider {
    private boolean valid = true;

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Always empty in this stub; the loader's provider also answers capabilities attached to
        // the object.
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }

    public boolean areCapsValid() {
        return valid;
    }
}
