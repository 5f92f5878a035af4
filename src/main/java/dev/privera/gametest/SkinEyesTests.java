package dev.privera.gametest;

import dev.privera.util.SkinEyes;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Checks that SkinEyes finds the eyes on painted test faces, and falls back
 * to its default layout when it cannot.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class SkinEyesTests {

    private SkinEyesTests() {}

    /** Opaque colours for the painted faces. */
    private static final int SKIN = 0xFFC69C7A;
    private static final int HAIR = 0xFF4A2E1A;
    private static final int WHITE = 0xFFF2F2F2;
    private static final int BLUE = 0xFF3050C0;
    private static final int GREEN = 0xFF2E8B3A;
    private static final int MOUTH = 0xFF8A3A3A;
    private static final int GLASSES = 0xFF101014;

    /** A test skin: an 8×8 face and hat layer, all skin tone until painted. */
    static final class Skin {
        /**
         * Indexed [column][row], that is face[x][y] in texels of the 8×8 face.
         */
        final int[][] face = new int[8][8];
        final int[][] hat = new int[8][8]; // zero-alpha: nothing over the face
        int width = 64;
        int height = 64;

        Skin() { for (int c = 0; c < 8; c++) for (int r = 0; r < 8; r++) face[c][r] = SKIN; }

        /**
         * Fills whole rows 0 to rows-1 from the top; hair(2) covers rows 0 and 1.
         */
        Skin hair(int rows) {
            for (int c = 0; c < 8; c++) for (int r = 0; r < rows; r++) face[c][r] = HAIR;
            return this;
        }

        Skin px(int c, int r, int color) { face[c][r] = color; return this; }

        Skin hatPx(int c, int r, int color) { hat[c][r] = color; return this; }

        Skin size(int w, int h) { width = w; height = h; return this; }

        SkinEyes.Layout locate() {
            // Texture pixels per texel: 1 at 64 wide, 2 at 128 wide. A 64×32 texture still has
            // scale 1.
            int scale = width / 64;
            return SkinEyes.locate((x, y) -> {
                // Example at 128×128: pixel (20, 18) maps to texel (10, 9), which is face[2][1].
                int tx = x / scale, ty = y / scale;
                // The face sits at texels 8 to 15 on both axes, and the hat layer at x 40 to 47 on
                // the same rows. Every other pixel reads as fully transparent 0.
                if (ty >= 8 && ty < 16 && tx >= 8 && tx < 16) return face[tx - 8][ty - 8];
                if (ty >= 8 && ty < 16 && tx >= 40 && tx < 48) return hat[tx - 40][ty - 8];
                return 0;
            }, width, height);
        }
    }

    /**
     * Compares all seven Layout fields exactly; the message shows the whole layout found.
     */
    private static void expect(GameTestHelper h, SkinEyes.Layout got, int row, int height,
                               int lx, int lw, int rx, int rw, boolean onHat, String what) {
        TestUtil.check(h, got.row() == row && got.height() == height
                        && got.leftX() == lx && got.leftW() == lw
                        && got.rightX() == rx && got.rightW() == rw && got.onHat() == onHat,
                what + ": " + got);
    }

    @GameTest(template = "platform", timeoutTicks = 20)
    public static void eyesFollowTheSkin(GameTestHelper h) {
        // a Steve face: white and blue eyes under two rows of hair
        Skin steve = new Skin().hair(2)
                .px(1, 4, WHITE).px(2, 4, BLUE).px(5, 4, BLUE).px(6, 4, WHITE)
                .px(3, 6, MOUTH).px(4, 6, MOUTH);
        // Expected: row 4, height 1, left eye at x 1 two wide, right eye at x 5 two wide. The
        // eyeless face below expects these same values.
        expect(h, steve.locate(), 4, 1, 1, 2, 5, 2, false, "Steve");

        // an Alex face: green eyes, hair down the sides of row 3, a wider mouth
        Skin alex = new Skin().hair(3)
                .px(0, 3, HAIR).px(7, 3, HAIR)
                .px(1, 4, WHITE).px(2, 4, GREEN).px(5, 4, GREEN).px(6, 4, WHITE)
                .px(2, 6, MOUTH).px(3, 6, MOUTH).px(4, 6, MOUTH).px(5, 6, MOUTH);
        // Hair on the sides of row 3 and the wider mouth leave the result equal to Steve's.
        expect(h, alex.locate(), 4, 1, 1, 2, 5, 2, false, "Alex");

        // eyes set higher on the face follow them
        Skin high = new Skin().hair(3)
                .px(2, 3, BLUE).px(5, 3, BLUE);
        // Lone blue pixels on row 3 give one-wide eyes at x 2 and x 5.
        expect(h, high.locate(), 3, 1, 2, 1, 5, 1, false, "olhos na linha 3, de um pixel");

        // eyes on row 5, three pixels wide
        Skin low = new Skin().hair(2)
                .px(0, 5, WHITE).px(1, 5, BLUE).px(2, 5, WHITE)
                .px(5, 5, WHITE).px(6, 5, BLUE).px(7, 5, WHITE);
        expect(h, low.locate(), 5, 1, 0, 3, 5, 3, false, "olhos na linha 5, de três pixels");

        // eyes two pixels tall
        Skin tall = new Skin().hair(2)
                .px(1, 3, BLUE).px(2, 3, BLUE).px(5, 3, BLUE).px(6, 3, BLUE)
                .px(1, 4, WHITE).px(2, 4, BLUE).px(5, 4, BLUE).px(6, 4, WHITE)
                .px(3, 6, MOUTH).px(4, 6, MOUTH);
        // Rows 3 and 4 both hold eye colour, so the layout starts at row 3 with height 2.
        expect(h, tall.locate(), 3, 2, 1, 2, 5, 2, false, "olhos de dois pixels");

        // glasses painted on the hat layer over the eyes
        Skin shades = new Skin().hair(2)
                .px(1, 4, WHITE).px(2, 4, BLUE).px(5, 4, BLUE).px(6, 4, WHITE);
        // Opaque glasses cover the eye row, so only bounds are checked: the left eye ends before x
        // 4 and the right starts at x 4 or later.
        for (int c = 1; c <= 6; c++) shades.hatPx(c, 4, GLASSES);
        SkinEyes.Layout s = shades.locate();
        TestUtil.check(h, s.row() == 4 && s.onHat()
                        && s.leftX() >= 1 && s.leftX() + s.leftW() <= 4 && s.rightX() >= 4,
                "óculos no chapéu: " + s);

        // a wide mouth must not be read as eyes
        Skin mouth = new Skin().hair(2)
                .px(1, 4, BLUE).px(6, 4, BLUE);
        // A six-wide mouth on row 6 under two single blue pixels.
        for (int c = 1; c <= 6; c++) mouth.px(c, 6, MOUTH);
        expect(h, mouth.locate(), 4, 1, 1, 1, 6, 1, false, "boca grande não confunde");

        // the 64×32 layout has the same face grid
        Skin legacy = new Skin().hair(2)
                .px(1, 4, WHITE).px(2, 4, BLUE).px(5, 4, BLUE).px(6, 4, WHITE).size(64, 32);
        // Face rows 8 to 15 fit within 32 pixels, so the result matches the 64×64 Steve.
        expect(h, legacy.locate(), 4, 1, 1, 2, 5, 2, false, "skin 64×32");

        // an HD skin is the same face at twice the size
        Skin hd = new Skin().hair(2)
                .px(2, 3, BLUE).px(5, 3, BLUE).size(128, 128);
        // Expected values equal the 64×64 high-eyes case, so Layout is given in face texels, not
        // texture pixels.
        expect(h, hd.locate(), 3, 1, 2, 1, 5, 1, false, "skin 128×128");

        // an eye patch over the right eye: the left eye is still found
        Skin patch = new Skin().hair(2)
                .px(1, 4, WHITE).px(2, 4, BLUE)
                .px(4, 4, HAIR).px(5, 4, HAIR).px(6, 4, HAIR).px(4, 3, HAIR).px(5, 3, HAIR);
        // Only the left eye is checked; hair covers the right side.
        SkinEyes.Layout p = patch.locate();
        TestUtil.check(h, p.row() == 4 && p.leftX() == 1 && p.leftW() == 2,
                "tapa-olho: " + p);

        // a face without eyes gets the default layout
        expect(h, new Skin().locate(), 4, 1, 1, 2, 5, 2, false, "rosto liso usa o padrão");

        // and a texture too small to be a face gets the default too
        TestUtil.check(h, SkinEyes.locate((x, y) -> 0, 32, 32) == SkinEyes.DEFAULT,
                "textura pequena demais usa o padrão");

        TestUtil.succeed(h);
    }
}
