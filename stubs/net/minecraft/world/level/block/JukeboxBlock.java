// Stand-in for the engine's JukeboxBlock: a jukebox that holds a record (HAS_RECORD) while it
// plays; a music disc used on an empty one goes in and its track plays (RecordItem).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Unlike Minecraft's jukebox, this one has no block entity, so it holds no disc.
 */
public class JukeboxBlock extends Block {
    /** HAS_RECORD. */
    public static final BooleanProperty f_54254_ = BooleanProperty.m_61465_("has_record");

    public JukeboxBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54254_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54254_);
    }
}
