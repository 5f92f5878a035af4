// Host stand-in, not the real GeoBone: only what the mod calls, written from its calls.
package software.bernie.geckolib.cache.object;

public class GeoBone {
}
