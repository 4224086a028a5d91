// Stand-in for the engine's ItemCooldowns: per-item cooldowns of one player, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, CooldownInstance> cooldowns = new HashMap<>();
    private int tickCount;

    /** isOnCooldown. */
    public boolean m_41519_(Item item) {
        return m_41521_(item, 0.0F) > 0.0F;
    }

    /** getCooldownPercent: 1 just after it started, 0 when it is over. */
    public float m_41521_(Item item, float partialTicks) {
        CooldownInstance c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c.endTime - c.startTime;
        float left = c.endTime - (tickCount + partialTicks);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    /** tick: advances the clock and drops finished cooldowns. */
    public void m_41518_() {
        tickCount++;
        Iterator<Map.Entry<Item, CooldownInstance>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, CooldownInstance> e = it.next();
            if (e.getValue().endTime <= tickCount) {
                it.remove();
                m_7432_(e.getKey());
            }
        }
    }

    /** addCooldown. */
    public void m_41524_(Item item, int ticks) {
        cooldowns.put(item, new CooldownInstance(tickCount, tickCount + ticks));
        m_6899_(item, ticks);
    }

    /** removeCooldown. */
    public void m_41527_(Item item) {
        if (cooldowns.remove(item) != null) m_7432_(item);
    }

    /** onCooldownStarted. */
    protected void m_6899_(Item item, int ticks) {
    }

    /** onCooldownEnded. */
    protected void m_7432_(Item item) {
    }

    private record CooldownInstance(int startTime, int endTime) {
    }
}
