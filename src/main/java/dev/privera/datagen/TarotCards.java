/*
 * Builds the tarot card set for data generation from the private CARDS table, which is the only
 * place cards are defined. A static initializer copies each row's id and two display names into
 * NAMES, and bootstrap registers one TarotCard per row under the key made by key(id). Adding a
 * card means adding one Def row; both NAMES and the registry pick it up without further changes.
 */
package dev.privera.datagen;

import dev.privera.Privera;
import dev.privera.effect.ModEffects;
import dev.privera.gadget.TarotCard;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * Definições das cartas de tarô. Cada carta aplica um efeito com duração
 * sempre de 24000 ticks (1 dia de jogo). As cartas de "desafio" (efeito
 * negativo) marcam {@code challenge=true}.
 */
public final class TarotCards {
    /**
     * Every card is registered with this same duration, so changing it changes all cards at once.
     */
    public static final int DAY = 24000;

    /** id → {pt, en} */
    public static final Map<String, String[]> NAMES = new LinkedHashMap<>();

    /**
     * Holds only static data, so it is never instantiated.
     */
    private TarotCards() {}

    /**
     * One table row. The amplifier is the zero-based Minecraft effect level, so 0 is level I. The
     * challenge flag is what marks the six negative-effect cards.
     */
    private record Def(String id, String pt, String en, Holder<MobEffect> effect, int amplifier, boolean challenge) {}

    /** Tabela das cartas (id, nomes, efeito, amplificador, desafio). */
    private static final Def[] CARDS = {
        new Def("o_louco",          "O Louco",          "The Fool",            MobEffects.MOVEMENT_SPEED,   0, false),
        new Def("o_mago",           "O Mago",           "The Magician",        ModEffects.MARE_DE_ESSENCIA, 0, false),
        new Def("a_sacerdotisa",    "A Sacerdotisa",    "The High Priestess",  MobEffects.NIGHT_VISION,     0, false),
        new Def("a_imperatriz",     "A Imperatriz",     "The Empress",         MobEffects.HEALTH_BOOST,     0, false),
        new Def("o_imperador",      "O Imperador",      "The Emperor",         MobEffects.DAMAGE_RESISTANCE,0, false),
        new Def("o_hierofante",     "O Hierofante",     "The Hierophant",      MobEffects.LUCK,             0, false),
        new Def("os_enamorados",    "Os Enamorados",    "The Lovers",          MobEffects.HERO_OF_THE_VILLAGE,0, false),
        new Def("o_carro",          "O Carro",          "The Chariot",         MobEffects.JUMP,             0, false),
        new Def("a_forca",          "A Força",          "Strength",            MobEffects.DAMAGE_BOOST,     0, false),
        new Def("o_eremita",        "O Eremita",        "The Hermit",          MobEffects.SLOW_FALLING,     0, false),
        new Def("a_roda_da_fortuna","A Roda da Fortuna","Wheel of Fortune",    MobEffects.LUCK,             1, false),
        new Def("a_justica",        "A Justiça",        "Justice",             MobEffects.ABSORPTION,       0, false),
        new Def("o_enforcado",      "O Enforcado",      "The Hanged Man",      MobEffects.MOVEMENT_SLOWDOWN,0, true),
        new Def("a_morte",          "A Morte",          "Death",               MobEffects.WEAKNESS,         0, true),
        new Def("a_temperanca",     "A Temperança",     "Temperance",          MobEffects.FIRE_RESISTANCE,  0, false),
        new Def("o_diabo",          "O Diabo",          "The Devil",           MobEffects.HUNGER,           0, true),
        new Def("a_torre",          "A Torre",          "The Tower",           MobEffects.DIG_SLOWDOWN,     0, true),
        new Def("a_estrela",        "A Estrela",        "The Star",            MobEffects.DOLPHINS_GRACE,   0, false),
        new Def("a_lua",            "A Lua",            "The Moon",            MobEffects.UNLUCK,           0, true),
        new Def("o_sol",            "O Sol",            "The Sun",             MobEffects.DIG_SPEED,        0, false),
        new Def("o_julgamento",     "O Julgamento",     "Judgement",           MobEffects.GLOWING,          0, true),
        new Def("o_mundo",          "O Mundo",          "The World",           MobEffects.CONDUIT_POWER,    0, false),
    };

    static {
        // Runs once at class load, so NAMES is already filled before anyone reads it.
        // LinkedHashMap keeps table order, so iteration goes from "o_louco" to "o_mundo". In each
        // value, index 0 is Portuguese and index 1 is English. A repeated id would overwrite the
        // earlier names.
        for (Def d : CARDS) NAMES.put(d.id(), new String[] {d.pt(), d.en()});
    }

    /**
     * Both bootstrap and any code that looks up a card by id use this key, so the two share one
     * id-to-key rule.
     */
    public static ResourceKey<TarotCard> key(String id) {
        return ResourceKey.create(TarotCard.REGISTRY, Privera.id(id));
    }

    public static void bootstrap(BootstrapContext<TarotCard> ctx) {
        for (Def d : CARDS) {
            // Turns each row into a TarotCard. For example, "a_roda_da_fortuna" becomes LUCK with
            // amplifier 1 (Luck II) lasting DAY ticks, with challenge set to false.
            ctx.register(key(d.id()), new TarotCard(d.effect(), d.amplifier(), DAY, d.challenge()));
        }
    }
}
