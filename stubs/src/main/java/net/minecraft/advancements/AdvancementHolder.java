// Host stand-in, not the real AdvancementHolder: only what the mod calls, written from its calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** An advancement with its id. */
public record AdvancementHolder(ResourceLocation id, Advancement value) {
    @Override public boolean equals(Object o) { return o instanceof AdvancementHolder h && id.equals(h.id); }

    @Override public int hashCode() { return id.hashCode(); }
}
