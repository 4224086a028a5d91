// Stand-in for the engine's WeightedRandomList: entries picked at random by weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    private WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
        // Sums without an overflow check here; the engine's WeightedRandom.getTotalWeight throws
        // IllegalArgumentException when the weights add up to more than Integer.MAX_VALUE.
        this.totalWeight = this.items.stream().mapToInt(e -> e.m_142631_().m_146281_()).sum();
    }

    /** create(list). */
    public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<? extends E> items) {
        return new WeightedRandomList<>(items);
    }

    /** getRandom: an entry with chance weight / total, or none when the total is 0. */
    public Optional<E> m_216829_(RandomSource random) {
        if (totalWeight == 0) return Optional.empty();
        int roll = random.m_188503_(totalWeight);
        for (E e : items) {
            roll -= e.m_142631_().m_146281_();
            if (roll < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
