package dev.privera.ability;

/**
 * Informação trazida dentro de uma conjuração: o argumento livre do slot, se a
 * bruxa estava agachada e por quantos ticks a tecla foi segurada.
 *
 * <p>O argumento pode carregar o entity id de um alvo já decidido, no formato
 * {@code MARKED + id}.
 */
public record CastContext(String arg, boolean sneaking, int heldTicks) {

    /** Prefixo do argumento que carrega o entity id de um alvo. */
    public static final String MARKED = "alvo:";

    /**
     * An empty argument that carries no target, so markedId() returns -1 for it.
     */
    public static final CastContext EMPTY = new CastContext("", false, 0);

    public static CastContext of(String arg) {
        // A null argument becomes "", so markedId() never calls startsWith on null.
        return new CastContext(arg == null ? "" : arg, false, 0);
    }

    /** Contexto que entrega um alvo já decidido. */
    public static CastContext marked(int entityId) {
        return of(markedArg(entityId));
    }

    public static String markedArg(int entityId) {
        // Negative ids give an empty argument, which markedId() reads as -1. For example,
        // markedArg(42) gives "alvo:42".
        return entityId < 0 ? "" : MARKED + entityId;
    }

    /** O entity id gravado no argumento, ou {@code -1} se não carrega um. */
    public int markedId() {
        if (!arg.startsWith(MARKED)) {
            return -1;
        }
        try {
            // If the text after the prefix is not a number, or overflows an int, this returns -1
            // instead of throwing.
            return Integer.parseInt(arg.substring(MARKED.length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Cópia com o estado de agachado informado. */
    public CastContext withSneak(boolean sneaking) {
        return new CastContext(arg, sneaking, heldTicks);
    }
}
