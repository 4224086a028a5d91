// Stand-in for the engine's WeightedEntry: something chosen at random in proportion to its weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    /** getWeight. */
    Weight m_142631_();

    /** An entry that keeps its own weight. */
    class IntrusiveBase implements WeightedEntry {
        private final Weight weight;

        public IntrusiveBase(int weight) {
            this(Weight.m_146282_(weight));
        }

        public IntrusiveBase(Weight weight) {
            this.weight = weight;
        }

        @Override
        public Weight m_142631_() {
            return weight;
        }
    }
}
