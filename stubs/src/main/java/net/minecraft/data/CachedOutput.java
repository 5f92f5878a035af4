// Host stand-in, not the real CachedOutput: only what the mod calls, written from its calls.
package net.minecraft.data;

import com.google.common.hash.HashCode;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** Where providers write their files: a file is written only when its bytes changed. */
public interface CachedOutput {
    CachedOutput NO_CACHE = (path, data, hash) -> {
        if (Files.isRegularFile(path) && Arrays.equals(Files.readAllBytes(path), data)) return;
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    };

    void writeIfNeeded(Path path, byte[] data, HashCode hash) throws IOException;
}
