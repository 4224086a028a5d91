// Stand-in for the engine's EntityType: a registered kind of entity, its factory and its size.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** PIG: the entity type registry's default entry. */
    public static final EntityType<Pig> f_20510_ = register("pig", Builder.m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20702_(10));
    /** CAT. */
    public static final EntityType<Cat> f_20553_ = register("cat", Builder.m_20704_(Cat::new, MobCategory.CREATURE).m_20699_(0.6F, 0.7F).m_20702_(8));
    /** ENDER_DRAGON. */
    public static final EntityType<net.minecraft.world.entity.boss.enderdragon.EnderDragon> f_20565_ = register("ender_dragon",
            Builder.m_20704_(net.minecraft.world.entity.boss.enderdragon.EnderDragon::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F).m_20702_(10));
    /** PILLAGER, VINDICATOR, EVOKER: the engine's illagers, raised by illager assaults. */
    public static final EntityType<net.minecraft.world.entity.monster.Pillager> f_20513_ = register("pillager",
            Builder.m_20704_(net.minecraft.world.entity.monster.Pillager::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    public static final EntityType<net.minecraft.world.entity.monster.Vindicator> f_20493_ = register("vindicator",
            Builder.m_20704_(net.minecraft.world.entity.monster.Vindicator::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    public static final EntityType<net.minecraft.world.entity.monster.Evoker> f_20568_ = register("evoker",
            Builder.m_20704_(net.minecraft.world.entity.monster.Evoker::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
    /** EXPERIENCE_ORB. */
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(6).m_20717_(20));
    /** ITEM. */
    public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(6).m_20717_(20));
    /** POTION: a thrown splash or lingering potion. */
    public static final EntityType<net.minecraft.world.entity.projectile.ThrownPotion> f_20486_ = register("potion",
            Builder.<net.minecraft.world.entity.projectile.ThrownPotion>m_20704_(net.minecraft.world.entity.projectile.ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20702_(4).m_20717_(10));
    /** AREA_EFFECT_CLOUD. */
    public static final EntityType<AreaEffectCloud> f_20476_ = register("area_effect_cloud",
            Builder.<AreaEffectCloud>m_20704_(AreaEffectCloud::new, MobCategory.MISC).m_20719_().m_20699_(6.0F, 0.5F).m_20702_(10).m_20717_(Integer.MAX_VALUE));
    /** ARROW. */
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = register("arrow",
            Builder.<net.minecraft.world.entity.projectile.Arrow>m_20704_(net.minecraft.world.entity.projectile.Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(20));
    /** PLAYER: players are made by the server, never by the type. */
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20717_(2));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    /**
     * Of the types registered here only the area effect cloud is fire immune, unlike the engine,
     * which also makes the ender dragon fire immune.
     */
    private final boolean fireImmune;
    /**
     * Every type registered in this stub keeps canSummon true, the player included, unlike the
     * engine, where the player type is marked noSummon.
     */
    private final boolean canSummon;
    private final boolean canSpawnFarFromPlayer;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final String builtId;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean canSummon,
            boolean fireImmune, boolean canSpawnFarFromPlayer, int clientTrackingRange, int updateInterval, String builtId) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.canSummon = canSummon;
        this.fireImmune = fireImmune;
        this.canSpawnFarFromPlayer = canSpawnFarFromPlayer;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.builtId = builtId;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /** getKey: the type's registry id. */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    /** byString: the type registered under an id, if any. */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null || !ForgeRegistries.ENTITY_TYPES.containsKey(location)) return Optional.empty();
        return Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(location));
    }

    /** by: the type named by a saved entity's "id". */
    public static Optional<EntityType<?>> m_20637_(CompoundTag tag) {
        return m_20632_(tag.m_128461_("id"));
    }

    /** create: a new entity of the type named by the tag's "id", loaded from the tag. */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20637_(tag).map(type -> type.m_20615_(level)).map(entity -> {
            entity.m_20258_(tag);
            return entity;
        });
    }

    /** loadEntityRecursive: creates the saved entity and passes it through the function (null when unknown). */
    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> function) {
        // Only the saved entity itself is created here, unlike the engine's loadEntityRecursive,
        // which also creates the riders listed under "Passengers" and mounts them.
        return m_20642_(tag, level).map(function).orElse(null);
    }

    /** create: a new entity of this type in the level, not yet added to it; null for types the server makes. */
    @Nullable
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    /**
     * create: a new entity placed at the block (raised onto the block's collision top when asked),
     * facing a random way; a mob is finalized for the spawn reason. The entity is not added to the level.
     */
    @Nullable
    public T m_262451_(ServerLevel level, @Nullable CompoundTag tag, @Nullable Consumer<T> consumer, BlockPos pos,
            MobSpawnType reason, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        double y = pos.m_123342_();
        // Raises y only to the top of one block's own collision shape, unlike the engine, which
        // drops the entity's box onto the nearby collision shapes.
        if (shouldOffsetY) {
            BlockPos at = shouldOffsetYMore ? pos.m_7495_() : pos;
            BlockState state = level.m_8055_(at);
            VoxelShape shape = state.m_60812_(level, at);
            if (!shape.m_83281_()) {
                y = Math.max(y, at.m_123342_() + shape.m_83215_().f_82292_);
            }
        }
        // The yaw here lies between 0 and 360, unlike the engine, which wraps it into -180 to 180.
        entity.m_7678_(pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            // The engine's create also plays the mob's ambient sound after finalizing it; this
            // stub plays none.
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), reason, null, tag);
        }
        if (tag != null && tag.m_128425_("EntityTag", 10)) {
            CompoundTag data = entity.m_20240_(new CompoundTag());
            java.util.UUID id = entity.m_20148_();
            data.m_128391_(tag.m_128469_("EntityTag"));
            entity.m_20258_(data);
            entity.m_20084_(id);
        }
        if (consumer != null) consumer.accept(entity);
        return entity;
    }

    /** getDimensions. */
    public EntityDimensions m_20680_() {
        return dimensions;
    }

    /** getWidth. */
    public float m_20678_() {
        return dimensions.f_20377_;
    }

    /** getHeight. */
    public float m_20679_() {
        return dimensions.f_20378_;
    }

    /** getAABB: the box an entity of this type would fill with its feet at x, y, z. */
    public AABB m_20585_(double x, double y, double z) {
        return dimensions.m_20393_(x, y, z);
    }

    /** getCategory. */
    public MobCategory m_20674_() {
        return category;
    }

    /** fireImmune. */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** canSummon: whether commands may summon it. */
    public boolean m_20654_() {
        return canSummon;
    }

    /** getDescriptionId: "entity.<namespace>.<path>" of the registry id. */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = m_20613_(this);
            descriptionId = id != null ? "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.')
                    : "entity." + builtId.replace(':', '.');
        }
        return descriptionId;
    }

    /** getDescription. */
    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    /** getDefaultLootTable: "<namespace>:entities/<path>". */
    public ResourceLocation m_20677_() {
        ResourceLocation id = m_20613_(this);
        return id == null ? new ResourceLocation("empty") : new ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_());
    }

    /** is: whether the type is in the tag. */
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return ForgeRegistries.ENTITY_TYPES.tags().getTag(tag).contains(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = m_20613_(this);
        return id != null ? id.toString() : builtId;
    }

    /** The constructor of an entity class, as entity types call it. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create. */
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean canSummon = true;
        private boolean fireImmune;
        private boolean canSpawnFarFromPlayer;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
            this.canSpawnFarFromPlayer = category == MobCategory.CREATURE || category == MobCategory.MISC;
        }

        /** of. */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** createNothing: a type whose entities only the server makes. */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        /** sized. */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** fireImmune. */
        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        /** noSummon: commands may not summon it. */
        public Builder<T> m_20698_() {
            this.canSummon = false;
            return this;
        }

        /** canSpawnFarFromPlayer. */
        public Builder<T> m_20720_() {
            this.canSpawnFarFromPlayer = true;
            return this;
        }

        /** clientTrackingRange. */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** updateInterval. */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** build. */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, dimensions, canSummon, fireImmune, canSpawnFarFromPlayer,
                    clientTrackingRange, updateInterval, id);
        }
    }
}
