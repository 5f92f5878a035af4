package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;
import dev.privera.blockentity.TrophyBlockEntity;

import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renderiza o model GeckoLib animado do troféu sobre o pedestal.
 * {@link #actuallyRender} é o hook central do GeoBlockRenderer (model/texture/animation por boss):
 * aplica a escala por boss e sobe 5/16 de bloco até o topo do pedestal.
 */
public class TrophyRenderer extends GeoBlockRenderer<TrophyBlockEntity> {

	/** Escala por boss, para caber no pedestal. */
	private static final Map<String, Float> SCALE = Map.of(
			"salem_seven", 0.3F, "fantasma_de_agatha", 0.29F, "coro_nucleo", 0.38F,
			"a_morte", 0.33F, "avatar_de_chthon", 0.27F, "chthon", 0.19F);

	/** Bosses cuja textura não casa pelo padrão `<id>.png`. */
	private static final Map<String, String> TEXTURE = Map.of("salem_seven", "salem_seven_fogo");

	/** Altura do topo do pedestal. */
	private static final float PEDESTAL_TOP = 0.3125F;

	public TrophyRenderer() {
		super(new Model());
		// textura de emissão (_glowmask.png)
		addRenderLayer(new AutoGlowingGeoLayer<>(this));
	}

	@Override
	public void actuallyRender(PoseStack poseStack, TrophyBlockEntity animatable, BakedGeoModel model,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
			float partialTick, int packedLight, int packedOverlay, int colour) {
		// Scale and lift apply only on the first pass, so re-renders such as the glow layer's
		// don't translate a second time or add another 5/16 of lift.
		if (!isReRender) {
			// A boss missing from SCALE falls back to 0.2. For example, "chthon" draws at 0.19 and
			// an unlisted id at 0.2.
			float scale = SCALE.getOrDefault(animatable.boss(), 0.2F);
			// escala uniforme na horizontal e na vertical
			scaleWidth = scale;
			scaleHeight = scale;
			// 0.3125 is 5/16 of a block.
			poseStack.translate(0, PEDESTAL_TOP, 0);
		}
		super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender,
				partialTick, packedLight, packedOverlay, colour);
	}

	/** GeoModel por bloco: lê o `model`/`texture`/`animation` do boss do troféu. */
	private static final class Model extends GeoModel<TrophyBlockEntity> {

		@Override
		public ResourceLocation getModelResource(TrophyBlockEntity animatable) {
			return Privera.id("geo/entity/" + animatable.boss() + ".geo.json");
		}

		@Override
		public ResourceLocation getTextureResource(TrophyBlockEntity animatable) {
			// The texture name is the boss id unless TEXTURE maps it. "salem_seven" loads
			// salem_seven_fogo.png, and "chthon" loads chthon.png.
			return Privera.id("textures/entity/" + TEXTURE.getOrDefault(animatable.boss(), animatable.boss()) + ".png");
		}

		@Override
		public ResourceLocation getAnimationResource(TrophyBlockEntity animatable) {
			return Privera.id("animations/entity/" + animatable.boss() + ".animation.json");
		}

		@Override
		public RenderType getRenderType(TrophyBlockEntity animatable, ResourceLocation texture) {
			// translúcido
			return RenderType.entityTranslucent(texture);
		}
	}
}
