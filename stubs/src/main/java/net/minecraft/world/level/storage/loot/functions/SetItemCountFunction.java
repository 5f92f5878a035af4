// Host stand-in, not the real SetItemCountFunction: only what the mod calls, written from its calls.
package net.minecraft.world.level.storage.loot.functions;

public class SetItemCountFunction implements LootItemFunction {
}
