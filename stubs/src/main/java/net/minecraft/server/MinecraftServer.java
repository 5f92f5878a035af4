// Host stand-in, not the real MinecraftServer: only what the mod calls, written from its calls.
package net.minecraft.server;

public abstract class MinecraftServer {
    // Minimal members the items part calls (the server helper owns MinecraftServer).
    private final net.minecraft.world.item.crafting.RecipeManager recipes =
            new net.minecraft.world.item.crafting.RecipeManager(net.minecraft.core.RegistryAccess.EMPTY);

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }

    public net.minecraft.server.ReloadableServerRegistries.Holder reloadableRegistries() {
        return new net.minecraft.server.ReloadableServerRegistries.Holder(net.minecraft.core.RegistryAccess.EMPTY);
    }
}
