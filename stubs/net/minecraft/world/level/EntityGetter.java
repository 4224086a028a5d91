// Stand-in for the engine's EntityGetter: searches over the entities of a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntities: the entities whose boxes touch the box, except one, that pass the test. */
    List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> test);

    /** getEntitiesOfClass: the entities of a class whose boxes touch the box and pass the test. */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test);

    /** players. */
    List<? extends Player> m_6907_();

    /** getEntities: every entity touching the box except one. */
    default List<Entity> m_45933_(@Nullable Entity except, AABB box) {
        return m_6249_(except, box, e -> !e.m_5833_());
    }

    /** getEntitiesOfClass: every living entity of a class touching the box. */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    /** isUnobstructed: no other living, non-spectator entity overlaps the entity's box. */
    default boolean m_45784_(Entity entity) {
        // Any alive non-spectator entity counts here. The engine counts only entities that block
        // building and skips those riding the same vehicle.
        return m_6249_(entity, entity.m_20191_(), e -> e.m_6084_() && !e.m_5833_()).isEmpty();
    }

    /** getPlayerByUUID. */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player player : new ArrayList<>(m_6907_())) {
            if (id.equals(player.m_20148_())) return player;
        }
        return null;
    }
}
