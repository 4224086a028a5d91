// Stand-in for the spell framework's ModEntityType: the framework's entity types the mod spawns.
package com.Polarice3.Goety.common.entities;

import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;
import com.Polarice3.Goety.common.entities.util.SummonCircleBoss;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only four entity types are registered in this stub, while the spell framework's ModEntityType
 * registers many more.
 */
public class ModEntityType {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety");

    public static final RegistryObject<EntityType<IllBomb>> ILL_BOMB = ENTITY_TYPES.register("ill_bomb",
            () -> EntityType.Builder.<IllBomb>m_20704_(IllBomb::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20712_("goety:ill_bomb"));

    public static final RegistryObject<EntityType<SummonCircleBoss>> SUMMON_CIRCLE_BOSS = ENTITY_TYPES.register("summon_circle_boss",
            () -> EntityType.Builder.<SummonCircleBoss>m_20704_(SummonCircleBoss::new, MobCategory.MISC)
                    .m_20699_(2.0F, 0.1F)
                    .m_20702_(10)
                    .m_20712_("goety:summon_circle_boss"));

    public static final RegistryObject<EntityType<Wight>> WIGHT = ENTITY_TYPES.register("wight",
            () -> EntityType.Builder.<Wight>m_20704_(Wight::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.99F)
                    .m_20702_(8)
                    .m_20712_("goety:wight"));

    public static final RegistryObject<EntityType<BlackWolf>> BLACK_WOLF = ENTITY_TYPES.register("black_wolf",
            () -> EntityType.Builder.<BlackWolf>m_20704_(BlackWolf::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 0.85F)
                    .m_20702_(10)
                    .m_20712_("goety:black_wolf"));
}
