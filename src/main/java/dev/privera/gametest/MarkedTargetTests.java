package dev.privera.gametest;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.MainActive;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.green.ChicoteDeVinhasAbility;
import dev.privera.ability.green.GreenAbilities;
import dev.privera.ability.grimoire.GrimoireSpells;
import dev.privera.ability.protection.EloProtetorAbility;
import dev.privera.ability.protection.ProtectionAbilities;
import dev.privera.ability.spellbook.BookSpells;
import dev.privera.ability.spirit.RoubarMagiaAbility;
import dev.privera.ability.spirit.SpiritAbilities;
import dev.privera.ability.spirit.SpiritLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.network.InputPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Alvo marcado pelo cliente: {@code CastContext} levando o id da mira assistida
 * ("alvo:&lt;id&gt;"), a janela de tolerância do Olhar, o Drenar preso no marcado
 * pelo G, e os casos em que a marcação é recusada.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class MarkedTargetTests {
    private MarkedTargetTests() {}

    // Posição da bruxa, ponto para onde ela olha, e a posição-lado do dummy
    // (à vista, mas fora da mira do servidor).
    static final Vec3 WITCH = new Vec3(1.5, 2.0, 1.5);
    static final Vec3 SEEN = new Vec3(1.5, 2.9, 7.5);
    /**
     * SIDE is 2.5 blocks off the witch's line of sight (x=4 against x=1.5) at about the depth of
     * SEEN. That keeps it in view but outside the server's pure aim.
     */
    static final BlockPos SIDE = new BlockPos(4, 2, 7);

    static void lookAhead(GameTestHelper h, ServerPlayer p) {
        HexV2Tests.look(p, h.absoluteVec(SEEN));
    }

    /** Dummy na posição-lado, à vista e com a mira do servidor sozinha a errando. */
    static <T extends Mob> T displaced(GameTestHelper h, ServerPlayer p, EntityType<T> type) {
        // The dummy starts at 40 health. The lightning check at the end relies on health dropping
        // below 40.
        T mob = TestUtil.dummy(h, type, SIDE, 40);
        lookAhead(h, p);
        // Every dummy must fail the server's own aim first. Each later success then proves the
        // marked id from the client chose the target, not the server's aiming.
        TestUtil.check(h, Targeting.lookedAtLiving(p, 24) != mob,
                type + " ao lado: a mira do servidor sozinha o erra");
        return mob;
    }

    /**
     * This calls Ability.cast directly with only the marked id, not through AbilityCaster.tryCast.
     */
    static CastResult cast(ServerPlayer p, Ability a, Entity marked) {
        return a.cast(p, Witch.get(p), CastContext.marked(marked.getId()));
    }

    static CastResult castSneaking(ServerPlayer p, Ability a, Entity marked) {
        return a.cast(p, Witch.get(p), CastContext.marked(marked.getId()).withSneak(true));
    }

    // ---- um cast por tipo de alcance: o marcado errado da mira vale ----

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void gMarkedTargetEachAbility(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 125, WITCH);
        WitchData data = Witch.get(p);

        // ---- SELO-ALVO (Marca do Destino): trava o marcado ----
        Zombie zombie = displaced(h, p, EntityType.ZOMBIE);
        AbilityCaster.tryCast(p, DivinationAbilities.MARCA_DO_DESTINO.get(), CastContext.EMPTY);
        TestUtil.check(h, !zombie.hasEffect(ModEffects.MARCA_DO_DESTINO),
                "Marca sem marcação: a mira do servidor erra o zumbi");
        // The unmarked attempt above may have left the ability on cooldown. Resetting it keeps the
        // second cast from failing for that reason instead of for targeting.
        data.setCooldown(DivinationAbilities.MARCA_DO_DESTINO.getId(), 0L);
        // This builds the context by hand with the arg from markedArg and no sneak, not through
        // CastContext.marked. It checks that the raw "alvo:<id>" arg is read the same way.
        CastResult marca = AbilityCaster.tryCast(p, DivinationAbilities.MARCA_DO_DESTINO.get(), new CastContext(CastContext.markedArg(zombie.getId()), false, 4));
        TestUtil.check(h, marca.success() && zombie.hasEffect(ModEffects.MARCA_DO_DESTINO),
                "Marca: vai no zumbi marcado pelo cliente");
        zombie.discard();

        // ---- PRENDER (Olhar Paralisante): começa no marcado ----
        Husk husk = displaced(h, p, EntityType.HUSK);
        CastResult olhar = cast(p, DivinationAbilities.OLHAR_PARALISANTE.get(), husk);
        TestUtil.check(h, olhar.success() && Channels.get(p) != null && Channels.get(p).targetId() == husk.getId(),
                "Olhar: o olhar começa no marcado");
        Channels.cancel(p);
        husk.discard();

        // ---- ENRAIZAR (Chicote de Vinhas): sem argumento erra; com o id, vai ----
        Zombie z2 = displaced(h, p, EntityType.ZOMBIE);
        // Without a mark the cast must fail, so the success below can only come from the id.
        TestUtil.check(h, !GreenAbilities.CHICOTE_DE_VINHAS.get().cast(p, data, CastContext.EMPTY).success(),
                "Chicote sem marcação: erra");
        TestUtil.check(h, cast(p, GreenAbilities.CHICOTE_DE_VINHAS.get(), z2).success()
                && z2.hasEffect(ModEffects.ENRAIZADO), "Chicote: enraíza o marcado");
        z2.discard();

        // ---- GRIMÓRIO (Bandas Carmesins e Toque de Chthon): no marcado ----
        Zombie z3 = displaced(h, p, EntityType.ZOMBIE);
        TestUtil.check(h, cast(p, GrimoireSpells.BANDAS_CARMESINS.get(), z3).success()
                && z3.hasEffect(ModEffects.PARALISADO) && z3.hasEffect(ModEffects.SILENCIADO),
                "Bandas Carmesins: prendem o marcado");
        z3.discard();
        Zombie z4 = displaced(h, p, EntityType.ZOMBIE);
        TestUtil.check(h, cast(p, GrimoireSpells.TOQUE_DE_CHTHON.get(), z4).success()
                && z4.hasEffect(MobEffects.WITHER), "Toque de Chthon: no marcado");
        z4.discard();

        // ---- ELO PROTETOR: o pet marcado vira elo ----
        Wolf wolf = displaced(h, p, EntityType.WOLF);
        // Elo Protetor needs a pet of the caster, so the wolf is tamed to the witch first.
        wolf.tame(p);
        TestUtil.check(h, cast(p, ProtectionAbilities.ELO_PROTETOR.get(), wolf).success()
                && EloProtetorAbility.isLinked(wolf), "Elo Protetor: no pet marcado");
        // The link is kept in EloProtetorAbility's static state. Clearing it keeps this wolf's
        // link out of later checks.
        EloProtetorAbility.clear();
        wolf.discard();

        // ---- DRENAR: o fio prende no marcado ----
        Zombie z5 = displaced(h, p, EntityType.ZOMBIE);
        CastResult drenar = cast(p, SpiritAbilities.DRENAR.get(), z5);
        TestUtil.check(h, drenar.success() && Channels.get(p) != null && Channels.get(p).targetId() == z5.getId(),
                "Drenar: o fio prende no marcado");
        Channels.cancel(p);
        z5.discard();

        // ---- EXORCISMO: rouba do marcado ----
        Zombie z6 = displaced(h, p, EntityType.ZOMBIE);
        // The zombie needs an effect for Exorcismo to take: Speed for 400 ticks.
        z6.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 400));
        TestUtil.check(h, cast(p, SpiritAbilities.EXORCISMO.get(), z6).success()
                && !z6.hasEffect(MobEffects.MOVEMENT_SPEED) && p.hasEffect(MobEffects.MOVEMENT_SPEED),
                "Exorcismo: toma a Velocidade do marcado");
        z6.discard();

        // ---- ROUBAR MAGIA: cancela o marcado ----
        data.getStolenMagic().clear();
        data.getStolenMagic().add("curse"); // carga já guardada
        Evoker evoker = displaced(h, p, EntityType.EVOKER);
        var roubar = SpiritAbilities.ROUBAR_MAGIA.get();
        // Soltar a carga guardada é grátis só com Shift.
        TestUtil.check(h, roubar.freeRecast(p, data, CastContext.EMPTY.withSneak(true)), "com Shift e carga guardada, soltar é grátis");
        TestUtil.check(h, !roubar.freeRecast(p, data, CastContext.marked(evoker.getId())), "sem Shift, roubar o evocador marcado não é grátis");
        // The "curse" charge is cleared before the real steal. That way the "fangs" check proves
        // the charge came from the evoker.
        data.getStolenMagic().clear();
        TestUtil.check(h, cast(p, roubar, evoker).success()
                && evoker.hasEffect(ModEffects.PARALISADO) && data.getStolenMagic().contains("fangs"),
                "Roubar Magia: cancela o evocador marcado e guarda a carga");
        evoker.discard();
        // E soltar a carga no marcado (com Shift).
        data.getStolenMagic().clear();
        data.getStolenMagic().add("curse");
        Zombie z7 = displaced(h, p, EntityType.ZOMBIE);
        TestUtil.check(h, castSneaking(p, roubar, z7).success()
                && z7.hasEffect(MobEffects.WEAKNESS), "Roubar Magia: a carga solta (Shift) vai no marcado");
        z7.discard();

        // ---- IRMÃ: a marcada vira a irmã ----
        ServerPlayer near = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(0.5, 2, 0.5));
        ServerPlayer far = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, Vec3.atBottomCenterOf(SIDE));
        lookAhead(h, p);
        // Coven registration is undone in the finally block, so it does not stay in place if a
        // check fails and throws.
        CovenLogic.register(List.of(p, near, far));
        try {
            TestUtil.check(h, SpiritLogic.sister(p, CastContext.EMPTY, 16) == near,
                    "sem marcação: a irmã mais perto");
            TestUtil.check(h, SpiritLogic.sister(p, CastContext.marked(far.getId()), 16) == far,
                    "a irmã marcada");
            // E o efeito solto no marcado (com Shift) escolhe a irmã.
            data.getStolenEffects().clear();
            data.getStolenEffects().add(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400));
            TestUtil.check(h, castSneaking(p, SpiritAbilities.EXORCISMO.get(), far).success()
                    && far.hasEffect(MobEffects.DAMAGE_RESISTANCE)
                    && !near.hasEffect(MobEffects.DAMAGE_RESISTANCE),
                    "Exorcismo com Shift: o efeito vai para a marcada");
        } finally {
            CovenLogic.leave(p);
            CovenLogic.leave(near);
            CovenLogic.leave(far);
        }

        // ---- BOOK: raio no marcado ----
        Zombie z8 = displaced(h, p, EntityType.ZOMBIE);
        TestUtil.check(h, cast(p, BookSpells.RAIOS_DE_BALTHAKK.get(), z8).success(),
                "Raios de Balthakk: no marcado");
        // The lightning lands after the cast, so the damage is checked 3 ticks later.
        h.runAfterDelay(3, () -> {
            TestUtil.check(h, z8.getHealth() < 40f, "Raios de Balthakk: o raio acerta o marcado");
            TestUtil.succeed(h);
        });
    }

    // ---- o filtro segue valendo: marcado errado = servidor mira sozinho ----

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void gMarkedTargetRejected(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 125, WITCH);
        WitchData data = Witch.get(p);

        // ---- o argumento vai e volta, e a sintaxe errada cai para trás ----
        TestUtil.check(h, CastContext.marked(12).markedId() == 12
                && CastContext.EMPTY.markedId() == -1
                && CastContext.of("alvo:x").markedId() == -1
                && CastContext.of("structure:minecraft:village_plains").markedId() == -1
                && CastContext.marked(-1).arg().isEmpty(), "o argumento \"alvo:<id>\" vai e volta");

        // ---- Toque de Chthon: marcado longe demais não vale ----
        Zombie far = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(4, 2, 13), 40);
        lookAhead(h, p);
        TestUtil.check(h, !cast(p, GrimoireSpells.TOQUE_DE_CHTHON.get(), far).success()
                && !far.hasEffect(MobEffects.WITHER), "Toque: marcado longe demais não vale");
        // ...e no alcance das bandas, o mesmo zumbi vale.
        TestUtil.check(h, cast(p, GrimoireSpells.BANDAS_CARMESINS.get(), far).success()
                && far.hasEffect(ModEffects.PARALISADO), "Bandas: no alcance delas o mesmo zumbi vale");
        far.discard();

        // ---- Elo Protetor: zumbi marcado é ignorado e entra o pet mirado ----
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, SIDE, 40);
        Wolf wolf = TestUtil.dummy(h, EntityType.WOLF, new BlockPos(1, 2, 5), 20);
        wolf.tame(p);
        // The marked zombie fails the Elo filter because it is not a pet. The cast must then fall
        // back to the server's aim, which is pointed at the tamed wolf.
        HexV2Tests.look(p, wolf.getEyePosition());
        TestUtil.check(h, cast(p, ProtectionAbilities.ELO_PROTETOR.get(), zombie).success()
                && EloProtetorAbility.isLinked(wolf) && !EloProtetorAbility.isLinked(zombie),
                "Elo: zumbi marcado é ignorado e o pet mirado recebe o elo");
        EloProtetorAbility.clear();
        wolf.discard();

        // ---- criativo marcado não vale para ele no Chicote ----
        ServerPlayer creative = TestUtil.player(h, Vec3.atBottomCenterOf(SIDE).add(0, 0, 2));
        creative.setGameMode(GameType.CREATIVE);
        lookAhead(h, p);
        // The creative player is rejected by TargetRules.canAffect in the filter, so markedTarget
        // returns null even though the player is visible and in range.
        TestUtil.check(h, Targeting.markedTarget(p, creative.getId(), 16,
                        e -> e instanceof LivingEntity l && TargetRules.canAffect(p, l, false)) == null,
                "criativo marcado não vale para o Chicote");
        CastResult chicote = cast(p, GreenAbilities.CHICOTE_DE_VINHAS.get(), creative);
        TestUtil.check(h, !chicote.success(), "Chicote: criativo marcado é ignorado");

        // ---- quem não é coven não entra pela porta da marcação ----
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(0.5, 2, 0.5));
        CovenLogic.register(List.of(p, sister));
        try {
            // A marked player outside the coven is ignored, and the nearest coven sister is chosen
            // instead.
            TestUtil.check(h, SpiritLogic.sister(p, CastContext.marked(creative.getId()), 16) == sister,
                    "quem não é do coven é ignorado");
        } finally {
            CovenLogic.leave(p);
            CovenLogic.leave(sister);
        }
        // After everyone leaves the coven, there is no sister to fall back to.
        TestUtil.check(h, SpiritLogic.sister(p, CastContext.marked(creative.getId()), 16) == null,
                "sem coven: ninguém recebe");

        // ---- Roubar Magia contra um zumbi marcado corta, sem carga ----
        data.getStolenMagic().clear();
        // This zombie was never discarded, so it is reused here. Against a non-caster the steal
        // paralyses and weakens, and it stores no charge.
        TestUtil.check(h, cast(p, SpiritAbilities.ROUBAR_MAGIA.get(), zombie).success()
                && zombie.hasEffect(ModEffects.PARALISADO) && zombie.hasEffect(MobEffects.WEAKNESS)
                && data.getStolenMagic().isEmpty(),
                "Roubar Magia: zumbi marcado é cortado, sem carga");
        zombie.removeEffect(ModEffects.PARALISADO);

        // ---- marcação fora da visão, dentro do alcance, não vale ----
        // O zumbi fica atrás de uma parede de pedra.
        Zombie hidden = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(7, 2, 3), 20);
        // The wall spans x=5, y 2 to 5, z 0 to 5, between the witch at x=1.5 and the zombie at
        // x=7, z=3. The zombie is about 5.7 blocks away, well inside the range of 32, so only the
        // blocked line of sight can reject it.
        for (int y = 2; y <= 5; y++) {
            for (int z = 0; z <= 5; z++) h.setBlock(new BlockPos(5, y, z), Blocks.STONE);
        }
        TestUtil.check(h, Targeting.markedTarget(p, hidden.getId(), 32, e -> true) == null,
                "atrás da parede não vale");
        // The cast result is ignored. Only the missing effect matters here.
        cast(p, DivinationAbilities.MARCA_DO_DESTINO.get(), hidden);
        TestUtil.check(h, !hidden.hasEffect(ModEffects.MARCA_DO_DESTINO),
                "Marca: marcado atrás da parede é ignorado");
        // Controle: o zumbi à vista e no alcance passa pelo mesmo filtro.
        TestUtil.check(h, Targeting.markedTarget(p, zombie.getId(), 16, e -> true) == zombie,
                "à vista e no alcance, o mesmo filtro aceita");

        // ---- sem marcação ou com id inexistente, não há alvo marcado ----
        TestUtil.check(h, Targeting.markedTarget(p, 999999, 16, e -> true) == null
                && Targeting.markedTarget(p, -1, 16, e -> true) == null,
                "sem marcação (ou id que não existe), o servidor mira sozinho");

        TestUtil.succeed(h);
    }

    // ---- o Olhar segue o marcado e quebra quando a bruxa vira o rosto ----

    @GameTest(template = "arena", timeoutTicks = 80)
    public static void olharFollowsMarkedTarget(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 125, WITCH);
        Husk husk = displaced(h, p, EntityType.HUSK);
        double range = PriveraConfig.DIV_OLHAR_RANGE.v();
        // O husk "ao lado" sai da mira pura, porém ainda está na folga do atraso.
        TestUtil.check(h, Targeting.lookedAtLiving(p, range) != husk && Targeting.stillAimed(p, husk, range),
                "fora da mira assistida, mas ainda na folga do atraso");
        TestUtil.check(h, cast(p, DivinationAbilities.OLHAR_PARALISANTE.get(), husk).success(),
                "o olhar começa no marcado");
        // The channel only advances when Channels.tick runs, so the test drives it every game
        // tick.
        h.onEachTick(() -> Channels.tick(p));
        // The extra 5 ticks give a margin past the configured stare length before the paralysis is
        // checked.
        h.runAfterDelay(PriveraConfig.DIV_OLHAR_STARE_TICKS.v() + 5, () -> {
            TestUtil.check(h, husk.hasEffect(ModEffects.PARALISADO), "o olhar fixo completou no marcado");
            // This removes the first paralysis, so the later "no PARALISADO" check can only
            // reflect the second cast breaking.
            husk.removeEffect(ModEffects.PARALISADO);
            TestUtil.check(h, cast(p, DivinationAbilities.OLHAR_PARALISANTE.get(), husk).success(), "de novo");
            // Vira o rosto para o outro lado da sala: o marcado sai da mira.
            HexV2Tests.look(p, h.absoluteVec(new Vec3(14.5, 3.5, 1.5)));
            TestUtil.check(h, !Targeting.stillAimed(p, husk, range), "virando o rosto, o marcado sai da mira");
            h.runAfterDelay(3, () -> {
                TestUtil.check(h, !Channels.isChanneling(p) && !husk.hasEffect(ModEffects.PARALISADO),
                        "e o olhar quebra");
                TestUtil.succeed(h);
            });
        });
    }

    // ---- o Drenar abre preso no marcado, e o G seguro espera a marcação ----

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void drenarMarkedPressAndRetarget(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, WITCH);
        // Drenar is bound to G, so the MAIN press casts it.
        Witch.get(p).setGAbility(SpiritAbilities.DRENAR.getId());
        Zombie zombie = displaced(h, p, EntityType.ZOMBIE);

        // O clique do Drenar leva a mira assistida: o fio prende no zumbi marcado.
        InputPayload.apply(p, InputPayload.Action.MAIN, true, 0, zombie.getId());
        TestUtil.check(h, Channels.get(p) != null && Channels.get(p).targetId() == zombie.getId(),
                "apertar o G leva o marcado");
        InputPayload.apply(p, InputPayload.Action.MAIN, false, 10, -1);
        TestUtil.check(h, !Channels.isChanneling(p), "soltar o G solta o fio");

        // G seguro: a mira do servidor erra o zumbi, e o G segurado espera
        // o cliente em vez de conjurar no alvo errado.
        AbilityCaster.clearGlobal(p);
        InputPayload.apply(p, InputPayload.Action.MAIN, true, 0, -1);
        TestUtil.check(h, MainActive.retargeting(p),
                "sem marcação e com a mira do servidor errando, o G seguro espera");
        // Four retarget ticks with the server's aim still missing must not start the channel on
        // their own.
        for (int i = 0; i < 4; i++) MainActive.tickRetarget(p);
        TestUtil.check(h, !Channels.isChanneling(p),
                "o servidor sozinho não acha quem andou para o lado");

        // A marcação do cliente (pacote de pré-mira) resolve a espera, e o fio
        // começa no zumbi.
        InputPayload.apply(p, InputPayload.Action.MIRA, true, 3, zombie.getId());
        TestUtil.check(h, Channels.get(p) != null && Channels.get(p).targetId() == zombie.getId()
                && !MainActive.retargeting(p), "a prévia marcou o zumbi: o fio começa nele");
        InputPayload.apply(p, InputPayload.Action.MAIN, false, 10, -1);

        // Se o jogador soltou o G antes da marcação chegar, a marcação não conjura.
        MainActive.mark(p, zombie.getId());
        TestUtil.check(h, !Channels.isChanneling(p), "com o G solto, a marcação não conjura nada");
        TestUtil.succeed(h);
    }
}
