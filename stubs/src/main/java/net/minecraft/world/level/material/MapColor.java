// Host stand-in, not the real MapColor: only what the mod calls, written from its calls.
package net.minecraft.world.level.material;

/** A map palette entry: an id (0..63) and its RGB colour. */
public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor ICE = new MapColor(5, 0xA0A0FF);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor CLAY = new MapColor(9, 0xA4A8B8);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor QUARTZ = new MapColor(14, 0xFFFCF5);
    public static final MapColor COLOR_ORANGE = new MapColor(15, 0xD87F33);
    public static final MapColor COLOR_MAGENTA = new MapColor(16, 0xB24CD8);
    public static final MapColor COLOR_LIGHT_BLUE = new MapColor(17, 0x6699D8);
    public static final MapColor COLOR_YELLOW = new MapColor(18, 0xE5E533);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(19, 0x7FCC19);
    public static final MapColor COLOR_PINK = new MapColor(20, 0xF27FA5);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999);
    public static final MapColor COLOR_CYAN = new MapColor(23, 0x4C7F99);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
    public static final MapColor COLOR_BLUE = new MapColor(25, 0x334CB2);
    public static final MapColor COLOR_BROWN = new MapColor(26, 0x664C33);
    public static final MapColor COLOR_GREEN = new MapColor(27, 0x667F33);
    public static final MapColor COLOR_RED = new MapColor(28, 0x993333);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
    /**
     * Only part of the game's palette is defined in this stub, so ids 31 to 33, 38 to 46, 48 to 58
     * and 60 to 63 stay empty in BY_ID and decode to 0 in getColorFromPackedId. The game's
     * MapColor defines every id from 0 to 61.
     */
    public static final MapColor PODZOL = new MapColor(34, 0x815631);
    public static final MapColor NETHER = new MapColor(35, 0x700200);
    public static final MapColor TERRACOTTA_WHITE = new MapColor(36, 0xD1B1A1);
    public static final MapColor TERRACOTTA_ORANGE = new MapColor(37, 0x9F5224);
    public static final MapColor TERRACOTTA_BROWN = new MapColor(47, 0x4C3223);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
        BY_ID[id] = this;
    }

    /** The colour's id with the brightness in the low two bits, as map data stores it. */
    public byte getPackedId(Brightness brightness) { return (byte) (id << 2 | brightness.id & 3); }

    /** The shaded colour as ABGR (alpha in the top byte, red in the low one); 0 for NONE. */
    private int calculateRGBColor(Brightness brightness) {
        if (this == NONE) return 0;
        int m = brightness.modifier;
        int r = (col >> 16 & 255) * m / 255, g = (col >> 8 & 255) * m / 255, b = (col & 255) * m / 255;
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    public static int getColorFromPackedId(int packed) {
        MapColor c = BY_ID[(packed >> 2) & 63];
        return c == null ? 0 : c.calculateRGBColor(Brightness.byId(packed & 3));
    }

    public static enum Brightness {
        LOW(0, 180), NORMAL(1, 220), HIGH(2, 255), LOWEST(3, 135);

        public final int id;
        public final int modifier;

        Brightness(int id, int modifier) { this.id = id; this.modifier = modifier; }

        static Brightness byId(int id) { return values()[id]; }
    }
}
