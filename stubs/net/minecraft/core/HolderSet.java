// Stand-in for the engine's HolderSet: a fixed list of holders.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * This stub only makes direct lists of holders; the game's HolderSet also has named sets backed by
 * tags.
 */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** size. */
    int m_203632_();

    /** get(index). */
    Holder<T> m_203662_(int index);

    /** stream. */
    Stream<Holder<T>> m_203614_();

    /** contains. */
    boolean m_203333_(Holder<T> holder);

    /** direct(holders...). */
    @SafeVarargs
    static <T> HolderSet<T> m_205809_(Holder<T>... holders) {
        return m_205800_(List.of(holders));
    }

    /** direct(list). */
    static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) {
        List<Holder<T>> list = List.copyOf(holders);
        return new HolderSet<>() {
            @Override
            public int m_203632_() {
                return list.size();
            }

            @Override
            public Holder<T> m_203662_(int index) {
                return list.get(index);
            }

            @Override
            public Stream<Holder<T>> m_203614_() {
                return list.stream();
            }

            @Override
            public boolean m_203333_(Holder<T> holder) {
                return list.contains(holder);
            }

            @Override
            public Iterator<Holder<T>> iterator() {
                return list.iterator();
            }
        };
    }
}
