/*
 * Declares four tick-based card timings, each null until the package-private define() assigns it
 * between push("taro") and pop().
 */
package dev.privera.config;

import dev.privera.config.PriveraConfig.CInt;

import static dev.privera.config.PriveraConfig.i;
import static dev.privera.config.PriveraConfig.pop;
import static dev.privera.config.PriveraConfig.push;

/** Animation timings for the taro card flips. */
public final class TaroConfig {
    public static CInt FLIP_TICKS, FLIP_INTERVAL_TICKS, FIRST_FLIP_DELAY_TICKS, TEXT_FADE_TICKS;
    private TaroConfig() { }
    static void define() {
        push("taro");
        FLIP_TICKS = i("flip_ticks", 8, 1, 100);
        // FLIP_INTERVAL_TICKS and FIRST_FLIP_DELAY_TICKS accept 0 as their lower number, while
        // FLIP_TICKS starts at 1.
        FLIP_INTERVAL_TICKS = i("flip_interval_ticks", 14, 0, 200);
        FIRST_FLIP_DELAY_TICKS = i("first_flip_delay_ticks", 12, 0, 200);
        TEXT_FADE_TICKS = i("text_fade_ticks", 6, 0, 100);
        pop();
    }
}
