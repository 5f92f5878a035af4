/*
 * Exercises the Protection ability tree as NeoForge game tests. Each static method builds a small
 * scene in the "platform" or "arena" template from TestUtil witches, dummy mobs and CovenLogic
 * registrations. It then drives an ability either through AbilityCaster.tryCast or by calling its
 * logic helpers directly, and checks health, effects, Essence and the retaliation charge. Many
 * expected numbers are derived from PriveraConfig and AbilityScalingConfig through
 * Scaling.byRajada and TestUtil.spellCost, while others, such as the dome pool, are written out.
 * Tests that must wait use runAfterDelay or TestUtil.waitFor and call succeed only inside that
 * callback; the others succeed at the end of the method.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.Scaling;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.protection.DomoAbility;
import dev.privera.ability.protection.EloProtetorAbility;
import dev.privera.ability.protection.InvestidaAbility;
import dev.privera.ability.protection.LancaDeEgideAbility;
import dev.privera.ability.protection.PalmaAbility;
import dev.privera.ability.protection.ProtectionAbilities;
import dev.privera.ability.protection.ProtectionEvents;
import dev.privera.ability.protection.SeloDeGuardaAbility;
import dev.privera.ability.protection.ShieldLogic;
import dev.privera.armor.Fabric;
import dev.privera.armor.WitchArmor;
import dev.privera.block.GuardStoneBlock;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.DomeEntity;
import dev.privera.entity.WardSeal;
import dev.privera.entity.projectile.AegisLance;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.ritual.RitualOutcome;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes de jogo da árvore de Proteção.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class ProtectionTests {

    /**
     * Only holds static test methods, which the annotations on the class let the game test
     * framework find; it is never instantiated.
     */
    private ProtectionTests() {}

    // ─── 0. A árvore de proteção ──────────────────────────────────────────────────

    @GameTest(template = "platform")
    public static void protectionTreeMatchesDesign(GameTestHelper h) {
        // The list's order is part of what is checked: index i must match expectedId[i] and
        // expectedRank[i] below.
        var tree = ModAbilities.of(Specialty.PROTECTION);

        // The size check comes first, because the loop below reads exactly ten entries by index.
        TestUtil.check(h, tree.size() == 10, "a Prote\u00e7\u00e3o deveria ter 10 habilidades");

        // Ordem e rank esperados de cada habilidade.
        var expectedRank = new Rank[] { Rank.APRENDIZ, Rank.APRENDIZ, Rank.PRATICANTE,
                Rank.PRATICANTE, Rank.ADEPTA, Rank.ADEPTA, Rank.MESTRA, Rank.MESTRA,
                Rank.SUPREMA, Rank.SUPREMA };
        // Paths are compared without the namespace, via id().getPath(), so only the part after the
        // colon has to match.
        var expectedId = new String[] { "rajada_de_egide", "palma", "investida", "selo_de_guarda",
                "domo", "elo_protetor", "lanca_de_egide", "circulo_de_guarda", "quebrar_maldicao",
                "cancao_da_mae" };

        // The two arrays pair up by index, giving two abilities for each of the five ranks from
        // APRENDIZ to SUPREMA.
        for (int i = 0; i < 10; i++) {
            TestUtil.check(h, tree.get(i).id().getPath().equals(expectedId[i]),
                    "ordem: esperava " + expectedId[i] + ", veio " + tree.get(i).id());
            TestUtil.check(h, tree.get(i).rank() == expectedRank[i],
                    "rank de " + tree.get(i).id());
        }

        // Counts the abilities whose isActive is true; the remaining three of the ten are expected
        // to be passive.
        long active = tree.stream().filter(Ability::isActive).count();
        TestUtil.check(h, active == 7, "7 ativas (antes eram 5)");

        // A single check covers the base cost of all five listed abilities, so its message cannot
        // say which one differs.
        TestUtil.check(h, ProtectionAbilities.INVESTIDA.get().baseCost() == 20
                        && ProtectionAbilities.SELO_DE_GUARDA.get().baseCost() == 25
                        && ProtectionAbilities.DOMO.get().baseCost() == 40
                        && ProtectionAbilities.ELO_PROTETOR.get().baseCost() == 30
                        && ProtectionAbilities.LANCA_DE_EGIDE.get().baseCost() == 20,
                "custos");

        // ids antigos continuam resolvendo para as habilidades atuais.
        TestUtil.check(h,
                ModAbilities.get(Privera.id("repelir")) == ProtectionAbilities.INVESTIDA.get()
                        && ModAbilities.get(Privera.id("muralha")) == ProtectionAbilities.SELO_DE_GUARDA.get(),
                "saves antigos: Repelir \u2192 Investida, Muralha \u2192 Selo");

        // Every check above runs synchronously, so the test passes as soon as this line is
        // reached.
        TestUtil.succeed(h);
    }

    // ─── 1. Palma do deflexor ─────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void palmaAndRetaliation(GameTestHelper h) {
        // The witch is level with both husks: the front one is four blocks along +z and the back
        // one four blocks along -z, so she faces one and turns her back on the other.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 50,
                new Vec3(10.5, 2, 10.5));
        Husk front = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 14), 20);
        Husk back = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 6), 20);
        // Facing decides which hits the raised shield blocks, so she must look at the front husk
        // before Palma is cast.
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, front.getEyePosition());

        // The walking speed is read before the cast, to serve as the base for the shielded-speed
        // check and the speed-restore check.
        double walk = witch.getAttributeValue(Attributes.MOVEMENT_SPEED);
        TestUtil.check(h, AbilityCaster.tryCast(witch, ProtectionAbilities.PALMA.get(),
                CastContext.EMPTY).success(), "Palma");

        TestUtil.check(h, ShieldLogic.isShielding(witch), "escudo erguido");
        // The expected value is the pre-cast speed times the PROT_PALMA_MOVE_SPEED factor, with a
        // 1e-6 tolerance for attribute rounding.
        TestUtil.near(h, witch.getAttributeValue(Attributes.MOVEMENT_SPEED),
                walk * PriveraConfig.PROT_PALMA_MOVE_SPEED.v(), 1.0e-6, "anda a 70% com o escudo");

        // Waits two ticks past the parry window so that the next hits go through the plain block
        // path, not the parry path.
        h.runAfterDelay(PriveraConfig.PROT_PALMA_PARRY_TICKS.v() + 2, () -> {
            TestUtil.check(h, !ShieldLogic.isParrying(witch), "a janela de aparo passou");

            // ── Golpe de frente é bloqueado ──
            float hp = witch.getHealth();
            // A 10-point mob attack from the husk she faces must leave her health unchanged.
            witch.hurt(h.getLevel().damageSources().mobAttack(front), 10f);
            TestUtil.check(h, witch.getHealth() == hp, "golpe de frente bloqueado");
            TestUtil.check(h, !front.hasEffect(ModEffects.PARALISADO),
                    "fora do aparo, quem bate n\u00e3o fica atordoado");
            // The blocked 10 damage becomes exactly 10 retaliation charge.
            TestUtil.check(h, Witch.get(witch).getRetaliationCharge() == 10,
                    "Retalia\u00e7\u00e3o acumula o dano bloqueado");

            // ── Golpe pelas costas passa ─────────────────────────────────────────
            witch.invulnerableTime = 0;
            // Clearing invulnerableTime on the line above lets this second hit land in the same
            // tick; otherwise the damage cooldown would swallow it.
            witch.hurt(h.getLevel().damageSources().mobAttack(back), 2f);
            TestUtil.check(h, witch.getHealth() < hp, "golpe pelas costas passa");

            // ── Retaliação carrega a próxima Rajada ──────────────────────────────
            for (int i = 0; i < 3; i++) ShieldLogic.charge(witch, 10f);
            // Charging three more times by 10 on top of the earlier 10 exceeds any small cap, so
            // the charge must stop at retaliationCap rather than keep adding.
            TestUtil.check(h,
                    Witch.get(witch).getRetaliationCharge() == ShieldLogic.retaliationCap(witch),
                    "carga m\u00e1xima: 2 \u00d7 Rajada (no m\u00ednimo 8)");

            // The pig has 100 health, enough to absorb the boosted hit without dying, so the
            // return value of applyHit can be read as is.
            Pig target = TestUtil.dummy(h, EntityType.PIG, new BlockPos(16, 2, 16), 100);
            int charge = ShieldLogic.retaliationCap(witch);

            // The expected amount adds the whole capped charge to a base of 4.5 for this 5-point
            // call.
            float dealt = RajadaLogic.applyHit(witch, target, 5f, false);
            TestUtil.near(h, dealt, 4.5 + charge, 1.0e-3, "a pr\u00f3xima Rajada solta a carga");
            // The charge resets to zero once a Rajada releases it, so the bonus applies to a
            // single hit.
            TestUtil.check(h, Witch.get(witch).getRetaliationCharge() == 0, "carga consumida");

            // ── Manter o escudo é caro; por segundo, não por dano bloqueado ──────
            float ess = Witch.get(witch).getEssence();
            // tickCount is forced so that the next ShieldLogic.tick call falls on a per-second
            // boundary.
            witch.tickCount = 19;
            witch.tickCount++;  // tick() só age no segundo
            // A single tick call should deduct exactly one second's upkeep; the expected amount
            // passes the configured per-second cost through TestUtil.spellCost, which applies the
            // caster's discount.
            ShieldLogic.tick(witch);
            TestUtil.near(h, ess - Witch.get(witch).getEssence(),
                    TestUtil.spellCost(witch, PriveraConfig.PROT_PALMA_COST_PER_SECOND.v()), 1.0e-3,
                    "1 Ess\u00eancia por segundo (com o desconto da Maestria)");

            // Calling release directly, here with 40 as its argument, ends the shield without
            // waiting for input from a player.
            ProtectionAbilities.PALMA.get().release(witch, 40);
            TestUtil.check(h, !ShieldLogic.isShielding(witch), "soltar abaixa o escudo");
            // Releasing must give back the exact speed read before the cast, so the shield's
            // modifier cannot linger.
            TestUtil.near(h, witch.getAttributeValue(Attributes.MOVEMENT_SPEED), walk, 1.0e-6,
                    "soltar devolve a velocidade");

            // succeed sits inside the delayed callback so the test cannot pass before the checks
            // above have run.
            TestUtil.succeed(h);
        });
    }

    /** O aparo é a defesa de distância: o projétil volta e o dano dobra. */
    @GameTest(template = "arena")
    public static void palmaParry(GameTestHelper h) {
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 50,
                new Vec3(10.5, 2, 10.5));
        // The husk is three blocks in front along +z, which is also the side from which the arrow
        // will approach.
        Husk front = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 13), 20);
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, front.getEyePosition());
        // Starting the shield directly, with no cast, opens the parry window at once, so the
        // checks below run inside it.
        ShieldLogic.start(witch);

        TestUtil.check(h, ShieldLogic.isParrying(witch), "janela de aparo aberta ao erguer");

        // ── Apara um melee: anula e trava o atacante no lugar ────────────────────
        float hp = witch.getHealth();
        // The parried 8-point hit must cost no health and put PARALISADO on the attacker.
        witch.hurt(h.getLevel().damageSources().mobAttack(front), 8f);
        TestUtil.check(h, witch.getHealth() == hp && front.hasEffect(ModEffects.PARALISADO),
                "aparo: golpe anulado e o atacante atordoado");

        // ── Aparar um projétil devolve ao atirador, com o dano dobrado ───────────
        Skeleton shooter = TestUtil.dummy(h, EntityType.SKELETON, new BlockPos(10, 2, 18), 40);

        // The arrow belongs to the skeleton, so a reflected arrow can be told apart by its owner
        // changing to the witch.
        Arrow arrow = new Arrow(EntityType.ARROW, h.getLevel());
        arrow.setOwner(shooter);
        // One block in front of the witch and moving along -z, the arrow is heading into her
        // shield.
        arrow.setPos(witch.getX(), witch.getY() + 1.5, witch.getZ() + 1);
        arrow.setDeltaMovement(0, 0, -1.5);
        h.getLevel().addFreshEntity(arrow);

        // The two-argument deflect is the call made while parrying; it should reverse the arrow
        // along z and make the witch its owner.
        ProtectionEvents.deflect(witch, arrow);

        TestUtil.check(h, arrow.getDeltaMovement().z > 0 && arrow.getOwner() == witch,
                "proj\u00e9til aparado volta para o atirador");
        // The persistent flag "privera_refletido" marks the arrow as reflected; the damage check
        // below expects such an arrow to deal extra damage.
        TestUtil.check(h, arrow.getPersistentData().getBoolean("privera_refletido"),
                "marcado como refletido");

        float before = shooter.getHealth();
        // The damage source names the arrow and, as its causer, the witch, as happens when the
        // reflected arrow strikes its old shooter.
        shooter.hurt(h.getLevel().damageSources().arrow(arrow, witch), 3f);
        // With 3 base damage, the expected loss is 3 times PROT_REFLETIR_MULT.
        TestUtil.near(h, before - shooter.getHealth(), 3.0 * PriveraConfig.PROT_REFLETIR_MULT.v(),
                1.0e-3, "dano dobrado");

        // Fora do aparo, o projétil só é bloqueado, sem voltar.
        Arrow backShot = new Arrow(EntityType.ARROW, h.getLevel());
        // This second arrow is never added to the level; it only feeds deflect with parry passed
        // as false.
        backShot.setOwner(shooter);
        backShot.setDeltaMovement(0, 0, -1.5);
        // With false, the arrow is only blocked: it keeps its owner and gets no reflected flag.
        ProtectionEvents.deflect(witch, backShot, false);
        TestUtil.check(h, backShot.getOwner() == shooter
                        && !backShot.getPersistentData().getBoolean("privera_refletido"),
                "fora do aparo s\u00f3 bloqueia");

        // The shield stays up after the checks, so stop is called before the test succeeds.
        ShieldLogic.stop(witch);
        TestUtil.succeed(h);
    }

    // ─── 2. Investida da muralha ──────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void investida(GameTestHelper h) {
        // The witch starts at x 4.5 with the husk three blocks ahead on +x and the pig one block
        // past it, both on the line of the dash.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.PRATICANTE, 25,
                new Vec3(4.5, 2, 10.5));
        Husk inPath = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(7, 2, 10), 40);
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(8, 2, 10), 20);
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, inPath.getEyePosition());

        // Essence is read before the cast so the drop can be compared with the discounted cost of
        // 20.
        float ess = Witch.get(witch).getEssence();
        TestUtil.check(h, AbilityCaster.tryCast(witch, ProtectionAbilities.INVESTIDA.get(),
                CastContext.EMPTY).success(), "Investida");
        // Right after a successful cast the dash is already under way.
        TestUtil.check(h, InvestidaAbility.isDashing(witch), "avan\u00e7ando");
        TestUtil.near(h, ess - Witch.get(witch).getEssence(), TestUtil.spellCost(witch, 20), 1.0e-3,
                "custa 20 de Ess\u00eancia (com o desconto da Maestria)");

        // Verificação manual do impacto, para não depender do timing do servidor.
        InvestidaAbility.clear(witch);
        Vec3 from = witch.position();
        // The manual sweep covers six blocks along +x, from 4.5 to 10.5, which spans both the husk
        // at 7 and the pig at 8.
        Vec3 to = from.add(6, 0, 0);

        // clear, called first, ends the live dash, and this direct sweep reports its hit count at
        // once, so server timing cannot hit a mob twice.
        int hits = InvestidaAbility.sweep(witch, from, to);
        // Exactly one hit: the pig is on the swept line too, but it is not counted as a target.
        TestUtil.check(h, hits == 1, "atropela o hostil no caminho");
        // Expected health is 40 minus Scaling.byRajada applied to the configured base damage and
        // its per-level factor.
        TestUtil.near(h, inPath.getHealth(),
                40 - Scaling.byRajada(witch, PriveraConfig.PROT_INVESTIDA_DAMAGE.v(),
                        AbilityScalingConfig.INVESTIDA_PER_D.v()),
                1.0e-3, "dano 2 + 0,5 \u00d7 Rajada");
        // Animais não contam como alvo.
        TestUtil.check(h, pig.getHealth() == 20f, "animais s\u00e3o poupados");

        // ── A onda de choque derruba o que passa perto ───────────────────────────
        Husk near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(6, 2, 10), 20);
        // Zero knockback resistance makes sure the shockwave push shows up in the husk's velocity.
        near.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0);

        // Flecha cruzando ao lado do caminho.
        Arrow arrow = new Arrow(EntityType.ARROW, h.getLevel());
        // The arrow starts two blocks behind the witch on x and flies toward +x, crossing her
        // position.
        arrow.setPos(witch.getX() - 2, witch.getY() + 1, witch.getZ());
        arrow.setDeltaMovement(1.0, 0, 0);
        h.getLevel().addFreshEntity(arrow);

        // shockwave returns how many things it affected; the mob and the arrow together give at
        // least two.
        int shocked = InvestidaAbility.shockwave(witch);
        TestUtil.check(h, shocked >= 2, "a onda de choque afeta o mob e a flecha");
        // The husk at x 6 lies on the +x side of the witch, so a push away from her gives positive
        // x velocity, while the arrow coming along +x must be turned back to negative x.
        TestUtil.check(h, near.getDeltaMovement().x > 0 && arrow.getDeltaMovement().x < 0,
            "mob empurrado e flecha desviada");

        TestUtil.succeed(h);
    }

    // ─── 3. Selo de Guarda ────────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void seloDeGuarda(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.PRATICANTE, 25,
                new Vec3(4.5, 2, 4.5));
        // The ally carries zero Essence and another specialty; it only needs to be a coven member
        // standing inside the seal's radius.
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(11.5, 2, 12.5));
        // The seal tells allies from enemies through coven membership, so both witches are
        // registered before it is placed.
        CovenLogic.register(List.of(witch, ally));

        // The enemy husk and the pig stand within a block or two of the seal's centre, while the
        // outside husk is seven blocks away on both x and z.
        Husk enemy = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 10), 20);
        Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 11), 20);
        Husk outside = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(18, 2, 18), 20);

        // The seal sits on the floor block at height 1, below the mobs standing at height 2.
        WardSeal seal = SeloDeGuardaAbility.place(witch, h.absolutePos(new BlockPos(11, 1, 11)));

        TestUtil.near(h, seal.radius(), PriveraConfig.PROT_SELO_RADIUS.v(), 1.0e-3, "raio 4");

        // ── Pulso ────────────────────────────────────────────────────────────────
        int affected = seal.pulse(level);

        // A single pulse is triggered by hand, and only the husk inside counts: the pig is inside
        // too but is not affected.
        TestUtil.check(h, affected == 1, "um inimigo dentro");
        // One pulse's damage equals Scaling.byRajada with the seal's base and per-level factor, so
        // health drops by exactly that amount.
        TestUtil.near(h, enemy.getHealth(),
                20 - Scaling.byRajada(witch, PriveraConfig.PROT_SELO_DAMAGE.v(), AbilityScalingConfig.SELO_PER_D.v()),
                1.0e-3, "1 + 0,15 \u00d7 Rajada por pulso");
        TestUtil.check(h, enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "inimigo lento");
        // The same pulse that slows the enemy gives the coven ally Resistance.
        TestUtil.check(h, ally.hasEffect(MobEffects.DAMAGE_RESISTANCE), "aliado com Resist\u00eancia");
        // Animais e quem está fora do raio ficam intactos.
        TestUtil.check(h, pig.getHealth() == 20f && outside.getHealth() == 20f,
                "animais e quem est\u00e1 fora s\u00e3o poupados");

        // The seal is removed by hand, so it does not stay in the level once the test passes.
        seal.discard();
        TestUtil.succeed(h);
    }

    // ─── 4. Domo do deflexor ──────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void domo(GameTestHelper h) {
        // ADEPTA rank is the lowest rank whose abilities include the Domo.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.ADEPTA, 50,
                new Vec3(10.5, 2, 10.5));

        // Lançado agachado: o domo se ergue ao redor da bruxa.
        TestUtil.check(h, AbilityCaster.tryCast(witch, ProtectionAbilities.DOMO.get(),
                CastContext.EMPTY.withSneak(true)).success(), "Domo");

        // A sneaking cast raises the dome around the witch, so it is searched for within three
        // blocks of her bounding box.
        List<DomeEntity> domes = h.getLevel().getEntitiesOfClass(DomeEntity.class,
                witch.getBoundingBox().inflate(3));
        // Exactly one dome must be found, with a pool of 30 and a radius of 4.
        TestUtil.check(h, domes.size() == 1 && domes.get(0).pool() == 30
                && domes.get(0).radius() == 4, "domo de raio 4 e 30 de reserva");

        // ── Absorve o dano ───────────────────────────────────────────────────────
        float hp = witch.getHealth();
        // A 10-point hit is less than the pool of 30, so the dome takes all of it: the witch's
        // health is unchanged and the pool drops to 20.
        witch.hurt(h.getLevel().damageSources().generic(), 10f);
        TestUtil.check(h, witch.getHealth() == hp, "dano absorvido pelo domo");
        TestUtil.near(h, domes.get(0).pool(), 20, 1.0e-3, "reserva baixou");
        // O dano absorvido também carrega a Retaliação.
        TestUtil.check(h, Witch.get(witch).getRetaliationCharge() == 10,
                "o domo tamb\u00e9m carrega a Retalia\u00e7\u00e3o");

        // ── O que passa da reserva fere a bruxa ──────────────────────────────────
        witch.invulnerableTime = 0;
        // The remaining pool is 20, so a 25-point hit spends it and lets 5 through: health ends at
        // hp minus 5 and the emptied dome is gone.
        witch.hurt(h.getLevel().damageSources().generic(), 25f);
        TestUtil.near(h, witch.getHealth(), hp - 5, 1.0e-3, "s\u00f3 o que passa da reserva fere");
        TestUtil.check(h, !domes.get(0).isAlive(), "domo quebra ao esgotar");

        // ── Domo erguido à distância: ao acabar, explode ─────────────────────────
        Vec3 far = h.absoluteVec(new Vec3(16.5, 2, 16.5));
        // spawnAt puts the dome at a given point, here six blocks away on each horizontal axis,
        // instead of around the caster.
        DomeEntity remote = DomoAbility.spawnAt(witch, far, 200);
        TestUtil.check(h, remote.position().distanceTo(far) < 1.0e-3, "domo erguido longe da bruxa");

        // The husk stands on the +x side of the dome's centre, so being pushed away from it shows
        // as positive x velocity.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(17, 2, 16), 20);
        husk.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(0);

        // burstAndVanish ends the dome at once and returns how many things the burst hit, so no
        // one has to wait for it to expire.
        int burst = remote.burstAndVanish();
        TestUtil.check(h, burst >= 1 && husk.getDeltaMovement().x > 0 && !remote.isAlive(),
                "ao acabar, explode e empurra o hostil");

        // ── Guardião: Palma pela metade e o domo absorve mais ─────────────────────
        for (EquipmentSlot slot : WitchArmor.SLOTS) {
            // Maps each slot in WitchArmor.SLOTS to an armor type; any slot that is not head,
            // chest or legs is given boots.
            ArmorItem.Type type = switch (slot) {
                case HEAD -> ArmorItem.Type.HELMET; case CHEST -> ArmorItem.Type.CHESTPLATE;
                case LEGS -> ArmorItem.Type.LEGGINGS; default -> ArmorItem.Type.BOOTS;
            };
            ItemStack piece = new ItemStack(ModItems.armor(Fabric.SIMPLES, type));
            // Protection embroidery on every piece is what makes the set count as the Protection
            // set in the checks below.
            piece.set(ModDataComponents.EMBROIDERY.get(), Specialty.PROTECTION);
            witch.setItemSlot(slot, piece);
        }
        // With the full set, the pool goes from 30 to 45, that is 30 × 1.5.
        TestUtil.near(h, DomoAbility.absorbPool(witch), 45, 1.0e-3, "Guardi\u00e3: domo absorve +50%");
        // The set bonus multiplies the Palma upkeep by PALMA_SET_COST_FACTOR; this is checked on
        // the raw cost, before any discount.
        TestUtil.near(h, ShieldLogic.palmaCost(witch),
                PriveraConfig.PROT_PALMA_COST_PER_SECOND.v() * AbilityScalingConfig.PALMA_SET_COST_FACTOR.v(), 1.0e-6,
                "Guardi\u00e3: Palma pela metade");

        TestUtil.succeed(h);
    }

    // ─── 5. Elo Protetor ──────────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void eloProtetor(GameTestHelper h) {
        // The ally is four blocks away along x; the stranger is farther off and is never put in
        // the coven.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.ADEPTA, 50,
                new Vec3(8.5, 2, 10.5));
        ServerPlayer ally = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2, 10.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2, 14.5));
        CovenLogic.register(List.of(witch, ally));

        // Only coven membership separates the two targets, since both have the same specialty and
        // rank.
        TestUtil.check(h, EloProtetorAbility.linkable(witch, ally)
                && !EloProtetorAbility.linkable(witch, stranger), "s\u00f3 aliados recebem o elo");

        // Dano que o aliado leva sem o elo.
        float before = ally.getHealth();
        // This baseline hit is taken before any link, to measure what 10 generic damage costs the
        // ally on its own.
        ally.hurt(h.getLevel().damageSources().generic(), 10f);
        float aloneLoss = before - ally.getHealth();
        // Health and damage cooldown are reset so the linked hit starts from the same state as the
        // baseline.
        ally.setHealth(ally.getMaxHealth());
        ally.invulnerableTime = 0;

        // link ties the ally to the witch; from this point, damage the ally takes is split with
        // her.
        EloProtetorAbility.link(witch, ally);

        float allyHp = ally.getHealth();
        float witchHp = witch.getHealth();

        ally.hurt(h.getLevel().damageSources().generic(), 10f);

        // The ally's loss should be the baseline loss times PROT_ELO_SHARE.
        TestUtil.near(h, allyHp - ally.getHealth(),
                aloneLoss * PriveraConfig.PROT_ELO_SHARE.v(), 1.0e-3, "o aliado leva metade do que levaria");
        TestUtil.check(h, witch.getHealth() < witchHp, "a guardi\u00e3 leva a outra metade");
        // The share taken by the guardian also builds her retaliation charge.
        TestUtil.check(h, Witch.get(witch).getRetaliationCharge() > 0, "e carrega a Retalia\u00e7\u00e3o");

        // clear is static and takes no target, so it wipes the link state set up by link before
        // the test passes.
        EloProtetorAbility.clear();
        TestUtil.succeed(h);
    }

    // ─── 6. Lança de égide ────────────────────────────────────────────────────────

    @GameTest(template = "arena", timeoutTicks = 100)
    public static void lancaDeEgide(GameTestHelper h) {
        // MESTRA is the rank at which the lance becomes available; both husks stand on the line of
        // the throw, at x 9 and 13.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.MESTRA, 75,
                new Vec3(4.5, 2, 10.5));

        Husk first = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(9, 2, 10), 60);
        Husk second = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(13, 2, 10), 60);
        // She aims one block above the first husk's feet so the lance flies straight along +x
        // toward both husks.
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, first.position().add(0, 1, 0));

        // A carga de Retaliação entra no dano da lança.
        Witch.get(witch).setRetaliationCharge(10);

        // throwLance works out the lance's damage when it is thrown, so the charge of 10 set on
        // the previous line goes into it.
        AegisLance lance = LancaDeEgideAbility.throwLance(witch);
        // Expected damage is the scaled base plus 10 times LANCA_RETALIATION_MULT.
        TestUtil.near(h, lance.damage(),
                Scaling.byRajada(witch, PriveraConfig.PROT_LANCA_DAMAGE.v(), AbilityScalingConfig.LANCA_PER_D.v())
                        + 10 * AbilityScalingConfig.LANCA_RETALIATION_MULT.v(), 1.0e-3,
                "4 + Rajada + 1,5 \u00d7 a carga de Retalia\u00e7\u00e3o");
        // Throwing uses up the whole charge at once.
        TestUtil.check(h, Witch.get(witch).getRetaliationCharge() == 0, "carga consumida");

        // ── Prende o primeiro e atravessa o segundo ──────────────────────────────
        TestUtil.waitFor(h, () -> first.getHealth() < 60f && second.getHealth() < 60f, 40, () -> {
            // waitFor polls for up to 40 ticks until both husks are hurt, and then checks the
            // pinned first husk for exactly the lance damage.
            TestUtil.near(h, first.getHealth(), 60 - lance.damage(), 1.0e-3, "o primeiro levou o golpe inteiro");
            // Only the first husk hit is paralysed; the lance flies on through the second without
            // pinning it.
            TestUtil.check(h, first.hasEffect(ModEffects.PARALISADO)
                    && !second.hasEffect(ModEffects.PARALISADO), "s\u00f3 o primeiro fica preso");
            TestUtil.succeed(h);
        });
    }

    /**
     * Checks that two mobs next to each other are both hit, the case that a single step of the
     * lance's flight can cross.
     */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void lancaDeEgideVizinhos(GameTestHelper h) {
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.MESTRA, 75,
                new Vec3(4.5, 2, 10.5));
        // Two Husks a block apart: the lance passes both within one tick's flight.
        Husk first = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(9, 2, 10), 60);
        Husk second = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(10, 2, 10), 60);
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, first.position().add(0, 1, 0));
        LancaDeEgideAbility.throwLance(witch);
        // After 20 fixed ticks both husks must already be hurt; unlike the previous test, this one
        // does not poll.
        h.runAfterDelay(20, () -> {
            TestUtil.check(h, first.getHealth() < 60f && second.getHealth() < 60f,
                    "a lan\u00e7a atravessa os dois vizinhos");
            TestUtil.succeed(h);
        });
    }

    // ─── 7. Círculo de Guarda: espaço sagrado ─────────────────────────────────────

    @GameTest(template = "arena")
    public static void circuloDeGuarda(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // AltarTests.altar sets up an altar in the arena at (5, 5) for the ritual checks that
        // follow.
        BlockPos altar = AltarTests.altar(h, 5, 5);

        // ── Só a Mestra consagra; abaixo disso o ritual recusa ───────────────────
        ServerPlayer adept = TestUtil.witch(h, Specialty.PROTECTION, Rank.ADEPTA, 50, new Vec3(3.5, 2, 3.5));
        // The same stone and four consecrated salts are offered by an ADEPTA, whose rank the
        // ritual refuses.
        RitualOutcome refused = AltarTests.perform(h, altar, adept,
                new ItemStack(ModItems.PEDRA_DE_GUARDA.get()), new ItemStack(ModItems.SAL_CONSAGRADO.get(), 4));
        TestUtil.check(h, !refused.success(), "s\u00f3 a Mestra consagra a pedra");

        ServerPlayer master = TestUtil.witch(h, Specialty.PROTECTION, Rank.MESTRA, 75, new Vec3(7.5, 2, 3.5));
        // The MESTRA performs the identical offering, which succeeds.
        RitualOutcome ok = AltarTests.perform(h, altar, master,
                new ItemStack(ModItems.PEDRA_DE_GUARDA.get()), new ItemStack(ModItems.SAL_CONSAGRADO.get(), 4));
        // The first output must carry the CONSECRATED component set to true; Boolean.TRUE.equals
        // also treats a missing component as a failure.
        TestUtil.check(h, ok.success() && Boolean.TRUE.equals(
                ok.outputs().get(0).get(ModDataComponents.CONSECRATED.get())), "pedra consagrada");

        // The stone is placed directly with CONSECRATED set, instead of using the ritual's output,
        // so the area rules can be tested on their own.
        BlockPos stone = h.absolutePos(new BlockPos(12, 2, 12));
        level.setBlockAndUpdate(stone, ModBlocks.PEDRA_DE_GUARDA.get().defaultBlockState()
                .setValue(GuardStoneBlock.CONSECRATED, true));

        // The checks run two ticks after placing the block, not in the same tick.
        h.runAfterDelay(2, () -> {
            // ── O índice enxerga a pedra ─────────────────────────────────────────
            TestUtil.check(h, TrackedBlocks.all(level, TrackedBlocks.Kind.GUARD_STONE).contains(stone),
                    "pedra rastreada");

            // ── A regra de spawn, pura, sem precisar esperar a natureza ──────────
            TestUtil.check(h, ProtectionEvents.guardBlocksSpawn(level, stone.offset(15, 0, -15), MobCategory.MONSTER),
                    "dentro do 32\u00d732 n\u00e3o nasce hostil");
            // An offset of 15 on both x and z is inside the guarded square, while 18 on x is
            // outside it, which fits a 32-wide square centred on the stone.
            TestUtil.check(h, !ProtectionEvents.guardBlocksSpawn(level, stone.offset(18, 0, 0), MobCategory.MONSTER),
                    "fora do 32\u00d732 nasce");
            // Even at the stone's own position only MONSTER spawns are blocked; CREATURE spawns
            // are still allowed.
            TestUtil.check(h, !ProtectionEvents.guardBlocksSpawn(level, stone, MobCategory.CREATURE),
                    "animais nascem");

            // ── Remover a pedra desfaz a guarda ──────────────────────────────────
            level.setBlockAndUpdate(stone, Blocks.AIR.defaultBlockState());
            // Replacing the stone with air must take it out of the index at once, with no further
            // delay.
            TestUtil.check(h, !TrackedBlocks.all(level, TrackedBlocks.Kind.GUARD_STONE).contains(stone),
                    "remover a pedra desfaz a guarda");

            TestUtil.succeed(h);
        });
    }

    // ─── 8. Quebrar a maldição ────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void quebrarMaldicao(GameTestHelper h) {
        // SUPREMA is the rank for this ability; the ally joins the coven, while the stranger
        // nearby stays outside it.
        ServerPlayer witch = TestUtil.witch(h, Specialty.PROTECTION, Rank.SUPREMA, 100,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer ally = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(13.5, 2, 10.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(8.5, 2, 12.5));
        CovenLogic.register(List.of(witch, ally));

        // Both targets get the same mix: two harmful effects, one helpful effect and a death mark
        // of 70.
        for (ServerPlayer sick : List.of(ally, stranger)) {
            sick.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
            sick.addEffect(new MobEffectInstance(ModEffects.POSSESSAO, 60));
            sick.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 200));
            Witch.get(sick).setDeathMark(70);
        }

        // One cast with no target, and the checks below show its reach depends on coven
        // membership.
        TestUtil.check(h, AbilityCaster.tryCast(witch, ProtectionAbilities.QUEBRAR_MALDICAO.get(),
                CastContext.EMPTY).success(), "Quebrar Maldi\u00e7\u00e3o");

        // Poison and possession must both be gone from the ally.
        TestUtil.check(h, !ally.hasEffect(MobEffects.POISON) && !ally.hasEffect(ModEffects.POSSESSAO),
                "aliado limpo");
        // Movement Speed, a helpful effect, stays on after the purge.
        TestUtil.check(h, ally.hasEffect(MobEffects.MOVEMENT_SPEED), "efeitos bons ficam");
        // The death mark is reset to zero along with the harmful effects.
        TestUtil.check(h, Witch.get(ally).getDeathMark() == 0, "Marca da Morte zerada");
        // Só o coven é purificado.
        TestUtil.check(h, stranger.hasEffect(MobEffects.POISON)
                && Witch.get(stranger).getDeathMark() == 70, "quem n\u00e3o \u00e9 do coven n\u00e3o \u00e9 afetado");

        TestUtil.succeed(h);
    }

    // ─── 9. Canção da mãe ─────────────────────────────────────────────────────────

    @GameTest(template = "arena")
    public static void cancaoDaMae(GameTestHelper h) {
        // The mother needs SUPREMA rank; the child only has to be in the same coven.
        ServerPlayer mother = TestUtil.witch(h, Specialty.PROTECTION, Rank.SUPREMA, 100,
                new Vec3(10.5, 2, 10.5));
        ServerPlayer child = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(14.5, 2, 10.5));
        CovenLogic.register(List.of(mother, child));

        // 100 damage is far more than the child's health, so surviving proves the song stepped in.
        child.hurt(h.getLevel().damageSources().generic(), 100f);

        // The child's health is set to exactly PROT_CANCAO_HEALTH, not just kept above zero.
        TestUtil.check(h, child.isAlive() && child.getHealth() == PriveraConfig.PROT_CANCAO_HEALTH.v(),
                "sobrevive com 4 cora\u00e7\u00f5es");
        // The song also raises a dome, found within two blocks of the child.
        TestUtil.check(h, !h.getLevel().getEntitiesOfClass(DomeEntity.class,
                child.getBoundingBox().inflate(2)).isEmpty(), "ganha um Domo");
        // The day of use is stored as the level's day time divided by 24000, the length of one
        // game day.
        TestUtil.check(h, Witch.get(mother).getLastMotherSongDay() == h.getLevel().getDayTime() / 24000L,
                "usada hoje");

        // Uma vez por dia de jogo: a segunda queda mata.
        h.getLevel().getEntitiesOfClass(DomeEntity.class, child.getBoundingBox().inflate(8))
                .forEach(Entity::discard);
        // Domes within eight blocks are discarded on the line above so none can absorb the second
        // hit, and the cooldown is reset so the hit is not ignored.
        child.invulnerableTime = 0;
        child.hurt(h.getLevel().damageSources().generic(), 100f);
        // The same game day has already been recorded, so the song does not trigger again and the
        // child dies.
        TestUtil.check(h, !child.isAlive(), "s\u00f3 uma vez por dia de jogo");

        TestUtil.succeed(h);
    }
}
