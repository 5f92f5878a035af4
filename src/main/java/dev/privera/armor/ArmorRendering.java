package dev.privera.armor;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/**
 * Holds the GeckoLib render provider for the witch armor.
 *
 * The items are loaded on both sides, so they can't reference client rendering classes
 * directly; the client installs the provider here, and on a dedicated server it stays null.
 */
public final class ArmorRendering {

    private ArmorRendering() {
    }

    /**
     * Null until install runs, and always null on a dedicated server, so every reader must handle
     * null.
     */
    private static GeoRenderProvider provider;

    /**
     * Installs the provider used by the armor items.
     *
     * @param renderProvider the provider to hand to the items
     */
    public static void install(GeoRenderProvider renderProvider) {
        // A later call replaces the provider for every piece that asks afterwards.
        ArmorRendering.provider = renderProvider;
    }

    public static GeoRenderProvider provider() {
        return provider;
    }
}
