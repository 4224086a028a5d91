// Stand-in for the engine's CriterionProgress: whether and when one criterion was obtained.
package net.minecraft.advancements;

import java.util.Date;
import javax.annotation.Nullable;

public class CriterionProgress {
    @Nullable
    private Date obtained;

    public boolean isDone() {
        return obtained != null;
    }

    public void grant() {
        obtained = new Date();
    }

    public void revoke() {
        obtained = null;
    }

    @Nullable
    public Date getObtained() {
        return obtained;
    }
}
