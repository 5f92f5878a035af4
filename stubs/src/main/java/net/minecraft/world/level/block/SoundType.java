// Host stand-in, not the real SoundType: only what the mod calls, written from its calls.
// Sound is not modelled: a sound type is only a named constant a block's properties carry.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType AMETHYST = new SoundType();
    public static final SoundType BONE_BLOCK = new SoundType();
    public static final SoundType CALCITE = new SoundType();
    public static final SoundType CANDLE = new SoundType();
    public static final SoundType CHISELED_BOOKSHELF = new SoundType();
    public static final SoundType DECORATED_POT = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
    public static final SoundType DEEPSLATE_BRICKS = new SoundType();
    public static final SoundType DEEPSLATE_TILES = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType GRASS = new SoundType();
    public static final SoundType LANTERN = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType MOSS = new SoundType();
    public static final SoundType MUD = new SoundType();
    public static final SoundType POLISHED_DEEPSLATE = new SoundType();
    public static final SoundType ROOTS = new SoundType();
    public static final SoundType SAND = new SoundType();
    public static final SoundType STONE = new SoundType();
    public static final SoundType WOOD = new SoundType();

    private SoundType() {}
}
