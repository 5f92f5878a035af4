package dev.privera.datagen.book;

import java.util.ArrayList;
import java.util.List;

/** Catálogo de todos os livros do mod, montado uma vez e guardado. */
public final class Books {

    private static List<Book> books;

    private Books() {}

    /**
     * Synchronized so that concurrent first calls build the list only once. List.copyOf makes the
     * cached list unmodifiable and throws if a builder returns null.
     */
    public static synchronized List<Book> all() {
        if (books == null) {
            List<Book> list = new ArrayList<>();
            list.add(DiaryBook.build());
            list.addAll(GrimoireBooks.build());
            books = List.copyOf(list);
        }
        return books;
    }
}
