// Stand-in for the engine's PotionItem: a drinkable potion; drunk (32 ticks) it gives the drinker
// its potion's effects and leaves a glass bottle.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    /** use: starts drinking. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    /** finishUsingItem: the effects (on the server), then the bottle unless creative. */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) {
            // Unlike the engine, instantaneous effects are added like lasting ones rather than
            // applied at once, and no statistic, criterion or drink game event is recorded.
            for (MobEffectInstance effect : PotionUtils.m_43547_(stack)) entity.m_7292_(new MobEffectInstance(effect));
        }
        Player player = entity instanceof Player p ? p : null;
        if (player != null && player.m_150110_().f_35937_) return stack;
        stack.m_41774_(1);
        if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
        if (player != null) player.m_150109_().m_36054_(new ItemStack(Items.f_42590_));
        return stack;
    }
}
