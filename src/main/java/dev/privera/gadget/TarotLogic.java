package dev.privera.gadget;

import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tiragem diária de tarô no servidor. Cada carta tirada é anunciada no chat;
 * as cartas de desafio em vermelho, as demais em dourado.
 */
public final class TarotLogic {

    private TarotLogic() {}

    /** O deck, vindo do registro de datapack. */
    public static List<Holder.Reference<TarotCard>> deck(ServerPlayer player) {
        // Stream.toList returns an unmodifiable list, so callers that shuffle must copy it.
        return player.server.registryAccess().registryOrThrow(TarotCard.REGISTRY).holders().toList();
    }

    /** Dia de jogo atual. */
    public static long day(ServerPlayer player) {
        // A game day is 24000 ticks, so a day time of 50000 is day 2. Setting the time back lowers
        // this and blocks draws until it passes the stored day.
        return player.level().getDayTime() / 24000L;
    }

    /** Pode tirar? Uma tiragem por dia de jogo, não por 24h reais. */
    public static boolean canDraw(ServerPlayer player) {
        // Strictly less: a draw on day 2 allows the next one on day 3.
        return Witch.get(player).getLastTarotDay() < day(player);
    }

    /**
     * Tira a mão do dia e devolve as cartas tiradas. Se já tirou hoje, só
     * reexibe a leitura (ver {@link dev.privera.taro.TaroReadings}) e devolve
     * uma lista vazia.
     */
    public static List<ResourceKey<TarotCard>> draw(ServerPlayer player) {
        List<ResourceKey<TarotCard>> drawn = new ArrayList<>();
        if (!canDraw(player)) {
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable("message.privera.tarot_used"), true);
            dev.privera.taro.TaroReadings.showAgain(player);
            return drawn;
        }
        // Copied because the deck list can't be shuffled in place.
        List<Holder.Reference<TarotCard>> cards = new ArrayList<>(deck(player));
        // An empty deck returns before the day is marked, so the daily draw is not used up.
        if (cards.isEmpty()) return drawn;

        // Distinct cards per spread: shuffle, take n.
        net.minecraft.Util.shuffle(cards, player.getRandom());
        // Capped at the deck size: 3 configured with 2 cards draws 2.
        int n = Math.min(PriveraConfig.GADGET_TAROT_CARDS.v(), cards.size());
        for (var card : cards.subList(0, n)) {
            player.addEffect(card.value().instance());
            drawn.add(card.key());
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable("message.privera.tarot_card",
                                    net.minecraft.network.chat.Component.translatable(TarotCard.translationKey(card.key())))
                            .withStyle(card.value().challenge()
                                    ? net.minecraft.ChatFormatting.RED
                                    : net.minecraft.ChatFormatting.GOLD),
                    false);
        }
        WitchData d = Witch.get(player);
        // The day is stored only after the effects are applied, then synced so the client sees it.
        d.setLastTarotDay(day(player));
        Witch.sync(player);
        // A null player plays the sound for everyone nearby, the drawer included.
        player.level().playSound(null, player.blockPosition(),
                dev.privera.registry.ModSounds.TARO.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 0.8F);
        dev.privera.taro.TaroReadings.drawn(player, drawn);
        return drawn;
    }
}
