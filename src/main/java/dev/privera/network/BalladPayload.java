package dev.privera.network;

import dev.privera.Privera;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Servidor → cliente: o canto da balada. Leva o começo, o intervalo entre notas,
 * o número de notas por verso, a pausa entre versos, o verso atual e, para cada
 * nota, a categoria e o nome do sujeito.
 */
public record BalladPayload(long start, int interval, int notes, int gap, int verse,
                            List<Integer> kinds, List<String> names) implements CustomPacketPayload {

    /** Categorias do sujeito de uma nota. */
    public static final int YOU = 0;
    /**
     * Values for kinds. kind() falls back to EFFIGY for notes past the list.
     */
    public static final int WITCH = 1;
    public static final int EFFIGY = 2;
    public static final int DARKHOLD = 3;

    public static final Type<BalladPayload> TYPE = new Type<>(Privera.id("ballad"));

    public static final StreamCodec<ByteBuf, BalladPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                ByteBufCodecs.VAR_LONG.encode(buf, p.start);
                ByteBufCodecs.VAR_INT.encode(buf, p.interval);
                ByteBufCodecs.VAR_INT.encode(buf, p.notes);
                ByteBufCodecs.VAR_INT.encode(buf, p.gap);
                // verse is a fixed 4-byte INT, while the other ints are VAR_INT. The decoder must
                // read the same codec at the same spot.
                ByteBufCodecs.INT.encode(buf, p.verse);
                // Only kinds.size() goes on the wire. Missing names are sent as "" and extra names
                // are dropped, so decoded names always matches kinds in length.
                ByteBufCodecs.VAR_INT.encode(buf, p.kinds.size());
                for (int i = 0; i < p.kinds.size(); i++) {
                    ByteBufCodecs.VAR_INT.encode(buf, p.kinds.get(i));
                    ByteBufCodecs.STRING_UTF8.encode(buf, i < p.names.size() ? p.names.get(i) : "");
                }
            },
            buf -> {
                long start = ByteBufCodecs.VAR_LONG.decode(buf);
                int interval = ByteBufCodecs.VAR_INT.decode(buf);
                int notes = ByteBufCodecs.VAR_INT.decode(buf);
                int gap = ByteBufCodecs.VAR_INT.decode(buf);
                int verse = ByteBufCodecs.INT.decode(buf);
                // The note count read here drives the loop, pairing one kind and one name per
                // note.
                int n = ByteBufCodecs.VAR_INT.decode(buf);
                List<Integer> kinds = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    kinds.add(ByteBufCodecs.VAR_INT.decode(buf));
                    names.add(ByteBufCodecs.STRING_UTF8.decode(buf));
                }
                return new BalladPayload(start, interval, notes, gap, verse, kinds, names);
            });

    public static void send(ServerPlayer player, BalladPayload payload) {
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /** Quando o verso {@code v} começa: cada verso dura suas notas mais a pausa. */
    public long verseStart(int v) {
        // Verse length is notes*interval+gap, in int. With start=100, notes=4, interval=10,
        // gap=20, a verse lasts 60 and verseStart(2)=220.
        return start + (long) v * (notes * interval + gap);
    }

    /** Fim da balada: início do verso 5 mais uma pausa. */
    public long end() {
        // With the same numbers: 100+5*60+20 = 420.
        return verseStart(5) + gap;
    }

    /** Categoria e nome do sujeito da nota {@code v}. */
    public int kind(int v) { return v < kinds.size() ? kinds.get(v) : EFFIGY; }
    public String name(int v) { return v < names.size() ? names.get(v) : ""; }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
