// Host stand-in, not the real ParticleRenderType: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

import javax.annotation.Nullable;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;

/** How a group of particles is drawn: it sets the render state and starts their buffer. */
public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_OPAQUE = sheet(false);
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = sheet(true);

    private static ParticleRenderType sheet(boolean translucent) {
        return (tesselator, textureManager) -> {
            if (translucent) {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            } else {
                RenderSystem.disableBlend();
            }
            RenderSystem.depthMask(!translucent);
            RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
            return tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
        };
    }

    @Nullable
    BufferBuilder begin(Tesselator tesselator, TextureManager textureManager);
}
