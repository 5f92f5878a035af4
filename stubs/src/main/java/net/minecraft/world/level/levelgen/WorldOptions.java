// Host stand-in, not the real WorldOptions: only what the mod calls, written from its calls.
package net.minecraft.world.level.levelgen;

/** The world's seed and whether structures and the bonus chest generate. */
public class WorldOptions {
    private final long seed;
    private final boolean generateStructures;
    private final boolean generateBonusChest;

    public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
        this.seed = seed;
        this.generateStructures = generateStructures;
        this.generateBonusChest = generateBonusChest;
    }

    public long seed() { return seed; }

    public boolean generateStructures() { return generateStructures; }

    public boolean generateBonusChest() { return generateBonusChest; }
}
