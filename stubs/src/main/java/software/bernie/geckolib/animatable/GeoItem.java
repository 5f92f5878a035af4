// Host stand-in, not the real GeoItem: only what the mod calls, written from its calls.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {
    /** Hands the item's client renderers to the consumer; the client asks once when it registers item extensions. */
    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
