// Stand-in for the engine's BlockParticleOption: a particle showing a block state.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockParticleOption implements ParticleOptions {
    /** DESERIALIZER: the block's id, standing for its default state. */
    public static final ParticleOptions.Deserializer<BlockParticleOption> f_123628_ = new ParticleOptions.Deserializer<>() {
        @Override
        public BlockParticleOption m_5739_(ParticleType<BlockParticleOption> type, StringReader reader)
                throws CommandSyntaxException {
            reader.expect(' ');
            int start = reader.getCursor();
            while (reader.canRead() && !Character.isWhitespace(reader.peek())) reader.skip();
            ResourceLocation id = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
            if (id == null) throw new CommandSyntaxException("Invalid block id", reader.getString(), start);
            // This reads only a block id and uses that block's default state, while the engine
            // parses a whole block state with its properties.
            return new BlockParticleOption(type, ForgeRegistries.BLOCKS.getValue(id).m_49966_());
        }

        @Override
        public BlockParticleOption m_6507_(ParticleType<BlockParticleOption> type, FriendlyByteBuf buf) {
            return new BlockParticleOption(type, ForgeRegistries.BLOCKS.getValue(buf.m_130281_()).m_49966_());
        }
    };
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /** getState. */
    public BlockState m_123642_() {
        return state;
    }

    @Override
    public ParticleType<BlockParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        // This sends the block's name, so the state's properties are lost; the engine sends the
        // block state's id.
        buf.m_130085_(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
    }

    @Override
    public String m_5942_() {
        Block block = state.m_60734_();
        return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + ForgeRegistries.BLOCKS.getKey(block);
    }
}
