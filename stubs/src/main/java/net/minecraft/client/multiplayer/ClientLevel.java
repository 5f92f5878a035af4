// Host stand-in, not the real ClientLevel: only what the mod calls, written from its calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The client's copy of the level the player is in: the client start keeps its blocks, block
 * entities and entities in step with the server level (see ClientPacketListener); time and
 * weather are read from the same level data. Particles go to the particle engine.
 */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel source;
    private final List<BlockEntity> blockEntities = new ArrayList<>();

    public ClientLevel(Minecraft minecraft, ServerLevel source) {
        super(source.getLevelData(), source.dimension(), source.registryAccess(), source.dimensionTypeRegistration(), true);
        this.minecraft = minecraft;
        this.source = source;
    }

    /** The server level this one copies. */
    public ServerLevel source() {
        return source;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return source.getRecipeManager();
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    /** The block entities the renderer draws: those whose block is here. */
    public List<BlockEntity> blockEntitiesForRendering() {
        blockEntities.removeIf(be -> be.isRemoved() || getBlockEntity(be.getBlockPos()) != be);
        return blockEntities;
    }

    @Override
    public void setBlockEntity(BlockEntity be) {
        super.setBlockEntity(be);
        if (getBlockEntity(be.getBlockPos()) == be && !blockEntities.contains(be)) blockEntities.add(be);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof AbstractClientPlayer p) out.add(p);
        return out;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        minecraft.particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Ticks the client's entities for their client-side behaviour; where they are stays the server's
     * (the sync places them each tick).
     */
    public void tickEntities() {
        for (Entity e : getAllEntities()) {
            double x = e.getX(), y = e.getY(), z = e.getZ();
            e.tickCount++;
            e.tick();
            e.setPos(x, y, z);
        }
    }
}
