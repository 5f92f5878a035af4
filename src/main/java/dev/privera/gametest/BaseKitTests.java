/*
 * Server-side GameTests for the base witch kit. Each test spawns witches through TestUtil at a
 * chosen specialty and Mastery level, then calls the ability logic classes directly. Rajada tests
 * drive RajadaLogic.onInput, launch, tickCharge and tickBeam, then read back the last
 * RajadaFxPayload stored for each player, so each call is judged by the mode, ticks, total and
 * length it last sent. Hex, Telekinesis and Flight tests call helpers indexed by tier (0 to 5) and
 * inspect the world afterwards. Checks that need bolts to fly or effects to tick are deferred with
 * runAfterDelay or runAtTickTime. The balance tests share one private helper that hits a target
 * for each specialty on that specialty's cooldown for a simulated minute and compares the damage
 * per second.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.base.CastHands;
import dev.privera.ability.base.HexOutcome;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.network.RajadaFxPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/** Kit base por Maestria: Rajada (dano, carga, feixe, assinaturas, equilíbrio), Hex de Maestria, Telecinese e Voo. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class BaseKitTests {

    /**
     * Holds only static test methods, which the GameTest framework finds through the holder
     * annotation; the private constructor keeps the class from being instantiated.
     */
    private BaseKitTests() {}

    // ── Rajada: dano da curva completa ────────────────────────────────────────────

    @GameTest(template = "platform")
    public static void rajadaDamagePerTier(GameTestHelper h) {
        // Expected hit for tiers 0 to 5 rises by 2 per tier from 3: tier 3, for instance, must
        // deal 3 + 2×3 = 9. A Green witch is used throughout because, unlike the Potions,
        // Protection and Spirit signatures tested further down, her hit is compared unscaled here.
        int[] expected = {3, 5, 7, 9, 11, 13};
        for (int tier = 0; tier < 6; tier++) {
            // Each witch sits at the level MASTERY_TIER_LEVEL lists for that tier, so baseDamage
            // should land exactly on the tier's plateau; the 1e-3 tolerance only absorbs float
            // rounding.
            ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, PriveraConfig.MASTERY_TIER_LEVEL[tier].v(),
                    new Vec3(1.5, 2.0, 1.5));
            // Each tier gets its own pig one block further along x with 1000 health, so no earlier
            // hit or lingering effect stacks on a later target, and applyHit's return value gives
            // the dealt damage directly.
            Pig pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(1 + tier, 2, 8), 1000F);
            float dealt = RajadaLogic.applyHit(p, pig, RajadaLogic.baseDamage(Witch.get(p)), false);
            TestUtil.near(h, dealt, expected[tier], 1.0e-3, "dano no degrau " + tier);
        }
        // carga: multiplica o dano por 3
        TestUtil.near(h, RajadaLogic.baseDamage(1) * PriveraConfig.RAJADA_CHARGED_MULT.v(), 15, 1.0e-6,
                "carregada no degrau 1 = 15 (×3)");
        // a curva completa (não só os 6 degraus): nunca cai ao subir de nível, e não alcança o
        // próximo patamar antes do próximo degrau
        float last = 0F;
        // Walks every level from 0 to MASTERY_MAX inclusive, so the curve between tiers is checked
        // and not just the six plateau points: d must never drop below the previous level's value.
        for (int level = 0; level <= PriveraConfig.MASTERY_MAX.v(); level++) {
            float d = RajadaLogic.baseDamageAtLevel(level);
            TestUtil.check(h, d >= last, "o dano não pode cair ao subir de nível (" + level + ")");
            // MasteryLogic.tier maps a level to its tier; the top tier 5 has no next plateau, so
            // the upper bound applies only below it.
            int tier = MasteryLogic.tier(level);
            if (tier < 5) {
                // nunca alcança o patamar seguinte antes do próximo degrau
                TestUtil.check(h, d < RajadaLogic.baseDamage(tier + 1), "nível " + level
                        + " alcançou o próximo patamar");
            }
            last = d;
        }
        // Pins where the curve crosses 8: level 74 must still be under it and level 75 over it, 8
        // lying between the tier 2 plateau of 7 and the tier 3 plateau of 9 from the table above.
        TestUtil.check(h, RajadaLogic.baseDamageAtLevel(74) < 8F
                && RajadaLogic.baseDamageAtLevel(75) > 8F, "passa de 8 só na Maestria 75");
        // e a meio do patamar já bate mais que no patamar
        TestUtil.check(h, RajadaLogic.baseDamageAtLevel(12) > RajadaLogic.baseDamageAtLevel(0),
                "a meio do patamar já bate mais");
        TestUtil.succeed(h);
    }

    /** Colada no alvo, a Rajada acerta o alvo e não a própria bruxa. */
    @GameTest(template = "platform", timeoutTicks = 60)
    public static void rajadaAQueimaRoupa(GameTestHelper h) {
        // Yaw 0 and pitch 0 face a player along +Z in Minecraft, so the +0.7 offset on z below
        // puts the husk straight ahead of the witch.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 25, new Vec3(4.5, 2.0, 2.5));
        p.setYRot(0F);
        p.setXRot(0F);
        Husk husk = h.spawn(EntityType.HUSK, new BlockPos(4, 2, 3));
        // AI is off so the husk cannot step away before the shot lands.
        husk.setNoAi(true);
        // o alvo fica a 0,7 bloco à frente da bruxa
        husk.setPos(p.getX(), p.getY(), p.getZ() + 0.7);
        float before = husk.getHealth();
        // Aims eye to eye so the launch direction points into the husk even at this short range.
        p.lookAt(EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());
        dev.privera.ability.base.RajadaLogic.launch(p, Witch.get(p), false);
        // Five ticks let the bolt be processed; the husk must have lost health while the witch
        // stays at full health, showing the bolt did not collide with its own caster.
        h.runAfterDelay(5, () -> {
            TestUtil.check(h, husk.getHealth() < before,
                    "a Rajada colada no alvo acerta (vida " + before + " -> " + husk.getHealth() + ")");
            TestUtil.check(h, p.getHealth() == p.getMaxHealth(), "e não acerta a própria bruxa");
            TestUtil.succeed(h);
        });
    }

    // ── Rajada: mãos, carga e feixe ───────────────────────────────────────────────

    /** A pose das mãos obedece à mira, ao corpo e ao braço de conjurar. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void rajadaFromHands(GameTestHelper h) {
        // With the feet at the origin, each palm result is an offset from the body: for a body at
        // yaw 0, +z is forward, -x is the right side and y is height above the feet.
        Vec3 feet = new Vec3(0, 0, 0);
        HumanoidArm R = HumanoidArm.RIGHT, L = HumanoidArm.LEFT;
        // olhando em frente, duas mãos: ambas à frente, na altura do peito
        Vec3 right = CastHands.palm(feet, 0, 0, 0F, R, R, true, false, 1F);
        // Same level pose with the left arm; it only has to be forward and within 0.5 of the right
        // palm, so both hands close together in front of the chest.
        Vec3 left = CastHands.palm(feet, 0, 0, 0F, L, R, true, false, 1F);
        // a palma da direita fica na frente, à direita do corpo e na altura do peito
        TestUtil.check(h, right.z > 0.40 && right.z < 0.80 && right.x < -0.10 && right.x > -0.50
                && right.y > 1.10 && right.y < 1.50,
                "duas mãos: a palma direita fica à frente, à direita e na altura do peito (" + right + ")");
        TestUtil.check(h, left.z > 0.30 && left.x < 0.25 && left.distanceTo(right) < 0.50,
                "duas mãos: a esquerda fecha junto da direita (" + left + ")");
        // a mira em cima sobe o braço que conjura; em baixo desce
        Vec3 up = CastHands.palm(feet, 0, 0, -60F, R, R, true, false, 1F);
        // Pitch follows Minecraft's sign: -60 looks up and +60 looks down, and each must move the
        // casting palm more than 0.3 from the level pose.
        Vec3 down = CastHands.palm(feet, 0, 0, 60F, R, R, true, false, 1F);
        TestUtil.check(h, up.y > right.y + 0.30 && down.y < right.y - 0.30,
                "os braços acompanham a mira para cima e para baixo");
        // o corpo gira a mão junto
        Vec3 turned = CastHands.palm(feet, 90F, 90F, 0F, R, R, true, false, 1F);
        // Setting both yaw arguments to 90 must rotate the level pose a quarter turn, mapping
        // turned.x = -right.z and turned.z = right.x: a palm 0.6 forward and 0.3 right (x -0.3)
        // ends at x -0.6, z -0.3.
        TestUtil.check(h, turned.x < -0.40 && Math.abs(turned.x + right.z) < 1e-3
                && Math.abs(turned.z - right.x) < 1e-3,
                "a pose gira com o corpo (" + turned + ")");
        // canhoto: o braço que conjura é a esquerda
        Vec3 one = CastHands.palm(feet, 0, 0, 0F, L, L, false, false, 1F);
        // Single-handed, with the left arm as both casting and main arm: the palm sits on the +x
        // (left) side, forward, lower than the two-handed right palm but above 0.7.
        TestUtil.check(h, one.z > 0.25 && one.x > 0 && one.y < right.y && one.y > 0.70,
                "uma mão: o braço livre vai à frente, mais baixo (" + one + ")");
        // agachada, a pose desce
        Vec3 crouch = CastHands.palm(feet, 0, 0, 0F, R, R, true, true, 1F);
        // Crouching must drop the palm by more than 0.2 compared with the standing pose.
        TestUtil.check(h, crouch.y < right.y - 0.20, "agachada, a palma desce");

        // Full charge length in ticks; releasing with this many held ticks counts as a full charge
        // below.
        int total = PriveraConfig.RAJADA_CHARGE_TICKS.v();
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25, new Vec3(4.5, 2.0, 4.5));
        // a novata fica longe da outra bruxa
        ServerPlayer novice = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(4.5, 2.0, 12.5));
        // o disparo nasce na palma da mão que está conjurando
        TestUtil.check(h, RajadaLogic.launchPoint(p).distanceTo(CastHands.castingPalm(p)) < 1e-6
                && RajadaLogic.launchPoint(p).distanceTo(p.getEyePosition()) < 1.2,
                "o ponto de saída é a palma da mão que conjura");

        // apertar avisa a carga
        RajadaLogic.onInput(p, true, 0);
        // The Mastery 0 novice presses too; payloads are read back per player through
        // RajadaFxPayload.last, so both presses can be checked independently.
        RajadaLogic.onInput(novice, true, 0);
        // Mode 1 is the charging notice: total carries the charge length and ticks the charge age,
        // which is 0 right after the press.
        RajadaFxPayload charging = RajadaFxPayload.last(p);
        TestUtil.check(h, charging != null && charging.mode() == 1 && charging.total() == total
                && charging.ticks() == 0 && charging.color() == Specialty.SPIRIT.color()
                && charging.entityId() == p.getId(),
                "apertar avisa a carga (" + charging + ")");
        // no degrau 0, as mãos acendem mas a energia não cresce (não há carga)
        TestUtil.check(h, RajadaFxPayload.last(novice).total() == 0,
                "no degrau 0 as mãos acendem mas a energia não cresce");

        // soltar com a carga cheia avisa o disparo carregado
        RajadaLogic.onInput(p, false, total);
        // Release passes the held tick count; at total ticks the shot counts as charged and the
        // payload switches to mode 3 with ticks 1.
        RajadaFxPayload fired = RajadaFxPayload.last(p);
        TestUtil.check(h, fired.mode() == 3 && fired.ticks() == 1,
                "soltar com a carga cheia avisa o disparo carregado (" + fired + ")");
        // o tiro nasce marcado como saído da mão (o ricochete, que nasce no alvo, não)
        List<MagicBolt> bolts = h.getLevel().getEntitiesOfClass(MagicBolt.class,
                p.getBoundingBox().inflate(3));
        // Exactly one bolt must exist within 3 blocks of the witch right after release, so the
        // charged shot spawns a single projectile beside its caster.
        TestUtil.check(h, bolts.size() == 1 && bolts.get(0).isFromHand(),
                "o tiro nasce marcado como saído da mão");
        // Built through the constructor and never added to the level, only so its flag can be
        // read: a bolt made this way must not be marked as coming from the hand.
        MagicBolt bounce = new MagicBolt(h.getLevel(), p, 1F, 0xFFFFFF, false, 0, 0, 8, 8);
        TestUtil.check(h, !bounce.isFromHand(), "o ricochete (nasce no alvo) não sai da mão");
        // Removes the live bolt so it does not fly on and hit anything during the delayed part of
        // the test.
        bolts.forEach(net.minecraft.world.entity.Entity::discard);

        // soltar logo depois, ainda na recarga, não dispara
        RajadaLogic.onInput(p, true, 0);
        // A press and a release after one tick, right after the charged shot, must send mode 0 and
        // no firing notice, because the Rajada is still recharging.
        RajadaLogic.onInput(p, false, 1);
        TestUtil.check(h, RajadaFxPayload.last(p).mode() == 0,
                "na recarga, soltar não avisa disparo");

        // a novata solta; a bruxa volta a carregar
        RajadaLogic.onInput(novice, false, 1);
        // The main witch presses again to start a fresh charge, which the delayed block then
        // inspects.
        RajadaLogic.onInput(p, true, 0);
        h.runAfterDelay(10, () -> {
            // Only one tickCharge call runs after the 10-tick delay, yet ticks must read 10, so
            // the charge age comes from the time elapsed since the press and not from how often
            // tickCharge ran.
            RajadaLogic.tickCharge(p);
            RajadaFxPayload again = RajadaFxPayload.last(p);
            TestUtil.check(h, again.mode() == 1 && again.ticks() == 10,
                    "a carga segura é reenviada com a idade (" + again + ")");
            // interrupt drops the held charge without firing and sends mode 0.
            RajadaLogic.interrupt(p);
            TestUtil.check(h, RajadaFxPayload.last(p).mode() == 0,
                    "cortar a carga baixa as mãos");

            // ── o feixe avisa o comprimento até o alvo ──
            ServerPlayer beam = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 100,
                    new Vec3(18.5, 2.0, 2.5));
            // The pig stands on the same x column as the beam witch, a few blocks ahead along z,
            // with 200 health.
            Pig target = TestUtil.dummy(h, EntityType.PIG, new BlockPos(18, 2, 8), 200F);
            beam.lookAt(EntityAnchorArgument.Anchor.EYES, target.position().add(0, 0.5, 0));
            // Shift held is what turns a press at Mastery 100 into a beam instead of a charge; it
            // is reset near the end so the player does not keep sneaking.
            beam.setShiftKeyDown(true);
            RajadaLogic.onInput(beam, true, 0);
            // One tickBeam sends mode 2 with the beam length, which must match the eye-to-target
            // distance within a block; total must carry VisualConfig's ramp length.
            RajadaLogic.tickBeam(beam);
            RajadaFxPayload beaming = RajadaFxPayload.last(beam);
            double toTarget = beam.getEyePosition().distanceTo(target.position().add(0, 0.5, 0));
            TestUtil.check(h, beaming.mode() == 2 && Math.abs(beaming.length() - toTarget) < 1.0
                    && beaming.total() == dev.privera.config.VisualConfig.RAJADA_BEAM_RAMP_TICKS.v(),
                    "o feixe avisa o comprimento até o alvo (" + beaming + ", alvo a " + toTarget + ")");
            // With the pig gone nothing is left to hit, so the next length must come from block
            // collision alone.
            target.discard();

            // com um bloco no meio, o comprimento para na superfície dele
            h.setBlock(new BlockPos(18, 3, 6), Blocks.STONE);
            // Eye height is about 3.6 above the template floor at z 2.5 and the stone's near face
            // is at z 6, so the beam should stop about 3.5 blocks out, inside the accepted 2.5 to
            // 4.2.
            beam.lookAt(EntityAnchorArgument.Anchor.EYES, h.absoluteVec(new Vec3(18.5, 3.5, 6.5)));
            RajadaLogic.tickBeam(beam);
            RajadaLogic.tickBeam(beam);
            float wall = RajadaFxPayload.last(beam).length();
            TestUtil.check(h, wall > 2.5F && wall < 4.2F, "sem alvo, o feixe para no primeiro bloco (" + wall + ")");
            // soltar encerra o feixe
            RajadaLogic.onInput(beam, false, 5);
            TestUtil.check(h, RajadaFxPayload.last(beam).mode() == 0,
                    "soltar encerra o feixe para quem vê");
            beam.setShiftKeyDown(false);
            // Removes the stone so the arena is left as it was.
            h.setBlock(new BlockPos(18, 3, 6), Blocks.AIR);
            TestUtil.succeed(h);
        });
    }

    // ── comportamento por degrau da Rajada ────────────────────────────────────────

    @GameTest(template = "arena", timeoutTicks = 200)
    public static void rajadaTierBehaviours(GameTestHelper h) {
        // Carga (Maestria 25): um projétil de 15
        ServerPlayer charger = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(2.5, 2.0, 2.5));
        // Passing true makes a charged cast; at Mastery 25 it must spawn one bolt of 15, the tier
        // 1 plateau of 5 tripled.
        dev.privera.ability.base.RajadaLogic.launch(charger, Witch.get(charger), true);
        // Bolts are counted in the witch's box grown by 3, right after launch and before any tick,
        // while they are still beside the caster.
        List<MagicBolt> bolts = h.getLevel().getEntitiesOfClass(MagicBolt.class, charger.getBoundingBox().inflate(3));
        TestUtil.check(h, bolts.size() == 1 && Math.abs(bolts.get(0).getDamage() - 15F) < 1e-3,
                "carga deveria gerar 1 projétil de 15");
        // Discarded at once so these bolts cannot hit the other setups in the same arena.
        bolts.forEach(net.minecraft.world.entity.Entity::discard);

        // Cone (Maestria 75)
        ServerPlayer cone = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 75, new Vec3(20.5, 2.0, 2.5));
        // A charged cast at Mastery 75 must spread into RAJADA_CONE_BOLTS bolts instead of a
        // single one.
        dev.privera.ability.base.RajadaLogic.launch(cone, Witch.get(cone), true);
        List<MagicBolt> coneBolts = h.getLevel().getEntitiesOfClass(MagicBolt.class, cone.getBoundingBox().inflate(3));
        TestUtil.check(h, coneBolts.size() == PriveraConfig.RAJADA_CONE_BOLTS.v(),
                "cone deveria gerar 5 projéteis, gerou " + coneBolts.size());
        coneBolts.forEach(net.minecraft.world.entity.Entity::discard);

        // Ricochete (Maestria 50): 2 alvos próximos
        ServerPlayer rico = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(6.5, 2.0, 2.5));
        // The shot aims at the first husk, and the second stands off that line of fire, so damage
        // on the second is read as proof of the bounce at Mastery 50.
        Husk a = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(6, 2, 10), 200F);
        Husk b = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(9, 2, 11), 200F);
        rico.lookAt(EntityAnchorArgument.Anchor.EYES, a.getEyePosition());
        dev.privera.ability.base.RajadaLogic.launch(rico, Witch.get(rico), false);

        // Perfuração (Maestria 125): 3 alvos em linha
        ServerPlayer pierce = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 125, new Vec3(14.5, 2.0, 2.5));
        // Three husks on one column, 3 blocks apart at z 7, 10 and 13; aiming at the farthest
        // means the bolt reaches it only by passing through the first two.
        List<Husk> line = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            line.add(TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 7 + i * 3), 200F));
        }
        pierce.lookAt(EntityAnchorArgument.Anchor.EYES, line.get(2).getEyePosition());
        dev.privera.ability.base.RajadaLogic.launch(pierce, Witch.get(pierce), false);

        // Feixe (Maestria 100): Shift + segurar
        ServerPlayer beam = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 100, new Vec3(18.5, 2.0, 2.5));
        Pig beamTarget = TestUtil.dummy(h, EntityType.PIG, new BlockPos(18, 2, 8), 200F);
        beam.lookAt(EntityAnchorArgument.Anchor.EYES, beamTarget.position().add(0, 0.5, 0));
        beam.setShiftKeyDown(true);
        // With Shift held, a press at Mastery 100 must switch into beam state at once, before any
        // tick.
        dev.privera.ability.base.RajadaLogic.onInput(beam, true, 0);
        TestUtil.check(h, dev.privera.ability.base.RajadaLogic.isBeaming(beam), "Shift + segurar na Maestria 100 deveria abrir o feixe");
        // Eleven direct tickBeam calls play the part of eleven server ticks of holding, after
        // which the pig must have lost health.
        for (int i = 0; i < 11; i++) {
            dev.privera.ability.base.RajadaLogic.tickBeam(beam);
        }
        TestUtil.check(h, beamTarget.getHealth() < 200F, "feixe não causou dano");
        // Releasing with 20 held ticks must leave beam state.
        dev.privera.ability.base.RajadaLogic.onInput(beam, false, 20);
        TestUtil.check(h, !dev.privera.ability.base.RajadaLogic.isBeaming(beam), "soltar deveria encerrar o feixe");

        // Thirty ticks let the ricochet and piercing bolts fly; all five husks must then be below
        // their starting 200.
        h.runAfterDelay(30, () -> {
            TestUtil.check(h, a.getHealth() < 200F, "ricochete: primeiro alvo intacto");
            TestUtil.check(h, b.getHealth() < 200F, "ricochete: segundo alvo intacto");
            for (Husk t : line) {
                TestUtil.check(h, t.getHealth() < 200F, "perfuração: um dos alvos em linha ficou intacto");
            }
            TestUtil.succeed(h);
        });
    }

    /**
     * Piercing at Mastery 125 against adjacent targets: the witch stands at z 6.3 and aims at the
     * husk on block 9 behind the one on block 8, and after 20 ticks both must be hurt, so a target
     * right behind the first is not skipped.
     */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void rajadaPerfuraVizinhos(GameTestHelper h) {
        ServerPlayer witch = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 125, new Vec3(14.5, 2.0, 6.3));
        // Two Husks a block apart: the bolt's second tick of flight passes both.
        Husk first = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 8), 200F);
        Husk second = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 9), 200F);
        witch.lookAt(EntityAnchorArgument.Anchor.EYES, second.getEyePosition());
        dev.privera.ability.base.RajadaLogic.launch(witch, Witch.get(witch), false);
        h.runAfterDelay(20, () -> {
            TestUtil.check(h, first.getHealth() < 200F && second.getHealth() < 200F,
                    "perfuração: o projétil atravessa os dois vizinhos");
            TestUtil.succeed(h);
        });
    }

    // ── Hex de Maestria: nº de efeitos por degrau, raro na chance, cada hex ───────

    /** O Hex de Maestria: degraus (1–3 efeitos), sorteio (raro só a partir do degrau 4, sina mais
     * frequente), e um teste de cada efeito. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void hexTiers(GameTestHelper h) {
        // The Divination witch is at Mastery 125, but the tier passed to each call below, not her
        // own level, decides how strong the hex is.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, 125);
        for (int tier = 0; tier < 6; tier++) {
            // One fresh husk per tier, 3 blocks apart along x; the iron sword makes Desarme
            // eligible, so every outcome stays in the draw.
            Husk t = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(2 + tier * 3, 2, 20), 100F);
            t.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
            // apply returns the outcomes it drew: their count must equal rolls(tier), none may
            // repeat, and none may need a higher tier than the one applied.
            List<HexOutcome> rolled = dev.privera.ability.base.HexAbility.apply(p, t, tier);
            TestUtil.check(h, rolled.size() == dev.privera.ability.base.HexAbility.rolls(tier),
                    "degrau " + tier + ": " + rolled.size() + " efeitos");
            TestUtil.check(h, rolled.stream().distinct().count() == rolled.size(),
                    "degrau " + tier + ": efeitos repetidos");
            for (HexOutcome o : rolled) {
                TestUtil.check(h, o.minTier() <= tier, "degrau " + tier + ": " + o + " ainda não deveria sair");
            }
            // Realidade must be present on the target at tier 5 and absent at every lower tier.
            TestUtil.check(h, t.hasEffect(ModEffects.HEX_REALIDADE) == (tier >= 5), "degrau " + tier + ": Realidade");
            // Each husk is discarded so it cannot fall inside the later area or Discórdia checks.
            t.discard();
        }
        // Pins the roll counts: one effect at tier 0, two at tier 2, three at tier 4.
        TestUtil.check(h, dev.privera.ability.base.HexAbility.rolls(0) == 1
                && dev.privera.ability.base.HexAbility.rolls(2) == 2
                && dev.privera.ability.base.HexAbility.rolls(4) == 3, "1, 2 e 3 efeitos");

        // o sorteio é ponderado: no degrau 0 não sai raro, o efeito da especialidade sai bem
        // mais que um comum, e a sina da bruxa sai mais que os outros comuns
        Husk probe = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(20, 2, 20), 100F);
        // A fixed seed makes the 6000 draws repeatable, so the ratio checks give the same result
        // on every run.
        net.minecraft.util.RandomSource rnd = net.minecraft.util.RandomSource.create(42L);
        // favorite is computed from this UUID, and the check below requires the same UUID to give
        // the same common outcome each time.
        java.util.UUID me = java.util.UUID.fromString("00000000-0000-0000-0000-000000000007");
        HexOutcome favorite = HexOutcome.favorite(me);
        TestUtil.check(h, favorite == HexOutcome.favorite(me) && favorite.specialty() == null
                && favorite.minTier() == 0, "a sina é fixa e comum");
        // Counts draws per outcome; merge adds 1 to the outcome's count on each draw.
        java.util.Map<HexOutcome, Integer> count = new java.util.EnumMap<>(HexOutcome.class);
        int rolls = 6000;
        for (int i = 0; i < rolls; i++) {
            // Each call draws for a Potions witch at tier 0 against the probe; the fifth argument
            // matches rolls(tier), being 1 here and 3 in the tier-4 loop below.
            for (HexOutcome o : HexOutcome.roll(Specialty.POTIONS, me, 0, probe, 1, rnd)) {
                count.merge(o, 1, Integer::sum);
            }
        }
        // Every outcome that came out must be common or Potions' own, and none may be rare at tier
        // 0.
        for (HexOutcome o : count.keySet()) {
            TestUtil.check(h, o.specialty() == null || o.specialty() == Specialty.POTIONS,
                    "efeito de outra especialidade saiu: " + o);
            TestUtil.check(h, o.minTier() == 0, "efeito raro saiu no degrau 0: " + o);
        }
        // plain is any common outcome other than the favorite and serves as the baseline; BILE is
        // counted as the Potions specialty outcome.
        HexOutcome plain = HexOutcome.commons().stream().filter(o -> o != favorite).findFirst().orElseThrow();
        int bile = count.getOrDefault(HexOutcome.BILE, 0);
        int fav = count.getOrDefault(favorite, 0);
        int other = count.getOrDefault(plain, 0);
        TestUtil.check(h, bile > other * 2, "o efeito da especialidade deveria sair bem mais (" + bile + " x " + other + ")");
        TestUtil.check(h, fav > other * 1.5, "a sina deveria sair mais (" + fav + " x " + other + ")");
        // a chance da especialidade bate com os pesos configurados
        double total = PriveraConfig.HEX_WEIGHT_SPECIALTY.v()
                + PriveraConfig.HEX_WEIGHT_COMMON.v() * (HexOutcome.commons().size() - 1)
                + PriveraConfig.HEX_WEIGHT_COMMON.v() * PriveraConfig.HEX_FAVORITE_MULTIPLIER.v();
        // The tier-0 pool is the specialty outcome plus every common one, with the favorite's
        // common weight scaled by HEX_FAVORITE_MULTIPLIER, and the expected share is the specialty
        // weight over that sum. For instance, weights 4 and 1 with eight commons and a multiplier
        // of 2 give 4 / (4 + 7 + 2) ≈ 0.31, and bile/rolls must lie within 0.03 of the result.
        TestUtil.near(h, (double) bile / rolls, PriveraConfig.HEX_WEIGHT_SPECIALTY.v() / total, 0.03,
                "chance do efeito da especialidade");
        // no degrau 4 os raros entram na lista (e nunca saem no degrau 0)
        boolean rare = false;
        // Draws three outcomes at tier 4 up to 400 times, stopping as soon as Raio or Discórdia
        // appears; the shared seeded source keeps this repeatable.
        for (int i = 0; i < 400 && !rare; i++) {
            for (HexOutcome o : HexOutcome.roll(Specialty.POTIONS, me, 4, probe, 3, rnd)) {
                rare |= o == HexOutcome.RAIO || o == HexOutcome.DISCORDIA;
            }
        }
        TestUtil.check(h, rare, "Raio ou Discórdia deveriam sair no degrau 4");
        // disponibilidade: Desarme precisa de arma, Queda não pega chefes, e chefes sofrem menos tempo
        TestUtil.check(h, !HexOutcome.DESARME.available(Specialty.POTIONS, 5, probe), "Desarme sem arma na mão");
        // A Wither with 300 health is the boss target for the availability and duration checks,
        // and is discarded right after so it cannot act during the rest of the test.
        WitherBoss wither = TestUtil.dummy(h, EntityType.WITHER, new BlockPos(24, 2, 24), 300F);
        TestUtil.check(h, !HexOutcome.QUEDA.available(Specialty.POTIONS, 5, wither), "Queda não pega chefes");
        // At the same tier 2, duration(tier, target) must come out shorter for the boss than for
        // the probe husk.
        TestUtil.check(h, HexOutcome.duration(2, wither) < HexOutcome.duration(2, probe),
                "chefes sofrem menos tempo");
        wither.discard();

        // Desarme: a arma cai da mão
        Husk armed = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 14), 100F);
        armed.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        // Desarme at tier 2 on the armed husk must leave its main hand empty.
        HexOutcome.DESARME.apply(p, armed, 2);
        TestUtil.check(h, armed.getMainHandItem().isEmpty(), "Desarme: a arma caiu");
        // Tropeço segura os pés no lugar
        Husk tripped = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(16, 2, 14), 100F);
        HexOutcome.TROPECO.apply(p, tripped, 0);
        TestUtil.check(h, tripped.hasEffect(ModEffects.ENRAIZADO), "Tropeço prende no lugar");
        // Faísca incendeia
        Husk sparked = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(18, 2, 14), 100F);
        HexOutcome.FAISCA.apply(p, sparked, 0);
        TestUtil.check(h, sparked.getRemainingFireTicks() > 0, "Faísca incendeia");
        // do degrau 3 em diante o efeito passa a nível II, e a duração segue o degrau
        Husk weak = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(20, 2, 14), 100F);
        // At tier 3 Fraqueza must give vanilla Weakness with amplifier 1, shown in game as level
        // II, lasting exactly HEX_DURATION[3] ticks.
        HexOutcome.FRAQUEZA.apply(p, weak, 3);
        TestUtil.check(h, weak.getEffect(net.minecraft.world.effect.MobEffects.WEAKNESS).getAmplifier() == 1,
                "do degrau 3 em diante os efeitos ficam mais fortes");
        TestUtil.check(h, weak.getEffect(net.minecraft.world.effect.MobEffects.WEAKNESS).getDuration()
                == PriveraConfig.HEX_DURATION[3].v(), "duração do degrau 3");
        // na área, só atinge dentro do raio (4 blocos a partir do degrau 3)
        Husk center = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(5, 2, 5), 100F);
        // These husks are 3 and 8 blocks from the center husk along x, so a radius of 4 must take
        // in the first and leave out the second.
        Husk near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(8, 2, 5), 100F);
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(13, 2, 5), 100F);
        // targets(p, center, tier) collects whom the hex reaches around the center; at tier 2 it
        // must hold a single entity.
        List<net.minecraft.world.entity.LivingEntity> area = dev.privera.ability.base.HexAbility.targets(p, center, 3);
        TestUtil.check(h, area.contains(near) && !area.contains(far), "área do Hex deveria ter raio 4");
        TestUtil.check(h, dev.privera.ability.base.HexAbility.targets(p, center, 2).size() == 1,
                "abaixo do degrau 3 é alvo único");
        // Azar: no degrau 5 o alvo erra cerca de 25% dos ataques
        Husk jinxed = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(20, 2, 2), 100F);
        HexOutcome.AZAR.apply(p, jinxed, 5);
        // The victim pig has 100000 health so 400 hits of 1 never kill it.
        Pig victim = TestUtil.dummy(h, EntityType.PIG, new BlockPos(20, 2, 5), 100_000F);
        int hits = 0;
        final int tries = 400;
        for (int i = 0; i < tries; i++) {
            // Clears hurt immunity before each attack so every hurt call is judged on its own;
            // otherwise hits inside the immunity window would be refused and counted as misses.
            victim.invulnerableTime = 0;
            // hurt returns false when the attack does not land, and that is how a jinxed miss is
            // counted.
            if (victim.hurt(h.getLevel().damageSources().mobAttack(jinxed), 1F)) {
                hits++;
            }
        }
        // For example, 300 landed hits of 400 give a miss rate of 0.25; the accepted band runs
        // from 0.17 to 0.33.
        double missRate = 1.0 - (double) hits / tries;
        TestUtil.near(h, missRate, 0.25, 0.08, "taxa de erro do Azar");

        // Hex de Realidade (degrau 5): cura e teleporte cancelados no alvo
        Husk real = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(20, 2, 12), 40F);
        // A full tier-5 hex, which the loop above showed always includes Realidade.
        dev.privera.ability.base.HexAbility.apply(p, real, 5);
        // Health is set below maximum first so that heal(8) would otherwise raise it to 18; it
        // must stay at 10.
        real.setHealth(10F);
        real.heal(8F);
        TestUtil.check(h, real.getHealth() == 10F, "Hex de Realidade deveria impedir a cura");
        // Fires NeoForge's ender-teleport event for a move 5 blocks along x, and the hex must have
        // cancelled it.
        TestUtil.check(h, net.neoforged.neoforge.event.EventHooks
                .onEnderTeleport(real, real.getX() + 5, real.getY(), real.getZ()).isCanceled(),
                "Hex de Realidade deveria impedir teleporte");

        // Discórdia (degrau 4): vira contra hostil próximo
        Husk crazy = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(2, 2, 12), 100F);
        // A second hostile two blocks away gives the discorded husk someone to turn on; 25 ticks
        // later its target must be that husk.
        Husk otherHusk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(4, 2, 12), 100F);
        HexOutcome.DISCORDIA.apply(p, crazy, 4);
        h.runAfterDelay(25, () -> {
            TestUtil.check(h, crazy.getTarget() == otherHusk, "Discórdia: o mob deveria atacar outro hostil");
            TestUtil.succeed(h);
        });
    }

    // ── Telecinese: limites por degrau, puxar baú, itens, massa no raio ───────────

    @GameTest(template = "arena")
    public static void telekinesisLimits(GameTestHelper h) {
        // teto de alvos por degrau
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.maxTargets(0) == 0
                && dev.privera.ability.base.TelekinesisLogic.maxTargets(1) == 1
                && dev.privera.ability.base.TelekinesisLogic.maxTargets(2) == 1, "alvos 0/1/1");
        // maxTargets by tier: none at 0, one at 1 and 2, three at 3 and 4, and no limit
        // (Integer.MAX_VALUE) at 5.
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.maxTargets(3) == 3
                && dev.privera.ability.base.TelekinesisLogic.maxTargets(4) == 3, "3 alvos a partir da Maestria 75");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.maxTargets(5) == Integer.MAX_VALUE, "massa na Maestria 125");

        // categorias de mob
        Chicken chicken = TestUtil.dummy(h, EntityType.CHICKEN, new BlockPos(2, 2, 2), 4F);
        // Three mob sizes (chicken small, husk medium, iron golem large); canGrab(tier, entity)
        // must admit each size from its own tier onward.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(4, 2, 2), 20F);
        IronGolem golem = TestUtil.dummy(h, EntityType.IRON_GOLEM, new BlockPos(7, 2, 2), 100F);
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.canGrab(0, chicken), "degrau 0 não agarra mobs");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canGrab(1, chicken)
                && !dev.privera.ability.base.TelekinesisLogic.canGrab(1, husk), "Maestria 25: só mobs pequenos");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canGrab(2, husk)
                && !dev.privera.ability.base.TelekinesisLogic.canGrab(3, golem), "Maestria 50/75: médios, não grandes");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canGrab(4, golem), "Maestria 100: mobs grandes");

        // categorias de blocos
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // These positions are converted to absolute coordinates because the blocks are set through
        // the level directly, not through the helper.
        BlockPos sand = h.absolutePos(new BlockPos(10, 2, 2));
        BlockPos stone = h.absolutePos(new BlockPos(11, 2, 2));
        BlockPos obsidian = h.absolutePos(new BlockPos(12, 2, 2));
        level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(obsidian, Blocks.OBSIDIAN.defaultBlockState());
        // canGrabBlock takes the tier, state, level and position: loose sand from tier 1, stone
        // only from tier 4, and obsidian not even at tier 5.
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canGrabBlock(1, level.getBlockState(sand), level, sand),
                "Maestria 25 pega bloco solto");
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.canGrabBlock(3, level.getBlockState(stone), level, stone),
                "Maestria 75 não pega pedra");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canGrabBlock(4, level.getBlockState(stone), level, stone),
                "Maestria 100 pega pedra");
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.canGrabBlock(5, level.getBlockState(obsidian), level, obsidian),
                "obsidiana é pesada demais");

        // puxar baú: sai do lugar e leva o conteúdo
        BlockPos chestPos = h.absolutePos(new BlockPos(16, 2, 14));
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
        // The cast holds because a chest was just placed there; slot 0 gets 5 diamonds so the
        // contents can be followed through the pull.
        ChestBlockEntity chest = (ChestBlockEntity) level.getBlockEntity(chestPos);
        chest.setItem(0, new ItemStack(Items.DIAMOND, 5));
        // The Mastery 50 witch stands about ten blocks in front of the chest along z.
        ServerPlayer puller = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(16.5, 2.0, 4.5));
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.canPullContainer(1, level.getBlockState(chestPos), chest),
                "Maestria 25 não puxa baú");
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.canPullContainer(2, level.getBlockState(chestPos), chest),
                "Maestria 50 puxa baú");
        // pullContainer must report success, leave air at the old position, and the moved chest
        // must still hold the same items.
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.pullContainer(puller, chestPos), "puxar baú falhou");
        TestUtil.check(h, level.getBlockState(chestPos).isAir(), "baú deveria sair do lugar");
        // o conteúdo veio junto no bloco em algum ponto perto da bruxa
        boolean found = false;
        // The landing spot is not fixed, so a box reaching 5 blocks around the witch, from 1 below
        // to 2 above, is searched for a chest whose slot 0 still has 5 diamonds.
        for (BlockPos bp : BlockPos.betweenClosed(puller.blockPosition().offset(-5, -1, -5),
                puller.blockPosition().offset(5, 2, 5))) {
            if (level.getBlockEntity(bp) instanceof ChestBlockEntity moved
                    && moved.getItem(0).is(Items.DIAMOND) && moved.getItem(0).getCount() == 5) {
                found = true;
            }
        }
        TestUtil.check(h, found, "baú puxado deveria manter o conteúdo");

        // puxar itens: degrau 0, direção e impulso
        ServerPlayer novice = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 12.5));
        // An apple dropped 5 blocks toward +x of a Mastery 0 witch; once pulled it must move with
        // negative x velocity, back toward her.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level,
                novice.getX() + 5, novice.getY() + 0.5, novice.getZ(), new ItemStack(Items.APPLE));
        level.addFreshEntity(item);
        // pullItems returns how many items it pulled, and tier 0 must pull at least one.
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.pullItems(novice) >= 1, "degrau 0 deveria puxar itens");
        TestUtil.check(h, item.getDeltaMovement().x < 0, "item deveria vir na direção da bruxa");

        // segurar (Maestria 125): raio 10
        ServerPlayer master = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 125, new Vec3(12.5, 2.0, 20.5));
        // From the master at x 12.5, z 20.5, the inside chicken is about 6 blocks away along x and
        // the outside one about 13 away along z, on either side of the radius of 10.
        Chicken inside = TestUtil.dummy(h, EntityType.CHICKEN, new BlockPos(18, 2, 20), 4F);
        Chicken outside = TestUtil.dummy(h, EntityType.CHICKEN, new BlockPos(12, 2, 7), 4F);
        // press at Mastery 125 must grab something, and held then lists every entity currently
        // held.
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.press(master, Witch.get(master)), "massa deveria agarrar algo");
        List<net.minecraft.world.entity.Entity> held = dev.privera.ability.base.TelekinesisLogic.held(master);
        TestUtil.check(h, held.contains(inside) && !held.contains(outside), "massa: raio 10");
        // Releases the hold so nothing stays held once the test ends.
        dev.privera.ability.base.TelekinesisLogic.release(master);
        TestUtil.succeed(h);
    }

    /**
     * fire reports through success() whether the shot went out, and the essence lost across the
     * call must equal RAJADA_COST exactly, within 0.001.
     */
    @GameTest(template = "platform")
    public static void rajadaChargedAtTier0(GameTestHelper h) {
        // No degrau 0 a Rajada "carregada" sai normal, então custa o preço normal.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(1.5, 2.0, 1.5));
        float before = Witch.get(p).getEssence();
        TestUtil.check(h, dev.privera.ability.base.RajadaLogic.fire(p, true).success(), "a Rajada saiu");
        TestUtil.near(h, before - Witch.get(p).getEssence(), PriveraConfig.RAJADA_COST.v(), 0.001,
                "custo da Rajada normal");
        TestUtil.succeed(h);
    }

    /**
     * After the failed press and pull, both blocks are checked again, so a call that reported
     * failure but still moved a block would also fail the test.
     */
    @GameTest(template = "arena")
    public static void telekinesisNoBuildRights(GameTestHelper h) {
        // Sem direito de construir (modo aventura) a Telecinese não arranca blocos nem puxa baús.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        BlockPos sand = h.absolutePos(new BlockPos(8, 2, 8));
        BlockPos chestPos = h.absolutePos(new BlockPos(8, 2, 14));
        level.setBlockAndUpdate(sand, Blocks.SAND.defaultBlockState());
        level.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(8.5, 2.0, 4.5));
        p.setGameMode(net.minecraft.world.level.GameType.ADVENTURE);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, Vec3.atCenterOf(sand));
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.press(p, Witch.get(p))
                && level.getBlockState(sand).is(Blocks.SAND), "aventura não levanta a areia");
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.pullContainer(p, chestPos)
                && level.getBlockState(chestPos).is(Blocks.CHEST), "aventura não puxa o baú");
        TestUtil.succeed(h);
    }

    // ── Voo por Maestria: níveis, salto duplo, levitação ──────────────────────────

    @GameTest(template = "platform")
    public static void flightPerTier(GameTestHelper h) {
        // Each tier must unlock exactly one more mode than the last, from 1 at tier 0 to 6 at tier
        // 5.
        for (int t = 0; t < 6; t++) {
            TestUtil.check(h, dev.privera.ability.base.FlightLogic.modes(t).size() == t + 1, "modos no degrau " + t);
        }
        TestUtil.check(h, dev.privera.ability.base.FlightLogic.modes(2).contains(dev.privera.ability.base.FlightLogic.Mode.DOUBLE_JUMP)
                && !dev.privera.ability.base.FlightLogic.modes(2).contains(dev.privera.ability.base.FlightLogic.Mode.LEVITATION), "Maestria 50");
        // apex and jumpVelocityFor must undo each other: the velocity computed for a 6-block jump
        // must reach an apex of 6 within 0.05.
        TestUtil.near(h, dev.privera.ability.base.FlightLogic.apex(dev.privera.ability.base.FlightLogic.jumpVelocityFor(6)), 6.0, 0.05,
                "salto duplo de 6 blocos");

        // Maestria 0 – Queda Suave: cai devagar
        ServerPlayer t0 = TestUtil.witch(h, Specialty.DIVINATION, 0);
        // Marked airborne first; the tier-0 press must then grant Slow Falling.
        t0.setOnGround(false);
        dev.privera.ability.base.FlightLogic.press(t0, Witch.get(t0));
        TestUtil.check(h, t0.hasEffect(net.minecraft.world.effect.MobEffects.SLOW_FALLING), "degrau 0: Queda Suave");
        // Each block releases its player so held flight state does not carry into the next one.
        dev.privera.ability.base.FlightLogic.release(t0);

        // Maestria 25 – Planar: queda zerada enquanto segurando no ar
        ServerPlayer t1 = TestUtil.witch(h, Specialty.DIVINATION, 25);
        t1.setOnGround(false);
        // A fall of 6 blocks already counted plus a downward speed; one press and one tick of
        // gliding must reset fallDistance to 0, which vanilla uses to work out fall damage on
        // landing.
        t1.fallDistance = 6F;
        t1.setDeltaMovement(0, -0.5, 0);
        dev.privera.ability.base.FlightLogic.press(t1, Witch.get(t1));
        dev.privera.ability.base.FlightLogic.tick(t1);
        TestUtil.check(h, t1.fallDistance == 0F, "Maestria 25: planar zera a queda");
        TestUtil.check(h, !t1.getAbilities().mayfly, "Maestria 25 não voa");
        dev.privera.ability.base.FlightLogic.release(t1);

        // Maestria 50 – Salto Duplo: só no ar, cobra custo, um por queda
        ServerPlayer t2 = TestUtil.witch(h, Specialty.DIVINATION, 50);
        t2.setOnGround(false);
        // The essence spent by the double jump must equal spellCost for FLIGHT_DOUBLE_JUMP_COST,
        // which applies the Mastery discount.
        float before = Witch.get(t2).getEssence();
        dev.privera.ability.base.FlightLogic.press(t2, Witch.get(t2));
        TestUtil.near(h, before - Witch.get(t2).getEssence(),
                dev.privera.gametest.TestUtil.spellCost(t2, dev.privera.config.PriveraConfig.FLIGHT_DOUBLE_JUMP_COST.v()), 1e-3,
                "Maestria 50: salto duplo cobra (com o desconto da Maestria)");
        float mid = Witch.get(t2).getEssence();
        // A second press in the same fall must leave essence at mid, showing no second jump was
        // made.
        dev.privera.ability.base.FlightLogic.press(t2, Witch.get(t2));
        TestUtil.check(h, Witch.get(t2).getEssence() == mid, "só um salto duplo por queda");
        dev.privera.ability.base.FlightLogic.release(t2);

        // Maestria 75 – Levitação Livre
        ServerPlayer t3 = TestUtil.witch(h, Specialty.DIVINATION, 75);
        t3.setOnGround(false);
        // Pressed twice while airborne, the Mastery 75 witch must end up levitating with mayfly
        // granted.
        dev.privera.ability.base.FlightLogic.press(t3, Witch.get(t3));
        dev.privera.ability.base.FlightLogic.press(t3, Witch.get(t3));
        TestUtil.check(h, dev.privera.ability.base.FlightLogic.isLevitating(t3) && t3.getAbilities().mayfly,
                "Maestria 75: levitação livre");
        dev.privera.ability.base.FlightLogic.release(t3);

        // Maestria 100 – voo sustentado com velocidade reduzida; 125 – voo livre
        ServerPlayer t4 = TestUtil.witch(h, Specialty.DIVINATION, 100);
        // Mastery 100 and 125 need no press, since one tick grants mayfly. Speed is measured
        // against 0.05, vanilla's default flying speed, so tier 4 must give 0.035 and tier 5 the
        // full 0.05.
        dev.privera.ability.base.FlightLogic.tick(t4);
        TestUtil.check(h, t4.getAbilities().mayfly, "Maestria 100: voo sustentado");
        TestUtil.near(h, t4.getAbilities().getFlyingSpeed(), 0.05 * 0.7, 1e-4, "Maestria 100: 70% da velocidade criativa");

        ServerPlayer t5 = TestUtil.witch(h, Specialty.DIVINATION, 125);
        dev.privera.ability.base.FlightLogic.tick(t5);
        TestUtil.check(h, t5.getAbilities().mayfly, "Maestria 125: voo pleno");
        TestUtil.near(h, t5.getAbilities().getFlyingSpeed(), 0.05, 1e-4, "Maestria 125: velocidade criativa");

        dev.privera.ability.base.FlightLogic.clear(t3);
        TestUtil.succeed(h);
    }

    // ── assinaturas por especialidade: dano, efeito no alvo, Essência ─────────────

    @GameTest(template = "arena")
    public static void rajadaSignatures(GameTestHelper h) {
        // Seeding the shared RANDOM makes the random rolls inside these hits repeatable from run
        // to run.
        dev.privera.ability.base.RajadaLogic.RANDOM.setSeed(12345L);

        // Divinação: crítico ×1,6 em cerca de 25% dos acertos, e marca o alvo
        ServerPlayer div = TestUtil.witch(h, Specialty.DIVINATION, 0);
        // The pig has 4096 health, enough to take all 400 hits.
        Pig dt = TestUtil.dummy(h, EntityType.PIG, new BlockPos(2, 2, 6), 4096F);
        int crits = 0;
        for (int i = 0; i < 400; i++) {
            float d = dev.privera.ability.base.RajadaLogic.applyHit(div, dt, 3F, false);
            // Any hit above 3.5 from a base of 3 counts as a crit and must be exactly 3 × 1.6 =
            // 4.8; the crit share must be 0.25 ± 0.07, i.e. 72 to 128 of 400.
            if (d > 3.5F) {
                crits++;
                TestUtil.near(h, d, 3.0 * 1.6, 1e-3, "crítico ×1,6");
            }
        }
        TestUtil.near(h, crits / 400.0, 0.25, 0.07, "chance de crítico");
        TestUtil.check(h, dt.hasEffect(ModEffects.MARCADO), "Divinação marca o alvo");

        // Poções: −15% e um efeito (veneno, lentidão ou fraqueza)
        ServerPlayer pot = TestUtil.witch(h, Specialty.POTIONS, 0);
        Pig pt = TestUtil.dummy(h, EntityType.PIG, new BlockPos(6, 2, 6), 1000F);
        // A base of 10 from a Potions witch must return 8.5 and leave one of the three listed
        // effects on the pig.
        float pd = dev.privera.ability.base.RajadaLogic.applyHit(pot, pt, 10F, false);
        TestUtil.near(h, pd, 10 * 0.85F, 1e-3, "Poções −15%");
        boolean debuffed = pt.hasEffect(net.minecraft.world.effect.MobEffects.POISON)
                || pt.hasEffect(net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN)
                || pt.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS);
        TestUtil.check(h, debuffed, "Poções aplica veneno, lentidão ou fraqueza");

        // Proteção: −10% e absorção acumulada, limitada ao teto (6 de vida = 3 corações)
        ServerPlayer prot = TestUtil.witch(h, Specialty.PROTECTION, 0);
        Pig prt = TestUtil.dummy(h, EntityType.PIG, new BlockPos(10, 2, 6), 1000F);
        // Protection returns 9 from 10 and gives the witch 1 absorption per hit; ten more hits
        // would add 10, but the total must stop at 6.
        float prd = dev.privera.ability.base.RajadaLogic.applyHit(prot, prt, 10F, false);
        TestUtil.near(h, prd, 9F, 1e-3, "Proteção −10%");
        TestUtil.near(h, prot.getAbsorptionAmount(), 1F, 1e-3, "1 de absorção por acerto");
        for (int i = 0; i < 10; i++) {
            dev.privera.ability.base.RajadaLogic.applyHit(prot, prt, 1F, false);
        }
        TestUtil.near(h, prot.getAbsorptionAmount(), 6F, 1e-3, "absorção máxima 6");

        // Verde: enraíza e deixa espinhos de raio 1 no alvo
        ServerPlayer green = TestUtil.witch(h, Specialty.GREEN, 0);
        Pillager gt = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(14, 2, 6), 1000F);
        // A Green hit roots the pillager and spawns exactly one ThornPatch, found in its box grown
        // by 1, with radius 1.
        dev.privera.ability.base.RajadaLogic.applyHit(green, gt, 3F, false);
        TestUtil.check(h, gt.hasEffect(ModEffects.ENRAIZADO), "Verde enraíza");
        java.util.List<dev.privera.entity.ThornPatch> patches = h.getLevel().getEntitiesOfClass(
                dev.privera.entity.ThornPatch.class, gt.getBoundingBox().inflate(1));
        TestUtil.check(h, patches.size() == 1 && patches.get(0).radius() == 1F, "Verde deixa espinhos de raio 1");

        // Espírito: −15% de dano, e parte do dano vira Essência
        ServerPlayer pur = TestUtil.witch(h, Specialty.SPIRIT, 0);
        // Essence is set to a known 50 so the gain can be computed: 10 × 0.85 = 8.5 is dealt, and
        // essence must rise by 8.5 times SIG_SPIRIT_ESSENCE_FRACTION.
        Witch.get(pur).setEssence(50);
        Pig ut = TestUtil.dummy(h, EntityType.PIG, new BlockPos(18, 2, 6), 1000F);
        float ud = dev.privera.ability.base.RajadaLogic.applyHit(pur, ut, 10F, false);
        TestUtil.near(h, ud, 10 * 0.85F, 1e-3, "Espírito −15%");
        TestUtil.near(h, Witch.get(pur).getEssence(), 50 + 10 * 0.85 * PriveraConfig.SIG_SPIRIT_ESSENCE_FRACTION.v(), 1e-3,
                "15% do dano vira Essência");

        // pouco mais de dois segundos depois, os espinhos já feriram o alvo; morto o alvo, somem
        float before = gt.getHealth();
        // After 45 ticks (2.25 seconds) the thorns must have taken at least two seconds' worth of
        // SIG_GREEN_THORN_DPS from the health read just before.
        h.runAfterDelay(45, () -> {
            TestUtil.check(h, gt.getHealth() <= before - 2F * dev.privera.config.PriveraConfig.SIG_GREEN_THORN_DPS.f() + 1e-3,
                    "espinhos causam 2 de dano por segundo");
            // mata o alvo e os espinhos somem no tick seguinte
            gt.kill();
            // The patch is ticked directly right after the kill instead of waiting for the next
            // game tick, and that single tick must remove it.
            patches.get(0).tick();
            TestUtil.check(h, patches.get(0).isRemoved(), "os espinhos somem quando o alvo morre");
            TestUtil.succeed(h);
        });
    }

    // ── equilíbrio da Rajada ───────────────────────────────────────────────────────

    /** Maestria 0: cada especialidade bate no seu alvo por um minuto; os DPS ficam todos a
     * ±10% da média. */
    @GameTest(template = "arena", timeoutTicks = 1500, batch = "equilibrio")
    public static void rajadaBalanceMastery0(GameTestHelper h) {
        balance(h, 0);
    }

    /** Maestria 125: ninguém sai na frente. */
    @GameTest(template = "arena", timeoutTicks = 1500, batch = "equilibrio")
    public static void rajadaBalanceMastery125(GameTestHelper h) {
        balance(h, 125);
    }

    /** Maestria 62: a meio de um patamar, o equilíbrio também vale. */
    @GameTest(template = "arena", timeoutTicks = 1500, batch = "equilibrio")
    public static void rajadaBalanceMastery62(GameTestHelper h) {
        // 62 lies between tier plateaus, so this run also covers the interpolated part of the
        // damage curve.
        balance(h, 62);
    }

    /**
     * Gives each specialty a witch at the same Mastery and a pillager 10 blocks ahead, with pairs
     * spaced 4 apart on x. For 1200 ticks each witch hits her target at the level's base damage
     * every cooldownTicks(s, base) ticks; tick 0 fires for every specialty because 0 modulo any
     * cooldown is 0.
     */
    private static void balance(GameTestHelper h, int mastery) {
        // The seed is offset by the Mastery, so each balance test has its own random sequence that
        // still repeats between runs.
        dev.privera.ability.base.RajadaLogic.RANDOM.setSeed(20260925L + mastery);
        int window = 1200; // um minuto
        Map<Specialty, ServerPlayer> witches = new EnumMap<>(Specialty.class);
        Map<Specialty, net.minecraft.world.entity.Mob> targets = new EnumMap<>(Specialty.class);
        int i = 0;
        for (Specialty s : Specialty.values()) {
            witches.put(s, TestUtil.witch(h, s, Rank.APRENDIZ, mastery, new Vec3(2.5 + i * 4, 2.0, 2.5)));
            targets.put(s, TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(2 + i * 4, 2, 12), 1000F));
            i++;
        }
        float base = dev.privera.ability.base.RajadaLogic.baseDamageAtLevel(mastery);
        // A one-element array lets the tick lambda advance the counter.
        int[] tick = {0};
        h.onEachTick(() -> {
            if (tick[0] < window) {
                for (Specialty s : Specialty.values()) {
                    // For example, a cooldown of 20 ticks hits on ticks 0, 20, …, 1180, giving 60
                    // hits in the window.
                    if (tick[0] % dev.privera.ability.base.RajadaLogic.cooldownTicks(s, base) == 0) {
                        dev.privera.ability.base.RajadaLogic.applyHit(witches.get(s), targets.get(s), base, false);
                    }
                }
            }
            tick[0]++;
        });
        // Health is read 60 ticks after the window so that damage hits leave behind, such as
        // Green's thorn patches, can still land; timeoutTicks 1500 leaves room for this read at
        // tick 1260.
        h.runAtTickTime(window + 60, () -> {
            Map<Specialty, Double> dps = new EnumMap<>(Specialty.class);
            double sum = 0;
            for (Specialty s : Specialty.values()) {
                // DPS is the health lost over the 60-second window; a target can lose at most
                // 1000, which caps any measured value near 16.7.
                double d = (1000F - targets.get(s).getHealth()) / (window / 20.0);
                dps.put(s, d);
                sum += d;
            }
            // The sum is divided by 5, so this is the true mean only while Specialty has five
            // values.
            double mean = sum / 5;
            for (Map.Entry<Specialty, Double> e : dps.entrySet()) {
                // Relative deviation from the mean: with a mean of 10, every DPS must lie between
                // 9 and 11.
                double dev1 = Math.abs(e.getValue() - mean) / mean;
                TestUtil.check(h, dev1 <= 0.10, "DPS fora de ±10% na Maestria " + mastery + ": " + dps
                        + " (média " + mean + ")");
            }
            // Logs the DPS for each specialty so the spread can be read even when the test passes.
            Privera.LOGGER.info("Equilíbrio da Rajada na Maestria {}: {}", mastery, dps);
            TestUtil.succeed(h);
        });
    }

}
