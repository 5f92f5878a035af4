// Host stand-in, not the real FMLEnvironment: only what the mod calls, written from its calls.
package net.neoforged.fml.loading;

public class FMLEnvironment {
}
