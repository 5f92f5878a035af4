// Host stand-in, not the real ChannelAttributes: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.registration;

import io.netty.util.AttributeKey;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class ChannelAttributes {
    /** Payload channels a connection accepts without negotiation. */
    public static final AttributeKey<Set<ResourceLocation>> ADHOC_CHANNELS = AttributeKey.valueOf("neoforge:adhoc_channels");
}
