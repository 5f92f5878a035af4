// Host stand-in, not the real IConfigScreenFactory: only what the mod calls, written from its calls.
package net.neoforged.neoforge.client.gui;

public interface IConfigScreenFactory {
}
