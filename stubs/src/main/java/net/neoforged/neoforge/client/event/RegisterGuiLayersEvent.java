// Host stand-in, not the real RegisterGuiLayersEvent: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

/** Mods insert their HUD layers next to the game's (a layer above another is drawn after it). */
public class RegisterGuiLayersEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final List<Gui.NamedLayer> layers;

    public RegisterGuiLayersEvent(List<Gui.NamedLayer> layers) {
        this.layers = layers;
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other), id, layer);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        insert(indexOf(other) + 1, id, layer);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).name().equals(id)) return i;
        throw new IllegalArgumentException("Layer " + id + " is not registered");
    }

    private void insert(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        for (Gui.NamedLayer l : layers) {
            if (l.name().equals(id)) throw new IllegalArgumentException("Layer " + id + " is already registered");
        }
        layers.add(index, new Gui.NamedLayer(id, layer));
    }
}
