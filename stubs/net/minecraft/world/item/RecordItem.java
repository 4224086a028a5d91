// Stand-in for the engine's RecordItem: a music disc with its sound, length and comparator output.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> soundSupplier;
    private final int lengthInTicks;

    /** The loader's form: the sound is looked up when needed. */
    public RecordItem(int comparatorValue, Supplier<SoundEvent> soundSupplier, Properties properties, int lengthInTicks) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.soundSupplier = soundSupplier;
        this.lengthInTicks = lengthInTicks;
    }

    /** getAnalogOutput. */
    public int m_43049_() {
        return analogOutput;
    }

    /** getLengthInTicks. */
    public int m_43036_() {
        return lengthInTicks;
    }

    public SoundEvent getSound() {
        return soundSupplier.get();
    }
}
