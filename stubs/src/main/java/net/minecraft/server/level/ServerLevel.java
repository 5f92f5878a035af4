// Host stand-in, not the real ServerLevel: only what the mod calls, written from its calls.
package net.minecraft.server.level;

public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
    // Minimal members the world helper's Level requires until the server helper writes ServerLevel.
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager(net.minecraft.core.RegistryAccess.EMPTY);

    @Override public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() { return recipes; }

    @Override public long getSeed() { return 0L; }

    @Override public ServerLevel getLevel() { return this; }

    // Minimal member the items part calls until the server helper writes ServerLevel.
    private final net.minecraft.world.level.StructureManager structures = new net.minecraft.world.level.StructureManager(this);

    public net.minecraft.world.level.StructureManager structureManager() { return structures; }
}
