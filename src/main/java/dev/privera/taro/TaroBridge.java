package dev.privera.taro;

/**
 * Where the taro packets land on the client.
 *
 * The screens register themselves here through {@link #install}; until they do, the
 * handlers do nothing with the payloads they receive.
 */
public final class TaroBridge {

    /**
     * The two things the cards do on the client side, kept as an interface so this class
     * knows nothing about the screens it is handing the packets to.
     */
    public interface Screens {

        /** A spread has arrived. */
        void reading(TaroReadingPayload payload);

        /** A single card has been looked at. */
        void card(TaroCardPayload payload);
    }

    /**
     * Null until install is called; while it is null, reading and card drop every payload they
     * get.
     */
    private static Screens screens;

    private TaroBridge() {
    }

    /**
     * Sets the receiver of the taro packets.
     */
    public static void install(Screens screens) {
        // A later call replaces the earlier receiver, and passing null makes the handlers drop
        // payloads again.
        TaroBridge.screens = screens;
    }

    /**
     * Called from the network handler for each spread packet.
     */
    static void reading(TaroReadingPayload payload) {
        if (screens != null) {
            screens.reading(payload);
        }
    }

    static void card(TaroCardPayload payload) {
        if (screens != null) {
            screens.card(payload);
        }
    }
}
