// Stand-in for the engine's MultiBufferSource: hands out a vertex consumer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Gives each render type a builder, shared unless a fixed one is given, and ends the previous
 * type's batch when the type changes, drawing it through that type.
 */
public interface MultiBufferSource {
    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);

    /** Readable form of getBuffer. */
    default VertexConsumer getBuffer(RenderType type) {
        return m_6299_(type);
    }

    /** immediate: one shared builder for every type. */
    static BufferSource m_109898_(BufferBuilder builder) {
        return m_109900_(Map.of(), builder);
    }

    static BufferSource immediate(BufferBuilder builder) {
        return m_109898_(builder);
    }

    /** immediateWithBuffers: own builders for the given types, the shared one for the rest. */
    static BufferSource m_109900_(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) {
        return new BufferSource(builder, fixedBuffers);
    }

    static BufferSource immediateWithBuffers(Map<RenderType, BufferBuilder> fixedBuffers, BufferBuilder builder) {
        return m_109900_(fixedBuffers, builder);
    }

    /** A buffer source that batches per render type and hands batches over when ended. */
    class BufferSource implements MultiBufferSource {
        /** builder. */
        protected final BufferBuilder f_109904_;
        /** fixedBuffers. */
        protected final Map<RenderType, BufferBuilder> f_109905_;
        /** lastState. */
        protected Optional<RenderType> f_109906_ = Optional.empty();
        /** startedBuffers. */
        protected final Set<BufferBuilder> f_109907_ = new HashSet<>();

        protected BufferSource(BufferBuilder builder, Map<RenderType, BufferBuilder> fixedBuffers) {
            this.f_109904_ = builder;
            this.f_109905_ = new LinkedHashMap<>(fixedBuffers);
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            Optional<RenderType> wanted = Optional.of(type);
            BufferBuilder builder = builderFor(type);
            // The engine also restarts the batch when a type cannot merge consecutive geometry,
            // even if the type is unchanged; here an unchanged type always keeps its batch.
            if (!f_109906_.equals(wanted)) {
                if (f_109906_.isPresent()) {
                    RenderType last = f_109906_.get();
                    if (!f_109905_.containsKey(last)) {
                        m_109912_(last);
                    }
                }
                if (f_109907_.add(builder)) {
                    builder.begin(type.mode(), type.format());
                }
                f_109906_ = wanted;
            }
            return builder;
        }

        private BufferBuilder builderFor(RenderType type) {
            return f_109905_.getOrDefault(type, f_109904_);
        }

        /** endLastBatch. */
        public void m_173043_() {
            if (f_109906_.isPresent()) {
                RenderType last = f_109906_.get();
                if (!f_109905_.containsKey(last)) {
                    m_109912_(last);
                }
                f_109906_ = Optional.empty();
            }
        }

        /** endBatch: every open batch. */
        public void m_109911_() {
            f_109906_.ifPresent(type -> {
                if (builderFor(type) == f_109904_) {
                    m_109912_(type);
                }
            });
            for (RenderType type : f_109905_.keySet()) {
                m_109912_(type);
            }
            f_109906_ = Optional.empty();
        }

        public void endBatch() {
            m_109911_();
        }

        /** endBatch(type). */
        public void m_109912_(RenderType type) {
            BufferBuilder builder = builderFor(type);
            boolean current = f_109906_.equals(Optional.of(type));
            if ((current || builder != f_109904_) && f_109907_.remove(builder)) {
                // The engine passes a vertex sorting to end; this call passes none.
                type.m_276775_(builder);
                if (current) {
                    f_109906_ = Optional.empty();
                }
            }
        }

        public void endBatch(RenderType type) {
            m_109912_(type);
        }
    }
}
