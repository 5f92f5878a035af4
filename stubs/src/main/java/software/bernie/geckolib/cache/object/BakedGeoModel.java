// Host stand-in, not the real BakedGeoModel: only what the mod calls, written from its calls.
package software.bernie.geckolib.cache.object;

public record BakedGeoModel() {
}
