/*
 * Registers the Portuguese and English text for hexes and their specialty variants, the marks
 * those variants leave, stolen-magic messages, the HUD status chips and the Road's item rescue
 * notice. Each call gives Lang.add, Lang.effect or Lang.entity a key or id, then the Portuguese
 * text, then the English text. The class keeps no state, and register is its only entry point.
 */
package dev.privera.datagen.lang;

/** Hex, specialtyHex, magia roubada, chips do HUD e o Caminho. */
final class LangV2 {

    private LangV2() {
    }

    /**
     * Key groups are ordered by topic: hex messages, specialty names, effects, the entity, then
     * HUD chips.
     */
    static void register() {
        // specialtyHex, roubar magia, ataque a amigo, a grave
        Lang.add("message.privera.hex_cast", "Hex: %s", "Hex: %s");
        // The leading space is kept in both languages, so this fragment can follow other text
        // without adding its own separator.
        Lang.add("message.privera.hex_area", " (%s alvos)", " (%s targets)");
        // Each harm message takes one %s for the target's name, which the text then refers to.
        Lang.add("message.privera.harm.creative", "%s está no criativo: a magia não a atinge.",
                "%s is in creative: magic can't touch them.");
        Lang.add("message.privera.harm.pvp_off",
                "O PvP está desligado neste servidor: o Hex não pega %s.",
                "PvP is off on this server: the Hex can't touch %s.");
        Lang.add("message.privera.harm.team",
                "%s é do seu time (fogo amigo desligado): o Hex não a pega.",
                "%s is on your team (friendly fire off): the Hex can't touch them.");
        Lang.add("hex.privera.specialty.tempo_fora_de_ordem", "Tempo Fora de Ordem", "Time Out of Order");
        Lang.add("hex.privera.specialty.vinganca_da_taberneira", "Vingança da Taberneira", "Alewife's Revenge");
        Lang.add("hex.privera.specialty.circulo_invertido", "Círculo Invertido", "Inverted Circle");
        Lang.add("hex.privera.specialty.mao_da_morte", "Beijo da Morte", "Death's Kiss");
        Lang.add("hex.privera.specialty.sifao_roxo", "Sifão Roxo", "Purple Siphon");
        // Efeitos das marcas da specialtyHex.
        Lang.effect("tempo_fora_de_ordem", "Tempo Fora de Ordem", "Time Out of Order");
        Lang.effect("vinganca_da_taberneira", "Vingança da Taberneira", "Alewife's Revenge");
        Lang.effect("mao_da_morte", "Beijo da Morte", "Death's Kiss");
        Lang.effect("sifao_roxo", "Sifão Roxo", "Purple Siphon");
        // O Circulo Invertido e uma entidade.
        Lang.entity("circulo_invertido", "Círculo Invertido", "Inverted Circle");
        Lang.add("message.privera.roubar_forca", "Nada de bom para roubar: você tomou a força dele.",
                "Nothing good to steal: you took its strength.");
        Lang.add("message.privera.no_enemies", "Nenhum inimigo por perto: nada foi gasto.",
                "No enemies nearby: nothing was spent.");
        // Chips do HUD.
        Lang.add("hud.privera.chip.hex", "Hex %ss", "Hex %ss");
        // Two %s placeholders, filled in order as the current value and then the total.
        Lang.add("hud.privera.chip.retaliacao", "Retaliação %s/%s", "Retaliation %s/%s");
        Lang.add("hud.privera.chip.destino", "Destino ×%s", "Fate ×%s");
        Lang.add("hud.privera.chip.magia", "Magia roubada ×%s", "Stolen magic ×%s");
        // The ready and waiting chips differ only by their trailing symbol; they take no
        // arguments.
        Lang.add("hud.privera.chip.premonicao_pronta", "Premonição ✔", "Premonition ✔");
        Lang.add("hud.privera.chip.premonicao_espera", "Premonição …", "Premonition …");
        // One %s for the stack count; "pilha(s)" and "stack(s)" cover both singular and plural, so
        // no separate plural key is needed.
        Lang.add("road.privera.grave_rescued",
                "O Caminho não guarda lápides: %s pilha(s) foram resgatadas para o altar.",
                "The Road keeps no graves: %s stack(s) were rescued to the altar.");
    }
}
