/*
 * Renders LunaticGargoyle entities entirely through GargoyleRenderer, adding nothing beyond
 * passing the context on.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.LunaticGargoyle;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class LunaticGargoyleRenderer extends GargoyleRenderer<LunaticGargoyle> {

    public LunaticGargoyleRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
