// Host stand-in, not the real GeckoLibNetwork: carries server-side animation triggers to the client in process.
package software.bernie.geckolib.network;

import javax.annotation.Nullable;

/** A dedicated server has no client, so its triggers go nowhere; the client start installs a receiver. */
public final class GeckoLibNetwork {
    public interface EntityTriggerReceiver {
        void trigger(int entityId, @Nullable String controllerName, String animName);
    }

    private static volatile EntityTriggerReceiver receiver;

    private GeckoLibNetwork() {
    }

    public static void setReceiver(@Nullable EntityTriggerReceiver clientReceiver) {
        receiver = clientReceiver;
    }

    public static void sendEntityTrigger(int entityId, @Nullable String controllerName, String animName) {
        EntityTriggerReceiver r = receiver;
        if (r != null) r.trigger(entityId, controllerName, animName);
    }
}
