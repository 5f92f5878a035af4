package dev.privera.relic;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.Privera;
import dev.privera.config.RelicConfig;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Os lugares guardados no anel de funda, e o menu que os mostra.
 *
 * <p>A lista vive no item, não no jogador. A casa não entra na lista: é
 * calculada do ponto de renascimento a cada abertura do menu.</p>
 */
public final class RingPlaces {
    /** Índice da entrada da casa no menu. */
    public static final int HOME = -1;

    /** Quem abre o menu no cliente; fora do cliente o menu é só ignorado. */
    private static volatile Consumer<Menu> opener = m -> Privera.LOGGER.trace("Menu do anel ignorado fora do cliente");

    private RingPlaces() {}

    public static void register(PayloadRegistrar r) {
        // Menu goes server to client; the choice goes client to server.
        r.playToClient(MenuPayload.TYPE, MenuPayload.STREAM_CODEC, RingPlaces::onMenu);
        r.playToServer(ChoosePayload.TYPE, ChoosePayload.STREAM_CODEC, RingPlaces::onChoose);
    }

    public static void installView(Consumer<Menu> view) {
        // opener is volatile so a view installed on one thread is seen when the menu packet is
        // handled on another.
        opener = view;
    }

    /** Um lugar guardado: o id do bioma e a posição. */
    public record Place(String biome, GlobalPos pos) {
        /**
         * CODEC saves the place in the item; STREAM_CODEC sends it over the network.
         */
        public static final Codec<Place> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("biome").forGetter(Place::biome),
                GlobalPos.CODEC.fieldOf("pos").forGetter(Place::pos)).apply(i, Place::new));

        public static final StreamCodec<ByteBuf, Place> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, Place::biome,
                GlobalPos.STREAM_CODEC, Place::pos,
                Place::new);
    }

    /** Uma linha do menu; {@code distance} é -1 em outra dimensão. */
    public record Entry(int index, Place place, int distance) {
        /** {@link #HOME} é negativo de propósito: 0 é a primeira entrada guardada. */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Entry::index,
                Place.STREAM_CODEC, Entry::place,
                ByteBufCodecs.VAR_INT, Entry::distance,
                Entry::new);
    }

    /** {@code cooldownSeconds} já vem em segundos inteiros, arredondado para cima. */
    public record Menu(List<Entry> entries, int cooldownSeconds, int max) {
        public static final StreamCodec<RegistryFriendlyByteBuf, Menu> STREAM_CODEC = StreamCodec.composite(
                Entry.STREAM_CODEC.apply(ByteBufCodecs.list()), Menu::entries,
                ByteBufCodecs.VAR_INT, Menu::cooldownSeconds,
                ByteBufCodecs.VAR_INT, Menu::max,
                Menu::new);
    }

    public record MenuPayload(Menu menu) implements CustomPacketPayload {
        public static final Type<MenuPayload> TYPE = new Type<>(Privera.id("anel_lugares"));
        public static final StreamCodec<RegistryFriendlyByteBuf, MenuPayload> STREAM_CODEC =
                Menu.STREAM_CODEC.map(MenuPayload::new, MenuPayload::menu);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ChoosePayload(int index, boolean delete) implements CustomPacketPayload {
        public static final Type<ChoosePayload> TYPE = new Type<>(Privera.id("anel_escolha"));
        public static final StreamCodec<ByteBuf, ChoosePayload> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, ChoosePayload::index,
                ByteBufCodecs.BOOL, ChoosePayload::delete,
                ChoosePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // --- lista ------------------------------------------------------------------

    /** A entrada antiga ({@code ring_destination}) ainda conta como um único lugar. */
    public static List<Place> places(ItemStack ring) {
        // RING_PLACES, once set, wins even when empty. Only rings that never had it fall back to
        // ring_destination, as one place with an empty biome.
        List<Place> list = ring.get(RelicRegistry.RING_PLACES.get());
        if (list != null) return list;
        GlobalPos legacy = ring.get(RelicRegistry.RING_DESTINATION.get());
        return legacy == null ? List.of() : List.of(new Place("", legacy));
    }

    /**
     * Grava um lugar sem repetir posição, descartando os mais antigos acima do
     * limite, e aponta {@code ring_destination} para ele.
     */
    public static void add(ItemStack ring, Place place) {
        List<Place> list = new ArrayList<>(places(ring));
        // Duplicates are judged by position alone. Saving an existing spot again moves it to the
        // end as the newest.
        list.removeIf(p -> p.pos().equals(place.pos()));
        list.add(place);
        // At least one place is always kept, even if the limit is configured as 0 or less. Index 0
        // is the oldest: with a limit of 3, [A,B,C] plus D becomes [B,C,D].
        while (list.size() > Math.max(1, RelicConfig.RING_MAX_PLACES.v())) {
            list.remove(0);
        }
        ring.set(RelicRegistry.RING_PLACES.get(), List.copyOf(list));
        // ring_destination always follows the place just added.
        ring.set(RelicRegistry.RING_DESTINATION.get(), place.pos());
    }

    /** Sem lugares o destino some de vez; senão passa a ser o último da lista. */
    public static void remove(ItemStack ring, int index) {
        List<Place> list = new ArrayList<>(places(ring));
        // An out-of-range index, including HOME, is ignored without any change.
        if (index < 0 || index >= list.size()) return;
        list.remove(index);
        ring.set(RelicRegistry.RING_PLACES.get(), List.copyOf(list));
        if (list.isEmpty()) {
            ring.remove(RelicRegistry.RING_DESTINATION.get());
        } else {
            ring.set(RelicRegistry.RING_DESTINATION.get(), list.get(list.size() - 1).pos());
        }
    }

    /** Id do bioma na posição, ou vazio se não tiver chave. */
    public static String biomeAt(ServerLevel level, BlockPos pos) {
        // A biome holder with no key yields "".
        return level.getBiome(pos).unwrapKey()
                .map(k -> k.location().toString()).orElse("");
    }

    // --- menu -------------------------------------------------------------------

    /** O ponto de renascimento, se a dimensão dele existir; senão o spawn do mundo. */
    public static GlobalPos home(ServerPlayer player) {
        BlockPos respawn = player.getRespawnPosition();
        // A respawn point whose dimension is not loaded counts as having none. The position used
        // is one block above the stored respawn block.
        if (respawn != null && player.server.getLevel(player.getRespawnDimension()) != null) {
            return GlobalPos.of(player.getRespawnDimension(), respawn.above());
        }
        ServerLevel over = player.server.overworld();
        return GlobalPos.of(Level.OVERWORLD, over.getSharedSpawnPos());
    }

    /** O anel que importa: o da mão primeiro, senão o equipado. */
    public static ItemStack ringOf(ServerPlayer player) {
        // InteractionHand.values() lists the main hand before the off hand, so the main hand wins.
        for (InteractionHand h : InteractionHand.values()) {
            if (player.getItemInHand(h).is(RelicRegistry.ANEL_DE_FUNDA.get())) {
                return player.getItemInHand(h);
            }
        }
        return RelicSlots.worn(player, RelicRegistry.ANEL_DE_FUNDA.get());
    }

    /** Monta o menu no servidor e o envia ao jogador. */
    public static Menu open(ServerPlayer player, ItemStack ring) {
        List<Entry> entries = new ArrayList<>();
        GlobalPos home = home(player);
        // Home is always the first row. Its biome field holds "home", not a biome id, so it is
        // told apart by index HOME.
        entries.add(new Entry(HOME, new Place("home", home), distance(player, home)));
        List<Place> list = places(ring);
        for (int i = 0; i < list.size(); i++) {
            entries.add(new Entry(i, list.get(i), distance(player, list.get(i).pos())));
        }
        // left is negative once the ring is ready. (left + 19) / 20 rounds positive ticks up: 1
        // gives 1 s, 20 gives 1 s, 21 gives 2 s. Negatives clamp to 0.
        long left = RelicData.get(player).ringReadyAt() - player.level().getGameTime();
        // max is the raw config value, not the floor of one used by add.
        Menu menu = new Menu(entries, (int) Math.max(0, (left + 19) / 20), RelicConfig.RING_MAX_PLACES.v());
        PacketDistributor.sendToPlayer(player, new MenuPayload(menu));
        return menu;
    }

    private static int distance(ServerPlayer player, GlobalPos pos) {
        if (!pos.dimension().equals(player.level().dimension())) return -1; // outro mundo: não há distância
        // A block 3 away on x and 4 on z is reported as 5.
        return (int) Math.round(Math.sqrt(player.blockPosition().distSqr(pos.pos())));
    }

    // --- escolha ----------------------------------------------------------------

    /** O servidor confere de novo o anel do jogador antes de agir sobre o pedido. */
    public static SlingRing.Result choose(ServerPlayer player, int index, boolean delete) {
        ItemStack ring = ringOf(player);
        if (ring.isEmpty()) return SlingRing.Result.NOT_WORN;
        if (delete) {
            remove(ring, index);
            // Deleting shifts every later index, so the client must use the resent list rather
            // than its old one.
            open(player, ring); // reenvia: a lista encolheu e a contagem mudou
            return SlingRing.Result.RECORDED;
        }
        GlobalPos dest;
        // Home is recomputed here and never taken from the client.
        if (index == HOME) {
            dest = home(player);
        } else {
            List<Place> list = places(ring);
            // The index is checked against the ring's current list, since the client's menu may be
            // out of date.
            if (index < 0 || index >= list.size()) return SlingRing.Result.NO_DESTINATION;
            dest = list.get(index).pos();
        }
        return SlingRing.openTo(player, dest);
    }

    private static void onChoose(ChoosePayload p, IPayloadContext ctx) {
        // The request runs on the main thread and only for a server player.
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer sp) {
                choose(sp, p.index(), p.delete());
            }
        });
    }

    private static void onMenu(MenuPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> opener.accept(p.menu()));
    }
}
