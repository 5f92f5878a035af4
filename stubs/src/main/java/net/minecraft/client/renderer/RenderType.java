// Host stand-in, not the real RenderType: only what the mod calls, written from its calls.
package net.minecraft.client.renderer;

import java.util.Objects;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** A named way of drawing (and the texture it draws with); equal names and textures are the same type. */
public class RenderType {
    private final String name;
    @Nullable private final ResourceLocation texture;
    private final String parameters;

    protected RenderType(String name, @Nullable ResourceLocation texture, String parameters) {
        this.name = name;
        this.texture = texture;
        this.parameters = parameters;
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return new RenderType("entity_solid", texture, "");
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture, "");
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture, "");
    }

    public static RenderType entityTranslucentCull(ResourceLocation texture) {
        return new RenderType("entity_translucent_cull", texture, "");
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return new RenderType("entity_translucent_emissive", texture, "");
    }

    public static RenderType eyes(ResourceLocation texture) {
        return new RenderType("eyes", texture, "");
    }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture, u + "," + v);
    }

    public static RenderType beaconBeam(ResourceLocation texture, boolean translucent) {
        return new RenderType("beacon_beam", texture, String.valueOf(translucent));
    }

    public static RenderType text(ResourceLocation fontTexture) {
        return new RenderType("text", fontTexture, "");
    }

    public static RenderType translucent() {
        return new RenderType("translucent", null, "");
    }

    public static RenderType lines() {
        return new RenderType("lines", null, "");
    }

    public static RenderType guiOverlay() {
        return new RenderType("gui_overlay", null, "");
    }

    public VertexFormat.Mode mode() {
        return name.equals("lines") ? VertexFormat.Mode.LINES : VertexFormat.Mode.QUADS;
    }

    public VertexFormat format() {
        return name.equals("lines") ? DefaultVertexFormat.POSITION_COLOR_NORMAL : DefaultVertexFormat.NEW_ENTITY;
    }

    public String name() {
        return name;
    }

    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType t && t.name.equals(name) && Objects.equals(t.texture, texture)
                && t.parameters.equals(parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture, parameters);
    }

    @Override
    public String toString() {
        return name + (texture == null ? "" : "[" + texture + "]") + (parameters.isEmpty() ? "" : "(" + parameters + ")");
    }
}
