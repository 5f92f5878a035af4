// Host stand-in, not the real IConfigSpec: a config a mod registers, loaded from (and saved to) its file.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Reads the file (written with the defaults when missing), correcting what is missing or invalid. */
    void load(Path file);

    /** Whether the file changed on disk since this spec last read or wrote it; each change is told once. */
    boolean changedOnDisk();
}
