// Stand-in for the engine's ContainerLevelAccess: the level and position a menu works at, if any.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess {
    /** NULL: no level; evaluate never runs its function. */
    ContainerLevelAccess f_39287_ = new ContainerLevelAccess() {
        @Override
        public <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> function) {
            return Optional.empty();
        }
    };

    /** create. */
    static ContainerLevelAccess m_39289_(Level level, BlockPos pos) {
        return new ContainerLevelAccess() {
            @Override
            public <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> function) {
                return Optional.ofNullable(function.apply(level, pos));
            }
        };
    }

    /** evaluate: runs the function with the level and position, if there are any. */
    <T> Optional<T> m_39299_(BiFunction<Level, BlockPos, T> function);

    /** evaluate, with a default for the null access. */
    default <T> T m_39295_(BiFunction<Level, BlockPos, T> function, T fallback) {
        return m_39299_(function).orElse(fallback);
    }

    /** execute. */
    default void m_39292_(BiConsumer<Level, BlockPos> action) {
        m_39299_((level, pos) -> {
            action.accept(level, pos);
            return Optional.empty();
        });
    }
}
