package dev.privera.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.privera.Privera;
import dev.privera.util.SkinEyes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Os olhos das skins, lidos no cliente (ver {@link SkinEyes}).
 *
 * <p>Uma leitura da textura por skin e uma malha por disposição dos olhos, ambas
 * guardadas em cache.
 */
public final class SkinEyesCache {

	/**
	 * A DEFAULT read off the render thread is cached too and stays until clear().
	 */
	private static final Map<ResourceLocation, SkinEyes.Layout> LAYOUTS = new HashMap<>();
	/**
	 * Never emptied; clear() only touches LAYOUTS.
	 */
	private static final Map<Integer, ModelPart> MESHES = new HashMap<>();

	private SkinEyesCache() {}

	/**
	 * A disposição dos olhos da skin, lida uma vez. {@link SkinEyes#DEFAULT} se a textura
	 * não dá para ler.
	 */
	public static SkinEyes.Layout layout(ResourceLocation skin) {
		SkinEyes.Layout cached = LAYOUTS.get(skin);
		if (cached != null) return cached;
		SkinEyes.Layout found = read(skin);
		LAYOUTS.put(skin, found);
		return found;
	}

	private static SkinEyes.Layout read(ResourceLocation skin) {
		// Só o fio de render lê a textura; de outro fio fica o padrão.
		if (!RenderSystem.isOnRenderThread()) return SkinEyes.DEFAULT;
		try {
			AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(skin);
			RenderSystem.bindTexture(texture.getId());
			int w = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
			int h = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
			// Sides outside 1..1024 give the default, which also caps the image allocated below.
			if (w <= 0 || h <= 0 || w > 1024 || h > 1024) return SkinEyes.DEFAULT;

			try (NativeImage image = new NativeImage(w, h, false)) {
				// Reads level 0 of the texture bound above.
				image.downloadTexture(0, false);
				// A NativeImage guarda em ABGR; o mapa lê ARGB.
				return SkinEyes.locate((x, y) -> {
					int abgr = image.getPixelRGBA(x, y);
					// Swaps red and blue, keeping alpha and green: 0xFF112233 becomes 0xFF332211.
					// The & 0xFF drops sign bits from the shift.
					return (abgr & 0xFF00FF00) | ((abgr & 0xFF) << 16) | ((abgr >> 16) & 0xFF);
				}, w, h);
			}
		} catch (RuntimeException e) {
			// Uma skin que não se lê não derruba o desenho: segue o padrão.
			Privera.LOGGER.debug("Não deu para ler os olhos da skin {}: {}", skin, e.toString());
			return SkinEyes.DEFAULT;
		}
	}

	/** A malha dos olhos para a disposição dada, montada no máximo uma vez. */
	public static ModelPart mesh(SkinEyes.Layout eyes) {
		return MESHES.computeIfAbsent(eyes.key(), k -> build(eyes));
	}

	/** Os olhos como caixas finas logo à frente da face da cabeça, numa textura de 16². */
	private static ModelPart build(SkinEyes.Layout eyes) {
		// Logo à frente da face da cabeça, ou da do chapéu quando os olhos estão nele.
		float face = eyes.onHat() ? -4.5F - 0.05F : -4.0F - 0.06F;
		// The head's top is at y -8 and its left edge at x -4, so row and X offsets count from the
		// face's top-left.
		float y = -8.0F + eyes.row();
		float h = eyes.height();
		float lx = -4.0F + eyes.leftX();
		float rx = -4.0F + eyes.rightX();

		// The core sits 0.12 in front of the face, the halo 0.02, so the halo stays behind the
		// core.
		MeshDefinition mesh = new MeshDefinition();

		// O núcleo: um retângulo por olho.
		mesh.getRoot().addOrReplaceChild("core", CubeListBuilder.create()
				.texOffs(0, 0).addBox(lx, y, face - 0.12F, eyes.leftW(), h, 0.1F)
				.addBox(rx, y, face - 0.12F, eyes.rightW(), h, 0.1F), PartPose.ZERO);

		// O halo: um pouco maior que o núcleo, entre ele e a cabeça.
		mesh.getRoot().addOrReplaceChild("halo", CubeListBuilder.create()
				.texOffs(0, 4)
				.addBox(lx - 0.6F, y - 0.6F, face - 0.02F, eyes.leftW() + 1.2F, h + 1.2F, 0.05F)
				.addBox(rx - 0.6F, y - 0.6F, face - 0.02F, eyes.rightW() + 1.2F, h + 1.2F, 0.05F),
				PartPose.ZERO);

		// The core samples UV 0,0 and the halo 0,4 of a 16x16 texture.
		return LayerDefinition.create(mesh, 16, 16).bakeRoot();
	}

	/** Esvazia o cache das disposições lidas das skins. */
	public static void clear() {
		LAYOUTS.clear();
	}
}
