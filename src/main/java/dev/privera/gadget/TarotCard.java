package dev.privera.gadget;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.Privera;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Uma carta arcana carregada por datapack ({@code data/<ns>/privera/tarot_card/*.json}):
 * um efeito com amplificador e duração.
 *
 * <p>{@code challenge} marca as cartas de desafio, anunciadas em vermelho no chat.
 */
public record TarotCard(Holder<MobEffect> effect, int amplifier, int duration, boolean challenge) {

    public static final ResourceKey<Registry<TarotCard>> REGISTRY =
            ResourceKey.createRegistryKey(Privera.id("tarot_card"));

    /**
     * Out-of-range values fail decoding and the card does not load. Amplifier is 0 to 9 (default
     * 0), duration 1 to 240000 ticks, up to 200 minutes at 20 TPS.
     */
    public static final Codec<TarotCard> CODEC = RecordCodecBuilder.create(i -> i.group(
            MobEffect.CODEC.fieldOf("effect").forGetter(TarotCard::effect),
            Codec.intRange(0, 9).optionalFieldOf("amplifier", 0).forGetter(TarotCard::amplifier),
            Codec.intRange(1, 240000).fieldOf("duration").forGetter(TarotCard::duration),
            Codec.BOOL.optionalFieldOf("challenge", false).forGetter(TarotCard::challenge)
    ).apply(i, TarotCard::new));

    /** A instância de efeito concedida por esta carta. */
    public MobEffectInstance instance() {
        // The constructor takes duration before amplifier, the reverse of the record's order.
        return new MobEffectInstance(effect, duration, amplifier);
    }

    /** Chave de tradução do nome da carta. */
    public static String translationKey(ResourceKey<TarotCard> key) {
        // A key ns:card gives "tarot.ns.card".
        return "tarot." + key.location().getNamespace() + "." + key.location().getPath();
    }
}
