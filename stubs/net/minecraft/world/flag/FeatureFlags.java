// Stand-in for the engine's FeatureFlags: the standard flag sets (empty here: no experiments).
package net.minecraft.world.flag;

/**
 * Default flags are empty here, while the engine's hold the vanilla flag.
 */
public class FeatureFlags {
    /** DEFAULT_FLAGS. */
    public static final FeatureFlagSet f_244332_ = FeatureFlagSet.m_246902_();

    private FeatureFlags() {
    }
}
