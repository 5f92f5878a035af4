// Host stand-in, not the real StructureTemplateManager: only what the mod calls, written from its calls.
// The mod's structures build from code, not from templates; the manager is only passed along.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
