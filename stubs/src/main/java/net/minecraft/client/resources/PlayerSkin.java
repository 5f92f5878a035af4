// Host stand-in, not the real PlayerSkin: only what the mod calls, written from its calls.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** A player's skin: its texture and arm model. With no skin server, each player gets one of the default skins. */
public record PlayerSkin(ResourceLocation texture, Model model) {
    /** The default skin for a player id: wide or slim by the id's hash. */
    public static PlayerSkin defaultFor(UUID id) {
        boolean slim = (id.hashCode() & 1) == 1;
        return new PlayerSkin(ResourceLocation.withDefaultNamespace("textures/entity/player/" + (slim ? "slim/alex" : "wide/steve") + ".png"),
                slim ? Model.SLIM : Model.WIDE);
    }

    public static enum Model {
        SLIM("slim"), WIDE("default");

        private final String id;

        Model(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}
