// Host stand-in, not the real TextureManager: textures by location, read from the client's resources.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private AbstractTexture missing;

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    public void register(ResourceLocation location, AbstractTexture texture) {
        textures.put(location, texture);
    }

    /** The texture at the location: loaded from its PNG the first time, the missing texture if there is none. */
    public AbstractTexture getTexture(ResourceLocation location) {
        return textures.computeIfAbsent(location, l -> {
            NativeImage image = readImage(l);
            if (image != null) return new SimpleTexture(image);
            if (missing == null) missing = new SimpleTexture(MissingTextureAtlasSprite.generateMissingImage());
            return missing;
        });
    }

    /** Reads a PNG of the client's resources, or null when it is absent or unreadable. */
    @Nullable
    public NativeImage readImage(ResourceLocation file) {
        Resource resource = resources.getResource(file).orElse(null);
        if (resource == null) return null;
        try (InputStream in = resource.open()) {
            return NativeImage.read(in);
        } catch (IOException e) {
            return null;
        }
    }
}
