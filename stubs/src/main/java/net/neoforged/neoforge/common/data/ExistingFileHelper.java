// Host stand-in, not the real ExistingFileHelper: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

/** Handed to the providers by the data start; the stand-in's providers check no existing files. */
public class ExistingFileHelper {
}
