// Stand-in for the loader's ItemFishedEvent: a fishing hook reeled in with a catch; handlers may
// edit the catch, and canceling catches nothing.
package net.minecraftforge.event.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final NonNullList<ItemStack> stacks = NonNullList.m_122779_();
    private final FishingHook hook;
    private int rodDamage;

    /** The player is the hook's owner. */
    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook, Player player) {
        super(player);
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public int getRodDamage() {
        return rodDamage;
    }

    public void damageRodBy(int rodDamage) {
        this.rodDamage = rodDamage;
    }

    public NonNullList<ItemStack> getDrops() {
        return stacks;
    }

    public FishingHook getHookEntity() {
        return hook;
    }
}
