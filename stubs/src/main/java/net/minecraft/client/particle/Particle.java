// Host stand-in, not the real Particle: only what the mod calls, written from its calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.RandomSource;

/** A client-side particle: moves by its velocity, falls by its gravity, slows by friction and dies at its lifetime. */
public abstract class Particle {
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll, oRoll;
    protected final RandomSource random = RandomSource.create();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        // The lifetime is fixed at 20 ticks, where the game picks a random one.
        this.lifetime = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        // Speeds are kept as given; the game's constructor adds random spread to them.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7F;
            zd *= 0.7F;
        }
    }

    /** Moves by the given amounts; with physics on, a non-air block below stops the fall. */
    public void move(double dx, double dy, double dz) {
        // Only falls onto the block below are stopped; the game collides the particle's box with
        // blocks on every axis.
        if (hasPhysics && dy < 0) {
            var below = net.minecraft.core.BlockPos.containing(x, y + dy, z);
            if (!level.getBlockState(below).isAir()) {
                dy = Math.max(dy, below.getY() + 1 - y);
                onGround = true;
                yd = 0;
            }
        }
        setPos(x + dx, y + dy, z + dz);
    }

    public abstract void render(VertexConsumer buffer, Camera renderInfo, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    protected int getLightColor(float partialTick) {
        // This is always full bright; the game reads the level's light at the particle's position.
        return LightTexture.FULL_BRIGHT;
    }

    public Particle scale(float scale) {
        return this;
    }

    public void setColor(float red, float green, float blue) {
        rCol = red;
        gCol = green;
        bCol = blue;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    /** The box the particle is culled by: a block around its position. */
    public net.minecraft.world.phys.AABB getRenderBoundingBox(float partialTicks) {
        return new net.minecraft.world.phys.AABB(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
