// Host stand-in, not the real SetComponentsFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

public class SetComponentsFunction implements LootItemFunction {
}
