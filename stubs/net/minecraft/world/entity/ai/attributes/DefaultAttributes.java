// Stand-in for the engine's DefaultAttributes: the default attributes of each living entity type.
// It starts with the engine's own living types (player, pig, cat, ender dragon, the illagers); the host fills in the mods'
// through the loader's attribute events (creation puts a supplier, modification replaces it with
// an extended one).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, net.minecraft.world.entity.player.Player.m_36340_().m_22265_());
        SUPPLIERS.put(EntityType.f_20510_, net.minecraft.world.entity.Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        SUPPLIERS.put(EntityType.f_20553_, net.minecraft.world.entity.Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0)
                .m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 3.0).m_22265_());
        SUPPLIERS.put(EntityType.f_20565_, net.minecraft.world.entity.Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0).m_22265_());
        // All three types get one identical set of values here, whereas the game gives its illager
        // types differing values, such as different movement speeds or follow ranges.
        for (EntityType<? extends LivingEntity> illager : java.util.List.of(EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20568_)) {
            SUPPLIERS.put(illager, net.minecraft.world.entity.Mob.m_21552_().m_22268_(Attributes.f_22276_, 24.0)
                    .m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22281_, 5.0).m_22268_(Attributes.f_22277_, 12.0).m_22265_());
        }
    }

    private DefaultAttributes() {
    }

    /** getSupplier: null when the type has none. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }

    /** hasSupplier. */
    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    /** The live map of suppliers by type, for the host to hand to the attribute events. */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers() {
        return SUPPLIERS;
    }
}
