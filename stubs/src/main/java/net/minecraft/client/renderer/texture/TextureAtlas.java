// Host stand-in, not the real TextureAtlas: only what the mod calls, written from its calls.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * The sprites of one atlas, each read from "textures/&lt;folder&gt;&lt;path&gt;.png" of the client's
 * resources; a sprite without its PNG is the missing sprite.
 */
public class TextureAtlas extends AbstractTexture implements Function<ResourceLocation, TextureAtlasSprite> {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    public static final ResourceLocation LOCATION_PARTICLES = ResourceLocation.withDefaultNamespace("textures/atlas/particles.png");

    private final ResourceLocation location;
    private final String folder;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(ResourceLocation location, String folder) {
        this.location = location;
        this.folder = folder;
    }

    public ResourceLocation location() {
        return location;
    }

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        // Reads each sprite's PNG the first time it is asked for and then keeps it, unlike
        // vanilla, whose atlas is stitched at resource reload and gives its missing sprite for any
        // unstitched name.
        return sprites.computeIfAbsent(name, n -> {
            ResourceLocation file = ResourceLocation.fromNamespaceAndPath(n.getNamespace(), "textures/" + folder + n.getPath() + ".png");
            NativeImage image = Minecraft.getInstance().getTextureManager().readImage(file);
            return image == null ? new TextureAtlasSprite(new SpriteContents(MissingTextureAtlasSprite.getLocation(), 16, 16))
                    : new TextureAtlasSprite(new SpriteContents(n, image.getWidth(), image.getHeight()));
        });
    }

    @Override
    public TextureAtlasSprite apply(ResourceLocation name) {
        return getSprite(name);
    }

    @Nullable
    @Override
    public NativeImage pixels() {
        return null;
    }
}
