// Host stand-in, not the real PayloadRegistrar: only what the mod calls, written from its calls.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
