package dev.privera.ritual;

import dev.privera.ability.ModAbilities;
import dev.privera.ability.grimoire.GrimoireSpell;
import dev.privera.blockentity.AltarCoreBlockEntity;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CorruptionLogic;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.ModEntities;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.specialty.AwakeningLogic;
import dev.privera.specialty.Rank;
import dev.privera.witchroad.BalladLogic;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Tipos de ritual. {@link #specialtyBound} marca os rituais presos à
 * especialidade da bruxa.
 */
public enum RitualType {

    /** Sobe ao próximo rank, se a maestria alcança o mínimo dele. */
    RANK_UP("rank_up", true, ctx -> {
        // orElseThrow relies on the check having passed. execute runs it first, because this type
        // is not dry.
        Rank target = ctx.recipe().rank().orElseThrow();
        ctx.data().setRank(target);
        return RitualOutcome.ok("rank_up", target.displayName());
    }, ctx -> {
        WitchData d = ctx.data();
        Rank target = ctx.recipe().rank().orElse(null);
        // Only the rank directly after the current one is accepted, so ranks go up one step at a
        // time.
        if (target == null || d.getRank().next() != target) return RitualOutcome.fail("wrong_rank");
        return d.getMasteryLevel() < target.minMastery()
                ? RitualOutcome.fail("mastery", target.minMastery()) : null;
    }),

    /** Bordado: marca a peça com a especialidade da receita. */
    EMBROIDERY("embroidery", false, ctx -> {
        if (ctx.recipe().ingredients().isEmpty() || ctx.recipe().specialty().isEmpty())
            return RitualOutcome.fail("invalid");
        // copyWithCount on an empty find result is still empty, so the check on the next line
        // covers a missing piece.
        ItemStack piece = ctx.input().find(ctx.recipe().ingredients().get(0)).copyWithCount(1);
        if (piece.isEmpty()) return RitualOutcome.fail("invalid");
        piece.set(ModDataComponents.EMBROIDERY.get(), ctx.recipe().specialty().get());
        return RitualOutcome.ok(piece, "embroidery");
    }, true),

    /** +1 foco, até o teto da configuração; recalcula a essência máxima. */
    FOCO("foco", true, ctx -> {
        WitchData d = ctx.data();
        // The check runs before the increment. With a max of 3, counts 0, 1 and 2 pass and the
        // final count is 3.
        d.setFocoCount(d.getFocoCount() + 1);
        // Recomputed after the increment so the maximum reflects the new count.
        EssenceLogic.refreshMax(ctx.performer(), d);
        return RitualOutcome.ok("foco", d.getFocoCount());
    }, ctx -> ctx.data().getFocoCount() >= PriveraConfig.RITUAL_FOCO_MAX.v()
            ? RitualOutcome.fail("max_times") : null),

    /** +1 fluxo, até o teto da configuração. */
    FLUXO("fluxo", true, ctx -> {
        WitchData d = ctx.data();
        d.setFluxoCount(d.getFluxoCount() + 1);
        return RitualOutcome.ok("fluxo", d.getFluxoCount());
    }, ctx -> ctx.data().getFluxoCount() >= PriveraConfig.RITUAL_FLUXO_MAX.v()
            ? RitualOutcome.fail("max_times") : null),

    /** Arma o renascimento e chama o despertar, se for o caso. */
    REBIRTH("renascimento", false, ctx -> {
        ctx.data().setRebirthPending(true);
        AwakeningLogic.promptIfNeeded(ctx.performer());
        return RitualOutcome.ok("renascimento");
    }),

    /** Semente de geodo. */
    GEODE("semente_de_geodo", false, ctx -> RitualOutcome.ok("semente_de_geodo"), true),

    /** Une em coven os despertos dentro do raio do círculo. */
    COVEN("coven", false, ctx -> {
        double r = PriveraConfig.RITUAL_CIRCLE_RADIUS.v();
        java.util.List<net.minecraft.server.level.ServerPlayer> members = new java.util.ArrayList<>();
        members.add(ctx.performer());
        // Distances are compared squared against r*r. The performer is always a member, whether
        // awakened or not.
        for (net.minecraft.server.level.ServerPlayer p : ctx.level().getPlayers(other ->
                other != ctx.performer() && Witch.get(other).isAwakened()
                && other.distanceToSqr(ctx.core().getCenter()) <= r * r)) {
            members.add(p);
        }
        CovenData.Coven coven = CovenLogic.bond(members);
        return coven == null ? RitualOutcome.fail("invalid")
                : RitualOutcome.ok("coven", coven.members().size());
    }),

    /** Avança o relógio até a próxima manhã ou o próximo anoitecer. */
    TIME("hora", false, ctx -> {
        var level = ctx.level();
        // A day is 24000 ticks and dayTime is absolute. For example, at 30000 (day 1, daytime) the
        // target is 37000. At night on day 1 it is 49000, which is 1000 into day 2.
        long day = level.getDayTime() / 24000L;
        boolean night = EssenceLogic.isNight(level.getDayTime());
        long target = night ? (day + 1) * 24000L + 1000L // próxima manhã
                : day * 24000L + 13000L;                 // próximo anoitecer
        level.setDayTime(target);
        return RitualOutcome.ok(night ? "hora_dia" : "hora_noite");
    }),

    /** Limpa o céu, ou chama a chuva. */
    WEATHER("clima", false, ctx -> {
        var level = ctx.level();
        boolean raining = level.getLevelData().isRaining();
        if (raining) {
            // Arguments are clear ticks, rain ticks, raining, thundering. This gives 24000 ticks
            // of clear sky, or 12000 ticks of rain without thunder.
            level.setWeatherParameters(24000, 0, false, false);
        } else {
            level.setWeatherParameters(0, 12000, true, false);
        }
        return RitualOutcome.ok(raining ? "clima_limpo" : "clima_chuva");
    }),

    /** Consagra uma Pedra de Guarda. */
    GUARD_CIRCLE("circulo_de_guarda", true, ctx -> {
        ItemStack stone = new ItemStack(ModItems.PEDRA_DE_GUARDA.get());
        stone.set(ModDataComponents.CONSECRATED.get(), true);
        return RitualOutcome.ok(stone, "circulo_de_guarda");
    }),

    /** Reduz a corrupção da bruxa pela quantia configurada. */
    PURIFICATION("purificacao", false, ctx -> {
        // The negated config amount lowers corruption. The reported value is read after the
        // change.
        CorruptionLogic.add(ctx.performer(), -PriveraConfig.RITUAL_PURIFICACAO_AMOUNT.v());
        return RitualOutcome.ok("purificacao", ctx.data().getCorruption());
    }),

    /** Balada: início e checagem ficam em {@link BalladLogic}. */
    BALLAD("balada", false, BalladLogic::begin,
            ctx -> BalladLogic.check(ctx.performer(), ctx.level(), ctx.core())),

    /** Invoca Condenados em volta do altar, ligados à bruxa; cobra corrupção. */
    DAMNED("condenados", false, ctx -> {
        int count = PriveraConfig.RITUAL_CONDENADOS_COUNT.v();
        for (int i = 0; i < count; i++) {
            // Angles are evenly spaced and the offsets are rounded to whole blocks at radius 2.
            // With 4 Damned the offsets are (2,0), (0,2), (-2,0) and (0,-2). If count is 0 the
            // loop never runs, so the division is never evaluated.
            double a = i * Math.PI * 2 / count;
            var m = ModEntities.CONDENADO.get().spawn(ctx.level(),
                    ctx.core().offset((int) Math.round(Math.cos(a) * 2), 1, (int) Math.round(Math.sin(a) * 2)),
                    net.minecraft.world.entity.MobSpawnType.MOB_SUMMONED);
            if (m != null) m.bindTo(ctx.performer(), PriveraConfig.RITUAL_CONDENADOS_TICKS.v());
        }
        CorruptionLogic.add(ctx.performer(), PriveraConfig.RITUAL_CONDENADOS_CORRUPTION.v());
        return RitualOutcome.ok("condenados", count);
    }),

    /** Sorte por um tempo. */
    BLESSING("bencao", false, ctx -> {
        ctx.performer().addEffect(new MobEffectInstance(MobEffects.LUCK,
                PriveraConfig.RITUAL_BENCAO_TICKS.v(), 0));
        return RitualOutcome.ok("bencao");
    }),

    /** Encantamento, via {@link CovenEnchanting}. */
    ENCHANT("encantamento", false, CovenEnchanting::enchant, true),

    /** Transcendência, via {@link CovenEnchanting}. */
    TRANSCEND("transcendencia", false, CovenEnchanting::transcend, true),

    /** Aprende o feitiço de grimório da receita, se ainda não o conhece e a maestria permite. */
    STUDY("estudo", false, ctx -> {
        // The unchecked cast relies on the check below having rejected anything that is not a
        // GrimoireSpell.
        GrimoireSpell gs = (GrimoireSpell) ModAbilities
                .get(ResourceLocation.parse(ctx.recipe().param()));
        ctx.data().learnSpell(gs.id());
        return RitualOutcome.ok("estudo", gs.displayName());
    }, ctx -> {
        var spell = ModAbilities.get(ResourceLocation.parse(ctx.recipe().param()));
        if (!(spell instanceof GrimoireSpell gs)) return RitualOutcome.fail("invalid");
        WitchData d = ctx.data();
        if (d.knowsSpell(gs.id())) return RitualOutcome.fail("known", gs.displayName());
        return d.getMasteryLevel() < gs.minMastery()
                ? RitualOutcome.fail("mastery", gs.minMastery()) : null;
    }),

    /** Teleporta para perto do altar as aliadas de coven vivas e fora do modo espectador. */
    CONVOCATION("convocacao", false, ctx -> {
        int n = 0;
        Vec3 c = ctx.core().getCenter();
        for (ServerPlayer p : ctx.level().players()) {
            if (p == ctx.performer() || !CovenLogic.isAlly(ctx.performer(), p)
                    || !p.isAlive() || p.isSpectator()) continue;
            // Each summoned sister is placed 1.3 radians further around a 2.5-block ring, one
            // block above the core.
            double a = n * 1.3;
            p.teleportTo(c.x + Math.cos(a) * 2.5, ctx.core().getY() + 1,
                    c.z + Math.sin(a) * 2.5);
            p.displayClientMessage(
                    Component.translatable("message.privera.convocada",
                            ctx.performer().getDisplayName()), false);
            n++;
        }
        // The check uses the same filter, but the executor still fails on its own if no one
        // qualifies by the time it runs.
        return n == 0 ? RitualOutcome.fail("no_sisters") : RitualOutcome.ok("convocacao", n);
    }, ctx -> {
        if (ctx.data().getCovenId() == null) return RitualOutcome.fail("no_coven");
        boolean any = ctx.level().players().stream().anyMatch(p -> p != ctx.performer()
                && CovenLogic.isAlly(ctx.performer(), p) && p.isAlive() && !p.isSpectator());
        return any ? null : RitualOutcome.fail("no_sisters");
    }),

    /** Zera a corrupção dos participantes e fere e queima os mortos-vivos no raio. */
    MONTESI("formula_de_montesi", false, ctx -> {
        // Adding the negative of the current value brings each participant to zero.
        for (var p : ctx.circle().participants()) CorruptionLogic.add(p, -Witch.get(p).getCorruption());
        double r = PriveraConfig.RITUAL_MONTESI_RADIUS.v();
        var box = new net.minecraft.world.phys.AABB(ctx.core()).inflate(r);
        int hit = 0;
        // The box only narrows the search. The distance test trims it to a sphere.
        for (var e : ctx.level().getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, box,
                e -> e.isAlive() && e.getType().is(net.minecraft.tags.EntityTypeTags.UNDEAD)
                        && e.distanceToSqr(ctx.core().getCenter()) <= r * r)) {
            e.hurt(ctx.level().damageSources().magic(), PriveraConfig.RITUAL_MONTESI_DAMAGE.f());
            e.igniteForSeconds(5);
            hit++;
        }
        return RitualOutcome.ok("formula_de_montesi", hit);
    }),

    /** Ancora no altar o rito persistente escolhido pela receita (param). */
    RITE("rito", false, ctx -> {
        PersistentRite rite = PersistentRite.byId(ctx.recipe().param());
        if (rite == null) return RitualOutcome.fail("invalid");
        var be = ctx.level().getBlockEntity(ctx.core());
        // A valid param alone is not enough. The core position must also hold an altar block
        // entity.
        if (!(be instanceof AltarCoreBlockEntity altar)) return RitualOutcome.fail("invalid");
        altar.startRite(rite, ctx.performer(), ctx.level().getGameTime());
        // O Poço cobra corrupção de quem o invoca.
        if (rite == PersistentRite.POCO) {
            CorruptionLogic.add(ctx.performer(), PriveraConfig.RITE_POCO_CORRUPTION.v());
        }
        return RitualOutcome.ok("rito",
                net.minecraft.network.chat.Component.translatable(
                        "ritual.privera.name.rito." + rite.id()));
    }, ctx -> PersistentRite.byId(ctx.recipe().param()) == null
            ? RitualOutcome.fail("invalid") : null),

    /** Desfaz o rito ativo; exige o rito TEMPO ativo no altar. */
    REVERSAL("reversao", false, ctx -> {
        // The unchecked cast relies on the check having confirmed an altar with TEMPO active.
        var be = (AltarCoreBlockEntity) ctx.level().getBlockEntity(ctx.core());
        return RitualOutcome.ok("reversao", PersistentRites.revert(ctx.level(), be));
    }, ctx -> {
        var be = ctx.level().getBlockEntity(ctx.core());
        return be instanceof AltarCoreBlockEntity altar
                && altar.activeRite(ctx.level().getGameTime()) == PersistentRite.TEMPO
                ? null : RitualOutcome.fail("no_time_eye");
    }),

    /** Restauração de artefatos gastos; falha se não há nada a reparar. */
    RESTORATION("restauracao", false, Restoration::restore,
            ctx -> Restoration.worn(ctx).isEmpty() ? RitualOutcome.fail("nothing_to_repair") : null),

    /** Fortalecimento, via {@link Fortification}. */
    FORTIFY("fortalecimento", true, Fortification::perform, Fortification::check),

    /** Ofício, via {@link Oficios}. */
    OFICIO("oficio", false, Oficios::perform, true),

    /** Obra, via {@link RitualHandlers}. */
    OBRA("obra", false, RitualHandlers::run, RitualHandlers::precheck);

    private final String id;
    private final boolean specialtyBound;
    private final java.util.function.Function<RitualContext, RitualOutcome> executor;
    private final java.util.function.Function<RitualContext, RitualOutcome> check;
    /** O check deriva do próprio executor, rodado a seco, e por isso precisa dos itens. */
    private final boolean dry;

    RitualType(String id, boolean specialtyBound, java.util.function.Function<RitualContext, RitualOutcome> executor) {
        // No check, so execute goes straight to the executor.
        this(id, specialtyBound, executor, null, false);
    }

    RitualType(String id, boolean specialtyBound,
               java.util.function.Function<RitualContext, RitualOutcome> executor,
               java.util.function.Function<RitualContext, RitualOutcome> check) {
        this(id, specialtyBound, executor, check, false);
    }

    RitualType(String id, boolean specialtyBound,
               java.util.function.Function<RitualContext, RitualOutcome> executor, boolean dry) {
        // When dry, the check is built from the executor itself.
        this(id, specialtyBound, executor, dry ? RitualHandlers.dry(executor) : null, dry);
    }

    RitualType(String id, boolean specialtyBound,
               java.util.function.Function<RitualContext, RitualOutcome> executor,
               java.util.function.Function<RitualContext, RitualOutcome> check, boolean dry) {
        this.id = id;
        this.specialtyBound = specialtyBound;
        this.executor = executor;
        this.check = check;
        this.dry = dry;
    }

    public String id() { return id; }

    public boolean specialtyBound() { return specialtyBound; }

    /**
     * For these types execute skips precheck. The caller must run it where the items are
     * available.
     */
    public boolean checkNeedsItems() { return dry || this == OBRA; }

    public RitualOutcome execute(RitualContext ctx) {
        if (!checkNeedsItems()) { // checks que não dependem dos itens rodam aqui mesmo
            RitualOutcome blocked = precheck(ctx);
            if (blocked != null) return blocked;
        }
        return executor.apply(ctx);
    }

    /** Roda o check do tipo, se houver. {@code null} = pode executar. */
    public RitualOutcome precheck(RitualContext ctx) {
        return check == null ? null : check.apply(ctx);
    }

    /** Resolve um tipo pelo id estável, ou {@code null}. */
    public static RitualType byId(String id) {
        // Linear scan in declaration order; the first matching id wins, and an unknown id returns
        // null.
        for (RitualType t : values()) if (t.id.equals(id)) return t;
        return null;
    }
}
