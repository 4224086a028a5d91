// Stand-in for the loader's RegisterKeyMappingsEvent: collects a mod's key mappings for the controls.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        // Repeats throw here; the loader's event appends to the options' key list unchecked.
        if (mappings.contains(mapping)) {
            throw new IllegalArgumentException("Key mapping registered twice: " + mapping.m_90860_());
        }
        mappings.add(mapping);
    }

    /** The mappings registered, in order. */
    public List<KeyMapping> mappings() {
        return Collections.unmodifiableList(mappings);
    }
}
