// Stand-in for the spell framework's ReviveServantItem: an item that keeps a servant (its entity
// type and saved data, under "entity") and its owner's name, and brings the servant back.
package com.Polarice3.Goety.common.items.revive;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.utils.SEHelper;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ReviveServantItem extends Item {
    public static final String ENTITY = "entity";
    public static final String OWNER_NAME = "owner_name";

    public ReviveServantItem(Item.Properties properties) {
        super(properties);
    }

    public static void setOwnerName(LivingEntity owner, ItemStack stack) {
        if (owner != null) stack.m_41784_().m_128359_(OWNER_NAME, owner.m_5446_().getString());
    }

    public static String getOwnerName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? "" : tag.m_128461_(OWNER_NAME);
    }

    /** Keeps the servant's type and saved data in the stack. */
    public static void setSummon(LivingEntity summon, ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(summon.m_6095_());
        if (id == null) return;
        CompoundTag entity = new CompoundTag();
        summon.m_7380_(entity);
        entity.m_128359_("id", id.toString());
        stack.m_41784_().m_128365_(ENTITY, entity);
    }

    /** A fresh entity made from the kept servant (not yet in the level), alive again at full health, or null. */
    public static Entity getSummon(ItemStack stack, ServerLevel level) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(ENTITY)) return null;
        CompoundTag data = tag.m_128469_(ENTITY);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(data.m_128461_("id")));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity instanceof LivingEntity living) {
            living.m_7378_(data);
            living.m_21153_(living.m_21233_());
        }
        return entity;
    }

    /** use: brings the kept servant back beside its owner, then the item is spent. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19098_(stack);
        if (SEHelper.isOnCooldown(player, stack)) return InteractionResultHolder.m_19100_(stack);
        Entity summon = getSummon(stack, server);
        if (summon == null) return InteractionResultHolder.m_19098_(stack);
        summon.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
        if (summon instanceof IOwned owned) owned.setTrueOwner(player);
        server.m_7967_(summon);
        ServerParticleUtil.summonUndeadParticles(server, summon);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
