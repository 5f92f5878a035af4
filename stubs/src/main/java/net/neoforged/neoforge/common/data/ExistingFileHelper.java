// Host stand-in, not the real ExistingFileHelper: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
