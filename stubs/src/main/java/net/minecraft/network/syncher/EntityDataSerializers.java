// Host stand-in, not the real EntityDataSerializers: only what the mod calls, written from its calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
