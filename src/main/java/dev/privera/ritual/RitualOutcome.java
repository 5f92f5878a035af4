package dev.privera.ritual;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Resultado de um rito: se deu certo, a {@code message} traduzivel a mostrar e os
 * {@code outputs}, os stacks que o rito produz.
 */
public record RitualOutcome(boolean success, Component message, List<ItemStack> outputs) {

    /**
     * Keys get the ritual.privera. prefix. outputs stays empty unless a stack is given.
     */
    public static RitualOutcome ok(String key, Object... args) {
        return new RitualOutcome(true, Component.translatable("ritual.privera." + key, args), List.of());
    }

    /**
     * List.of rejects null, so output must be a stack.
     */
    public static RitualOutcome ok(ItemStack output, String key, Object... args) {
        return new RitualOutcome(true, Component.translatable("ritual.privera." + key, args), List.of(output));
    }

    /**
     * Failures add fail. to the key, so fail("rank") reads ritual.privera.fail.rank.
     */
    public static RitualOutcome fail(String key, Object... args) {
        return new RitualOutcome(false, Component.translatable("ritual.privera.fail." + key, args), List.of());
    }
}
