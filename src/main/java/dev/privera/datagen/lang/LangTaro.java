/*
 * Registers the Portuguese and English text for the daily taro reading screen and the tooltip on a
 * taro card. Each call gives Lang.add a key, the Portuguese text and the English text, and the
 * class keeps no state.
 */
package dev.privera.datagen.lang;

/** Leitura do dia e cartas do taro. */
final class LangTaro {

    private LangTaro() {
    }

    /**
     * Its only work is a fixed list of key and text pairs, mostly for the reading screen and one
     * tooltip.
     */
    static void register() {
        Lang.add("screen.privera.taro_reading", "Leitura do Dia", "Daily Reading");
        Lang.add("screen.privera.taro_reading_again", "As Cartas de Hoje", "Today's Cards");
        Lang.add("screen.privera.taro_flip_hint", "Clique para virar as cartas", "Click to turn the cards");
        Lang.add("screen.privera.taro_close_hint", "Passe o mouse numa carta para ver a imagem · Esc fecha",
                "Hover a card to see its image · Esc closes");
        // The blessing, challenge and arcanum lines each take one %s, which the caller fills with
        // the card or its number.
        Lang.add("screen.privera.taro_blessing", "Bênção: %s", "Blessing: %s");
        Lang.add("screen.privera.taro_challenge", "Desafio: %s", "Challenge: %s");
        Lang.add("screen.privera.taro_arcanum", "Arcano Maior %s", "Major Arcanum %s");
        Lang.add("screen.privera.taro_image", "A imagem", "The image");
        Lang.add("screen.privera.taro_meaning", "O sentido", "The meaning");
        Lang.add("screen.privera.taro_riddle", "O enigma na Leitura do Caminho",
                "Its riddle in the Road's Reading");
        Lang.add("tooltip.privera.taro_look", "Clique direito para olhar a carta",
                "Right click to look at the card");
    }
}
