/*
 * Lets a held focus learn effects from a potion or brew in the other hand, and opens the screen
 * for choosing which learned entries the spell fires. On the server, a use first runs learn, which
 * reads the other stack's effects and brew effects, appends unknown kinds to the focus's
 * MercuryLibrary and spends one item. It then sends the Library to the player and opens the menu,
 * writing the hand into the buffer so the client-side menu finds the same focus. The two knows
 * methods decide what counts as already learned.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.effects.brew.BrewEffectInstance;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.Polarice3.Goety.utils.BrewUtils;
import com.example.goetyastrology.ModNetwork;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * The Mercury focus: a focus for {@link MercurySpell}, which fires the effects selected in the
 * focus's {@link MercuryLibrary}. Used by hand it opens the Library ({@link MercuryFocusMenu});
 * with a potion or brew in the other hand it first learns its effects, spending it.
 */
public class MercuryFocusItem extends MagicFocus {

    public MercuryFocusItem() {
        super(new MercurySpell());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack focus = player.m_21120_(hand);
        // The Library lives in the stack's tag, which only the server writes.
        if (player instanceof ServerPlayer serverPlayer) {
            // The other hand is whichever hand the focus is not in, so either hand can hold the
            // potion.
            InteractionHand other = hand == InteractionHand.MAIN_HAND
                    ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
            // An empty or effect-free other hand makes learn return early, so using the focus bare
            // just opens the Library.
            learn(focus, player.m_21120_(other), player);
            // The screen reads the Library from the client cache, so it is sent before the menu
            // opens.
            ModNetwork.sendMercuryLibrary(serverPlayer, focus);
            // The hand written into the buffer is what the client-side MercuryFocusMenu
            // constructor reads back, so the two must stay in step.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider((id, inventory, p) -> new MercuryFocusMenu(id, inventory, hand),
                            focus.m_41786_()),
                    buf -> buf.m_130068_(hand));
        }
        return InteractionResultHolder.m_19092_(focus, level.f_46443_);
    }

    /**
     * Adds each effect of {@code potion} (or brew effect of a brew) the Library does not know yet,
     * unselected, and spends the potion when anything was learned (a creative player keeps it).
     */
    private static void learn(ItemStack focus, ItemStack potion, Player player) {
        List<MobEffectInstance> taught = PotionUtils.m_43547_(potion);
        List<BrewEffectInstance> brews = BrewUtils.getBrewEffects(potion);
        if (taught.isEmpty() && brews.isEmpty()) {
            return;
        }
        // learned returns a new list, so entries can be appended freely before the single store
        // below.
        List<MercuryLibrary.Entry> library = MercuryLibrary.learned(focus);
        boolean learned = false;
        // The library grows inside this loop, so a potion carrying two instances of one effect
        // adds only the first.
        for (MobEffectInstance effect : taught) {
            // One entry per kind of effect: the first one learned is kept.
            if (knows(library, effect)) {
                continue;
            }
            library.add(new MercuryLibrary.Entry(new MobEffectInstance(effect), false));
            learned = true;
        }
        for (BrewEffectInstance brew : brews) {
            if (knows(library, brew)) {
                continue;
            }
            // A brew entry carries no mob effect, so store saves it under Brew.
            library.add(new MercuryLibrary.Entry(null, brew, false));
            learned = true;
        }
        // If nothing was new, the potion is not spent and the Library is not rewritten.
        if (!learned) {
            return;
        }
        MercuryLibrary.store(focus, library);
        if (!player.m_150110_().f_35937_) {
            potion.m_41774_(1);
        }
    }

    private static boolean knows(List<MercuryLibrary.Entry> library, BrewEffectInstance brew) {
        for (MercuryLibrary.Entry entry : library) {
            // Two brews count as the same kind when getEffect returns the identical object; effect
            // entries are skipped here.
            if (entry.brew != null && entry.brew.getEffect() == brew.getEffect()) {
                return true;
            }
        }
        return false;
    }

    private static boolean knows(List<MercuryLibrary.Entry> library, MobEffectInstance effect) {
        for (MercuryLibrary.Entry entry : library) {
            // Matching is by effect kind alone, so a stronger or longer copy of a known effect is
            // not learned.
            if (entry.effect != null && entry.effect.m_19544_() == effect.m_19544_()) {
                return true;
            }
        }
        return false;
    }
}
