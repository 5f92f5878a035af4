package dev.privera.taro;

import dev.privera.gadget.TarotCard;
import dev.privera.gadget.TarotLogic;
import dev.privera.witchroad.BalladLogic;
import dev.privera.witchroad.RoadDimension;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Where a spread is read and sent.
 */
public final class TaroReadings {
    private TaroReadings() {
    }

    public static TaroReading get(ServerPlayer player) {
        // Never null, because the attachment defaults to TaroReading.NONE.
        return player.getData(TaroRegistry.READING.get());
    }

    /**
     * Stores the drawn cards as today's spread, then sends it if it can be shown.
     */
    public static void drawn(ServerPlayer player, List<ResourceKey<TarotCard>> drawn) {
        // Kept as ids so the spread can be saved through TaroReading.CODEC.
        List<ResourceLocation> ids = new ArrayList<>();
        for (ResourceKey<TarotCard> k : drawn) {
            ids.add(k.location());
        }
        // Stored even when it cannot be shown now, so showAgain can send it later the same day.
        player.setData(TaroRegistry.READING.get(),
                new TaroReading(TarotLogic.day(player), ids));

        if (canShow(player)) {
            TaroNetwork.send(player, payload(player, ids, false));
        }
    }

    /**
     * Sends today's spread again, if there is one and it can be shown.
     */
    public static void showAgain(ServerPlayer player) {
        TaroReading reading = get(player);
        // Nothing is sent for an empty spread or one from another day.
        if (!reading.isOf(TarotLogic.day(player)) || !canShow(player)) {
            return;
        }
        TaroNetwork.send(player, payload(player, reading.cards(), true));
    }

    /**
     * A spread is not shown on the road or during a ballad.
     */
    public static boolean canShow(ServerPlayer player) {
        // The same rule as TaroLook.canLook, without the arcana check.
        return canShow(player.level().dimension(),
                BalladLogic.sessionOf(player) != null);
    }

    public static boolean canShow(ResourceKey<Level> dimension, boolean inBallad) {
        return !dimension.equals(RoadDimension.LEVEL) && !inBallad;
    }

    public static TaroReadingPayload payload(ServerPlayer player,
                                             List<ResourceLocation> ids,
                                             boolean again) {
        // Throws if the server has no TarotCard registry.
        Registry<TarotCard> reg = player.server.registryAccess()
                .registryOrThrow(TarotCard.REGISTRY);
        List<TaroReadingPayload.Card> cards = new ArrayList<>();
        for (ResourceLocation id : ids) {
            TarotCard c = reg.get(id);
            // Ids missing from the registry are skipped, so the payload can hold fewer cards than
            // the stored spread.
            if (c == null) {
                continue;
            }
            // The holder's key when it has one, otherwise the effect's id in the registry.
            ResourceLocation effect = c.effect().unwrapKey()
                    .map(ResourceKey::location)
                    .orElseGet(() -> BuiltInRegistries.MOB_EFFECT.getKey(c.effect().value()));
            cards.add(new TaroReadingPayload.Card(id, effect, c.amplifier(), c.challenge()));
        }
        return new TaroReadingPayload(cards, again);
    }
}
