// Host stand-in, not the real WorldOptions: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

/** The world's generation options: its seed and whether structures generate. */
public class WorldOptions {
    private final long seed;
    private boolean generateStructures;

    public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
        this.seed = seed;
        this.generateStructures = generateStructures;
    }

    public long seed() { return seed; }
    public boolean generateStructures() { return generateStructures; }
}
