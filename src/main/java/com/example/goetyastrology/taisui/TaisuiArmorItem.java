/*
 * Defines the Taisui armour pieces and, through static Forge event handlers, runs the set bonus
 * and the three Taisui effects on every living entity. The server-side tick handler renews Vigor
 * and Hide every 20 ticks while all four armour slots hold Taisui pieces. It then applies the
 * Vigor heal and the Backlash damage on fixed beats of the entity's age. The hurt handler scales
 * damage for Hide wearers and gives Backlash to the credited attacker. Both handlers key on the
 * effects alone, so Vigor from flesh, or these effects from any other source, work the same way.
 */
package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.client.TaisuiArmorModel;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Taisui armour: one class for all four pieces, told apart by their type. Each piece is worn
 * with its own {@link TaisuiArmorModel} layer; the chestplate also carries the cloth cape.
 *
 * The full set keeps Taisui Vigor and Taisui Hide on its wearer, and whoever strikes a wearer of
 * the hide takes Taisui Backlash. The three effects carry no modifiers of their own, so what they
 * do is handled here, whatever gave them:
 * <pre>
 *   Taisui Vigor     heals 1 health every 50 ticks (as Regeneration I does)
 *   Taisui Hide      incoming damage × 0.8
 *   Taisui Backlash  1 magic damage every 25 ticks (as Poison I's pace), 5 seconds per blow
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public class TaisuiArmorItem extends ArmorItem {

    /**
     * Iron's figures: durability ×15, defence 2/6/5/2, enchantability 9. Mended with Taisui flesh.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(ArmorItem.Type type) {
            // Per-type base durability as vanilla sets it, times the multiplier.
            int base = switch (type) {
                case HELMET -> 11;
                case CHESTPLATE -> 16;
                case LEGGINGS -> 15;
                case BOOTS -> 13;
            };
            // E.g. a helmet gets 11 × 15 = 165, a chestplate 240, leggings 225 and boots 195.
            return base * 15;
        }
        @Override public int m_7366_(ArmorItem.Type type) {
            return switch (type) {
                case HELMET -> 2;
                case CHESTPLATE -> 6;
                case LEGGINGS -> 5;
                case BOOTS -> 2;
            };
        }
        @Override public int m_6646_() { return 9; }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11675_; }
        @Override public Ingredient m_6230_() {
            return Ingredient.m_43929_(ModItems.TAISUI_FLESH.get());
        }
        // The texture is looked up under this name: textures/models/armor/taisui_layer_1.png.
        @Override public String m_6082_() { return "goety_astrology:taisui"; }
        @Override public float m_6651_() { return 0.0F; }
        @Override public float m_6649_() { return 0.0F; }
    };

    /** The set bonus is renewed once a second and lasts two, so it never blinks out while worn. */
    private static final int SET_REFRESH = 20;
    private static final int SET_EFFECT_TICKS = 40;
    private static final int VIGOR_INTERVAL = 50;
    private static final float HIDE_DAMAGE_FACTOR = 0.8F;
    private static final int BACKLASH_INTERVAL = 25;
    private static final int BACKLASH_TICKS = 100;

    public TaisuiArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(MATERIAL, type, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The extension is registered once per item, so each of the four pieces keeps its own
        // cached model.
        consumer.accept(new IClientItemExtensions() {
            // Baked on first use, when the layer definitions are known to be registered.
            private HumanoidModel<?> model;

            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack,
                                                        EquipmentSlot slot, HumanoidModel<?> original) {
                // One model is built on first request and reused for every wearer and slot; the
                // entity and slot arguments are never consulted.
                if (model == null) {
                    // The piece's own type, passed to layer, picks which of the four layers is
                    // baked.
                    model = new TaisuiArmorModel<>(Minecraft.m_91087_().m_167973_().m_171103_(layer(m_266204_())));
                }
                return model;
            }

            // Kept in here with the other client-only references, so a server never meets them.
            private ModelLayerLocation layer(ArmorItem.Type type) {
                return switch (type) {
                    case HELMET -> TaisuiArmorModel.HELMET_LAYER;
                    case CHESTPLATE -> TaisuiArmorModel.CHEST_LAYER;
                    case LEGGINGS -> TaisuiArmorModel.LEGGINGS_LAYER;
                    case BOOTS -> TaisuiArmorModel.BOOTS_LAYER;
                };
            }
        });
    }

    /** All four armour slots hold Taisui pieces. */
    private static boolean wearsFullSet(LivingEntity entity) {
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // Only the class is checked, so any Taisui piece counts in any slot, and a slot
            // holding a non-Taisui item fails the test.
            if (!(entity.m_6844_(slot).m_41720_() instanceof TaisuiArmorItem)) return false;
        }
        return true;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Effects and health are the server's; the client sees them through the usual sync.
        if (living.m_9236_().f_46443_) return;
        int age = living.f_19797_;
        // Refreshes happen at ages 0, 20, 40 and so on; with 40-tick effects, each renewal arrives
        // while 20 ticks still remain.
        if (age % SET_REFRESH == 0 && wearsFullSet(living)) {
            // Ambient and without particles, but with an icon, so the wearer sees the bonus.
            living.m_7292_(new MobEffectInstance(ModEffects.TAISUI_VIGOR.get(), SET_EFFECT_TICKS, 0, true, false, true));
            living.m_7292_(new MobEffectInstance(ModEffects.TAISUI_HIDE.get(), SET_EFFECT_TICKS, 0, true, false, true));
        }
        // The beats follow the entity's age, not when the effect began: Vigor given at age 49
        // first heals at age 50, then at 100, 150 and so on.
        if (age % VIGOR_INTERVAL == 0 && living.m_21023_(ModEffects.TAISUI_VIGOR.get()) && living.m_21223_() < living.m_21233_()) {
            living.m_5634_(1.0F);
        }
        // At age 100 both beats fall together. A 100-tick Backlash spans about four 25-tick beats,
        // so one application deals about four points of magic damage.
        if (age % BACKLASH_INTERVAL == 0 && living.m_21023_(ModEffects.TAISUI_BACKLASH.get())) {
            // Plain magic damage names no attacker, so it never passes backlash back to a wearer.
            living.m_6469_(living.m_269291_().m_269425_(), 1.0F);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (!target.m_21023_(ModEffects.TAISUI_HIDE.get())) return;
        // E.g. 10 damage to a Hide wearer becomes 8; Backlash damage taken by a Hide wearer is
        // scaled the same way.
        event.setAmount(event.getAmount() * HIDE_DAMAGE_FACTOR);
        // The one credited with the blow is struck back, whether it hit in person or by a
        // projectile.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != target) {
            // The attacker != target test keeps a self-inflicted blow from giving the wearer
            // Backlash.
            attacker.m_7292_(new MobEffectInstance(ModEffects.TAISUI_BACKLASH.get(), BACKLASH_TICKS));
        }
    }
}
