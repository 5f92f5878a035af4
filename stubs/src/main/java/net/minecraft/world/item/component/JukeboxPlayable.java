// Host stand-in, not the real JukeboxPlayable: the component Item.Properties.jukeboxPlayable sets.
package net.minecraft.world.item.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.JukeboxSong;

/**
 * Unlike Minecraft's record, there is no tooltip flag, and it encodes as a bare song key.
 */
public record JukeboxPlayable(ResourceKey<JukeboxSong> song) {
    public static final Codec<JukeboxPlayable> CODEC = ResourceKey.codec(Registries.JUKEBOX_SONG)
            .xmap(JukeboxPlayable::new, JukeboxPlayable::song);
    public static final StreamCodec<io.netty.buffer.ByteBuf, JukeboxPlayable> STREAM_CODEC =
            ResourceKey.streamCodec(Registries.JUKEBOX_SONG).map(JukeboxPlayable::new, JukeboxPlayable::song);
}
