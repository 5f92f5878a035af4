// Host stand-in, not the real GeckoLibUtil: only what the mod calls, written from its calls.
package software.bernie.geckolib.util;

public final class GeckoLibUtil {
}
