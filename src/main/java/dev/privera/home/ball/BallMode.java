package dev.privera.home.ball;

import net.minecraft.network.chat.Component;

/**
 * What the crystal ball does on use, selectable with shift-use. Stored on
 * the item as an integer {@code HomeComponents.BALL_MODE} component.
 * {@link #SEARCH} is mode 0, the default.
 */
public enum BallMode {
    /**
     * Ordinals are what the item component and the block-entity tag store, so reordering or
     * inserting constants changes the mode of existing balls.
     */
    SEARCH("procurar"),
    REMOTE("visao_remota"),
    OMEN("pressagio"),
    COVEN("coven");

    private final String id;

    BallMode(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public Component displayName() {
        return Component.translatable("home.privera.ball.mode." + id);
    }

    /**
     * Wraps around, so COVEN advances back to SEARCH.
     */
    public BallMode next() {
        return values()[(ordinal() + 1) % values().length];
    }

    /** Mode for a stored ordinal, wrapped into range so any value maps to a mode. */
    public static BallMode of(int index) {
        BallMode[] all = values();
        return all[Math.floorMod(index, all.length)];
    }
}
