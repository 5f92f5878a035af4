package dev.privera.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.privera.Privera;
import dev.privera.armor.WitchArmor;
import dev.privera.armor.WitchArmorItem;
import dev.privera.specialty.Specialty;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Render 3D do Traje de Bruxa (GeckoLib humanoid): bordado = peças visíveis do
 *  .geo + textura; fabric troca a textura. Capa/faixa levantam conforme a velocidade
 *  (renderRecursively). */
public class WitchArmorRenderer extends GeoArmorRenderer<WitchArmorItem> {

	public WitchArmorRenderer() {
		// The Model's owner is set right after this call. Until then getTextureResource uses the
		// fallback stack.
		super(new Model());
		((Model) model).owner = this;
		// glowmask (_glowmask.png)
		addRenderLayer(new AutoGlowingGeoLayer<>(this));
	}

	/** Levanta capa/faixa conforme o movimento da entidade: avanço na direção do corpo
	 *  e queda aumentam o ângulo, limitado por bone. Só capa/faixa são afetadas. */
	@Override
	public void renderRecursively(PoseStack poseStack, WitchArmorItem animatable, GeoBone bone,
			RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender,
			float partialTick, int packedLight, int packedOverlay, int colour) {
		// Runs only on the first pass and only when the wearer is a LivingEntity. Other bones keep
		// their animated rotation untouched.
		if (!isReRender && getCurrentEntity() instanceof LivingEntity e) {
			String name = bone.getName();
			if (name.equals("cape") || name.equals("cape_low") || name.endsWith("_drape")
					|| name.equals("belt_tail")) {
				// deslocamento do último tick; avanço projetado na direção do corpo, queda soma
				double dx = e.getX() - e.xo, dz = e.getZ() - e.zo, dy = e.getY() - e.yo;
				// Body yaw is interpolated between the last two ticks and converted to radians.
				float b = Mth.lerp(partialTick, e.yBodyRotO, e.yBodyRot) * Mth.DEG_TO_RAD;
				// (-sin b, cos b) is the body's facing in XZ, so moving backwards gives a negative
				// value that the clamp turns into 0.
				double forward = dx * -Mth.sin(b) + dz * Mth.cos(b);
				// For example, 0.2 blocks/tick forward gives 32° and falling 0.5 blocks/tick adds
				// 30°. That totals 62°, capped at 55° for "cape" and 30° for every other bone.
				float lift = (float) Mth.clamp(forward * 160 + Math.max(0, -dy) * 60, 0,
						name.equals("cape") ? 55 : 30);
				// a faixa levanta pela metade e no sentido inverso
				if (name.equals("belt_tail")) lift *= 0.5f;
				// The lift is subtracted for the cape and drapes and added for belt_tail.
				bone.setRotX(bone.getRotX() - lift * Mth.DEG_TO_RAD * (name.equals("belt_tail") ? -1 : +1));
			}
		}
		super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
				partialTick, packedLight, packedOverlay, colour);
	}

	/** Textura do traje: tema (fabric) + bordado opcional. */
	public static ResourceLocation texture(ItemStack stack) {
		if (stack.getItem() instanceof WitchArmorItem a) {
			Specialty emb = WitchArmor.embroidery(stack);
			// With fabric "simples" and no embroidery this gives traje_simples.png, the same as
			// the fallback below.
			String name = "traje_" + a.fabric().id() + (emb == null ? "" : "_" + emb.id());
			return Privera.id("textures/armor/" + name + ".png");
		}
		return Privera.id("textures/armor/traje_simples.png");
	}

	/** Detalhes de cada bordado: só a bone do bordado atual fica visível; sem bordado,
	 *  todas ficam ocultas. O capuz some quando marcado como oculto no item. */
	@Override
	protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
		// The base slot visibility is applied first, then the embroidery bones below override it.
		super.applyBoneVisibilityBySlot(currentSlot);
		ItemStack stack = getCurrentStack();
		// A null stack counts as no embroidery, so all five embroidery bones are hidden.
		Specialty emb = stack == null ? null : WitchArmor.embroidery(stack);
		GeoModel<WitchArmorItem> model = getGeoModel();
		// uma bone por bordado no .geo
		model.getBone("veil").ifPresent(b -> b.setHidden(emb != Specialty.DIVINATION));
		model.getBone("leaves").ifPresent(b -> b.setHidden(emb != Specialty.GREEN));
		model.getBone("apron").ifPresent(b -> b.setHidden(emb != Specialty.POTIONS));
		model.getBone("collar").ifPresent(b -> b.setHidden(emb != Specialty.SPIRIT));
		model.getBone("cape_long").ifPresent(b -> b.setHidden(emb != Specialty.PROTECTION));
		// capuz oculto só no slot da cabeça
		if (currentSlot == EquipmentSlot.HEAD && stack != null
				&& WitchArmor.isHoodHidden(stack)) {
			model.getBone("armorHead").ifPresent(b -> setBoneVisible(b, false));
		}
	}

	static final class Model extends GeoModel<WitchArmorItem> {
		private static final ResourceLocation GEO = Privera.id("geo/armor/traje_de_bruxa.geo.json");
		private static final ResourceLocation ANIM = Privera.id("animations/armor/traje_de_bruxa.animation.json");
		/** Setado no construtor do WitchArmorRenderer. */
		private WitchArmorRenderer owner;

		@Override
		public ResourceLocation getModelResource(WitchArmorItem animatable) {
			return GEO;
		}

		@Override
		public ResourceLocation getTextureResource(WitchArmorItem animatable) {
			// par tema+bordado lido do ItemStack renderizado; sem ele, um stack novo do item
			if (owner != null && owner.getCurrentStack() != null) {
				return texture(owner.getCurrentStack());
			}
			// Without an owner or current stack, a fresh ItemStack of the item supplies the fabric
			// and embroidery.
			return texture(new ItemStack(animatable));
		}

		@Override
		public ResourceLocation getAnimationResource(WitchArmorItem animatable) {
			return ANIM;
		}
	}
}
