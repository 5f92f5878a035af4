// Host stand-in, not the real ParticleEngine: the client's live particles; ticks them and draws them by render type.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;

/**
 * Particles are made by the provider registered for their type; a type with none (the game's own,
 * which the stand-in does not describe) gets a plain sprite particle. Each type's sprites are those
 * its particles/&lt;id&gt;.json lists.
 */
public class ParticleEngine {
    private static final int MAX_PER_TYPE = 16384;

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Minecraft minecraft;
    private final Map<ResourceLocation, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleRenderType, Queue<Particle>> particles = new LinkedHashMap<>();
    private final List<Particle> toAdd = new ArrayList<>();
    private final Map<ParticleRenderType, BufferBuilder> drawn = new LinkedHashMap<>();

    public ParticleEngine(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        providers.put(id, registration.create(spriteSet(id)));
    }

    private SpriteSet spriteSet(ResourceLocation id) {
        TextureAtlas atlas = (TextureAtlas) minecraft.getTextureManager().getTexture(TextureAtlas.LOCATION_PARTICLES);
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Resource resource = minecraft.getResourceManager()
                .getResource(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "particles/" + id.getPath() + ".json"))
                .orElse(null);
        if (resource != null) {
            try (Reader reader = resource.openAsReader()) {
                for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    sprites.add(atlas.getSprite(ResourceLocation.parse(texture.getAsString())));
                }
            } catch (IOException | RuntimeException e) {
                sprites.clear();
            }
        }
        if (sprites.isEmpty()) sprites.add(atlas.getSprite(id));
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xSpeed,
            double ySpeed, double zSpeed) {
        ClientLevel level = minecraft.level;
        if (level == null) return null;
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType());
        // The game returns null for a type with no registered provider, while this stub builds and
        // stores the plain particle provider and keeps using it.
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.computeIfAbsent(id, k -> plain(spriteSet(k)));
        Particle particle = provider.createParticle(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) add(particle);
        return particle;
    }

    private static ParticleProvider<ParticleOptions> plain(SpriteSet sprites) {
        return (options, level, x, y, z, xs, ys, zs) -> {
            TextureSheetParticle p = new TextureSheetParticle(level, x, y, z, xs, ys, zs) {
                @Override
                public ParticleRenderType getRenderType() {
                    return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
                }
            };
            p.pickSprite(sprites);
            return p;
        };
    }

    public void add(Particle particle) {
        toAdd.add(particle);
    }

    public void tick() {
        for (Queue<Particle> queue : particles.values()) {
            queue.removeIf(p -> {
                p.tick();
                return !p.isAlive();
            });
        }
        for (Particle p : toAdd) {
            Queue<Particle> queue = particles.computeIfAbsent(p.getRenderType(), t -> new ArrayDeque<>());
            if (queue.size() >= MAX_PER_TYPE) queue.poll();
            queue.add(p);
        }
        toAdd.clear();
    }

    /** Draws each render type's particles into a buffer it begins; the buffers are kept for reading back. */
    public void render(Camera camera, float partialTick, Frustum frustum) {
        drawn.clear();
        for (var entry : particles.entrySet()) {
            BufferBuilder buffer = entry.getKey().begin(Tesselator.getInstance(), minecraft.getTextureManager());
            if (buffer == null) continue;
            for (Particle p : entry.getValue()) {
                if (frustum.isVisible(p.getRenderBoundingBox(partialTick))) p.render(buffer, camera, partialTick);
            }
            // The buffer is kept here and never drawn, while the game builds and draws each render
            // type's buffer before starting the next one.
            drawn.put(entry.getKey(), buffer);
        }
    }

    public Map<ParticleRenderType, BufferBuilder> drawn() {
        return drawn;
    }
}
