// Host stand-in, not the real Model: only what the mod calls, written from its calls.
package net.minecraft.client.model;

public abstract class Model {
}
