// Host stand-in, not the real ClientLevel: only what the mod calls, written from its calls.
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
    // Minimal member the world helper's Level requires until the client helper writes ClientLevel.
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager(net.minecraft.core.RegistryAccess.EMPTY);

    @Override public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }
}
