package dev.privera.datagen;

import com.google.common.hash.Hashing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.SharedConstants;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;

/**
 * As estruturas dos game tests, geradas em vez de desenhadas: "platform" (10×10) e "arena"
 * (25×25), cada uma um chão de duas camadas (pedra em y = 0, pedra lisa em y = 1) com ar por
 * cima. Os testes pisam em y = 2 e trocam o chão em y = 1 quando precisam de outro bloco.
 *
 * <pre>data/privera/structure/&lt;nome&gt;.nbt</pre>
 */
public class GameTestStructureProvider implements DataProvider {

    private final PackOutput output;

    public GameTestStructureProvider(PackOutput output) {
        this.output = output;
    }

    /** O NBT de um template: chão de duas camadas numa caixa de {@code w × h × d}. */
    public static CompoundTag floor(int w, int h, int d) {
        CompoundTag root = new CompoundTag();
        root.putInt("DataVersion", SharedConstants.getCurrentVersion().getDataVersion().getVersion());
        root.put("size", ints(w, h, d));
        ListTag palette = new ListTag();
        palette.add(state("minecraft:stone"));
        palette.add(state("minecraft:smooth_stone"));
        root.put("palette", palette);
        ListTag blocks = new ListTag();
        for (int y = 0; y <= 1; y++) {
            for (int x = 0; x < w; x++) {
                for (int z = 0; z < d; z++) {
                    CompoundTag b = new CompoundTag();
                    b.put("pos", ints(x, y, z));
                    b.putInt("state", y);
                    blocks.add(b);
                }
            }
        }
        root.put("blocks", blocks);
        root.put("entities", new ListTag());
        return root;
    }

    private static CompoundTag state(String name) {
        CompoundTag s = new CompoundTag();
        s.putString("Name", name);
        return s;
    }

    private static ListTag ints(int... values) {
        ListTag out = new ListTag();
        for (int v : values) out.add(IntTag.valueOf(v));
        return out;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        Path base = output.getOutputFolder(PackOutput.Target.DATA_PACK).resolve("privera").resolve("structure");
        return CompletableFuture.allOf(
                write(cache, floor(10, 8, 10), base.resolve("platform.nbt")),
                write(cache, floor(25, 16, 25), base.resolve("arena.nbt")));
    }

    private static CompletableFuture<?> write(CachedOutput cache, CompoundTag tag, Path path) {
        return CompletableFuture.runAsync(() -> {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                NbtIo.writeCompressed(tag, bytes);
                byte[] data = bytes.toByteArray();
                cache.writeIfNeeded(path, data, Hashing.sha1().hashBytes(data));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public String getName() {
        return "Privera: estruturas dos game tests";
    }
}
