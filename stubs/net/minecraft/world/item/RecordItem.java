// Stand-in for the engine's RecordItem: a music disc with its sound, length and comparator output;
// used on an empty jukebox it goes in and its track plays there (heard as the disc's sound).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.JukeboxBlock;
import net.minecraft.world.level.block.state.BlockState;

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

    /** useOn: into an empty jukebox, which then plays the track. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        if (!state.m_60713_(Blocks.f_50131_) || state.m_61143_(JukeboxBlock.f_54254_)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            // Unlike the engine, the disc is not stored in the jukebox's block entity (the stack
            // just shrinks by one), the track plays as a one-off sound here, and no statistic or
            // game event is recorded.
            level.m_46597_(pos, state.m_61124_(JukeboxBlock.f_54254_, true));
            level.m_5594_(null, pos, getSound(), SoundSource.RECORDS, 4.0F, 1.0F);
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
