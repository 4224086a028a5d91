// Stand-in for the engine's FeatureFlagSet: the enabled experimental features. No experiments
// exist in this host, so every set is empty.
package net.minecraft.world.flag;

/**
 * Unlike the engine's set, this one holds no flags and offers no membership test.
 */
public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {
    }

    /** of: the empty set. */
    public static FeatureFlagSet m_246902_() {
        return EMPTY;
    }
}
