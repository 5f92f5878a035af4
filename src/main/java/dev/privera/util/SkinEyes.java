package dev.privera.util;

/**
 * Finds the eyes on a skin. The front head pixels (8..16,8..16) and the front hat layer
 * (40..48,8..16) are composited into the visible 8x8 face, and the eyes are searched for there
 * as the mirrored pair of pixels standing out most from the skin tone.
 */
public final class SkinEyes {

    /** Where the two eye patches sit, in 8x8 face coordinates (x right, y down). */
    public record Layout(int row, int height, int leftX, int leftW, int rightX, int rightW, boolean onHat) {
        /** A deterministic, compact key packing every field of the layout. */
        public int key() {
            // Each position takes 3 bits and each size 2, with onHat at bit 15, so fields stay
            // separate only while positions are under 8 and sizes under 4. DEFAULT packs to 4 + 8
            // + 32 + 512 + 5120 + 16384 = 22060.
            return row | (height << 3) | (leftX << 5) | (leftW << 8) | (rightX << 10) | (rightW << 13) | (onHat ? 0x8000 : 0);
        }
    }

    /** The fallback eye layout. */
    public static final Layout DEFAULT = new Layout(4, 1, 1, 2, 5, 2, false);

    /** Reads an ARGB pixel at {@code (x, y)} in texture coordinates. */
    @FunctionalInterface
    public interface Pixels {
        int argb(int x, int y);
    }

    private SkinEyes() {
    }

    // --- colour helpers ---

    static final int CONTRAST = 48;

    /** A row whose colour deviation stays below this is flat, so it cannot hold the eyes. */
    static final int FLAT_ROW = 12;

    public static Layout locate(Pixels skin, int width, int height) {
        // Only widths that are whole multiples of 64 map onto the skin layout. px is texture
        // pixels per skin pixel, for example 2 for a 128-wide skin.
        if (width < 64 || height < 32 || width % 64 != 0) {
            return DEFAULT;
        }
        int px = width / 64;

        // The head as it will actually be drawn: the OVERLAY pixel (hat layer) wins whenever it is
        // opaque - the overlay is painted over the base face.
        int[][] face = new int[8][8];
        boolean[][] hat = new boolean[8][8];
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 8; r++) {
                int base = sample(skin, 8 + c, 8 + r, px);
                int over = sample(skin, 40 + c, 8 + r, px);
                // The grids are indexed [x][y]. A hat pixel counts as opaque from alpha 128 up,
                // the same cut used for contrast and skin tone.
                hat[c][r] = alpha(over) >= 128;
                face[c][r] = hat[c][r] ? over : base;
            }
        }
        return locate(face, hat);
    }

    /** The eye search, on an already-composited 8x8 face grid. */
    public static Layout locate(int[][] face, boolean[][] hat) {
        int skin = skinTone(face);

        // How far each opaque pixel stands out from the skin tone; transparent pixels count as none.
        int[][] contrast = new int[8][8];
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 8; r++) {
                // Zero contrast means a transparent pixel can never be half of an eye pair.
                contrast[c][r] = alpha(face[c][r]) < 128 ? 0 : distance(face[c][r], skin);
            }
        }

        // The eyes are the most symmetrical contrasting pair on the head. Find the row with the most
        // *mirrored* contrast: dot (x) should match (7 - x).
        // Rows near the middle of the face are preferred by the prior, and a flat row is never taken.
        double[] rowPrior = {0.15, 0.4, 0.7, 0.95, 1.0, 0.9, 0.55, 0.2};
        int bestRow = -1;
        double bestScore = 0;
        // Only rows 1 to 6 are tried, so the eye row never sits on the top or bottom edge of the
        // face.
        for (int r = 1; r <= 6; r++) {
            if (flat(face, r)) {
                continue;
            }
            double score = 0;
            for (int c = 0; c < 4; c++) {
                int a = contrast[c][r];
                int b = contrast[7 - c][r];
                // The weaker side of the mirrored pair decides, so a pair scores only when both
                // halves reach CONTRAST.
                int pair = Math.min(a, b);
                if (pair >= CONTRAST) {
                    score += pair;
                }
            }
            score *= rowPrior[r];
            // A band running through the middle of the face is not two separated eyes.
            if (contrast[3][r] >= CONTRAST && contrast[4][r] >= CONTRAST) {
                score *= 0.5;
            }
            // The comparison is strict, so on a tie the upper row wins and a row scoring 0 is
            // never taken.
            if (score > bestScore) {
                bestScore = score;
                bestRow = r;
            }
        }
        // Reached when every candidate row is flat or has no mirrored pair reaching CONTRAST.
        if (bestRow < 0) {
            return DEFAULT; // a featureless / unreadable face: keep the stock look rather than guess
        }

        int[] left = spot(contrast[0][bestRow], contrast[1][bestRow], contrast[2][bestRow], contrast[3][bestRow], false, contrast, bestRow);
        int[] right = spot(contrast[4][bestRow], contrast[5][bestRow], contrast[6][bestRow], contrast[7][bestRow], true, contrast, bestRow);
        if (left == null && right == null) {
            return DEFAULT;
        }
        if (left == null) {
            // Mirroring maps x to 8 - x - w, so a right eye at x 5 with width 2 gives a left eye
            // at x 1.
            left = new int[]{8 - right[0] - right[1], right[1]}; // mirror what was found
        }
        if (right == null) {
            right = new int[]{8 - left[0] - left[1], left[1]};
        }

        // tall() never extends an eye that starts on row 6, so the patch never reaches row 7.
        int h = tall(contrast, bestRow, left, right) ? 2 : 1;

        // whether any eye pixel comes from the hat layer
        boolean onHat = false;
        for (int y = bestRow; y < bestRow + h; y++) {
            for (int c = left[0]; c < left[0] + left[1]; c++) {
                onHat |= hat[c][y];
            }
            for (int c = right[0]; c < right[0] + right[1]; c++) {
                onHat |= hat[c][y];
            }
        }
        return new Layout(bestRow, h, left[0], left[1], right[0], right[1], onHat);
    }

    /**
     * The run of contrasting dots making up one eye within the side's four columns, grown from the
     * strongest one. Returns {startX, width}.
     */
    private static int[] spot(int a, int b, int c, int d, boolean rightSide, int[][] contrast, int row) {
        int[] col = {a, b, c, d};
        int peak = -1;
        for (int i = 0; i < 4; i++) {
            // The strict comparison keeps the leftmost of equally strong columns. On the right
            // side, index 0 is column 4, not mirrored.
            if (col[i] >= CONTRAST && (peak < 0 || col[i] > col[peak])) {
                peak = i;
            }
        }
        if (peak < 0) {
            return null;
        }
        // grow from the peak, but an eye is <= 3 px wide
        int lo = peak;
        int hi = peak;
        // The run grows left first, then right, until it is 3 wide. With {60, 70, 50, 60} the peak
        // is index 1, it grows to 0 and then to 2, giving {0, 3} and leaving index 3 out.
        while (lo > 0 && col[lo - 1] >= CONTRAST && hi - lo + 1 < 3) {
            lo--;
        }
        while (hi < 3 && col[hi + 1] >= CONTRAST && hi - lo + 1 < 3) {
            hi++;
        }
        int offset = rightSide ? 4 : 0;
        // Width is 1 to 3, which fits the 2 bits Layout.key gives it.
        return new int[]{offset + lo, hi - lo + 1};
    }

    /** Both eyes continue into the row below, and that row is not a band across the middle. */
    private static boolean tall(int[][] contrast, int row, int[] left, int[] right) {
        if (row + 1 > 6) {
            return false;
        }
        boolean l = false;
        boolean r = false;
        for (int c = left[0]; c < left[0] + left[1]; c++) {
            l |= contrast[c][row + 1] >= CONTRAST;
        }
        for (int c = right[0]; c < right[0] + right[1]; c++) {
            r |= contrast[c][row + 1] >= CONTRAST;
        }
        // A band through columns 3 and 4 in the lower row rules out the second row only when the
        // left eye ends before column 3.
        boolean middle = contrast[3][row + 1] >= CONTRAST && contrast[4][row + 1] >= CONTRAST
                && left[0] + left[1] <= 3;
        return l && r && !middle;
    }

    /** A row whose colours barely deviate from their mean is flat, not part of a face's features. */
    private static boolean flat(int[][] face, int r) {
        double mr = 0, mg = 0, mb = 0;
        for (int c = 0; c < 8; c++) {
            mr += red(face[c][r]);
            mg += green(face[c][r]);
            mb += blue(face[c][r]);
        }
        mr /= 8;
        mg /= 8;
        mb /= 8;
        double var = 0;
        for (int c = 0; c < 8; c++) {
            double dr = red(face[c][r]) - mr;
            double dg = green(face[c][r]) - mg;
            double db = blue(face[c][r]) - mb;
            var += dr * dr + dg * dg + db * db;
        }
        // This is the root-mean-square RGB deviation from the row mean. Alpha is ignored, so
        // transparent pixels still contribute their colour.
        return Math.sqrt(var / 8) < FLAT_ROW;
    }

    /**
     * The skin tone: the commonest opaque colour (quantised to 4 bits per channel) below the top
     * row of the face.
     */
    static int skinTone(int[][] face) {
        int[] tally = new int[16 * 16 * 16];
        int[] sample = new int[16 * 16 * 16];
        for (int c = 0; c < 8; c++) {
            for (int r = 1; r < 8; r++) {
                int px = face[c][r];
                if (alpha(px) < 128) {
                    continue;
                }
                // The 12-bit bucket is the top 4 bits of red, green and blue.
                int q = (red(px) >> 4) << 8 | (green(px) >> 4) << 4 | (blue(px) >> 4);
                tally[q] += (c != 0 && c != 7 && r < 6) ? 1 : 2; // edge columns and the lower rows count double
                // The returned tone is the last pixel seen in the winning bucket, not an average.
                sample[q] = px;
            }
        }
        int best = 0;
        // Ties keep the lower bucket. With no opaque pixel in rows 1 to 7, every tally is 0 and
        // the result is sample[0], which stays 0.
        for (int q = 1; q < tally.length; q++) {
            if (tally[q] > tally[best]) {
                best = q;
            }
        }
        return sample[best];
    }

    private static int sample(Pixels skin, int x, int y, int scale) {
        // Reads the centre of each scaled block: at scale 2, skin x 8 reads texture x 17, and at
        // scale 1 it reads the pixel itself.
        return skin.argb(x * scale + scale / 2, y * scale + scale / 2);
    }

    static int distance(int a, int b) {
        int dr = red(a) - red(b);
        int dg = green(a) - green(b);
        int db = blue(a) - blue(b);
        // Euclidean RGB distance, truncated, ranging from 0 to 441. Pure red against black gives
        // 255.
        return (int) Math.sqrt(dr * dr + dg * dg + db * db);
    }

    static int alpha(int argb) {
        // The unsigned shift yields 0 to 255 without masking.
        return argb >>> 24;
    }

    static int red(int argb) {
        return (argb >> 16) & 0xFF;
    }

    static int green(int argb) {
        return (argb >> 8) & 0xFF;
    }

    static int blue(int argb) {
        return argb & 0xFF;
    }
}
