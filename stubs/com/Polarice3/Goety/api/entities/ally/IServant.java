// Stand-in for the spell framework's IServant: an owned entity that follows its owner's commands
// (wander freely, or stay put).
package com.Polarice3.Goety.api.entities.ally;

import com.Polarice3.Goety.api.entities.IOwned;

public interface IServant extends IOwned {
    boolean isWandering();

    void setWandering(boolean wandering);

    boolean isStaying();

    void setStaying(boolean staying);
}
