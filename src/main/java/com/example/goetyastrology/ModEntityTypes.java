/*
 * Registers the mod's 54 entity types with Forge through one DeferredRegister and supplies default
 * attributes for the 18 of them placed in the MONSTER or CREATURE category. Each static
 * RegistryObject field pairs a registry name with a supplier that builds an EntityType from a
 * constructor reference and a MobCategory. The supplier runs only when the entity-type registry
 * event fires, which needs ENTITY_TYPES to be attached to the mod event bus before then. The
 * nested Setup handler later runs on the same bus during EntityAttributeCreationEvent. It resolves
 * each mob field with get() and hands Forge the attributes built from that class's static
 * setCustomAttributes(). The 36 MISC types are only registered and get no attributes.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.Astreaper;
import com.example.goetyastrology.astrology.Astrologer;
import com.example.goetyastrology.astrology.Astrossa;
import com.example.goetyastrology.astrology.AstrossaBeam;
import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.example.goetyastrology.astrology.CelestialBeamEntity;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.CometProjectile;
import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.example.goetyastrology.astrology.FallingStarBlastEntity;
import com.example.goetyastrology.astrology.FallingStarEntity;
import com.example.goetyastrology.astrology.FrostRemnant;
import com.example.goetyastrology.astrology.ImpactMarkEntity;
import com.example.goetyastrology.astrology.JupiterBoltEntity;
import com.example.goetyastrology.astrology.LunarBurstEntity;
import com.example.goetyastrology.astrology.LunarFlareEntity;
import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.example.goetyastrology.astrology.MadnessBoltEntity;
import com.example.goetyastrology.astrology.MercuryBoltEntity;
import com.example.goetyastrology.astrology.MeteorBlastEntity;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.NebulaHexEntity;
import com.example.goetyastrology.astrology.Necrastra;
import com.example.goetyastrology.astrology.NeptuneSpotEntity;
import com.example.goetyastrology.astrology.PontiffAstrologer;
import com.example.goetyastrology.astrology.PontiffMeteorEntity;
import com.example.goetyastrology.astrology.Primastarch;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.example.goetyastrology.astrology.SandPelletEntity;
import com.example.goetyastrology.astrology.SandWhirlEntity;
import com.example.goetyastrology.astrology.SaturnWheelEntity;
import com.example.goetyastrology.astrology.ServantGargoyle;
import com.example.goetyastrology.astrology.SiriusWolf;
import com.example.goetyastrology.astrology.SolarBoltEntity;
import com.example.goetyastrology.astrology.SpaceRiftEntity;
import com.example.goetyastrology.astrology.StarShadowBrute;
import com.example.goetyastrology.astrology.StarShadowLurker;
import com.example.goetyastrology.astrology.StardustCellEntity;
import com.example.goetyastrology.astrology.StardustCloneEntity;
import com.example.goetyastrology.astrology.StarfallMeteor;
import com.example.goetyastrology.astrology.StarfallSigil;
import com.example.goetyastrology.astrology.StarlightBeamEntity;
import com.example.goetyastrology.astrology.StarlightTelegraphEntity;
import com.example.goetyastrology.astrology.SummonPrimastarch;
import com.example.goetyastrology.astrology.SwordWaveEntity;
import com.example.goetyastrology.astrology.Tenebrastor;
import com.example.goetyastrology.astrology.UranusDomainEntity;
import com.example.goetyastrology.astrology.UranusSpikeEntity;
import com.example.goetyastrology.astrology.UrsaMajorBear;
import com.example.goetyastrology.astrology.ZodiacMirror;
import com.example.goetyastrology.ropedpick.ThrownIceAxe;
import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
import com.example.goetyastrology.taisui.TaisuiHaulEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static, final state. The register calls run while the class initialises, so the class
 * must be loaded before the registry event fires, or its entries never reach the registry. Every
 * field's get() throws until that event has filled it in.
 */
public class ModEntityTypes {

    /**
     * The second argument is the mod id, and it becomes the namespace of every name registered
     * below: "moon_bomber" becomes goety_astrology:moon_bomber. That is exactly the text each
     * chain passes to its final m_20712_ call. The same id is repeated in the Setup annotation, so
     * all three places must change together. Names must be unique within this register and must be
     * valid lowercase resource-location paths.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety_astrology");

    /**
     * register stores the lambda without calling it, so none of this builder chain runs at class
     * load; it runs once, during the registry event. The chain has to end in m_20712_, because the
     * supplier must return the EntityType<MoonBomber> that the field's type demands. Attributes
     * for this type are supplied in Setup.
     */
    public static final RegistryObject<EntityType<MoonBomber>> MOON_BOMBER =
            ENTITY_TYPES.register("moon_bomber", () ->
                    EntityType.Builder.m_20704_(MoonBomber::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_("goety_astrology:moon_bomber"));

    /**
     * Follows the same pattern as MOON_BOMBER: MONSTER category, factory from the constructor
     * reference, and a matching put in Setup. The float pair (0.9f, 2.4f) and the 10 passed to
     * m_20702_ are the only values that differ from the entry above.
     */
    public static final RegistryObject<EntityType<StarShadowBrute>> STAR_SHADOW_BRUTE =
            ENTITY_TYPES.register("star_shadow_brute", () ->
                    EntityType.Builder.m_20704_(StarShadowBrute::new, MobCategory.MONSTER)
                            .m_20699_(0.9f, 2.4f)
                            .m_20702_(10)
                            .m_20712_("goety_astrology:star_shadow_brute"));

    /**
     * Same shape as STAR_SHADOW_BRUTE, with (0.6f, 2.0f) in place of (0.9f, 2.4f). Setup supplies
     * its attributes from StarShadowLurker.setCustomAttributes().
     */
    public static final RegistryObject<EntityType<StarShadowLurker>> STAR_SHADOW_LURKER =
            ENTITY_TYPES.register("star_shadow_lurker", () ->
                    EntityType.Builder.m_20704_(StarShadowLurker::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 2.0f)
                            .m_20702_(10)
                            .m_20712_("goety_astrology:star_shadow_lurker"));

    /**
     * Passes the same values as STAR_SHADOW_LURKER: (0.6f, 2.0f) and 10. It stays a separate type
     * with its own name "tenebrastor" and its own factory and attribute source.
     */
    public static final RegistryObject<EntityType<Tenebrastor>> TENEBRASTOR =
            ENTITY_TYPES.register("tenebrastor", () ->
                    EntityType.Builder.m_20704_(Tenebrastor::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 2.0f)
                            .m_20702_(10)
                            .m_20712_("goety_astrology:tenebrastor"));

    /**
     * The first mob entry to add m_20719_ to its chain; MOON_BOMBER and the shadow entries above
     * leave it out. Order matters only in one respect: m_20712_ must remain the last call, since
     * it yields the EntityType.
     */
    public static final RegistryObject<EntityType<Astreaper>> ASTREAPER =
            ENTITY_TYPES.register("astreaper", () ->
                    EntityType.Builder.m_20704_(Astreaper::new, MobCategory.MONSTER)
                            .m_20699_(0.8f, 1.8f)
                            .m_20702_(10)
                            .m_20719_()
                            .m_20712_("goety_astrology:astreaper"));

    /**
     * A MONSTER type whose chain includes m_20719_, like ASTREAPER. Setup gives it attributes from
     * CelestialConfuser.setCustomAttributes(). Those attributes are separate from the
     * CELESTIAL_BEAM entry registered next.
     */
    public static final RegistryObject<EntityType<CelestialConfuser>> CELESTIAL_CONFUSER =
            ENTITY_TYPES.register("celestial_confuser", () ->
                    EntityType.Builder.m_20704_(CelestialConfuser::new, MobCategory.MONSTER)
                            .m_20699_(0.9f, 2.0f)
                            .m_20702_(8)
                            .m_20719_()
                            .m_20712_("goety_astrology:celestial_confuser"));

    /**
     * The first MISC entry. The explicit <CelestialBeamEntity> type argument pins T on the first
     * call of the chain. Java does not carry the field's target type back through the chained
     * calls, so without it T would have to be inferred from the constructor reference alone. Setup
     * adds no attributes for this type, so if the class ever became a living entity, a put would
     * have to be added there.
     */
    public static final RegistryObject<EntityType<CelestialBeamEntity>> CELESTIAL_BEAM =
            ENTITY_TYPES.register("celestial_beam", () ->
                    EntityType.Builder.<CelestialBeamEntity>m_20704_(CelestialBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f)
                            .m_20702_(8)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20698_()
                            .m_20712_("goety_astrology:celestial_beam"));

    /**
     * A MONSTER type with no m_20719_ or m_20698_ in its chain. Its attributes come from
     * Astrologer.setCustomAttributes() in Setup.
     */
    public static final RegistryObject<EntityType<Astrologer>> ASTROLOGER =
            ENTITY_TYPES.register("astrologer", () ->
                    EntityType.Builder.m_20704_(Astrologer::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20712_("goety_astrology:astrologer"));

    /**
     * Uses the same values as ASTROLOGER, (0.6f, 1.95f) and 8, but adds m_20698_. It is registered
     * under its own name "pontiff_astrologer" with its own factory.
     */
    public static final RegistryObject<EntityType<PontiffAstrologer>> PONTIFF_ASTROLOGER =
            ENTITY_TYPES.register("pontiff_astrologer", () ->
                    EntityType.Builder.m_20704_(PontiffAstrologer::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f)
                            .m_20702_(8)
                            .m_20698_()
                            .m_20712_("goety_astrology:pontiff_astrologer"));

    /**
     * This mob passes the largest second float, 3.5f, and ties LUNATIC_GARGOYLE for the largest
     * m_20702_ value among the mob entries at 12. Its attributes come from
     * Primastarch.setCustomAttributes().
     */
    public static final RegistryObject<EntityType<Primastarch>> PRIMASTARCH =
            ENTITY_TYPES.register("primastarch", () ->
                    EntityType.Builder.m_20704_(Primastarch::new, MobCategory.MONSTER)
                            .m_20699_(1.6f, 3.5f)
                            .m_20702_(12)
                            .m_20719_()
                            .m_20712_("goety_astrology:primastarch"));

    // -----------------------------------------------------------------------
    //  Misc / projectile entities
    // -----------------------------------------------------------------------

    public static final RegistryObject<EntityType<MeteorBlastEntity>> METEOR_BLAST =
            ENTITY_TYPES.register("meteor_blast", () ->
                    EntityType.Builder.<MeteorBlastEntity>m_20704_(MeteorBlastEntity::new, MobCategory.MISC)
                            .m_20699_(8.0f, 8.0f).m_20702_(24).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:meteor_blast"));

    /**
     * Calls m_20719_ and m_20698_ before m_20702_ and m_20717_, the reverse of the usual order
     * here. Each call returns the builder, so the chain still works, and it still ends with
     * m_20712_. This is a MISC type, so Setup gives it no attributes, unlike the PRIMASTARCH mob
     * above.
     */
    public static final RegistryObject<EntityType<SummonPrimastarch>> SUMMON_PRIMASTARCH =
            ENTITY_TYPES.register("summon_primastarch", () ->
                    EntityType.Builder.<SummonPrimastarch>m_20704_(SummonPrimastarch::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20719_().m_20698_()
                            .m_20702_(10).m_20717_(3)
                            .m_20712_("goety_astrology:summon_primastarch"));

    /**
     * Passes (6.0f, 14.0f) as its float pair. That is the largest second value in the file,
     * against 8.0f for METEOR_BLAST and STARFALL_SIGIL. Its m_20717_ value is 1.
     */
    public static final RegistryObject<EntityType<PontiffMeteorEntity>> PONTIFF_METEOR =
            ENTITY_TYPES.register("pontiff_meteor", () ->
                    EntityType.Builder.<PontiffMeteorEntity>m_20704_(PontiffMeteorEntity::new, MobCategory.MISC)
                            .m_20699_(6.0f, 14.0f).m_20702_(12).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:pontiff_meteor"));

    // -----------------------------------------------------------------------
    //  Frost Remnant
    // -----------------------------------------------------------------------

    public static final RegistryObject<EntityType<FrostRemnant>> FROST_REMNANT =
            ENTITY_TYPES.register("frost_remnant", () ->
                    EntityType.Builder.m_20704_(FrostRemnant::new, MobCategory.MONSTER)
                            .m_20699_(0.7f, 2.6f).m_20702_(10).m_20719_()
                            .m_20712_("goety_astrology:frost_remnant"));

    /**
     * A MISC type with 4 for m_20702_ and 10 for m_20717_. Among the MISC entries with an explicit
     * type argument, its chain is one of the few that ends m_20719_ then m_20712_ with no
     * m_20698_.
     */
    public static final RegistryObject<EntityType<CometProjectile>> COMET =
            ENTITY_TYPES.register("comet", () ->
                    EntityType.Builder.<CometProjectile>m_20704_(CometProjectile::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(4).m_20717_(10).m_20719_()
                            .m_20712_("goety_astrology:comet"));

    /**
     * Has the same chain shape as COMET, without m_20698_, but passes 1 to m_20717_ where COMET
     * passes 10.
     */
    public static final RegistryObject<EntityType<SolarBoltEntity>> SOLAR_BOLT =
            ENTITY_TYPES.register("solar_bolt", () ->
                    EntityType.Builder.<SolarBoltEntity>m_20704_(SolarBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(4).m_20717_(1).m_20719_()
                            .m_20712_("goety_astrology:solar_bolt"));

    /**
     * Follows the COMET pattern with values (0.7f, 0.7f), 6 and 2.
     */
    public static final RegistryObject<EntityType<AsteroidEntity>> ASTEROID =
            ENTITY_TYPES.register("asteroid", () ->
                    EntityType.Builder.<AsteroidEntity>m_20704_(AsteroidEntity::new, MobCategory.MISC)
                            .m_20699_(0.7f, 0.7f).m_20702_(6).m_20717_(2).m_20719_()
                            .m_20712_("goety_astrology:asteroid"));

    /**
     * Follows the COMET pattern with a square (1.0f, 1.0f) pair, 8 and 4.
     */
    public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE =
            ENTITY_TYPES.register("black_hole", () ->
                    EntityType.Builder.<BlackHoleEntity>m_20704_(BlackHoleEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 1.0f).m_20702_(8).m_20717_(4).m_20719_()
                            .m_20712_("goety_astrology:black_hole"));

    /**
     * The registry name "quasar_light" differs from the field name QUASAR. Anything that looks the
     * type up by id, such as commands, data files or translation keys, must use
     * goety_astrology:quasar_light.
     */
    public static final RegistryObject<EntityType<QuasarEntity>> QUASAR =
            ENTITY_TYPES.register("quasar_light", () ->
                    EntityType.Builder.<QuasarEntity>m_20704_(QuasarEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 1.0f).m_20702_(10).m_20717_(4).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:quasar_light"));

    /**
     * Shares 20 for m_20717_ with METEOR_BLAST, URANUS_DOMAIN and several beam entries. Its class
     * comes from the taisui package, not the astrology package.
     */
    public static final RegistryObject<EntityType<TaisuiHaulEntity>> TAISUI_HAUL =
            ENTITY_TYPES.register("taisui_haul", () ->
                    EntityType.Builder.<TaisuiHaulEntity>m_20704_(TaisuiHaulEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(6).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:taisui_haul"));

    /**
     * The second taisui-package type. Its values are (0.4f, 0.4f), 6 and 1.
     */
    public static final RegistryObject<EntityType<TaisuiDaggerEntity>> TAISUI_DAGGER =
            ENTITY_TYPES.register("taisui_dagger", () ->
                    EntityType.Builder.<TaisuiDaggerEntity>m_20704_(TaisuiDaggerEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(6).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:taisui_dagger"));

    /**
     * A MISC type with (0.6f, 0.6f), 8 and 1, and both m_20719_ and m_20698_ in its chain.
     */
    public static final RegistryObject<EntityType<SwordWaveEntity>> SWORD_WAVE =
            ENTITY_TYPES.register("sword_wave", () ->
                    EntityType.Builder.<SwordWaveEntity>m_20704_(SwordWaveEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:sword_wave"));

    // -----------------------------------------------------------------------
    //  Lunatic Gargoyle and Servant Gargoyle
    // -----------------------------------------------------------------------

    public static final RegistryObject<EntityType<LunaticGargoyle>> LUNATIC_GARGOYLE =
            ENTITY_TYPES.register("lunatic_gargoyle", () ->
                    EntityType.Builder.m_20704_(LunaticGargoyle::new, MobCategory.MONSTER)
                            .m_20699_(2.2f, 3.4f).m_20702_(12).m_20719_()
                            .m_20712_("goety_astrology:lunatic_gargoyle"));

    /**
     * A CREATURE type, not a MONSTER, unlike LUNATIC_GARGOYLE above. Setup still supplies
     * attributes for it, because EntityAttributeCreationEvent keys on the type itself, not on its
     * category.
     */
    public static final RegistryObject<EntityType<ServantGargoyle>> SERVANT_GARGOYLE =
            ENTITY_TYPES.register("servant_gargoyle", () ->
                    EntityType.Builder.m_20704_(ServantGargoyle::new, MobCategory.CREATURE)
                            .m_20699_(1.6f, 3.2f).m_20702_(10).m_20719_()
                            .m_20712_("goety_astrology:servant_gargoyle"));

    /**
     * A CREATURE type with no m_20719_ and no m_20698_. Its attributes come from
     * ZodiacMirror.setCustomAttributes(), the last put in Setup.
     */
    public static final RegistryObject<EntityType<ZodiacMirror>> ZODIAC_MIRROR =
            ENTITY_TYPES.register("zodiac_mirror", () ->
                    EntityType.Builder.m_20704_(ZodiacMirror::new, MobCategory.CREATURE)
                            .m_20699_(0.6f, 1.8f).m_20702_(10)
                            .m_20712_("goety_astrology:zodiac_mirror"));

    /**
     * A MISC type whose values (0.4f, 0.4f), 4 and 10 differ from COMET only in the float pair.
     */
    public static final RegistryObject<EntityType<MadnessBoltEntity>> MADNESS_BOLT =
            ENTITY_TYPES.register("madness_bolt", () ->
                    EntityType.Builder.<MadnessBoltEntity>m_20704_(MadnessBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(4).m_20717_(10).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:madness_bolt"));

    /**
     * The float pair (0.5f, 0.1f) has a second value far below its first, as does NEPTUNE_SPOT's
     * (2.0f, 0.1f).
     */
    public static final RegistryObject<EntityType<SaturnWheelEntity>> SATURN_WHEEL =
            ENTITY_TYPES.register("saturn_wheel", () ->
                    EntityType.Builder.<SaturnWheelEntity>m_20704_(SaturnWheelEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.1f).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:saturn_wheel"));

    /**
     * Uses the same 4 and 10 as MADNESS_BOLT, with a (0.5f, 0.5f) pair.
     */
    public static final RegistryObject<EntityType<MercuryBoltEntity>> MERCURY_BOLT =
            ENTITY_TYPES.register("mercury_bolt", () ->
                    EntityType.Builder.<MercuryBoltEntity>m_20704_(MercuryBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(4).m_20717_(10).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:mercury_bolt"));

    /**
     * Passes (2.0f, 0.1f), the widest first value paired with the smallest second value among
     * these entries.
     */
    public static final RegistryObject<EntityType<NeptuneSpotEntity>> NEPTUNE_SPOT =
            ENTITY_TYPES.register("neptune_spot", () ->
                    EntityType.Builder.<NeptuneSpotEntity>m_20704_(NeptuneSpotEntity::new, MobCategory.MISC)
                            .m_20699_(2.0f, 0.1f).m_20702_(8).m_20717_(4).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:neptune_spot"));

    /**
     * A MISC type with (1.2f, 1.6f), 8 and 2.
     */
    public static final RegistryObject<EntityType<SandWhirlEntity>> SAND_WHIRL =
            ENTITY_TYPES.register("sand_whirl", () ->
                    EntityType.Builder.<SandWhirlEntity>m_20704_(SandWhirlEntity::new, MobCategory.MISC)
                            .m_20699_(1.2f, 1.6f).m_20702_(8).m_20717_(2).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:sand_whirl"));

    /**
     * Passes (0.25f, 0.25f), the smallest pair except LUNAR_FLARE_BURST's (0.1f, 0.1f).
     */
    public static final RegistryObject<EntityType<SandPelletEntity>> SAND_PELLET =
            ENTITY_TYPES.register("sand_pellet", () ->
                    EntityType.Builder.<SandPelletEntity>m_20704_(SandPelletEntity::new, MobCategory.MISC)
                            .m_20699_(0.25f, 0.25f).m_20702_(4).m_20717_(10).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:sand_pellet"));

    /**
     * One of three MISC entries that leave m_20719_ out of the chain while keeping m_20698_. The
     * others are URANUS_DOMAIN and THROWN_ICE_AXE.
     */
    public static final RegistryObject<EntityType<UranusSpikeEntity>> URANUS_SPIKE =
            ENTITY_TYPES.register("uranus_spike", () ->
                    EntityType.Builder.<UranusSpikeEntity>m_20704_(UranusSpikeEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 1.6f).m_20702_(6).m_20717_(4).m_20698_()
                            .m_20712_("goety_astrology:uranus_spike"));
    /**
     * Like URANUS_SPIKE, it has m_20698_ but no m_20719_. It passes 20 to m_20717_ where
     * URANUS_SPIKE passes 4.
     */
    public static final RegistryObject<EntityType<UranusDomainEntity>> URANUS_DOMAIN =
            ENTITY_TYPES.register("uranus_domain", () ->
                    EntityType.Builder.<UranusDomainEntity>m_20704_(UranusDomainEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(20).m_20698_()
                            .m_20712_("goety_astrology:uranus_domain"));

    /**
     * A MISC type with a tall (1.0f, 3.2f) pair, 10 and 4.
     */
    public static final RegistryObject<EntityType<SpaceRiftEntity>> SPACE_RIFT =
            ENTITY_TYPES.register("space_rift", () ->
                    EntityType.Builder.<SpaceRiftEntity>m_20704_(SpaceRiftEntity::new, MobCategory.MISC)
                            .m_20699_(1.0f, 3.2f).m_20702_(10).m_20717_(4).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:space_rift"));

    /**
     * A MONSTER type with no m_20719_. Its second float is 1.99f, not the 1.95f used by ASTROLOGER
     * and NECRASTRA.
     */
    public static final RegistryObject<EntityType<Astrossa>> ASTROSSA =
            ENTITY_TYPES.register("astrossa", () ->
                    EntityType.Builder.m_20704_(Astrossa::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.99f).m_20702_(8)
                            .m_20712_("goety_astrology:astrossa"));

    /**
     * A MONSTER type with the same values as ASTROLOGER. Its attributes come from
     * Necrastra.setCustomAttributes().
     */
    public static final RegistryObject<EntityType<Necrastra>> NECRASTRA =
            ENTITY_TYPES.register("necrastra", () ->
                    EntityType.Builder.m_20704_(Necrastra::new, MobCategory.MONSTER)
                            .m_20699_(0.6f, 1.95f).m_20702_(8)
                            .m_20712_("goety_astrology:necrastra"));
    /**
     * Carries the same values and chain as CELESTIAL_BEAM: (0.35f, 0.35f), 8, 1, m_20719_ and
     * m_20698_. It is still a distinct type with its own name and factory.
     */
    public static final RegistryObject<EntityType<AstrossaBeam>> ASTROSSA_BEAM =
            ENTITY_TYPES.register("astrossa_beam", () ->
                    EntityType.Builder.<AstrossaBeam>m_20704_(AstrossaBeam::new, MobCategory.MISC)
                            .m_20699_(0.35f, 0.35f).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:astrossa_beam"));

    /**
     * A MONSTER type with (0.84f, 3.0f), 10 and m_20719_. It is given attributes in Setup.
     */
    public static final RegistryObject<EntityType<ConfuserNecromancer>> CONFUSER_NECROMANCER =
            ENTITY_TYPES.register("confuser_necromancer", () ->
                    EntityType.Builder.m_20704_(ConfuserNecromancer::new, MobCategory.MONSTER)
                            .m_20699_(0.84f, 3.0f).m_20702_(10).m_20719_()
                            .m_20712_("goety_astrology:confuser_necromancer"));

    /**
     * Shares every value with STARLIGHT_TELEGRAPH below; only the name and factory differ.
     */
    public static final RegistryObject<EntityType<StarlightBeamEntity>> STARLIGHT_BEAM =
            ENTITY_TYPES.register("starlight_beam", () ->
                    EntityType.Builder.<StarlightBeamEntity>m_20704_(StarlightBeamEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(8).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:starlight_beam"));

    /**
     * Registered separately from STARLIGHT_BEAM even though its values are identical. Code that
     * creates or checks one type does not match the other.
     */
    public static final RegistryObject<EntityType<StarlightTelegraphEntity>> STARLIGHT_TELEGRAPH =
            ENTITY_TYPES.register("starlight_telegraph", () ->
                    EntityType.Builder.<StarlightTelegraphEntity>m_20704_(StarlightTelegraphEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(8).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:starlight_telegraph"));

    /**
     * Passes 16 to m_20702_ alongside (0.5f, 1.0f) and 20.
     */
    public static final RegistryObject<EntityType<JupiterBoltEntity>> JUPITER_BOLT =
            ENTITY_TYPES.register("jupiter_bolt", () ->
                    EntityType.Builder.<JupiterBoltEntity>m_20704_(JupiterBoltEntity::new, MobCategory.MISC)
                            .m_20699_(0.5f, 1.0f).m_20702_(16).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:jupiter_bolt"));

    /**
     * A MISC type with (0.4f, 0.4f), 10 and 20.
     */
    public static final RegistryObject<EntityType<ImpactMarkEntity>> IMPACT_MARK =
            ENTITY_TYPES.register("impact_mark", () ->
                    EntityType.Builder.<ImpactMarkEntity>m_20704_(ImpactMarkEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(10).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:impact_mark"));

    /**
     * A CREATURE type with m_20698_ but no m_20719_, the reverse of SERVANT_GARGOYLE's chain.
     * Attributes come from UrsaMajorBear.setCustomAttributes().
     */
    public static final RegistryObject<EntityType<UrsaMajorBear>> URSA_MAJOR_BEAR =
            ENTITY_TYPES.register("ursa_major_bear", () ->
                    EntityType.Builder.m_20704_(UrsaMajorBear::new, MobCategory.CREATURE)
                            .m_20699_(1.9f, 2.0f).m_20702_(10).m_20698_()
                            .m_20712_("goety_astrology:ursa_major_bear"));

    /**
     * Uses the same chain as URSA_MAJOR_BEAR with (0.9f, 1.3f). It is given attributes in Setup.
     */
    public static final RegistryObject<EntityType<SiriusWolf>> SIRIUS_WOLF =
            ENTITY_TYPES.register("sirius_wolf", () ->
                    EntityType.Builder.m_20704_(SiriusWolf::new, MobCategory.CREATURE)
                            .m_20699_(0.9f, 1.3f).m_20702_(10).m_20698_()
                            .m_20712_("goety_astrology:sirius_wolf"));

    /**
     * A MISC type with (0.6f, 0.6f), 10 and 1.
     */
    public static final RegistryObject<EntityType<FallingStarEntity>> FALLING_STAR =
            ENTITY_TYPES.register("falling_star", () ->
                    EntityType.Builder.<FallingStarEntity>m_20704_(FallingStarEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f).m_20702_(10).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:falling_star"));

    /**
     * Shares 24 for m_20702_ and 20 for m_20717_ with METEOR_BLAST. Its pair is (6.0f, 6.0f) where
     * METEOR_BLAST's is (8.0f, 8.0f).
     */
    public static final RegistryObject<EntityType<FallingStarBlastEntity>> FALLING_STAR_BLAST =
            ENTITY_TYPES.register("falling_star_blast", () ->
                    EntityType.Builder.<FallingStarBlastEntity>m_20704_(FallingStarBlastEntity::new, MobCategory.MISC)
                            .m_20699_(6.0f, 6.0f).m_20702_(24).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:falling_star_blast"));

    /**
     * Its class comes from the ropedpick package. Like the two uranus entries, it keeps m_20698_
     * but has no m_20719_.
     */
    public static final RegistryObject<EntityType<ThrownIceAxe>> THROWN_ICE_AXE =
            ENTITY_TYPES.register("thrown_ice_axe", () ->
                    EntityType.Builder.<ThrownIceAxe>m_20704_(ThrownIceAxe::new, MobCategory.MISC)
                            .m_20699_(0.5f, 0.5f).m_20702_(10).m_20717_(1).m_20698_()
                            .m_20712_("goety_astrology:thrown_ice_axe"));

    /**
     * Has the same (8.0f, 8.0f) pair as METEOR_BLAST, but passes 16 and 1 where that entry passes
     * 24 and 20.
     */
    public static final RegistryObject<EntityType<StarfallSigil>> STARFALL_SIGIL =
            ENTITY_TYPES.register("starfall_sigil", () ->
                    EntityType.Builder.<StarfallSigil>m_20704_(StarfallSigil::new, MobCategory.MISC)
                            .m_20699_(8.0f, 8.0f).m_20702_(16).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:starfall_sigil"));

    /**
     * A MISC type with (2.6f, 2.6f), 12 and 1.
     */
    public static final RegistryObject<EntityType<StarfallMeteor>> STARFALL_METEOR =
            ENTITY_TYPES.register("starfall_meteor", () ->
                    EntityType.Builder.<StarfallMeteor>m_20704_(StarfallMeteor::new, MobCategory.MISC)
                            .m_20699_(2.6f, 2.6f).m_20702_(12).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:starfall_meteor"));

    /**
     * A MISC type with (0.7f, 0.7f), 8 and 1.
     */
    public static final RegistryObject<EntityType<StardustCellEntity>> STARDUST_CELL =
            ENTITY_TYPES.register("stardust_cell", () ->
                    EntityType.Builder.<StardustCellEntity>m_20704_(StardustCellEntity::new, MobCategory.MISC)
                            .m_20699_(0.7f, 0.7f).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:stardust_cell"));

    /**
     * A MISC type with (0.4f, 0.4f), 6 and 1, registered under "stardust_clone".
     */
    public static final RegistryObject<EntityType<StardustCloneEntity>> STARDUST_CLONE =
            ENTITY_TYPES.register("stardust_clone", () ->
                    EntityType.Builder.<StardustCloneEntity>m_20704_(StardustCloneEntity::new, MobCategory.MISC)
                            .m_20699_(0.4f, 0.4f).m_20702_(6).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:stardust_clone"));

    /**
     * Passes 64 to m_20702_, the largest such value in the file. The next largest is 24, used by
     * METEOR_BLAST and FALLING_STAR_BLAST.
     */
    public static final RegistryObject<EntityType<NebulaHexEntity>> NEBULA_HEX =
            ENTITY_TYPES.register("nebula_hex", () ->
                    EntityType.Builder.<NebulaHexEntity>m_20704_(NebulaHexEntity::new, MobCategory.MISC)
                            .m_20699_(4.0f, 4.0f).m_20702_(64).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:nebula_hex"));

    /**
     * A MISC type with (0.6f, 0.6f), 8 and 1.
     */
    public static final RegistryObject<EntityType<LunarFlareEntity>> LUNAR_FLARE =
            ENTITY_TYPES.register("lunar_flare", () ->
                    EntityType.Builder.<LunarFlareEntity>m_20704_(LunarFlareEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 0.6f).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:lunar_flare"));

    /**
     * The field is LUNAR_FLARE_BURST and the class is LunarBurstEntity, but the registry id is
     * "lunar_flare_burst". Lookups by id must use that name.
     */
    public static final RegistryObject<EntityType<LunarBurstEntity>> LUNAR_FLARE_BURST =
            ENTITY_TYPES.register("lunar_flare_burst", () ->
                    EntityType.Builder.<LunarBurstEntity>m_20704_(LunarBurstEntity::new, MobCategory.MISC)
                            .m_20699_(0.1f, 0.1f).m_20702_(8).m_20717_(20).m_20719_().m_20698_()
                            .m_20712_("goety_astrology:lunar_flare_burst"));

    // -----------------------------------------------------------------------
    //  Setup: attribute creation
    // -----------------------------------------------------------------------

    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {

        /**
         * Forge calls this during EntityAttributeCreationEvent, after the entity-type registry is
         * filled, so every get() below resolves instead of throwing. Each put maps a type to the
         * AttributeSupplier made by calling m_22265_ on what that class's static
         * setCustomAttributes() returns. A living type left out here would have no default
         * attributes to build from.
         */
        @SubscribeEvent
        public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
            // The puts are independent, so their order carries no meaning. Each one creates a
            // fresh supplier by calling setCustomAttributes() again.
            event.put(MOON_BOMBER.get(),          MoonBomber.setCustomAttributes().m_22265_());
            event.put(STAR_SHADOW_BRUTE.get(),    StarShadowBrute.setCustomAttributes().m_22265_());
            event.put(STAR_SHADOW_LURKER.get(),   StarShadowLurker.setCustomAttributes().m_22265_());
            event.put(TENEBRASTOR.get(),          Tenebrastor.setCustomAttributes().m_22265_());
            event.put(ASTREAPER.get(),            Astreaper.setCustomAttributes().m_22265_());
            event.put(CELESTIAL_CONFUSER.get(),   CelestialConfuser.setCustomAttributes().m_22265_());
            event.put(ASTROLOGER.get(),           Astrologer.setCustomAttributes().m_22265_());
            event.put(PONTIFF_ASTROLOGER.get(),   Astrologer.setCustomAttributes().m_22265_());
            // The CREATURE types URSA_MAJOR_BEAR and SIRIUS_WOLF are included alongside the
            // monsters. Category does not decide whether a type needs an entry here.
            event.put(URSA_MAJOR_BEAR.get(),      UrsaMajorBear.setCustomAttributes().m_22265_());
            event.put(SIRIUS_WOLF.get(),          SiriusWolf.setCustomAttributes().m_22265_());
            event.put(PRIMASTARCH.get(),         Primastarch.setCustomAttributes().m_22265_());
            event.put(FROST_REMNANT.get(),        FrostRemnant.setCustomAttributes().m_22265_());
            event.put(LUNATIC_GARGOYLE.get(),     LunaticGargoyle.setCustomAttributes().m_22265_());
            event.put(SERVANT_GARGOYLE.get(),     ServantGargoyle.setCustomAttributes().m_22265_());
            event.put(ASTROSSA.get(),              Astrossa.setCustomAttributes().m_22265_());
            event.put(NECRASTRA.get(),             Necrastra.setCustomAttributes().m_22265_());
            event.put(CONFUSER_NECROMANCER.get(),  ConfuserNecromancer.setCustomAttributes().m_22265_());
            // With this line, each of the 18 MONSTER and CREATURE fields above has exactly one
            // put. A new mob field needs a matching line here.
            event.put(ZODIAC_MIRROR.get(),         ZodiacMirror.setCustomAttributes().m_22265_());
        }
    }

}
