// Host stand-in, not the real PatchouliAPI: only what the mod calls, written from its calls.
package vazkii.patchouli.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import vazkii.patchouli.common.book.BookRegistry;

public class PatchouliAPI {
    private static final IPatchouliAPI INSTANCE = new IPatchouliAPI() {
        private final List<String> opened = new ArrayList<>();

        @Override
        public void openBookGUI(ServerPlayer player, ResourceLocation book) {
            open(book, null, 0, player.getGameProfile().getName());
        }

        @Override
        public void openBookGUI(ResourceLocation book) {
            open(book, null, 0, "client");
        }

        @Override
        public void openBookEntry(ResourceLocation book, ResourceLocation entry, int page) {
            open(book, entry, page, "client");
        }

        private void open(ResourceLocation book, ResourceLocation entry, int page, String who) {
            if (!BookRegistry.INSTANCE.books.containsKey(book)) throw new IllegalArgumentException("Book " + book + " not found");
            String opening = who + " " + book + (entry == null ? "" : " " + entry + " page " + page);
            opened.add(opening);
            // With no book drawn, the opening is named on the output, as screens are.
            System.out.println("[BOOK] " + opening);
        }

        @Override
        public List<String> getOpenedBooks() {
            return List.copyOf(opened);
        }
    };

    public static IPatchouliAPI get() {
        return INSTANCE;
    }

    /** Patchouli's API. Opening a book's screen is recorded (the stand-in draws no book). */
    public interface IPatchouliAPI {
        void openBookGUI(ServerPlayer player, ResourceLocation book);

        void openBookGUI(ResourceLocation book);

        void openBookEntry(ResourceLocation book, ResourceLocation entry, int page);

        /** Each opening: who, the book and entry. */
        List<String> getOpenedBooks();
    }
}
