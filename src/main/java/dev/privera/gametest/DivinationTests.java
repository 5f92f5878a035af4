/*
 * GameTest suite for the Divination specialty, registered under the "privera" namespace with
 * unprefixed template names, walking the tree from Aprendiz to Suprema. Each test spawns a witch
 * at a given rank through TestUtil, places blocks and mobs at template-relative positions, and
 * then either calls an ability's static helpers directly or casts through AbilityCaster.tryCast.
 * It then checks Essence, cooldowns, effects and health through the per-player Witch data.
 * Expected positions are converted with h.absolutePos, because the helpers return world
 * coordinates. Most tests finish in the same tick; olharParalisante advances the channel tick by
 * tick and checks at scheduled delays.
 */
package dev.privera.gametest;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.AbilityOptions;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.Channels;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.divination.ClarividenciaAbility;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.divination.DivinationEvents;
import dev.privera.ability.divination.OlharParalisanteAbility;
import dev.privera.ability.divination.PremonitionLogic;
import dev.privera.ability.divination.PressentirAbility;
import dev.privera.ability.divination.StructureSense;
import dev.privera.ability.divination.TempoNaoLinearAbility;
import dev.privera.ability.divination.VozDosMortosAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes de sistema da Especialidade Divinação, árvore inteira.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class DivinationTests {
    /**
     * Holds only static test methods, so it is never instantiated.
     */
    private DivinationTests() {
    }

    /* ---------- a árvore ---------- */

    @GameTest(template = "platform")
    public static void divinationTreeMatchesDesign(GameTestHelper h) {
        // Index order matters: the rank table below is matched position by position, so the
        // registry must list Divination abilities from lowest to highest rank.
        List<Ability> list = ModAbilities.of(Specialty.DIVINATION);
        TestUtil.check(h, list.size() == 10, "a Divinação deveria ter 10 habilidades");

        // Two abilities per rank across five ranks, which accounts for the ten entries checked
        // above.
        Rank[] ranks = {
                Rank.APRENDIZ, Rank.APRENDIZ, Rank.PRATICANTE, Rank.PRATICANTE, Rank.ADEPTA,
                Rank.ADEPTA, Rank.MESTRA, Rank.MESTRA, Rank.SUPREMA, Rank.SUPREMA};
        for (int i = 0; i < 10; i++) {
            TestUtil.check(h, list.get(i).rank() == ranks[i], "rank de " + list.get(i).id());
        }
        // A base cooldown of 6000 ticks is 5 minutes at 20 ticks per second, which is the recharge
        // that tempoNaoLinear expects after a rewind.
        TestUtil.check(h,
                DivinationAbilities.TEMPO_NAO_LINEAR.get().baseCooldown() == 6000
                        && DivinationAbilities.PRESSENTIR.get().baseCost() == 15,
                "custo e recarga da config");

        TestUtil.succeed(h);
    }

    /* ---------- Aprendiz ---------- */

    /** Pressentir: minérios, bioma e mob pela roda de alvos. */
    @GameTest(template = "arena")
    public static void pressentir(GameTestHelper h) {
        // The level is kept for the biome lookup below.
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));

        // Minérios: só os do raio 12 aparecem, inclusive os de deepslate.
        h.setBlock(new BlockPos(8, 2, 8), Blocks.DIAMOND_ORE);             // ~7,1 blocos
        // The player stands at x 3.5, z 3.5, so this ore is about 3 blocks up and 8.5 along z,
        // roughly 9 blocks away and inside 12. It also proves that the "diamond" query matches the
        // deepslate variant.
        h.setBlock(new BlockPos(3, 5, 12), Blocks.DEEPSLATE_DIAMOND_ORE);
        // Roughly 16.5 blocks on both x and z puts this ore near 23 blocks away, well past the
        // radius of 12.
        h.setBlock(new BlockPos(20, 2, 20), Blocks.DIAMOND_ORE);           // ~24 blocos: longe
        // Returns world positions, which is why the contains checks compare against absolutePos
        // and not the relative BlockPos.
        List<BlockPos> ores = PressentirAbility.revealOres(p, "diamond");
        TestUtil.check(h, ores.contains(h.absolutePos(new BlockPos(8, 2, 8)))
                        && ores.contains(h.absolutePos(new BlockPos(3, 5, 12))),
                "minérios no raio 12");
        // The negative case only shows the radius limit if the far ore is really placed, which the
        // setBlock above guarantees.
        TestUtil.check(h, !ores.contains(h.absolutePos(new BlockPos(20, 2, 20))),
                "fora do raio 12 não aparece");

        // Bioma: o da própria arena, que está sempre por perto.
        ResourceKey<Biome> biomeKey = level.getBiome(p.blockPosition()).unwrapKey().orElseThrow();
        // The arena's own biome is queried, so a non-null result is expected without any search
        // distance concerns.
        TestUtil.check(h, PressentirAbility.locateBiome(p, biomeKey.location()) != null,
                "bioma encontrado");

        // Mob: o mais próximo da espécie pedida.
        Pig pig = h.spawn(EntityType.PIG, new BlockPos(15, 2, 15));
        // Compared by identity: locateMob must return the spawned Pig instance itself, and not a
        // copy or a position.
        TestUtil.check(h, PressentirAbility.locateMob(p, ResourceLocation.parse("minecraft:pig"))
                == pig, "mob mais próximo");

        // A roda tem a categoria animal, com o porco entre os alvos.
        TestUtil.check(h, AbilityOptions.categories(DivinationAbilities.PRESSENTIR.get().id())
                        .containsKey("animal")
                        && AbilityOptions.isValid(DivinationAbilities.PRESSENTIR.get().id(),
                        "mob:minecraft:pig"),
                "porco na roda de alvos (animais)");

        // The mob search is cast through the wheel argument "mob:minecraft:pig", the same string
        // validated by AbilityOptions above.
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.PRESSENTIR.get(),
                        CastContext.of("mob:minecraft:pig")).success(),
                "Pressentir aponta o porco");

        // Refill Essence and clear cooldowns after the mob cast. Otherwise the ore cast could be
        // blocked by Pressentir's own cooldown, and the before and after Essence difference would
        // not start from a known state.
        Witch.get(p).setEssence(Witch.get(p).getMaxEssenceCache());
        Witch.get(p).getCooldowns().clear();

        // O custo sai pela roda: minérios são os 15 da config.
        float ess = Witch.get(p).getEssence();
        // The "ore:" prefix selects the ore mode, which is priced at the configured 15; structure
        // queries are priced differently in pressentirStructuresFromAdepta.
        CastResult r = AbilityCaster.tryCast(p, DivinationAbilities.PRESSENTIR.get(),
                CastContext.of("ore:diamond"));
        // The cost check that follows is only meaningful if this cast succeeded.
        TestUtil.check(h, r.success(), "Pressentir pela roda");
        // Measured as the Essence drop over a single cast, with a tolerance of 0.001 for float
        // rounding.
        TestUtil.near(h, ess - Witch.get(p).getEssence(), 15.0, 0.001,
                "custa 15");

        TestUtil.succeed(h);
    }

    /** Marca do Destino: 10 s de dano reforçado, e os ataques do alvo avisados a todos. */
    @GameTest(template = "arena")
    public static void marcaDoDestino(GameTestHelper h) {
        // A Praticante caster, placed 6 blocks south of the husk along z.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(3.5, 2, 3.5));
        // The 100 HP dummy makes health arithmetic easy to read and survives the test hit.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(3, 2, 9), 100.0);

        // The cast carries an empty context, so the target is taken from where the caster looks;
        // aiming at the husk's eyes makes it the one marked.
        p.lookAt(EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.MARCA_DO_DESTINO.get(),
                CastContext.EMPTY).success(), "Marca do Destino");
        // 200 ticks is 10 seconds at 20 ticks per second.
        TestUtil.check(h, husk.getEffect(ModEffects.MARCA_DO_DESTINO).getDuration() == 200, "10 s");

        // +30% de dano recebido pelo alvo marcado.
        husk.hurt(h.getLevel().damageSources().generic(), 4.0F);
        // Expected health is 100 - 4 × (1 + bonus). With the bonus of 0.30 implied by the message,
        // that is 100 - 5.2 = 94.8.
        TestUtil.near(h, husk.getHealth(), 100.0 - 4.0 * (1.0 + PriveraConfig.DIV_MARCA_BONUS.v()),
                0.001, "+30% de dano");

        // Os ataques do alvo marcado são avisados a todos, não só à vidente.
        ServerPlayer stranger = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 12.5));
        // The stranger is a Green witch with no coven link. Including it shows that the marked
        // target's attacks are broadcast beyond the seer and coven, unlike the creeper case in
        // premonicao.
        TestUtil.check(h, PremonitionLogic.audience(h.getLevel(), husk).contains(stranger),
                "ataques do alvo marcado são avisados a todos");

        TestUtil.succeed(h);
    }

    /* ---------- Praticante ---------- */

    /** Premonição: o primeiro golpe é esquivado, o segundo dentro de 8 s acerta. */
    @GameTest(template = "arena")
    public static void premonicao(GameTestHelper h) {
        // A Praticante seer with a husk 2 blocks away along z, used as the damage source for both
        // hits.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(10.5, 2, 10.5));
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 12), 20.0);

        // Baseline health; the first hit must leave it exactly unchanged.
        float hp = p.getHealth();
        // The first mob attack is absorbed entirely by Premonition, so health stays equal to the
        // baseline.
        p.hurt(h.getLevel().damageSources().mobAttack(husk), 5.0F);   // 1º: avisa, erra
        TestUtil.check(h, p.getHealth() == hp, "primeiro golpe esquivado");

        // Clear the vanilla damage immunity window so that the second hit cannot be ignored for
        // that reason, and only Premonition's own interval decides the outcome.
        p.invulnerableTime = 0;
        // The second hit lands in the same tick, far inside the 8 second interval, so it must deal
        // damage.
        p.hurt(h.getLevel().damageSources().mobAttack(husk), 5.0F);   // 2º: dentro de 8 s
        TestUtil.check(h, p.getHealth() < hp, "segundo golpe dentro de 8 s acerta");
        // Checked in the same game tick as the dodge, so the ready time minus now must equal the
        // configured interval exactly.
        TestUtil.check(h, Witch.get(p).getPremonitionReadyAt() - h.getLevel().getGameTime()
                == PriveraConfig.DIV_PREMONICAO_INTERVAL.v(), "recarga de 8 s");

        // O aviso vai para a vidente e o coven, não para estranhas.
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(14.5, 2, 10.5));
        // The stranger sits apart from the seer and is never added to the coven.
        ServerPlayer stranger = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(6.5, 2, 6.5));
        // Registers the seer and ally as one coven, which is what lets the ally receive warnings.
        CovenLogic.register(List.of(p, ally));
        // An unmarked creeper, unlike the husk in marcaDoDestino, so the audience is limited to
        // the seer and the coven.
        Creeper creeper = TestUtil.dummy(h, EntityType.CREEPER, new BlockPos(18, 2, 18), 20.0);
        // The list of players who would receive a warning about this creeper.
        List<ServerPlayer> audience = PremonitionLogic.audience(h.getLevel(), creeper);
        TestUtil.check(h, audience.contains(p) && audience.contains(ally)
                && !audience.contains(stranger), "aviso para a vidente e o coven");

        // O creeper que começa a inflar gera um aviso de explosão.
        creeper.setSwellDir(1);   // começou a inflar
        // Calls the tick handler directly with a Post event instead of waiting for a world tick.
        // The persistent data flag "privera_avisado" is the observable trace that the warning
        // fired.
        DivinationEvents.onEntityTick(new EntityTickEvent.Post(creeper));
        TestUtil.check(h, creeper.getPersistentData().getBoolean("privera_avisado"),
                "creeper inflando gera aviso de explosão");

        TestUtil.succeed(h);
    }

    /* ---------- Adepta ---------- */

    /**
     * Clarividência: só hostis em 24 blocos são contornados, para a bruxa e a
     * irmã. Cobra Essência e entra em recarga.
     */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void clarividencia(GameTestHelper h) {
        // The Adepta seer at z 3.5; the distances in the husk comments are measured from here.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(3.5, 2, 3.5));
        // The sister is close by but will be coven-linked, so she is in the audience but never
        // outlined as a target.
        ServerPlayer sister = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 3.5));
        // The stranger is close to the near husk but has no coven link, so she must not share the
        // vision.
        ServerPlayer stranger = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 22.5));
        // Forms the coven the audience check relies on.
        CovenLogic.register(List.of(p, sister));

        // About 15 blocks away along z, inside the configured 24.
        Husk near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(3, 2, 18), 50.0);   // 15
        // About 27 blocks away, outside the radius.
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(3, 2, 30), 50.0);    // 27
        // A neutral mob within range, used to show that only hostiles are outlined.
        Villager villager = h.spawn(EntityType.VILLAGER, new BlockPos(6, 2, 6));        // neutro

        // Pure query; nothing is cast or charged at this point.
        List<LivingEntity> seen = ClarividenciaAbility.targets(p);
        TestUtil.check(h, seen.contains(near), "hostil a 15 blocos aparece");
        TestUtil.check(h, !seen.contains(far), "hostil a mais de 24 blocos não aparece");
        TestUtil.check(h, !seen.contains(villager) && !seen.contains(sister) && !seen.contains(p),
                "aldeão, irmã e a própria bruxa não são contornados");

        // Recipients of the outline effect: the caster plus coven members, with no distance filter
        // implied by the stranger case.
        List<ServerPlayer> audience = ClarividenciaAbility.audience(p);
        TestUtil.check(h, audience.contains(p) && audience.contains(sister)
                && !audience.contains(stranger), "a bruxa e a irmã veem; a estranha não");

        float before = Witch.get(p).getEssence();
        // The full cast path, as opposed to the static helpers used above.
        CastResult r = AbilityCaster.tryCast(p, DivinationAbilities.CLARIVIDENCIA.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success() && ClarividenciaAbility.isActive(p), "a visão começa");
        // Only a positive Essence drop is required, with no exact amount, together with an active
        // cooldown at the current game time.
        TestUtil.check(h, before - Witch.get(p).getEssence() > 0.0F
                        && Witch.get(p).isOnCooldown(DivinationAbilities.CLARIVIDENCIA.getId(),
                h.getLevel().getGameTime()), "cobra Essência e entra em recarga");
        // 160 ticks is 8 seconds; this pins the config values that the range checks above assume.
        TestUtil.check(h, PriveraConfig.DIV_CLARIVIDENCIA_TICKS.v() == 160
                        && PriveraConfig.DIV_CLARIVIDENCIA_RADIUS.v() == 24,
                "8 s e raio 24 da config");
        TestUtil.succeed(h);
    }

    /**
     * Pressentir com {@code structure:} pede Adepta e custa 40; minério continua 15.
     * Saves antigos com a Visão de Estruturas no slot passam a apontar Pressentir.
     */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void pressentirStructuresFromAdepta(GameTestHelper h) {
        // A Praticante, one rank below what structure queries require.
        ServerPlayer novice = TestUtil.witch(h, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(1.5, 2, 1.5));
        String arg = "structure:minecraft:village_plains";
        ResourceLocation id = DivinationAbilities.PRESSENTIR.get().id();
        // The rank requirement depends on the argument, not on the ability, so the same Pressentir
        // is open to lower ranks for ores.
        TestUtil.check(h, AbilityOptions.requiredRank(id, arg) == Rank.ADEPTA, "estruturas pedem Adepta");
        float before = Witch.get(novice).getEssence();
        // The Essence comparison shows that the rank gate runs before payment, so a refused cast
        // costs nothing.
        CastResult locked = AbilityCaster.tryCast(novice, DivinationAbilities.PRESSENTIR.get(),
                new CastContext(arg, false, 0));
        TestUtil.check(h, !locked.success() && Witch.get(novice).getEssence() == before,
                "Praticante não procura estruturas e não paga");

        ServerPlayer adept = TestUtil.witch(h, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(3.5, 2, 3.5));
        // The cost is computed without casting, for an Adepta, from the argument string.
        TestUtil.check(h, DivinationAbilities.PRESSENTIR.get()
                        .cost(adept, Witch.get(adept), new CastContext(arg, false, 0))
                        == PriveraConfig.DIV_VISAO_COST.v() && PriveraConfig.DIV_VISAO_COST.v() == 40,
                "a busca de estruturas custa 40");
        // An ore argument on the same ability keeps the base price of 15.
        TestUtil.check(h, DivinationAbilities.PRESSENTIR.get()
                .cost(adept, Witch.get(adept), new CastContext("ore:iron", false, 0))
                == 15, "minério continua 15");

        // Save antigo: o slot com a Visão de Estruturas passa a ser Pressentir.
        CompoundTag tag = Witch.get(adept).serializeNBT(h.getLevel().registryAccess());
        // Overwrites the entry that the check below expects to feed slot 1 with the old standalone
        // ability id.
        tag.putString("loadout_0_1", "privera:visao_de_estruturas");
        // A fresh WitchData, so the result comes only from deserializing the edited tag.
        WitchData loaded = new WitchData();
        loaded.deserializeNBT(h.getLevel().registryAccess(), tag);
        // Deserialization must map the old id to Pressentir's id in the same slot.
        TestUtil.check(h, id.equals(loaded.getSlotAbility(1)), "slot antigo com a Visão vira Pressentir");

        // The lookup runs inside TestUtil.withStructures, and the 400-tick timeout leaves room for
        // the structure search.
        BlockPos village = TestUtil.withStructures(h, () ->
                StructureSense.locate(adept, arg));
        // Only non-null is required; no distance is checked.
        TestUtil.check(h, village != null, "a vila deveria ser localizada");
        TestUtil.succeed(h);
    }

    /** Pressentir com estrutura: localiza a vila. */
    @GameTest(template = "platform", timeoutTicks = 400)
    public static void visaoDeEstruturas(GameTestHelper h) {
        // An Adepta is used, since structure arguments need that rank.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(3.5, 2, 3.5));

        // Goes straight to StructureSense.locate with no cast, so neither cost nor rank gate is
        // involved here.
        BlockPos village = TestUtil.withStructures(h, () ->
                StructureSense.locate(p, "structure:minecraft:village_plains"));
        // Only non-null is required; no distance is checked.
        TestUtil.check(h, village != null, "a vila deveria ser localizada");

        TestUtil.succeed(h);
    }

    /** Olhar Paralisante: canaliza 1 s e paralisa por 3 s (chefes, 1 s). */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void olharParalisante(GameTestHelper h) {
        // An Adepta seer with a husk 7 blocks away along z, in the line of sight after lookAt.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(10.5, 2, 3.5));
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 10), 50.0);   // 7 blocos

        p.lookAt(EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        // Starts a channel instead of applying the effect at once; Channels.isChanneling confirms
        // it.
        CastResult r = AbilityCaster.tryCast(p, DivinationAbilities.OLHAR_PARALISANTE.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success() && Channels.isChanneling(p), "olhar começou");

        // The Essence is read after the cast started, so a later drop shows the cost is charged
        // when the channel completes.
        float ess = Witch.get(p).getEssence();
        // Drives the channel manually on every test tick; without this the channel never advances.
        h.onEachTick(() -> Channels.tick(p));

        // At tick 10 the channel is only halfway through its 20 ticks, so no paralysis yet.
        h.runAfterDelay(10L, () -> TestUtil.check(h, !husk.hasEffect(ModEffects.PARALISADO),
                "ainda não congelou antes de 1 s"));
        // At tick 25 the 20-tick channel has finished, leaving a margin of 5 ticks.
        h.runAfterDelay(25L, () -> {
            TestUtil.check(h, husk.hasEffect(ModEffects.PARALISADO), "congelado após 1 s de olhar");
            TestUtil.check(h, Witch.get(p).getEssence() < ess, "custo cobrado ao completar");
            // comum: 3 s; chefes: 1 s
            TestUtil.check(h, OlharParalisanteAbility.freezeTicks(husk) == 60, "3 s");
            // The Wither is only created, never added to the level, since freezeTicks just needs
            // the entity type. Its 20 ticks are 1 second, against 60 ticks (3 seconds) for the
            // husk.
            TestUtil.check(h, OlharParalisanteAbility.freezeTicks(net.minecraft.world.entity.EntityType.WITHER
                            .create(h.getLevel())) == 20, "chefes: 1 s");

            // paralisado não ataca
            Pig victim = TestUtil.dummy(h, EntityType.PIG, new BlockPos(12, 2, 12), 20.0);
            // The paralysed husk is the attacker; the victim keeping all 20 HP shows the attack
            // was cancelled.
            victim.hurt(h.getLevel().damageSources().mobAttack(husk), 5.0F);
            TestUtil.check(h, victim.getHealth() == 20.0F, "paralisado não ataca");

            TestUtil.succeed(h);
        });
    }

    /* ---------- Mestra ---------- */

    /** Destino Selado: os próximos ataques têm dano crítico e ignoram armadura. */
    @GameTest(template = "arena")
    public static void destinoSelado(GameTestHelper h) {
        // A Mestra seer with a 200 HP husk 2.5 blocks away, enough to absorb every test hit.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.MESTRA, 75, new Vec3(10.5, 2, 3.5));
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 6), 200.0);
        // 15 armor would visibly reduce a 5-damage hit, so receiving the full critical amount
        // proves the armor was ignored.
        husk.getAttribute(Attributes.ARMOR).setBaseValue(15.0);   // ferro, e folga de sobra

        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.DESTINO_SELADO.get(),
                CastContext.EMPTY).success(), "Destino Selado");

        // One iteration per configured charge, each expecting exactly 5 × 1.6 = 8 damage.
        for (int i = 0; i < PriveraConfig.DIV_DESTINO_ATTACKS.v(); i++) {
            float before = husk.getHealth();
            // Reset before every hit so vanilla damage immunity does not swallow consecutive hits
            // in the same tick.
            husk.invulnerableTime = 0;
            husk.hurt(h.getLevel().damageSources().playerAttack(p), 5.0F);
            // crítico certo (×1,6) e atravessando a armadura de 15
            TestUtil.near(h, before - husk.getHealth(), 8.0, 0.001,
                    "crítico ×1,6 ignorando armadura no ataque " + (i + 1));
        }

        // acabou: o próximo volta ao normal (5 de dano, 15 de armadura: reduz)
        float before = husk.getHealth();
        // The same immunity reset for the hit after the charges are spent.
        husk.invulnerableTime = 0;
        husk.hurt(h.getLevel().damageSources().playerAttack(p), 5.0F);
        // With armor back in play, vanilla armor reduction brings 5 damage to about 2.5, so any
        // value below 5 shows the charges ran out.
        TestUtil.check(h, before - husk.getHealth() < 5.0F, "o ataque depois das cargas volta ao normal (com armadura)");

        TestUtil.succeed(h);
    }

    /** Voz dos Mortos: junto de uma ossada, revela o baú mais próximo e o local de morte. */
    @GameTest(template = "arena")
    public static void vozDosMortos(GameTestHelper h) {
        // A Mestra seer at 10.5, 10.5; the grave and chest distances are measured from here.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.MESTRA, 75, new Vec3(10.5, 2, 10.5));

        // sem ossada por perto, não funciona
        CastResult no = AbilityCaster.tryCast(p, DivinationAbilities.VOZ_DOS_MORTOS.get(), CastContext.EMPTY);
        // Cast before any bone block exists, so the grave requirement is tested first.
        TestUtil.check(h, !no.success(), "sem túmulo não funciona");

        // About 1.4 blocks away, close enough to count as a grave.
        h.setBlock(new BlockPos(11, 2, 11), Blocks.BONE_BLOCK);   // 1,4 blocos
        // About 10.6 blocks away; it is the only container placed, so it must be the one revealed.
        h.setBlock(new BlockPos(18, 2, 18), Blocks.CHEST);        // 10,6 blocos

        // o último local de morte do jogador
        p.setLastDeathLocation(Optional.of(
                net.minecraft.core.GlobalPos.of(h.getLevel().dimension(), new BlockPos(1, 2, 3))));

        // The grave check on its own, separate from the cast.
        TestUtil.check(h, VozDosMortosAbility.nearGrave(p), "junto da ossada");
        // The reading returns both the nearest chest and the death locations.
        VozDosMortosAbility.Vision vision = VozDosMortosAbility.listen(p);
        // The chest comes back in world coordinates, hence absolutePos.
        TestUtil.check(h, h.absolutePos(new BlockPos(18, 2, 18)).equals(vision.chest()),
                "baú mais próximo revelado");
        // Fed by the death location set just above.
        TestUtil.check(h, !vision.deaths().isEmpty(), "local de morte revelado");

        // With the grave in place, the same cast that failed before now succeeds.
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.VOZ_DOS_MORTOS.get(), CastContext.EMPTY).success(),
                "Voz dos Mortos");
        TestUtil.succeed(h);
    }

    /* ---------- Suprema ---------- */

    /** Tempo Não Linear: vida, Essência e posição voltam ao momento marcado. */
    @GameTest(template = "arena")
    public static void tempoNaoLinear(GameTestHelper h) {
        // A Suprema seer at full Essence.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 100, new Vec3(10.5, 2, 10.5));

        // The marked position that the rewind must return to.
        Vec3 start = p.position();
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.TEMPO_NAO_LINEAR.get(),
                CastContext.EMPTY).success(), "marcar o momento");
        // Essence right after marking; the rewind must restore exactly this value.
        float essAfterMark = Witch.get(p).getEssence();
        // marcar custa 80, com o desconto da Maestria
        TestUtil.near(h, Witch.get(p).getMaxEssenceCache() - essAfterMark,
                TestUtil.spellCost(p, 80.0), 0.001, "custa 80 (com o desconto da Maestria)");

        // muda posição, vida e Essência depois da marca
        p.teleportTo(p.getX() + 8.0, p.getY(), p.getZ() + 8.0);
        // Health and Essence are changed after the mark so the restore has something to undo.
        // Essence 3 is far below the mark's cost, so the rewind can only succeed if it is free.
        p.setHealth(5.0F);
        Witch.get(p).setEssence(3.0F);

        // voltar não cobra nada nem entra em recarga
        TestUtil.check(h, AbilityCaster.tryCast(p, DivinationAbilities.TEMPO_NAO_LINEAR.get(),
                CastContext.EMPTY).success(), "voltar sem custo nem recarga");
        // Within 0.01 blocks of the marked position.
        TestUtil.check(h, p.position().distanceTo(start) < 0.01, "posição restaurada");
        // Health must come back to the 20 it had when marked, and Essence to the post-mark value.
        TestUtil.check(h, p.getHealth() == 20.0F
                        && Math.abs(Witch.get(p).getEssence() - essAfterMark) < 0.001,
                "vida e Essência restauradas");

        // depois da volta, recarga de 5 min
        CastResult again = AbilityCaster.tryCast(p, DivinationAbilities.TEMPO_NAO_LINEAR.get(), CastContext.EMPTY);
        // A third cast right after the rewind fails, because the 6000-tick cooldown checked in
        // divinationTreeMatchesDesign starts on the return.
        TestUtil.check(h, !again.success(), "depois da volta, recarga de 5 min");

        TestUtil.succeed(h);
    }

    /**
     * Olho Que Tudo Vê: minérios raros e baús revelados em volta, e o crítico
     * garantido não soma com o crítico aleatório.
     */
    @GameTest(template = "arena")
    public static void olhoTotal(GameTestHelper h) {
        // A Suprema seer at 10.5, 10.5; the ore and chest distances are measured from here.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.SUPREMA, 100, new Vec3(10.5, 2, 10.5));

        // cada revelação vale só no seu raio
        h.setBlock(new BlockPos(14, 2, 14), Blocks.EMERALD_ORE);   // 4,9
        // About 9.5 to 10 blocks away along x. It stays hidden while the barrel further out is
        // shown, so the ore radius is smaller than the container radius.
        h.setBlock(new BlockPos(20, 2, 10), Blocks.DIAMOND_ORE);   // 10
        // About 13 blocks away along z, inside the container radius.
        h.setBlock(new BlockPos(10, 2, 23), Blocks.BARREL);        // 13
        // Pure query of revealed positions, in world coordinates.
        List<BlockPos> seen = DivinationEvents.allSeeingEye(p);
        TestUtil.check(h, seen.contains(h.absolutePos(new BlockPos(14, 2, 14))), "minério raro a 4 blocos");
        TestUtil.check(h, !seen.contains(h.absolutePos(new BlockPos(20, 2, 10))),
                "minério a 10 blocos fica escondido");
        TestUtil.check(h, seen.contains(h.absolutePos(new BlockPos(10, 2, 23))), "baú a 13 blocos");

        // crítico garantido do Destino Selado, sem o aleatório por cima
        RajadaLogic.RANDOM.setSeed(1L);
        // One guaranteed critical charge, as Destino Selado would grant.
        Witch.get(p).setGuaranteedCrits(1);
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(4, 2, 4), 100.0);
        // Expect exactly 5 × 1.6 = 8. If the random critical stacked on top of the guaranteed one,
        // the result would exceed 8.
        float d = RajadaLogic.applyHit(p, pig, 5.0F, false);
        TestUtil.near(h, d, 8.0, 0.001, "Destino Selado não soma com o crítico aleatório");

        pig.addEffect(new MobEffectInstance(ModEffects.MARCADO, 10));

        // Marks the test as passed.
        TestUtil.succeed(h);
    }

}
