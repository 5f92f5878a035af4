// Host stand-in, not the real LecternBlockEntity: only what the mod calls, written from its calls.
package net.minecraft.world.level.block.entity;

public class LecternBlockEntity extends BlockEntity {
}
