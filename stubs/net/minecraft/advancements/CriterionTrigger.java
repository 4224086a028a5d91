// Stand-in for the engine's CriterionTrigger: a trigger that advancement criteria listen to, per player.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.Objects;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

public interface CriterionTrigger<T extends CriterionTriggerInstance> {
    /** getId. */
    ResourceLocation m_7295_();

    /** addPlayerListener. */
    void m_6467_(PlayerAdvancements advancements, Listener<T> listener);

    /** removePlayerListener. */
    void m_6468_(PlayerAdvancements advancements, Listener<T> listener);

    /** removePlayerListeners. */
    void m_5656_(PlayerAdvancements advancements);

    /** createInstance: reads a criterion's "conditions". */
    T m_5868_(JsonObject conditions, DeserializationContext context);

    /** A criterion of an advancement waiting for its trigger. */
    final class Listener<T extends CriterionTriggerInstance> {
        private final T trigger;
        private final Advancement advancement;
        private final String criterion;

        public Listener(T trigger, Advancement advancement, String criterion) {
            this.trigger = trigger;
            this.advancement = advancement;
            this.criterion = criterion;
        }

        /** getTriggerInstance. */
        public T m_13687_() {
            return trigger;
        }

        /** run: the trigger fired; the criterion is awarded. */
        public void m_13685_(PlayerAdvancements advancements) {
            advancements.m_135988_(advancement, criterion);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Listener<?> l && l.trigger.equals(trigger) && l.advancement.equals(advancement) && l.criterion.equals(criterion);
        }

        @Override
        public int hashCode() {
            return Objects.hash(trigger, advancement, criterion);
        }
    }
}
