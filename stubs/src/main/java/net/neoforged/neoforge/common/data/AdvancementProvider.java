// Host stand-in, not the real AdvancementProvider: only what the mod calls, written from its calls.
package net.neoforged.neoforge.common.data;

public class AdvancementProvider implements net.minecraft.data.DataProvider {
    public static interface AdvancementGenerator {
    }
}
