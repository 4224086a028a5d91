// Stand-in for the engine's PlayerRenderer: the player's renderer with the player model and its worn armour.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.PLAYER), slim), 0.5F);
        m_115326_(new net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer<>(this));
    }

    /** getTextureLocation: the default skin (no skins are downloaded). */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        // Fixed for every player, while the real renderer returns each player's own skin texture.
        return DEFAULT_SKIN;
    }
}
