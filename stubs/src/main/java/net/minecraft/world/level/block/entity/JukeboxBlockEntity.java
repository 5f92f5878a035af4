// Host stand-in, not the real JukeboxBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class JukeboxBlockEntity extends BlockEntity {
}
