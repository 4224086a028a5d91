// Stand-in for the engine's PotionUtils: the potion id ("Potion") and extra effects
// ("CustomPotionEffects") kept in a stack's tag.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistry;

public class PotionUtils {
    public static final String TAG_POTION = "Potion";
    public static final String TAG_CUSTOM_POTION_EFFECTS = "CustomPotionEffects";
    /** The name of the potion registry. */
    static final ResourceLocation REGISTRY = new ResourceLocation("potion");

    private PotionUtils() {
    }

    private static ForgeRegistry<Potion> registry() {
        return ForgeRegistry.named(REGISTRY);
    }

    /** getMobEffects: the potion's effects, then the custom ones. */
    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        return m_43566_(stack.m_41783_());
    }

    /** getAllEffects of a tag. */
    public static List<MobEffectInstance> m_43566_(@Nullable CompoundTag tag) {
        List<MobEffectInstance> out = new ArrayList<>(m_43577_(tag).m_43488_());
        if (tag != null && tag.m_128425_(TAG_CUSTOM_POTION_EFFECTS, 9)) {
            ListTag list = tag.m_128437_(TAG_CUSTOM_POTION_EFFECTS, 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (effect != null) out.add(effect);
            }
        }
        return out;
    }

    /** getCustomEffects of a stack: only the extra effects. */
    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        List<MobEffectInstance> out = new ArrayList<>();
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_(TAG_CUSTOM_POTION_EFFECTS, 9)) {
            ListTag list = tag.m_128437_(TAG_CUSTOM_POTION_EFFECTS, 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (effect != null) out.add(effect);
            }
        }
        return out;
    }

    /** getPotion of a stack. */
    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    /** getPotion of a tag: the empty potion when there is none or the id is unknown. */
    public static Potion m_43577_(@Nullable CompoundTag tag) {
        if (tag == null || !tag.m_128441_(TAG_POTION)) return Potions.f_43598_;
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(TAG_POTION));
        Potion potion = id == null ? null : registry().getValue(id);
        return potion == null ? Potions.f_43598_ : potion;
    }

    /** setPotion: writes the potion's id (removes it for the empty potion). */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = registry().getKey(potion);
        if (potion == Potions.f_43598_ || id == null) {
            stack.m_41749_(TAG_POTION);
        } else {
            stack.m_41784_().m_128359_(TAG_POTION, id.toString());
        }
        return stack;
    }
}
