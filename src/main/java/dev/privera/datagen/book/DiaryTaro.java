/*
 * Appends two paragraphs, each in Portuguese and then English, to the tarot deck entry at path
 * "gadgets/baralho_de_taro". The entry is found by scanning the book's existing entries, so this
 * has to run after the gadgets section has created it.
 */
package dev.privera.datagen.book;

/**
 * Acrescenta à entrada do Baralho de Tarô, que já precisa existir nos Gadgets,
 * os parágrafos da Leitura do Dia e de olhar uma carta.
 */
final class DiaryTaro {

    private DiaryTaro() {}

    static void build(Book b) {
        // The first entry with exactly this path is used. If there is none, an
        // IllegalStateException stops generation instead of silently leaving out the text.
        Book.Entry deck = b.entries().stream().filter(e -> e.path().equals("gadgets/baralho_de_taro"))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("Diário sem a entrada do Baralho de Tarô"));
        // The daily reading paragraph is appended first and the card-viewing paragraph second.
        // Both come after any text the entry already holds.
        deck.text("Ao tirar as cartas, abre a $(l)Leitura do Dia$(): as três cartas chegam viradas para baixo e se viram uma a uma, cada uma com o nome, o efeito do dia ($(6)bênção$() em dourado, $(c)desafio$() em vermelho) e o sentido. Clique para virar todas de uma vez; passe o mouse numa carta para ver a imagem.$(br2)Usar o baralho de novo no mesmo dia mostra as mesmas cartas, sem repetir os efeitos. No Caminho e durante a Balada a tela não abre: as cartas ficam só no chat.",
                "Drawing the cards opens the $(l)Daily Reading$(): the three cards arrive face down and turn one by one, each with its name, the day's effect ($(6)blessing$() in gold, $(c)challenge$() in red) and its meaning. Click to turn them all at once; hover a card to see its image.$(br2)Using the deck again the same day shows the same cards, without repeating the effects. On the Road and during the Ballad the screen doesn't open: the cards stay in the chat.")
                .text("$(l)Olhar uma carta:$() com uma Carta de Tarô na mão, fora do Caminho, clique direito para vê-la grande: a imagem, o sentido e o enigma que ela responde na Leitura do Caminho. Lá dentro, a carta na mão vai para a Mesa da Leitura, como sempre.",
                        "$(l)Looking at a card:$() with a Tarot Card in hand, off the Road, right click to see it up close: its image, its meaning and the riddle it answers in the Road's Reading. On the Road, the card in hand goes to the Reading Table, as always.");
    }
}
