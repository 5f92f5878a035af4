package dev.privera.ritual;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * O registro de OBRAS — o que cada ritual do tipo {@code obra} FAZ. Obra é código, não dado:
 * cada uma se registra aqui pelo seu id (o param da receita).
 */
public final class RitualHandlers {
    /**
     * Execução e pré-checagem de uma obra. Resultado não-nulo da pré-checagem = reprovação com a
     * mensagem que o altar mostra.
     */
    public record Handler(
            Function<RitualContext, RitualOutcome> run,
            Function<RitualContext, RitualOutcome> precheck) {
    }

    /**
     * A LinkedHashMap keeps registration order for all().
     */
    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();
    /**
     * A aba do timeline de cada obra. Default {@code OBRAS}.
     */
    private static final Map<String, RitualCategory> CATEGORIES = new LinkedHashMap<>();

    private RitualHandlers() {
    }

    /** Handler com pré-checagem própria. */
    public static synchronized void register(String id, Function<RitualContext, RitualOutcome> run,
                                             Function<RitualContext, RitualOutcome> precheck) {
        // Ids must be unique; registering an id a second time throws instead of replacing the
        // handler.
        if (HANDLERS.containsKey(id)) {
            throw new IllegalStateException("Obra registrada duas vezes: " + id);
        }
        HANDLERS.put(id, new Handler(run, precheck));
    }

    /** Obra PURA: a pré-checagem é o próprio handler rodado via {@link #dry}. */
    public static void registerPure(String id, Function<RitualContext, RitualOutcome> run) {
        // The precheck runs the full handler. Only handlers whose run has no side effects belong
        // here, or the precheck would already perform the obra.
        register(id, run, dry(run));
    }

    /**
     * Pré-checagem derivada do próprio handler: roda a obra e traduz o resultado pro contrato da
     * pré-checagem.
     */
    public static Function<RitualContext, RitualOutcome> dry(Function<RitualContext, RitualOutcome> run) {
        return ctx -> {
            RitualOutcome out = run.apply(ctx);
            // Null means the obra is approved.
            return out.success() ? null : out; // sucesso vira null (aprovado); falha devolve a reprovação
        };
    }

    /** Declara a aba do timeline da obra. Opcional — sem isso cai em {@link RitualCategory#OBRAS}. */
    public static synchronized void categorize(String id, RitualCategory category) {
        // A later call for the same id overwrites the earlier tab, with no duplicate check.
        CATEGORIES.put(id, category);
    }

    /** A aba do timeline de uma obra (id cru do param). */
    public static RitualCategory category(String id) {
        return CATEGORIES.getOrDefault(id, RitualCategory.OBRAS);
    }

    public static boolean has(String id) {
        return HANDLERS.containsKey(id);
    }

    /** Visão somente-leitura de todas as obras registradas. */
    public static Map<String, Handler> all() {
        // This is a read-only view, not a snapshot: later registrations show up in it.
        return Collections.unmodifiableMap(HANDLERS);
    }

    /** Executa a obra da receita; obra desconhecida reprova com "invalid". */
    static RitualOutcome run(RitualContext ctx) {
        Handler h = HANDLERS.get(ctx.recipe().param());
        return h == null ? RitualOutcome.fail("invalid") : h.run().apply(ctx);
    }

    /** Pré-checa a obra da receita: null = aprovado; obra desconhecida reprova com "invalid". */
    static RitualOutcome precheck(RitualContext ctx) {
        Handler h = HANDLERS.get(ctx.recipe().param());
        if (h == null) {
            return RitualOutcome.fail("invalid");
        }
        // A handler registered with a null precheck is always approved.
        return h.precheck() == null ? null : h.precheck().apply(ctx);
    }

    /**
     * Chave de tradução do nome da obra — descarta o prefixo antes de ':' se houver.
     */
    public static String nameKey(String param) {
        int colon = param.indexOf(':');
        // Only the part after the first colon is kept, e.g. "privera:restauracao" gives
        // "ritual.privera.name.obra.restauracao".
        return "ritual.privera.name.obra." + (colon < 0 ? param : param.substring(colon + 1));
    }
}
