package dev.privera.ability;

import net.minecraft.server.level.ServerPlayer;

/**
 * Marca poder que se SEGURA: release() no soltar.
 */
public interface Holdable {

    /** Sem alvo ao pressionar, a magia espera e tenta de novo até achar alvo? */
    default boolean retargets() {
        // By default a press with no target just fails and does not wait.
        return false;
    }

    /** Tem ao que mirar AGORA? */
    default boolean hasTarget(ServerPlayer player, CastContext ctx) {
        // By default there is always a target, so a retry casts immediately.
        return true;
    }

    /** Permite a rajada enquanto segurado? */
    default boolean allowsRajadaWhileHeld() {
        return false;
    }

    /** Callback no soltar: {@code heldTicks} = quanto tempo segurou. */
    void release(ServerPlayer player, int heldTicks);
}
