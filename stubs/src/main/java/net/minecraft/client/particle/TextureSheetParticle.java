// Host stand-in, not the real TextureSheetParticle: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** A particle drawn as one camera-facing quad with a sprite of the particle atlas. */
public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(random));
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) setSprite(sprites.get(age, lifetime));
    }

    @Override
    public Particle scale(float scale) {
        quadSize *= scale;
        return super.scale(scale);
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected float getU0() {
        return sprite.getU0();
    }

    protected float getU1() {
        return sprite.getU1();
    }

    protected float getV0() {
        return sprite.getV0();
    }

    protected float getV1() {
        return sprite.getV1();
    }

    @Override
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Quaternionf rotation = new Quaternionf(camera.rotation());
        if (roll != 0.0F) rotation.rotateZ(Mth.lerp(partialTicks, oRoll, roll));
        Vec3 cam = camera.getPosition();
        float px = (float) (Mth.lerp(partialTicks, xo, x) - cam.x());
        float py = (float) (Mth.lerp(partialTicks, yo, y) - cam.y());
        float pz = (float) (Mth.lerp(partialTicks, zo, z) - cam.z());
        float size = getQuadSize(partialTicks);
        int light = getLightColor(partialTicks);
        float[][] corners = {{1, -1, getU1(), getV1()}, {1, 1, getU1(), getV0()}, {-1, 1, getU0(), getV0()}, {-1, -1, getU0(), getV1()}};
        for (float[] c : corners) {
            Vector3f p = new Vector3f(c[0], c[1], 0).rotate(rotation).mul(size).add(px, py, pz);
            buffer.addVertex(p.x(), p.y(), p.z()).setUv(c[2], c[3]).setColor(rCol, gCol, bCol, alpha).setLight(light);
        }
    }
}
