/*
 * Game tests for the relic items, run by the NeoForge game-test framework on the "arena" and
 * "platform" structures. Each @GameTest method builds a scene relative to the test origin, then
 * calls a relic's logic directly (use, channel, tick, hurt, loot rolls). It checks the results
 * through the shared TestUtil helpers check, near and succeed. The helpers at the top put a stack
 * into index 0 of a Curios slot and read it back, and read a witch's Essence, so costs are always
 * measured as Essence before minus Essence after. Tests that add server-wide state (covens, Witch
 * Road runs, the level's day time) remove or restore it in catch or finally blocks so it does not
 * outlive the test. Delayed checks are chained with runAfterDelay, and succeed is called only at
 * the end of the last callback.
 */
package dev.privera.gametest;

import static dev.privera.gametest.TestUtil.check;
import static dev.privera.gametest.TestUtil.near;
import static dev.privera.gametest.TestUtil.player;
import static dev.privera.gametest.TestUtil.succeed;

import dev.privera.Privera;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.HexAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.config.RelicConfig;
import dev.privera.data.Witch;
import dev.privera.item.ModItems;
import dev.privera.registry.ModDamageTypes;
import dev.privera.relic.AgamottoEye;
import dev.privera.relic.Bloodstone;
import dev.privera.relic.BroomGear;
import dev.privera.relic.Cloak;
import dev.privera.relic.LornaDisc;
import dev.privera.relic.MedallionItem;
import dev.privera.relic.RelicData;
import dev.privera.relic.RelicLoot;
import dev.privera.relic.RelicRegistry;
import dev.privera.relic.ScarletCrown;
import dev.privera.relic.SlingPortals;
import dev.privera.relic.SlingRing;
import dev.privera.relic.TripleBrooch;
import dev.privera.relic.ValtorrBoots;
import dev.privera.relic.ValtorrMist;
import dev.privera.relic.Wands;
import dev.privera.relic.WatoombWand;
import dev.privera.relic.WispLightBlock;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadLoot;
import dev.privera.witchroad.RoadRun;
import dev.privera.world.WundagoreLoot;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes das Relíquias: varinhas, peças vestidas no Curios, dádivas,
 * acessórios da vassoura, saque e os números da config.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class RelicTests {

    /**
     * Holds only static tests and helpers; the private constructor keeps the class from being
     * instantiated.
     */
    private RelicTests() {}

    /* ---- ajudantes ---- */

    static void wear(ServerPlayer p, String slot, net.minecraft.world.item.Item item) {
        // Puts a new one-item stack into index 0 of the named Curios slot, replacing whatever was
        // there; when the player has no Curios inventory the Optional is empty and nothing
        // happens.
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                .ifPresent(inv -> inv.setEquippedCurio(slot, 0, new net.minecraft.world.item.ItemStack(item)));
    }

    /**
     * Reads index 0 of the named slot, falling back to ItemStack.EMPTY when there is no Curios
     * inventory or no handler for that slot name, so callers never get null.
     */
    static net.minecraft.world.item.ItemStack worn(ServerPlayer p, String slot) {
        return top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                .flatMap(inv -> inv.getStacksHandler(slot))
                .map(s -> s.getStacks().getStackInSlot(0))
                .orElse(net.minecraft.world.item.ItemStack.EMPTY);
    }

    /**
     * Counterpart of wear: empties index 0 of the slot. Tests use it to move a relic out of a
     * wrong slot and to check that effects end once the relic is taken off.
     */
    static void clear(ServerPlayer p, String slot) {
        top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                .ifPresent(inv -> inv.setEquippedCurio(slot, 0, net.minecraft.world.item.ItemStack.EMPTY));
    }

    /**
     * Current Essence from the player's Witch data; tests read it before and after an action and
     * compare the difference with the configured cost.
     */
    static float essence(ServerPlayer p) {
        return Witch.get(p).getEssence();
    }

    /**
     * Takes each listed member out of the server's coven data, iterating a copy of the collection
     * so the loop does not depend on whether leave changes the collection it was given. Called
     * when a Valtorr check fails, just before the error is rethrown.
     */
    private static void leaveCoven(GameTestHelper h, java.util.Collection<? extends java.util.UUID> members) {
        var data = dev.privera.data.CovenData.get(h.getLevel().getServer());
        for (java.util.UUID m : java.util.List.copyOf(members)) {
            data.leave(m);
        }
    }

    /** A varinha mais simples: custa pouco, acende no bloco e apaga em Shift. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void varinhaDeFogoFatuo(GameTestHelper h) {
        // The wand is aimed at a stone column, the light block is read back, and then the same
        // wand is used with Shift and by a non-witch.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // A stone column at x 5, z 14 from y 2 to 5 is the target; the light is expected on the
        // face toward the witch, one block nearer at z 13.
        for (int y = 2; y <= 5; y++) {
            h.setBlock(new BlockPos(5, y, 14), Blocks.STONE);
        }
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(5.5, 2.0, 4.5));
        // Aiming at height 3.5 on the column face makes the look ray strike the stone block at
        // relative y 3, so the light should appear at relative (5, 3, 13).
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                h.absoluteVec(new Vec3(5.5, 3.5, 14.0)));

        Wands.Wisp wand = RelicRegistry.VARINHA_DE_FOGO_FATUO.get();
        var stack = new net.minecraft.world.item.ItemStack(wand);
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The wand must count as a free-hand item: even held in the main hand, freeHands still
        // reports both hands.
        check(h, HandsLogic.isFree(stack) && HandsLogic.freeHands(p) == 2,
                "a varinha é leve: as duas mãos seguem livres");

        float before = essence(p);
        // Calling use directly runs the right-click path on the server without any client input.
        wand.use(level, p, InteractionHand.MAIN_HAND);

        // The air block directly in front of the face the ray hits, on the witch's side.
        var light = h.absolutePos(new BlockPos(5, 3, 13)); // um passo do bloco, olhando
        var s = level.getBlockState(light);
        check(h, s.is(RelicRegistry.LUZ_FATUA.get()), "a luz nasceu na frente do bloco mirado: " + s);
        // The COLOR property holds the specialty ordinal plus one, so a Green witch's light must
        // carry GREEN.ordinal() + 1.
        check(h, s.getValue(WispLightBlock.COLOR) == Specialty.GREEN.ordinal() + 1,
                "na cor da bruxa (Verde)");
        // Light emission must equal the configured WISP_LIGHT level exactly, read from the placed
        // block state.
        check(h, s.getLightEmission() == RelicConfig.WISP_LIGHT.v(),
                "ilumina com o nível da config: " + s.getLightEmission());
        // An empty collision shape means entities pass through the light.
        check(h, s.getCollisionShape(level, light).isEmpty(), "a luz não tem colisão");
        // Essence spent by one placement must equal WISP_COST (2 by default), within 0.001.
        near(h, before - essence(p), RelicConfig.WISP_COST.v(), 0.001, "custo da luz");
        check(h, p.getCooldowns().isOnCooldown(wand), "recarga depois de usar");

        // Shift + uso apaga sem custar nada
        p.getCooldowns().removeCooldown(wand);
        // The cooldown from the first use was cleared just above, so the Shift use is tested apart
        // from that recharge.
        float noCost = essence(p);
        // With Shift held, the same use call must remove the light at the aimed spot instead of
        // placing one.
        p.setShiftKeyDown(true);
        wand.use(level, p, InteractionHand.MAIN_HAND);
        check(h, level.getBlockState(light).isAir(), "Shift + uso apagou a luz mirada");
        // Essence after the erase must equal the value read just before it.
        near(h, essence(p), noCost, 0.001, "apagar não custa Essência");
        // Shift is released so it does not carry into the non-witch check below.
        p.setShiftKeyDown(false);

        // quem não é bruxa não canaliza
        ServerPlayer muggle = player(h, new Vec3(5.5, 2.0, 6.5));
        muggle.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                h.absoluteVec(new Vec3(5.5, 3.5, 14.0)));
        muggle.setItemInHand(InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(wand));
        // channel must refuse (return false) for a non-witch, and the aimed spot must still be
        // air, proving no light was placed.
        check(h, !wand.channel(muggle, muggle.getMainHandItem()) && level.getBlockState(light).isAir(),
                "quem não é bruxa não canaliza a varinha");
        succeed(h);
    }

    /** O raio de gelo: deixa o hostil lento e congela um disco de água. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void varinhaDeIkthalon(GameTestHelper h) {
        // Checks the ice beam twice: once against entities on its path, once against a pond it
        // freezes.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // uma lagoa 5×5 cercada de pedra
        for (int x = 7; x <= 13; x++) {
            for (int z = 13; z <= 19; z++) {
                boolean edge = x == 7 || x == 13 || z == 13 || z == 19;
                h.setBlock(new BlockPos(x, 2, z), edge ? Blocks.STONE : Blocks.WATER);
            }
        }
        ServerPlayer p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        // um porco bem no meio do caminho — e um morto-vivo mais à frente
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(3, 3, 7), 20);
        var husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(3, 2, 10), 40);
        // Aiming at the husk's eye position keeps the beam's path through the pig.
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());

        Wands.Ikthalon wand = RelicRegistry.VARINHA_DE_IKTHALON.get();
        float before = essence(p);
        // channel returns true when the beam actually fires; cost and cooldown are checked right
        // after.
        check(h, wand.channel(p, new net.minecraft.world.item.ItemStack(wand)), "o raio saiu");
        near(h, before - essence(p), RelicConfig.IKTHALON_COST.v(), 0.001, "custo do raio");
        check(h, p.getCooldowns().isOnCooldown(wand), "recarga do raio");

        // o hostil atingido fica lento; o porco no caminho, não
        var slow = husk.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
        // With the defaults (amplifier 2, 60 ticks), the husk must carry Slowness III for 3 s;
        // amplifier and duration are both compared exactly.
        check(h, slow != null
                        && slow.getAmplifier() == RelicConfig.IKTHALON_SLOW_AMPLIFIER.v()
                        && slow.getDuration() == RelicConfig.IKTHALON_SLOW_TICKS.v(),
                "Lentidão III por 3 s no hostil: " + slow);
        check(h, !pig.hasEffect(MobEffects.MOVEMENT_SLOWDOWN),
                "o porco no caminho não é hostil: fica livre");

        // um disco de água: o miolo gela, e fora do raio nada muda
        ServerPlayer p2 = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(10.5, 2.0, 9.5));
        // A second witch at (10.5, 9.5) looks down at the pond centre (10.5, 2.9, 16.5), just
        // above the water surface.
        p2.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                h.absoluteVec(new Vec3(10.5, 2.9, 16.5)));
        // beam is the static core of the wand, called without cost or cooldown; the test reads its
        // first array entry as the number of frozen blocks.
        int[] r = Wands.Ikthalon.beam(p2);
        // Relative (10, 2, 16), the pond block under the aim point.
        BlockPos center = h.absolutePos(new BlockPos(10, 2, 16));
        // At least 13 of the 25 pond blocks must freeze, a disc around the hit point rather than
        // the whole square.
        check(h, r[0] >= 13, "congelou um disco de água: " + r[0]);
        check(h, level.getBlockState(center).is(RelicRegistry.GELO_DE_IKTHALON.get()),
                "a água atingida virou Gelo de Ikthalon");
        // (12, 2, 18) is the pond's far inner corner, about 2.8 blocks from the centre; it must
        // stay water.
        check(h, level.getBlockState(h.absolutePos(new BlockPos(12, 2, 18))).is(Blocks.WATER),
                "fora do disco a água fica");
        // The ice must schedule its own melt tick on placement, not wait for a random tick.
        check(h, level.getBlockTicks().hasScheduledTick(center, RelicRegistry.GELO_DE_IKTHALON.get()),
                "o derretimento está agendado");

        // o gelo derrete sozinho: no tick, volta a ser água
        level.getBlockState(center).tick(level, center, level.getRandom());
        check(h, level.getBlockState(center).is(Blocks.WATER),
                "no fim do tempo o gelo volta a ser água");
        succeed(h);
    }

    /** A de maior peso: a bruma cega e confunde em volta, e o coven some nela. */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void varinhaDeValtorr(GameTestHelper h) {
        // The mist is cast by a witch in a coven; the checks cover hostiles inside and outside the
        // radius, both witches' invisibility, and targeting after the mist ends.
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2.0, 12.5));
        // An ally one block away who will be put in a coven with the caster.
        ServerPlayer ally = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(11.5, 2.0, 13.5));
        // The near husk is 3 blocks from the caster and the far one 9; with the default
        // VALTORR_RADIUS of 5.0 only the near one is inside.
        var near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(15, 2, 12), 40);
        var far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(21, 2, 12), 40);
        // Both husks target the caster before the cast, so losing the target can be told apart
        // from never having one.
        near.setTarget(p);
        far.setTarget(p);

        // as duas bruxas fazem um coven: a irmã some junto na bruma
        var coven = dev.privera.data.CovenLogic.register(java.util.List.of(p, ally));

        // From the start of the try on, any failed check throws; the catch removes the coven
        // before rethrowing, since the cleanup in the last delayed callback would never run.
        Wands.Valtorr wand = RelicRegistry.VARINHA_DE_VALTORR.get();
        float before = essence(p);
        try {
            check(h, wand.channel(p, new net.minecraft.world.item.ItemStack(wand)), "a bruma se ergueu");
            near(h, before - essence(p), RelicConfig.VALTORR_COST.v(), 0.001, "custo da bruma");
            check(h, p.getCooldowns().isOnCooldown(wand), "recarga da bruma");

            // dentro: cega e esquece o alvo; fora: nada muda
            check(h, near.hasEffect(MobEffects.BLINDNESS) && near.getTarget() == null,
                    "o hostil dentro ficou cego e esqueceu o alvo");
            check(h, far.getTarget() == p && !far.hasEffect(MobEffects.BLINDNESS),
                    "fora da bruma nada muda");
            check(h, p.hasEffect(MobEffects.INVISIBILITY), "a bruxa some na bruma");

            // enquanto a bruma está de pé, o hostil não escolhe alvo
            near.setTarget(p);
            // The target set just before must not stick while the mist is active, so the mist
            // keeps blocking targeting rather than clearing it once.
            check(h, near.getTarget() == null, "dentro da bruma o hostil não escolhe alvo");
            // At least one mist must be listed as active for this level.
            check(h, ValtorrMist.active(h.getLevel()).size() >= 1, "bruma ativa");
        } catch (RuntimeException | Error e) {
            leaveCoven(h, coven.members());
            throw e;
        }

        // a irmã do coven se esconde junto com ela
        h.runAfterDelay(6, () -> {
            // Six ticks after the cast the ally must also be invisible; a failure here likewise
            // removes the coven before rethrowing.
            try {
                check(h, ally.hasEffect(MobEffects.INVISIBILITY),
                        "a irmã do coven também some na bruma");
            } catch (RuntimeException | Error e) {
                leaveCoven(h, coven.members());
                throw e;
            }
            // passada a bruma, o hostil volta a mirar
            h.runAfterDelay(RelicConfig.VALTORR_TICKS.v() + 2, () -> {
                // This runs VALTORR_TICKS + 2 ticks after the ally check (122 by default), just
                // past the mist's life; a fresh setTarget must now stick. The whole chain, 6 + 122
                // ticks, stays under the 200-tick timeout.
                near.setTarget(p);
                try {
                    // The finally removes the coven whether or not this last check passes; succeed
                    // is reached only if it passed.
                    check(h, near.getTarget() == p, "passada a bruma, o hostil volta a mirar");
                } finally {
                    // o coven é só um registro de teste: não fica para trás
                    var data = dev.privera.data.CovenData.get(h.getLevel().getServer());
                    for (java.util.UUID m : java.util.List.copyOf(coven.members())) {
                        data.leave(m);
                    }
                }
                succeed(h);
            });
        });
    }

    /** A escudo-arma: a magia da frente vira força, a de trás não, e soltar faz a rajada. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void varinhaDeWatoomb(GameTestHelper h) {
        // Tests the guard: spell damage from the front is turned into stored force, damage from
        // behind is not, an arrow from the front adds force, and release spends it all in a blast.
        var level = h.getLevel();
        // A master-rank Protection witch facing south; the husks are placed at greater z (in
        // front) or smaller z (behind).
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.MESTRA, 75,
                new Vec3(12.5, 2.0, 4.5));
        // olhando para o Sul (+Z)
        p.setYRot(0);
        // Yaw 0 faces south (+Z) in vanilla; body yaw, head yaw and pitch are all set so every
        // facing check agrees.
        p.setYHeadRot(0);
        p.setXRot(0);

        WatoombWand item = RelicRegistry.VARINHA_DE_WATOOMB.get();
        var wand = new net.minecraft.world.item.ItemStack(item);
        p.setItemInHand(InteractionHand.MAIN_HAND, wand);
        // The wand is a free-hand item like the other wands.
        check(h, HandsLogic.isFree(wand), "a varinha é leve");

        // Starting to use the item raises the wand; guarding reads that use state.
        p.startUsingItem(InteractionHand.MAIN_HAND);
        check(h, WatoombWand.guarding(p), "a varinha está erguida");

        // magia vinda da frente: absorve
        var front = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 8), 100);
        // The front husk is 3.5 blocks ahead at z 8 and is named as the source entity, so the test
        // relies on the source's position for front or back.
        float hp = p.getHealth();
        p.hurt(ModDamageTypes.source(level, ModDamageTypes.FEITICO, front), 6);
        near(h, p.getHealth(), hp, 0.001, "a magia da frente não fere");
        // The 6 points of blocked spell damage become exactly 6 force on the stack in use.
        near(h, WatoombWand.force(p.getUseItem()), 6.0, 0.001, "e virou força guardada");

        // magia vinda das costas: fere
        var behind = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 1), 100);
        // Cleared so the second hit is not cut short by the damage-immunity window vanilla starts
        // after a hit.
        p.invulnerableTime = 0;
        // The husk at z 1 is behind the witch, so this 4-point spell must go through.
        p.hurt(ModDamageTypes.source(level, ModDamageTypes.FEITICO, behind), 4);
        check(h, p.getHealth() < hp, "a magia pelas costas fere");
        // Force stays at 6: damage from behind adds nothing.
        near(h, WatoombWand.force(p.getUseItem()), 6.0, 0.001, "e não vira força");

        // uma flecha atirada de frente: some na varinha e soma força
        // aos 6 já guardados
        var arrow = new net.minecraft.world.entity.projectile.Arrow(EntityType.ARROW, level);
        // Six blocks ahead at z 10.5 and height 3.4, about the witch's upper body, so the arrow
        // flies straight at her.
        var from = h.absoluteVec(new Vec3(12.5, 3.4, 10.5)); // seis blocos à frente
        arrow.setPos(from.x, from.y, from.z);
        // shoot sends the arrow along -Z, back toward the witch, at 1.6 blocks per tick with zero
        // spread.
        arrow.shoot(0, 0, -1, 1.6f, 0f);
        level.addFreshEntity(arrow);
        float afterMagic = p.getHealth();
        // 15 ticks is plenty: at 1.6 blocks per tick the 6-block flight takes about 4 ticks.
        h.runAfterDelay(15, () -> {
            check(h, !arrow.isAlive(), "a flecha sumiu na varinha");
            near(h, p.getHealth(), afterMagic, 0.001, "a flecha não feriu");
            float stored = WatoombWand.force(p.getUseItem());
            // The arrow must add force on top of the 6 already stored, so anything above 7 passes.
            check(h, stored > 7.0f, "a flecha virou força: " + stored);
            // Storing 1000 must clamp at WATOOMB_MAX_FORCE (40 by default).
            WatoombWand.store(p.getUseItem(), 1000); // enche até o máximo
            near(h, WatoombWand.force(p.getUseItem()), RelicConfig.WATOOMB_MAX_FORCE.v(), 0.001,
                    "a força para no máximo");

            // a rajada: fere e empurra para longe
            var target = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 9), 100);
            float e = essence(p);
            // release fires the blast from the held wand and returns how many entities it hit.
            int hits = WatoombWand.release(p, p.getMainHandItem());
            check(h, hits >= 1, "a rajada atingiu: " + hits);
            // Lower bound only: with full force the target, starting at 100 health, must lose at
            // least 40 × WATOOMB_DAMAGE_PER_FORCE × 0.5, half of the full amount.
            check(h, target.getHealth() <= 100
                            - RelicConfig.WATOOMB_MAX_FORCE.v() * RelicConfig.WATOOMB_DAMAGE_PER_FORCE.v() * 0.5,
                    "a rajada fere com a força guardada: " + target.getHealth());
            // The target stands in front at +Z, so the push must give it more than 0.2 blocks per
            // tick of +Z motion.
            check(h, target.getDeltaMovement().z > 0.2,
                    "e empurra para longe: " + target.getDeltaMovement());
            // The husk behind the witch, still at its full 100 health, shows the blast only goes
            // forward.
            check(h, behind.getHealth() == 100, "quem está atrás não é atingido");
            // Release empties the stored force completely.
            near(h, WatoombWand.force(p.getMainHandItem()), 0.0, 0.001,
                    "a força saiu toda");
            near(h, e - essence(p), RelicConfig.WATOOMB_COST.v(), 0.001,
                    "a rajada custa Essência");
            check(h, p.getCooldowns().isOnCooldown(item), "recarga da rajada");
            // The use state is ended so the raised wand does not outlast the test.
            p.stopUsingItem();
            succeed(h);
        });
    }

    /** O Manto: sem dano de queda, segura a queda longa e deixa pairar. */
    @GameTest(template = "platform")
    public static void mantoDaLevitacao(GameTestHelper h) {
        // Tests the cloak in the body slot: no fall damage, slow falling on long falls until
        // landing, and the hover velocity rule.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(5.5, 2.0, 5.5));

        // o slot importa: o manto não é amuleto
        wear(p, "charm", RelicRegistry.MANTO_DA_LEVITACAO.get());
        // The same item in the charm slot must not count, because Cloak.wears reads the body slot.
        check(h, !Cloak.wears(p), "o manto no slot errado não vale");
        clear(p, "charm");
        wear(p, "body", RelicRegistry.MANTO_DA_LEVITACAO.get());
        check(h, Cloak.wears(p), "o manto no corpo vale");

        // com o manto, a queda não fere
        float hp = p.getHealth();
        // A 30-block fall with multiplier 1 would hurt without the cloak; with it health must not
        // change.
        p.causeFallDamage(30, 1, p.damageSources().fall());
        near(h, p.getHealth(), hp, 0.001, "sem dano de queda");

        // queda curta passa; queda longa o manto segura até o chão
        p.setOnGround(false);
        // One below CLOAK_SAFE_FALL, 11 with the default 12: a tick must not add Slow Falling.
        p.fallDistance = RelicConfig.CLOAK_SAFE_FALL.v() - 1;
        Cloak.tick(p);
        check(h, !p.hasEffect(MobEffects.SLOW_FALLING), "queda curta: o manto deixa cair");
        // One above the threshold, 13 by default: the tick adds Slow Falling and sets the caught
        // flag.
        p.fallDistance = RelicConfig.CLOAK_SAFE_FALL.v() + 1;
        Cloak.tick(p);
        check(h, p.hasEffect(MobEffects.SLOW_FALLING) && Cloak.caught(p),
                "queda longa: o manto desacelera");
        // With fallDistance back at 0 while still airborne, the caught flag must keep the effect
        // until landing.
        p.fallDistance = 0;
        Cloak.tick(p);
        check(h, p.hasEffect(MobEffects.SLOW_FALLING), "segura até o chão");
        // Touching the ground and ticking once must clear the caught flag.
        p.setOnGround(true);
        Cloak.tick(p);
        check(h, !Cloak.caught(p), "no chão, solta");

        // o voo: pairando desce devagar e segue andando; subindo, não freia
        Vec3 falling = Cloak.hover(new Vec3(0.2, -0.6, 0.1));
        // hover replaces a downward y with -CLOAK_HOVER_DESCENT and keeps x and z: (0.2, -0.6,
        // 0.1) becomes (0.2, -descent, 0.1).
        near(h, falling.y, -RelicConfig.CLOAK_HOVER_DESCENT.v(), 1e-9, "pairando, desce devagar");
        near(h, falling.x, 0.2, 1e-9, "e segue andando");
        // An upward y such as 0.3 passes unchanged, so hovering never slows a jump.
        near(h, Cloak.hover(new Vec3(0.0, 0.3, 0.0)).y, 0.3, 1e-9, "não freia a subida do pulo");

        p.setOnGround(false);
        // canHover is true for a cloak wearer who is not on the ground.
        check(h, Cloak.canHover(p), "no ar pode pairar");
        // Pins the hover limit to 60 ticks, 3 s.
        check(h, RelicConfig.CLOAK_HOVER_TICKS.v() == 60, "até 3 s");

        // tirou o manto, voltou a cair
        clear(p, "body");
        // hp still holds the health from before the first fall, so any damage from this fall shows
        // up as health below it.
        p.causeFallDamage(30, 1, p.damageSources().fall());
        check(h, p.getHealth() < hp, "sem o manto, a queda fere");
        succeed(h);
    }

    /** As Botas: o slot de pés existe, e o passo no ar é um gesto limitado. */
    @GameTest(template = "platform")
    public static void botasDeValtorr(GameTestHelper h) {
        // Tests the boots in the feet slot: a limited number of mid-air steps that reset on
        // landing, and the step's launch velocity.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(5.5, 2.0, 5.5));
        // The feet slot must exist for a witch; the boots rely on it.
        check(h, top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                        .flatMap(inv -> inv.getStacksHandler("feet")).isPresent(),
                "a bruxa tem o slot de pés");

        p.setOnGround(false);
        // Off the ground with no boots, airStep must refuse.
        check(h, !ValtorrBoots.airStep(p), "sem as botas, nada de passo no ar");

        wear(p, "body", RelicRegistry.BOTAS_DE_VALTORR.get());
        // Boots in the body slot must not count.
        check(h, !ValtorrBoots.airStep(p), "as botas no slot errado não valem");
        clear(p, "body");
        wear(p, "feet", RelicRegistry.BOTAS_DE_VALTORR.get());

        // fallDistance is set to 9 first; a successful step must reset it to 0.
        p.fallDistance = 9;
        check(h, ValtorrBoots.airStep(p), "primeiro passo");
        near(h, p.fallDistance, 0.0, 1e-6, "o passo zera a queda");
        check(h, ValtorrBoots.airStep(p), "segundo passo");
        // With the default BOOTS_STEPS of 2, the third step in one flight is refused.
        check(h, !ValtorrBoots.airStep(p), "o terceiro não sai");
        check(h, ValtorrBoots.used(p) == RelicConfig.BOOTS_STEPS.v(), "dois passos usados");

        // no chão os passos voltam
        p.setOnGround(true);
        // A tick while on the ground resets the step counter to 0.
        ValtorrBoots.tick(p);
        check(h, ValtorrBoots.used(p) == 0, "no chão, os passos voltam");
        p.setOnGround(false);
        check(h, ValtorrBoots.airStep(p), "e servem de novo");

        // The step velocity must equal the jump velocity FlightLogic computes for
        // BOOTS_STEP_HEIGHT.
        near(h, ValtorrBoots.stepVelocity(),
                dev.privera.ability.base.FlightLogic.jumpVelocityFor(RelicConfig.BOOTS_STEP_HEIGHT.v()),
                1e-9, "impulso para a altura da config");
        // 0.42 is vanilla's base jump velocity, so every step must launch higher than a normal
        // jump.
        check(h, ValtorrBoots.stepVelocity() > 0.42, "cada passo sobe mais que um pulo comum");
        succeed(h);
    }

    /** O anel: grava um lugar e abre um portal de duas bocas até ele. */
    @GameTest(template = "arena", timeoutTicks = 240)
    public static void anelDeFunda(GameTestHelper h) {
        // Tests the full portal cycle: record a place, open from elsewhere, cost and cooldown, a
        // pig crossing both ways, and the portal closing on its own.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));
        // The ring can be held in hand as a light item as well as worn.
        var ring = new net.minecraft.world.item.ItemStack(RelicRegistry.ANEL_DE_FUNDA.get());
        check(h, HandsLogic.isFree(ring), "o anel é leve na mão");

        // sem destino, não abre; grava; e agora abre
        check(h, SlingRing.open(p, ring) == SlingRing.Result.NO_DESTINATION,
                "sem lugar gravado não abre");
        // record stores the witch's current block position and dimension in the ring's destination
        // component.
        check(h, SlingRing.record(p, ring) == SlingRing.Result.RECORDED, "grava o lugar");
        var dest = ring.get(RelicRegistry.RING_DESTINATION.get());
        check(h, dest != null && dest.pos().equals(p.blockPosition())
                        && dest.dimension().equals(level.dimension()),
                "dimensão e posição no anel");

        // vai para outro lugar: o portal abre NA FRENTE, o lugar gravado na ponta
        Vec3 there = h.absoluteVec(new Vec3(16.5, 2.0, 14.5));
        // Moves the witch about 17 blocks away, yaw 0, so the portal opens far from the recorded
        // place.
        p.teleportTo(level, there.x, there.y, there.z, 0f, 0f);
        float before = essence(p);
        // Portal count before opening, so the new portal can be found as the one added.
        int portals = SlingPortals.active().size();
        SlingRing.Result opened = SlingRing.open(p, ring);
        check(h, opened == SlingRing.Result.OPENED,
                "abre o portal: " + opened + " em " + p.blockPosition());
        near(h, before - essence(p), RelicConfig.RING_COST.v(), 0.001, "custa 40 de Essência");
        // The ready time is stored on the witch's RelicData, not on the item, and equals the open
        // tick plus RING_COOLDOWN.
        long now = level.getGameTime();
        check(h, RelicData.get(p).ringReadyAt() == now + RelicConfig.RING_COOLDOWN.v(),
                "recarga de 10 min na bruxa");
        // 12000 ticks is 10 min and 160 ticks 8 s at 20 ticks per second.
        check(h, RelicConfig.RING_COOLDOWN.v() == 12000 && RelicConfig.RING_PORTAL_TICKS.v() == 160,
                "10 min e 8 s");
        // A second open in the same tick must return COOLDOWN.
        check(h, SlingRing.open(p, ring) == SlingRing.Result.COOLDOWN, "na recarga não abre de novo");

        check(h, SlingPortals.active().size() == portals + 1, "um portal novo");
        // The new portal is taken as the last entry in the active list.
        var portal = SlingPortals.active().get(SlingPortals.active().size() - 1);
        // Mouth a opens within 2.5 blocks of the witch; mouth b sits at the bottom centre of the
        // recorded block.
        check(h, portal.a().base().distanceTo(p.position()) < 2.5, "uma boca na frente da bruxa");
        check(h, portal.b().base().distanceTo(net.minecraft.world.phys.Vec3.atBottomCenterOf(dest.pos())) < 0.01,
                "a outra no lugar gravado");

        // um porco atravessa, vindo de trás da boca
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(16, 2, 16), 10);
        Vec3 mouth = portal.a().base();
        Vec3 fwd = portal.a().forward();
        // The pig is placed on mouth a with its previous position one block behind along -forward,
        // so it looks like movement through the mouth in the forward direction.
        pig.setPos(mouth.x, mouth.y, mouth.z);
        pig.xo = mouth.x - fwd.x; // veio de trás da boca…
        pig.yo = mouth.y;
        pig.zo = mouth.z - fwd.z;
        // Exit for the pig's previous position raised 0.45 must equal mouth b's base plus 1.2 ×
        // a's forward vector, within 1e-6.
        Vec3 exit = SlingPortals.exit(portal.a(), portal.b(), new Vec3(pig.xo, pig.yo + 0.45, pig.zo));
        check(h, exit.distanceTo(portal.b().base().add(fwd.scale(1.2))) < 1.0e-6,
                "quem entra por trás sai na frente da outra boca");
        // After 3 ticks the portal must have moved the pig within a block of that exit.
        h.runAfterDelay(3, () -> {
            check(h, pig.position().distanceTo(exit) < 1.0,
                    "o porco atravessou: " + pig.position() + " → " + exit);
            // voltar pela boca de chegada atravessa para a primeira
            Vec3 back = portal.b().base().add(fwd.scale(0.2));
            // The pig is put 0.2 ahead of mouth b with its previous position one block further
            // forward, so it now moves backward into b.
            pig.setPos(back.x, back.y, back.z);
            pig.xo = back.x + fwd.x;
            pig.yo = back.y;
            pig.zo = back.z + fwd.z;
            // Waits RING_REENTRY_TICKS + 2 so any re-entry guard from the first crossing has run
            // out before the return trip is checked.
            h.runAfterDelay(RelicConfig.RING_REENTRY_TICKS.v() + 2, () -> {
                // The return trip lands the pig within 2 blocks of mouth a.
                check(h, pig.position().distanceTo(portal.a().base()) < 2.0,
                        "o portal é de duas vias: " + pig.position());
                // e o portal fecha sozinho
                h.runAfterDelay(RelicConfig.RING_PORTAL_TICKS.v(), () -> {
                    // After a further RING_PORTAL_TICKS (160 by default) the portal's id must be
                    // gone from the active list; the whole chain must fit in the 240-tick timeout.
                    check(h, SlingPortals.active().stream()
                            .noneMatch(x -> x.id().equals(portal.id())), "o portal fechou sozinho");
                    succeed(h);
                });
            });
        });
    }

    /** O Caminho repele o anel: sem portal, sem destino, sem custo. */
    @GameTest(template = "platform")
    public static void anelDeFundaNoCaminho(GameTestHelper h) {
        // Checks that a Witch Road volume blocks the ring: no recording there, no opening toward
        // it, no charge; then the worn-ring key path.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(5.5, 2.0, 5.5));

        // cria o Caminho SEM tocar no mundo; o que o anel testa é o volume, não a casa
        Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
        // Every specialty gets the EFFIGY representation so the RoadRun has a full map.
        for (Specialty s : Specialty.values()) {
            reps.put(s, Representation.EFFIGY);
        }
        RoadData data = RoadData.get(level.getServer());
        // A RoadRun with a fixed seed of 4242 and a fresh slot from allocateSlot, with this witch
        // as the only member; only its layout volume matters here.
        RoadRun run = new RoadRun(java.util.UUID.randomUUID(), level.dimension(),
                h.absolutePos(BlockPos.ZERO), 4242L, data.allocateSlot(), 1,
                p.getUUID(), java.util.List.of(p.getUUID()), reps, 1.0, false);
        run.setManual(true);
        // Adding the run to RoadData is what makes its volume known; the finally below removes it
        // even when a check fails.
        data.add(run);
        try {
            // The run's arrival position lies inside the Road volume.
            BlockPos inside = run.layout().arrival();
            check(h, SlingRing.forbidden(level, inside), "o volume do Caminho é proibido");
            check(h, !SlingRing.forbidden(level, p.blockPosition()), "fora do Caminho pode");

            var ring = new net.minecraft.world.item.ItemStack(RelicRegistry.ANEL_DE_FUNDA.get());
            // record with an explicit level and position returns ROAD and must leave the ring
            // without a destination component.
            check(h, SlingRing.record(p, ring, level, inside) == SlingRing.Result.ROAD
                            && !ring.has(RelicRegistry.RING_DESTINATION.get()),
                    "não grava lugar no Caminho");

            // e com destino já gravado no Caminho, não abre
            ring.set(RelicRegistry.RING_DESTINATION.get(),
                    net.minecraft.core.GlobalPos.of(level.dimension(), inside));
            // The destination was written into the component directly because record refuses Road
            // positions; open must still refuse with ROAD and take no Essence.
            float e = essence(p);
            check(h, SlingRing.open(p, ring) == SlingRing.Result.ROAD, "não abre portal para o Caminho");
            near(h, essence(p), e, 0.001, "e não cobra nada");
        } finally {
            // Removing the run leaves no Road volume behind for later tests.
            data.remove(run);
        }

        // a tecla só atua com o anel NO SLOT
        check(h, SlingRing.useWorn(p, true) == SlingRing.Result.NOT_WORN,
                "sem o anel no slot, a tecla avisa");
        // With no ring in the slot, useWorn returned NOT_WORN; once worn, the true flag (Shift)
        // makes it record, and the destination lands on the slotted stack, read through worn.
        wear(p, "ring", RelicRegistry.ANEL_DE_FUNDA.get());
        check(h, SlingRing.useWorn(p, true) == SlingRing.Result.RECORDED,
                "no slot de anel, Shift + tecla grava");
        check(h, worn(p, "ring").has(RelicRegistry.RING_DESTINATION.get()),
                "gravado no anel do slot");
        succeed(h);
    }

    /** O Olho de Agamotto: imune a cegueira, revela o oculto e fere mais os servos de Chthon. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void olhoDeAgamotto(GameTestHelper h) {
        // Tests the eye: immunity to blindness and darkness, outlines only for what is hidden,
        // per-viewer flags, and bonus damage against Chthon's servants.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2.0, 12.5));
        // An invisible husk that the eye must reveal.
        var hidden = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(16, 2, 12), 40);
        hidden.setInvisible(true);
        // A visible husk that must not be outlined.
        var plain = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(8, 2, 12), 40); // já à vista
        // A Reflexo marked as an illusion must be revealed; the real one below must not.
        var copy = TestUtil.dummy(h, dev.privera.entity.ModEntities.REFLEXO.get(), new BlockPos(12, 2, 17), 40);
        copy.setIllusion(true);
        var real = TestUtil.dummy(h, dev.privera.entity.ModEntities.REFLEXO.get(), new BlockPos(12, 2, 8), 40);

        // no slot errado não vale; sem o Olho, a cegueira pega
        wear(p, "charm", RelicRegistry.OLHO_DE_AGAMOTTO.get());
        // The eye in the charm slot must not count; it belongs in the necklace slot.
        check(h, !AgamottoEye.wears(p), "o Olho no slot errado não vale");
        clear(p, "charm");
        // addEffect returns true when the effect is applied; without the eye blindness takes hold,
        // setting up the next step.
        check(h, p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100)),
                "sem o Olho, a cegueira pega");

        // COM o Olho: tira, é imune, e aponta quem NÃO está à vista
        wear(p, "necklace", RelicRegistry.OLHO_DE_AGAMOTTO.get());
        // One tick with the eye worn must strip the blindness applied before.
        AgamottoEye.tick(p);
        check(h, !p.hasEffect(MobEffects.BLINDNESS), "o Olho tira a cegueira que já havia");
        // addEffect must now return false and leave no Blindness; the same for Darkness below.
        check(h, !p.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100))
                && !p.hasEffect(MobEffects.BLINDNESS), "imune a Cegueira");
        check(h, !p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100))
                && !p.hasEffect(MobEffects.DARKNESS), "imune a Escuridão");
        // revealed returns the entities the eye outlines for this player.
        var seen = AgamottoEye.revealed(p);
        check(h, seen.contains(hidden) && seen.contains(copy),
                "vê o invisível e a cópia do Reflexo");
        check(h, !seen.contains(plain) && !seen.contains(real),
                "quem já está à vista não ganha contorno");
        // o contorno é POR JOGADOR: só ela o recebe
        check(h, AgamottoEye.seenBy(p).contains(hidden.getId())
                && AgamottoEye.seenBy(p).contains(copy.getId()), "o contorno foi mandado para ela");
        // The flag byte built for the same entity differs by viewer: bit 0x40 set for the wearer's
        // version and clear for others.
        check(h, (AgamottoEye.flagsFor(hidden, true) & 0x40) != 0
                && (AgamottoEye.flagsFor(hidden, false) & 0x40) == 0,
                "a marca de brilho vai só no pacote dela");

        // tirou o Olho, o contorno some
        clear(p, "necklace");
        // After removing the eye, one tick must empty the set of outlined entity ids.
        AgamottoEye.tick(p);
        check(h, AgamottoEye.seenBy(p).isEmpty(), "sem o Olho, o contorno some");

        // +25% contra os servos de Chthon
        ServerPlayer hunter = player(h, new Vec3(3.5, 2.0, 3.5));
        // Targets get 200 health so the repeated 8-point hits never kill them.
        var damned = TestUtil.dummy(h, dev.privera.entity.ModEntities.CONDENADO.get(),
                new BlockPos(4, 2, 5), 200);
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(2, 2, 5), 200);
        // Damage without the eye, then with it; only the ratio is compared, so armour or other
        // reductions cancel out.
        float d1 = hit(hunter, damned, 8.0f);
        wear(hunter, "necklace", RelicRegistry.OLHO_DE_AGAMOTTO.get());
        float d2 = hit(hunter, damned, 8.0f);
        check(h, d1 > 0, "o golpe fere o Condenado: " + d1);
        // With the default EYE_DAMAGE_BONUS of 0.25, the ratio must be 1.25, for example 8 → 10.
        near(h, d2 / d1, 1.0 + RelicConfig.EYE_DAMAGE_BONUS.v(), 0.001,
                "+25% num Condenado (" + d1 + " → " + d2 + ")");
        // A pig is not a servant, so the hit stays at exactly 8.
        near(h, hit(hunter, pig, 8.0f), 8.0, 0.001, "nos outros, o dano de sempre");

        // e reconhece os tipos de servo
        for (var t : java.util.List.of(
                dev.privera.entity.ModEntities.CULTISTA_DE_CHTHON.get(),
                dev.privera.entity.ModEntities.CHTHON.get(),
                dev.privera.entity.ModEntities.AVATAR_DE_CHTHON.get(),
                dev.privera.entity.ModEntities.TENTACULO_DE_CHTHON.get())) {
            // Each listed Chthon entity type must be recognised as a servant.
            check(h, AgamottoEye.servantType(t), t + " é servo de Chthon");
        }
        // A plain zombie must not be recognised.
        check(h, !AgamottoEye.servantType(EntityType.ZOMBIE), "um zumbi comum não é");
        succeed(h);
    }

    /**
     * Returns damage actually taken: health before minus after a player-attack hit.
     * invulnerableTime is reset so back-to-back calls on one target each land fully.
     */
    static float hit(ServerPlayer attacker, net.minecraft.world.entity.LivingEntity target, float amount) {
        target.invulnerableTime = 0; // sem isso o golpe seguinte seria ignorado
        float before = target.getHealth();
        target.hurt(attacker.damageSources().playerAttack(attacker), amount);
        return before - target.getHealth();
    }

    /** A pedra: cura, dá dano em morto-vivo e custa vida máxima enquanto usada. */
    @GameTest(template = "platform")
    public static void pedraDeSangue(GameTestHelper h) {
        // A plain player, not a witch, wears the stone; its effects do not depend on witch data.
        ServerPlayer p = player(h, new Vec3(5.5, 2.0, 5.5));
        wear(p, "necklace", RelicRegistry.PEDRA_DE_SANGUE.get());

        // One tick applies the penalty: max health becomes 20 minus BLOODSTONE_HEALTH_PENALTY.
        Bloodstone.tick(p);
        near(h, p.getMaxHealth(), 20 - RelicConfig.BLOODSTONE_HEALTH_PENALTY.v(), 0.001,
                "o preço: menos vida máxima");

        // fora de combate cura de pouco em pouco
        p.setHealth(10.0f);
        // Exactly BLOODSTONE_HEAL_INTERVAL ticks produce one heal of BLOODSTONE_HEAL on top of 10.
        for (int i = 0; i < RelicConfig.BLOODSTONE_HEAL_INTERVAL.v(); i++) Bloodstone.tick(p);
        near(h, p.getHealth(), 10.0 + RelicConfig.BLOODSTONE_HEAL.v(), 0.001,
                "fora de combate, 1 de vida a cada 2,5 s (Regeneração I)");

        // em combate, a pedra PARA de curar
        p.invulnerableTime = 0;
        // Any damage starts the combat state that pauses healing.
        p.hurt(p.damageSources().generic(), 1.0f);
        check(h, Bloodstone.inCombat(p), "apanhar põe em combate");
        float inFight = p.getHealth();
        // A full heal interval in combat must leave health unchanged.
        for (int i = 0; i < RelicConfig.BLOODSTONE_HEAL_INTERVAL.v(); i++) Bloodstone.tick(p);
        near(h, p.getHealth(), inFight, 0.001, "em combate não cura");
        // After BLOODSTONE_COMBAT_TICKS more ticks, combat ends and healing resumes, so health
        // only needs to exceed the in-combat value.
        for (int i = 0; i < RelicConfig.BLOODSTONE_COMBAT_TICKS.v(); i++) Bloodstone.tick(p);
        check(h, !Bloodstone.inCombat(p) && p.getHealth() > inFight,
                "passado o combate, volta a curar");

        // +20% em morto-vivo, o normal nos outros
        var husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(7, 2, 5), 200);
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(3, 2, 5), 200);
        // With the default bonus of 0.20, a 10-point hit on a husk deals 12.
        float withStone = hit(p, husk, 10.0f);
        near(h, withStone, 10.0 * (1 + RelicConfig.BLOODSTONE_DAMAGE_BONUS.v()), 0.001,
                "+20% num morto-vivo");
        // The pig is not undead, so 10 stays 10.
        near(h, hit(p, pig, 10.0f), 10.0, 0.001, "num porco, o dano de sempre");

        // TIROU do slot, a vida volta ao normal
        clear(p, "necklace");
        // One tick after removal must restore max health to 20.
        Bloodstone.tick(p);
        near(h, p.getMaxHealth(), 20.0, 0.001, "tirar a pedra devolve a vida máxima");
        // The undead bonus goes with the stone: 10 stays 10 on the same husk.
        near(h, hit(p, husk, 10.0f), 10.0, 0.001, "e o dano extra some");

        // slot de amuleto não vale uma pedra de sangue
        wear(p, "charm", RelicRegistry.PEDRA_DE_SANGUE.get());
        // The stone in the charm slot does not count.
        check(h, !Bloodstone.wears(p), "no slot errado não vale");
        succeed(h);
    }

    /** O broche: muda a força pela FASE DA LUA, não pelo relógio. */
    @GameTest(template = "platform", batch = "reliquias_lua")
    public static void brocheDaDeusaTriplice(GameTestHelper h) {
        // Runs in its own batch because it changes the level's day time, which tests running
        // alongside it would share.
        var level = h.getLevel();
        // The starting day time is restored in the finally so later tests see the same time.
        long saved = level.getDayTime();
        ServerPlayer p = player(h, new Vec3(5.5, 2.0, 5.5));

        // a tabela: fase 0 é a Mãe, 1 a 3 a Anciã, 4 a 7 a Donzela
        int[] maiden = {4, 5, 6, 7};
        // Checks all eight phases: 0 the Mother, 1 to 3 the Crone, 4 to 7 the Maiden.
        for (int phase = 0; phase < 8; phase++) {
            var a = TripleBrooch.aspect(phase);
            var want = phase == 0 ? TripleBrooch.Aspect.MAE
                    : phase <= 3 ? TripleBrooch.Aspect.ANCIA : TripleBrooch.Aspect.DONZELA;
            check(h, a == want, "fase " + phase + ": " + a);
        }
        check(h, maiden.length == 4,
                "a Donzela ocupa as quatro noites de lua nova e crescente");

        try {
            // The brooch is worn in the charm slot for the rest of the test.
            wear(p, "charm", RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get());
            // Base movement speed without modifiers, for comparison with the attribute's final
            // value.
            double baseSpeed = p.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)
                    .getBaseValue();

            // LUA NOVA: a Donzela dá +15% de velocidade
            level.setDayTime(97000);
            // 97000 / 24000 is 4 whole days, so vanilla's moon phase is 4, the first Maiden phase.
            check(h, TripleBrooch.moonPhase(level) == 4
                    && TripleBrooch.active(p) == TripleBrooch.Aspect.DONZELA, "lua nova: Donzela");
            // The tick applies the Maiden's speed modifier for the current phase.
            TripleBrooch.tick(p);
            // With the default 0.15, the final speed is base × 1.15.
            near(h, p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED),
                    baseSpeed * (1 + RelicConfig.BROOCH_MAIDEN_SPEED.v()), 1e-6, "+15% de velocidade");

            // LUA CHEIA: Resistência I. e vai-se embora a velocidade
            level.setDayTime(1000);
            // 1000 is still day 0, phase 0, the Mother.
            check(h, TripleBrooch.active(p) == TripleBrooch.Aspect.MAE, "lua cheia: Mãe");
            // This tick must remove the Maiden's speed modifier now that the phase changed.
            TripleBrooch.tick(p);
            near(h, p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED),
                    baseSpeed, 1e-6, "a velocidade da Donzela vai embora");
            p.setHealth(20.0f);
            p.invulnerableTime = 0;
            // Health starts at 20 with immunity cleared; with a 0.2 reduction a 10-point hit
            // leaves 20 − 8 = 12.
            p.hurt(p.damageSources().generic(), 10);
            near(h, p.getHealth(), 20 - 10 * (1 - RelicConfig.BROOCH_MOTHER_REDUCTION.v()), 0.001,
                    "a Mãe tira 20% do dano (Resistência I)");

            // LUA MINGUANTE: cura maior
            level.setDayTime(49000);
            // 49000 / 24000 is day 2, phase 2, the Crone.
            check(h, TripleBrooch.active(p) == TripleBrooch.Aspect.ANCIA, "lua minguante: Anciã");
            p.setHealth(10.0f);
            // With the default 0.20, healing 4 from 10 gives 10 + 4.8 = 14.8.
            p.heal(4.0f);
            near(h, p.getHealth(), 10 + 4.0 * (1 + RelicConfig.BROOCH_CRONE_HEAL.v()), 0.001,
                    "a Anciã dá +20% de cura");

            // fora da lua cheia, o dano é o de sempre
            p.invulnerableTime = 0;
            p.setHealth(20.0f);
            // Outside the Mother's phase a 10-point hit from 20 leaves exactly 10.
            p.hurt(p.damageSources().generic(), 10);
            near(h, p.getHealth(), 10.0, 0.001, "fora da lua cheia, o dano é o de sempre");

            // e sem o broche, nada muda
            clear(p, "charm");
            // Without the brooch, healing 4 from 10 is plain: 14.
            p.setHealth(10.0f);
            p.heal(4.0f);
            near(h, p.getHealth(), 14.0, 0.001, "sem o broche, a cura é a de sempre");
        } finally {
            // Runs even when a check throws.
            level.setDayTime(saved);
        }
        succeed(h);
    }

    /** O Medalhão: salva da morte, fica vazio, e se recarrega no Altar. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void medalhaoDeAgatha(GameTestHelper h) {
        // Tests the medallion end to end: saving from a lethal hit, the flower, the empty state,
        // and recharging it through an Altar work.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // Grass under the witch's feet so the flower has ground to grow on at relative (12, 2,
        // 12).
        h.setBlock(new BlockPos(12, 1, 12), Blocks.GRASS_BLOCK);
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2.0, 12.5));
        // Poison before the lethal hit, to check the save also clears harmful effects.
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        // The medallion is worn in the charm slot.
        wear(p, "charm", RelicRegistry.MEDALHAO_DE_AGATHA.get());

        // o golpe que mata: NÃO mata
        p.hurt(p.damageSources().generic(), 1000);
        // A 1000-point hit must leave her alive and not dying.
        check(h, p.isAlive() && !p.isDeadOrDying(), "o medalhão salvou a bruxa");
        // MEDALLION_HEALTH is 12.0 by default, six hearts.
        near(h, p.getHealth(), RelicConfig.MEDALLION_HEALTH.v(), 0.001, "volta com 6 corações");
        check(h, !p.hasEffect(MobEffects.POISON), "sem os efeitos ruins");

        // a flor nasceu onde ela caiu
        BlockPos fell = h.absolutePos(new BlockPos(12, 2, 12));
        // The allium must appear in the block she stands in; the message prints the block below
        // and her position for diagnosis.
        check(h, level.getBlockState(fell).is(Blocks.ALLIUM),
                "uma flor nasceu onde ela cairia: " + level.getBlockState(fell)
                        + " sobre " + level.getBlockState(fell.below())
                        + " (bruxa em " + p.blockPosition() + ", flor esperada em " + fell + ")");

        // vazio: não salva de novo
        net.minecraft.world.item.ItemStack medallion = worn(p, "charm");
        // The stack read back from the slot is the drained medallion.
        check(h, MedallionItem.isEmpty(medallion), "o medalhão ficou vazio");
        // Calling the save hook again with an empty medallion must return false.
        check(h, !dev.privera.relic.RelicEffects.saveFromDeath(p), "vazio, não salva de novo");

        // a Obra do Altar recarrega o medalhão
        BlockPos core = AltarTests.altar(h, 5, 18);
        // A second witch near the altar pays the work's Essence.
        ServerPlayer witch = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 16.5));
        float e = essence(witch);
        // A copy of the drained medallion plus MEDALLION_RECHARGE_SOULS soul fragments (3 by
        // default) go into the work.
        var ok = AltarTests.perform(h, core, witch, medallion.copy(),
                new net.minecraft.world.item.ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(),
                        RelicConfig.MEDALLION_RECHARGE_SOULS.v()));
        // Exactly one output, a medallion; the message carries the result message when it fails.
        check(h, ok.success() && ok.outputs().size() == 1
                        && ok.outputs().get(0).is(RelicRegistry.MEDALHAO_DE_AGATHA.get()),
                "a Obra devolve o medalhão: " + ok.message());
        check(h, !MedallionItem.isEmpty(ok.outputs().get(0)), "recarregado");
        // The Essence taken from the witch must equal MEDALLION_RECHARGE_ESSENCE.
        near(h, e - essence(witch), RelicConfig.MEDALLION_RECHARGE_ESSENCE.v(), 0.001,
                "a Obra cobra a Essência");

        // cheio, a Obra recusa
        var full = AltarTests.perform(h, core, witch,
                new net.minecraft.world.item.ItemStack(RelicRegistry.MEDALHAO_DE_AGATHA.get()),
                new net.minecraft.world.item.ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(),
                        RelicConfig.MEDALLION_RECHARGE_SOULS.v()));
        // A new, full medallion is refused with the given translation key.
        check(h, !full.success()
                        && AltarTests.key(full).equals("ritual.privera.fail.medalhao_cheio"),
                "medalhão cheio não precisa da Obra");
        succeed(h);
    }

    /** A Coroa: recarga do Hex menor e efeitos do Hex mais longos. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void coroaDaFeiticeiraEscarlate(GameTestHelper h) {
        // Tests the crown in the head slot: a lower Hex cooldown factor, longer effects only for
        // those credited to a Hex, and a real Hex cast.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(12.5, 2.0, 6.5));
        var d = Witch.get(p);
        HexAbility hex = BaseKit.HEX.get();

        // SEM a coroa, a recarga de sempre
        near(h, dev.privera.ability.PowerModifiers.cooldownFactor(p, hex), 1.0, 1e-9,
                "sem a coroa, a recarga de sempre");

        // a coroa no slot de colar não vale
        wear(p, "necklace", RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get());
        // In the necklace slot the factor must stay exactly 1.0.
        near(h, dev.privera.ability.PowerModifiers.cooldownFactor(p, hex), 1.0, 1e-9,
                "no slot errado não vale");
        clear(p, "necklace");

        // na cabeça: Hex com -25% de recarga, e só ele
        wear(p, "head", RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get());
        // With the default 0.25, the Hex's cooldown factor becomes 0.75.
        near(h, dev.privera.ability.PowerModifiers.cooldownFactor(p, hex),
                1.0 - RelicConfig.CROWN_HEX_COOLDOWN.v(), 1e-9, "recarga do Hex −25%");
        // Rajada, another ability, keeps its factor at 1.0.
        near(h, dev.privera.ability.PowerModifiers.cooldownFactor(p, BaseKit.RAJADA.get()), 1.0, 1e-9,
                "só a do Hex");

        // o efeito do Hex dura 30% mais — e o que NÃO é do Hex, não
        var marked = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(20, 2, 20), 100);
        // The crown credits effects to a Hex only while the Hex cooldown is running, as the
        // setCooldown step below shows; no Hex cooldown is set at this point.
        ScarletCrown.tick(p);
        // Weakness applied by the witch with no Hex cooldown must keep its 100 ticks.
        marked.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100), p);
        ScarletCrown.tick(p);
        check(h, marked.getEffect(MobEffects.WEAKNESS).getDuration() == 100,
                "efeito fora de um Hex não muda");

        marked.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100), p);
        d.setCooldown(hex.id(), level.getGameTime() + 300); // então o efeito É do Hex
        // With the Hex cooldown now running, the next tick must stretch the new Glowing to
        // extended(100), 130 ticks with the default 0.30 when rounded plainly.
        ScarletCrown.tick(p);
        check(h, marked.getEffect(MobEffects.GLOWING).getDuration()
                        == ScarletCrown.extended(100),
                "efeito do Hex dura +30%: " + marked.getEffect(MobEffects.GLOWING).getDuration());

        // lançar o Hex de verdade com a coroa; Maestria zerada: o efeito
        // base é o da Aprendiz
        int base = dev.privera.config.HexConfig.ticks(
                dev.privera.config.HexConfig.MAO_SECONDS,
                dev.privera.config.HexConfig.MAO_SECONDS_PER_TIER, 0);
        // A husk 3.5 blocks straight ahead as the Hex target.
        var t = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 10), 100);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                t.getEyePosition());
        // The fake cooldown is cleared and Essence filled so tryCast is not blocked by either.
        d.setCooldown(hex.id(), 0);
        d.setEssence(d.getMaxEssenceCache());
        // A tick before casting, in the same order as the crown's per-tick work.
        ScarletCrown.tick(p);
        // tryCast runs the full cast path, including cooldown and the crown's factor.
        var result = AbilityCaster.tryCast(p, hex, CastContext.EMPTY);
        check(h, result.success(), "o Hex saiu: " + result.message());

        // a redução vale na recarga real do Hex
        long ready = d.getCooldownReadyAt(hex.id()) - level.getGameTime();
        // The real cooldown must be round(HEX_COOLDOWN × 0.75); a 200-tick cooldown, for example,
        // would give 150.
        check(h, ready == Math.round(
                        PriveraConfig.HEX_COOLDOWN.v() * (1 - RelicConfig.CROWN_HEX_COOLDOWN.v())),
                "recarga real do Hex: " + ready);
        ScarletCrown.tick(p); // o efeito já está no alvo: estica na hora
        var kiss = t.getEffect(dev.privera.effect.ModEffects.MAO_DA_MORTE);
        // The Hand of Death effect must last extended(base), where base is the tier-0 duration
        // from HexConfig.
        check(h, kiss != null && kiss.getDuration() == ScarletCrown.extended(base),
                "o Beijo da Morte durou +30%: " + kiss);
        succeed(h);
    }

    /** O disco de Lorna Wu: tocando, protege quem está perto e enfraquece os mortos-vivos. */
    @GameTest(template = "arena", timeoutTicks = 80, batch = "reliquias_disco")
    public static void discoDeLornaWu(GameTestHelper h) {
        // Every entity here stands within a few blocks of the jukebox, well inside the default
        // DISC_RADIUS of 24.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // um toca-discos de verdade, com o disco e a música registrada
        BlockPos box = new BlockPos(12, 2, 12);
        // A real jukebox block, so the disc is played through vanilla's song player.
        h.setBlock(box, Blocks.JUKEBOX);
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(14.5, 2.0, 12.5)); // a ~2 blocos do toca-discos
        // An undead husk 3 blocks west that must be weakened and left unprotected.
        var zombie = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(9, 2, 12), 40);
        // A non-hostile pig 4 blocks south that must also be protected.
        var pig = TestUtil.dummy(h, EntityType.PIG, new BlockPos(12, 2, 16), 10);
        // The block entity at the jukebox position, which must be a JukeboxBlockEntity.
        var jukebox = (net.minecraft.world.level.block.entity.JukeboxBlockEntity)
                h.getBlockEntity(box);
        // setTheItem inserts the disc and starts its song in the same call.
        jukebox.setTheItem(new net.minecraft.world.item.ItemStack(RelicRegistry.DISCO_LORNA_WU.get()));
        check(h, jukebox.getSongPlayer().isPlaying(), "o disco toca (a canção está registrada)");
        // LornaDisc.playing takes the absolute position, not the relative one used by the helper.
        check(h, LornaDisc.playing(level, h.absolutePos(box)),
                "o toca-discos toca o Disco de Lorna Wu");

        // 30 ticks gives the disc's periodic effects time to apply before the checks.
        h.runAfterDelay(30, () -> {
            // Resistance at amplifier 0, level I.
            check(h, p.hasEffect(MobEffects.DAMAGE_RESISTANCE)
                            && p.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier() == 0,
                    "a bruxa ganhou Resistência I");
            check(h, p.hasEffect(MobEffects.REGENERATION)
                    && p.getEffect(MobEffects.REGENERATION).getAmplifier() == 0, "e Regeneração I");
            // quem não é monstro também recebe a Resistência
            check(h, pig.hasEffect(MobEffects.DAMAGE_RESISTANCE), "quem não é monstro também é protegido");
            // o morto-vivo fica Fraco e sem proteção
            check(h, zombie.hasEffect(MobEffects.WEAKNESS)
                            && !zombie.hasEffect(MobEffects.DAMAGE_RESISTANCE),
                    "o morto-vivo ficou Fraco, sem proteção");

            // tirou o disco, parou de tocar
            jukebox.setTheItem(net.minecraft.world.item.ItemStack.EMPTY);
            // After the disc is removed, the jukebox must no longer count as playing it.
            check(h, !LornaDisc.playing(level, h.absolutePos(box)), "parou de tocar");
            succeed(h);
        });
    }

    /** As dádivas: cada uma tem seu limite, e sobrevivem à morte. */
    @GameTest(template = "platform")
    public static void dadivas(GameTestHelper h) {
        // Tests the three boons: each one's limit, that a refused Hoggoth boon is not consumed,
        // survival through respawn, and who may receive Oshtur.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0,
                new Vec3(5.5, 2.0, 5.5));
        var d = Witch.get(p);
        // Max Essence before any boon, the baseline for the +20 per boon checks.
        int baseMax = dev.privera.data.EssenceLogic.computeMax(p, d);

        // oshtur: +20 de Essência máxima, até 3
        for (int i = 1; i <= RelicConfig.BOON_OSHTUR_MAX.v(); i++) {
            // Grants Oshtur up to BOON_OSHTUR_MAX times, each returning GRANTED.
            check(h, dev.privera.relic.Boons.grant(p, dev.privera.relic.Boons.Boon.OSHTUR)
                    == dev.privera.relic.Boons.Result.GRANTED, "Oshtur " + i);
        }
        // One more grant past the limit returns LIMIT.
        check(h, dev.privera.relic.Boons.grant(p, dev.privera.relic.Boons.Boon.OSHTUR)
                == dev.privera.relic.Boons.Result.LIMIT, "Oshtur para no limite");
        // With the defaults, 3 boons × 20 add 60 to the baseline.
        check(h, d.getMaxEssenceCache() == baseMax
                        + RelicConfig.BOON_OSHTUR_MAX.v() * RelicConfig.BOON_OSHTUR_ESSENCE.v(),
                "+20 de Essência máxima por dádiva: " + d.getMaxEssenceCache());

        // hoggoth: com o limite batido, a dádiva NÃO é gasta
        net.minecraft.world.item.ItemStack hoggoth =
                new net.minecraft.world.item.ItemStack(RelicRegistry.DADIVA_DE_HOGGOTH.get(), 5);
        // A stack of 5 boon items in the main hand, used through the item.
        p.setItemInHand(InteractionHand.MAIN_HAND, hoggoth);
        // Four uses: the first three are granted and each consumes one item; the fourth hits the
        // limit of 3 and keeps its item, leaving 5 − 3 = 2.
        for (int i = 0; i < 4; i++) {
            RelicRegistry.DADIVA_DE_HOGGOTH.get().use(
                    h.getLevel(), p, InteractionHand.MAIN_HAND);
        }
        check(h, hoggoth.getCount() == 5 - RelicConfig.BOON_HOGGOTH_MAX.v(),
                "no limite, a dádiva não é gasta: sobram " + hoggoth.getCount());
        // Three Hoggoth boons at 2.0 each raise max health from 20 to 26.
        near(h, p.getMaxHealth(), 20 + RelicConfig.BOON_HOGGOTH_MAX.v() * RelicConfig.BOON_HOGGOTH_HEALTH.v(),
                0.001, "+1 coração por dádiva");

        // agamotto: +10% no XP de Maestria
        float xp = d.getMasteryXp();
        // A 4-point XP gain without the boon sets the plain baseline gain.
        dev.privera.data.MasteryLogic.addXp(p, 4.0f);
        float plain = d.getMasteryXp() - xp;
        check(h, dev.privera.relic.Boons.grant(p, dev.privera.relic.Boons.Boon.AGAMOTTO)
                == dev.privera.relic.Boons.Result.GRANTED, "Agamotto");
        xp = d.getMasteryXp();
        dev.privera.data.MasteryLogic.addXp(p, 4.0f);
        // The same 4-point gain with Agamotto must be plain × 1.1 with the default 0.10.
        near(h, d.getMasteryXp() - xp, plain * (1 + RelicConfig.BOON_AGAMOTTO_XP.v()), 0.001,
                "+10% de XP de Maestria");

        // as dádivas sobrevivem ao renascimento
        ServerPlayer back = p.server.getPlayerList().respawn(p, false,
                net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        // respawn returns a new player object, so the boon counts are read from its data.
        var after = RelicData.get(back);
        // Oshtur and Hoggoth at 3 and Agamotto at 1 must all carry over.
        check(h, after.boons(dev.privera.relic.Boons.Boon.OSHTUR) == 3
                        && after.boons(dev.privera.relic.Boons.Boon.HOGGOTH) == 3
                        && after.boons(dev.privera.relic.Boons.Boon.AGAMOTTO) == 1,
                "as dádivas sobrevivem à morte");
        // apply reapplies the boons' attribute effects to the respawned player.
        dev.privera.relic.Boons.apply(back);
        // 20 + 3 × 2.0 = 26 again after respawn.
        near(h, back.getMaxHealth(), 20 + 3.0 * RelicConfig.BOON_HOGGOTH_HEALTH.v(), 0.001,
                "a vida de Hoggoth volta com ela");
        // Recomputes the cached max Essence before reading it.
        dev.privera.data.EssenceLogic.refreshMax(back, Witch.get(back));
        // 60 is 3 Oshtur boons × 20.
        check(h, Witch.get(back).getMaxEssenceCache() == baseMax + 60,
                "e a Essência de Oshtur");

        // quem não é bruxa não recebe a de Oshtur, mas a de Hoggoth sim
        ServerPlayer muggle = player(h, new Vec3(3.5, 2.0, 3.5));
        // A player with no witch data gets NOT_WITCH for Oshtur.
        check(h, dev.privera.relic.Boons.grant(muggle, dev.privera.relic.Boons.Boon.OSHTUR)
                == dev.privera.relic.Boons.Result.NOT_WITCH, "Oshtur é só para bruxas");
        // Hoggoth has no witch requirement, so the same player gets GRANTED.
        check(h, dev.privera.relic.Boons.grant(muggle, dev.privera.relic.Boons.Boon.HOGGOTH)
                == dev.privera.relic.Boons.Result.GRANTED,
                "Hoggoth vale para qualquer pessoa");
        succeed(h);
    }

    /** O assento: duas na vassoura, a piloto na frente, e o assento não se perde. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void assentoDaVassoura(GameTestHelper h) {
        // Tests the broom seat: one rider without it, two with it, seating order, saving,
        // dropping, placing, and adding it through the Altar.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // Three witches standing side by side; the third tests the two-rider limit.
        ServerPlayer pilot = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(6.5, 2.0, 6.5));
        ServerPlayer rider = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(7.5, 2.0, 6.5));
        ServerPlayer third = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0,
                new Vec3(8.5, 2.0, 6.5));

        // sem assento, a vassoura é de uma pessoa só
        var plain = dev.privera.gadget.GadgetItems.Broom.place(
                level, h.absolutePos(new BlockPos(3, 2, 3)), 0f);
        // No gravity keeps the placed broom where it was put during the test.
        plain.setNoGravity(true);
        // The second mount is tried only if the first succeeded; without a seat it must fail.
        check(h, pilot.startRiding(plain) && !rider.startRiding(plain),
                "sem assento, a vassoura leva uma");
        // The pilot dismounts to reuse it on the seated broom.
        pilot.stopRiding();

        // com assento, cabem duas — a terceira não
        var seated = dev.privera.gadget.GadgetItems.Broom.place(
                level, h.absolutePos(new BlockPos(6, 2, 9)), 0f);
        // Gravity is off here too, and the seat is set directly on the entity.
        seated.setNoGravity(true);
        seated.setSeat(true);
        // The first mount becomes the pilot, the second the passenger.
        check(h, pilot.startRiding(seated) && rider.startRiding(seated),
                "com assento, duas montam");
        // A third rider is refused.
        check(h, !third.startRiding(seated), "a terceira não cabe");
        // The first passenger, the pilot, controls the broom.
        check(h, seated.getControllingPassenger() == pilot, "a da frente pilota");

        // uma atrás da outra: a piloto na frente, a garupa atrás
        seated.positionRider(pilot);
        // positionRider is called for both so their positions are current before measuring.
        seated.positionRider(rider);
        // Forward unit vector from the broom's yaw, pitch 0.
        Vec3 fwd = Vec3.directionFromRotation(0, seated.getYRot());
        // The dot product with forward gives each rider's distance ahead of (positive) or behind
        // (negative) the broom's origin.
        double front = pilot.position().subtract(seated.position()).dot(fwd);
        double back = rider.position().subtract(seated.position()).dot(fwd);
        // The pilot must be ahead, the passenger behind, and their gap at least BROOM_SEAT_BACK,
        // with 0.001 of slack.
        check(h, front > 0 && back < 0 && front - back
                        >= RelicConfig.BROOM_SEAT_BACK.v() - 1.0e-3,
                "garupa atrás da piloto: " + front + " / " + back);

        // o assento é salvo com a vassoura
        var copy = dev.privera.entity.ModEntities.VASSOURA.get().create(level);
        // A save and load into a fresh entity checks that the seat is written to and read from
        // NBT.
        copy.load(seated.saveWithoutId(new net.minecraft.nbt.CompoundTag()));
        check(h, copy.hasSeat(), "o assento é salvo com a vassoura");

        // recolhida, a vassoura guarda o assento
        pilot.stopRiding();
        // Both riders dismount first so the broom can be hit free.
        rider.stopRiding();
        // A player attack on the broom is expected to drop it as an item nearby.
        seated.hurt(third.damageSources().playerAttack(third), 1);
        // Broom item entities within 3 blocks of the broom's box.
        var drops = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                seated.getBoundingBox().inflate(3),
                e -> e.getItem().is(ModItems.VASSOURA.get()));
        // At least one dropped broom must carry the seat data on its stack.
        check(h, drops.stream().anyMatch(e -> dev.privera.relic.BroomGear.hasSeat(e.getItem())),
                "a vassoura recolhida guarda o assento");

        // pôr no chão a vassoura com assento mantém o assento
        var withSeat = dev.privera.relic.BroomGear.broomItem(true);
        // broomItem(true) builds a broom stack that already carries a seat.
        third.setItemInHand(InteractionHand.MAIN_HAND, withSeat);
        // The floor block at relative y 1; the broom is expected to appear in the block above it.
        BlockPos floor = h.absolutePos(new BlockPos(16, 1, 16));
        // useOn with a hit on the top face of the floor, as a player click would provide.
        ModItems.VASSOURA.get().useOn(
                new net.minecraft.world.item.context.UseOnContext(third, InteractionHand.MAIN_HAND,
                        new net.minecraft.world.phys.BlockHitResult(
                                net.minecraft.world.phys.Vec3.atCenterOf(floor),
                                net.minecraft.core.Direction.UP, floor, false)));
        // Broom entities around the block above the floor, inflated by 1.
        var placed = level.getEntitiesOfClass(dev.privera.entity.BroomEntity.class,
                new net.minecraft.world.phys.AABB(floor.above()).inflate(1));
        // Exactly one broom, carrying the seat.
        check(h, placed.size() == 1 && placed.get(0).hasSeat(),
                "pôr a vassoura com assento no chão mantém o assento");

        // a Obra do Altar põe o assento, e não põe um segundo
        BlockPos core = AltarTests.altar(h, 18, 6);
        // The witch performing the work at the altar.
        ServerPlayer smith = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(16.5, 2.0, 3.5));
        // A plain broom plus a seat item go in; the single output must carry the seat.
        var ok = AltarTests.perform(h, core, smith, new net.minecraft.world.item.ItemStack(ModItems.VASSOURA.get()),
                new net.minecraft.world.item.ItemStack(RelicRegistry.ASSENTO_DA_VASSOURA.get()));
        check(h, ok.success() && ok.outputs().size() == 1
                        && dev.privera.relic.BroomGear.hasSeat(ok.outputs().get(0)),
                "a Obra põe o assento: " + ok.message());
        // A broom that already has a seat is refused with the given translation key.
        var again = AltarTests.perform(h, core, smith, dev.privera.relic.BroomGear.broomItem(true),
                new net.minecraft.world.item.ItemStack(RelicRegistry.ASSENTO_DA_VASSOURA.get()));
        check(h, !again.success()
                        && AltarTests.key(again).equals("ritual.privera.fail.vassoura_com_assento"),
                "vassoura com assento não ganha outro");
        succeed(h);
    }

    /** O apito: chama a última vassoura montada, se estiver livre e ao alcance. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void apitoDaVassoura(GameTestHelper h) {
        // Tests the whistle: the last ridden broom is remembered, the call is refused when the
        // broom is ridden or too far, and a whistle use brings it close and starts a cooldown.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // The witch starts at relative (3.5, 2, 3.5), the home spot used below.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0,
                new Vec3(3.5, 2.0, 3.5));

        // With no broom ever ridden, call returns NONE.
        check(h, BroomGear.call(p) == BroomGear.Call.NONE, "sem vassoura montada, nada vem");

        var broom = dev.privera.gadget.GadgetItems.Broom.place(
                level, h.absolutePos(new BlockPos(20, 2, 20)), 0f);
        // No gravity keeps the broom at its placed height.
        broom.setNoGravity(true);
        Vec3 at = broom.position();
        // Moving the witch onto the broom's position puts her within reach to mount it.
        p.teleportTo(level, at.x, at.y, at.z, 0f, 0f);
        // Mounting records this broom's UUID as the witch's last broom.
        check(h, p.startRiding(broom), "montou a vassoura");
        // RelicData must hold the UUID of the broom just ridden.
        check(h, broom.getUUID().equals(
                RelicData.get(p).lastBroom()), "a bruxa lembra a vassoura que montou");
        p.stopRiding();

        // de volta para casa
        Vec3 home = h.absoluteVec(new Vec3(3.5, 2.0, 3.5));
        // Back home, about 17 blocks from the broom on each horizontal axis.
        p.teleportTo(level, home.x, home.y, home.z, 0f, 0f);

        // ocupada por outra pessoa, a vassoura não vem
        var other = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0,
                new Vec3(20.5, 2.0, 18.5));
        // The true flag forces the mount.
        check(h, other.startRiding(broom, true), "outra montou");
        // A broom ridden by someone else returns RIDDEN.
        check(h, BroomGear.call(p) == BroomGear.Call.RIDDEN, "ocupada, não vem");
        // The other witch dismounts so the broom is free again.
        other.stopRiding();

        // longe demais, o apito não alcança
        p.teleportTo(level, home.x, home.y + RelicConfig.WHISTLE_RANGE.v() + 6.0, home.z, 0f, 0f);
        // WHISTLE_RANGE + 6 blocks straight up (70 with the default 64) puts the broom out of
        // range, so call returns FAR.
        check(h, BroomGear.call(p) == BroomGear.Call.FAR, "longe demais, não ouve");
        // Back home, within range, for the item use.
        p.teleportTo(level, home.x, home.y, home.z, 0f, 0f);

        // o apito na mão chama a vassoura e entra em recarga
        var whistle = RelicRegistry.APITO_DA_VASSOURA.get();
        // The whistle is held so use acts on it.
        p.setItemInHand(InteractionHand.MAIN_HAND, new net.minecraft.world.item.ItemStack(whistle));
        // Using the whistle calls the broom.
        whistle.use(level, p, InteractionHand.MAIN_HAND);
        // The broom must end within 2.5 blocks of the witch.
        check(h, broom.position().distanceTo(p.position()) < 2.5,
                "a vassoura veio até ela: " + broom.position().distanceTo(p.position()));
        // The whistle goes on cooldown; 40 ticks is 2 s.
        check(h, p.getCooldowns().isOnCooldown(whistle)
                        && RelicConfig.WHISTLE_COOLDOWN.v() == 40,
                "recarga de 2 s");
        succeed(h);
    }

    /* ──────────────────────── o saque ──────────────────────── */

    /** Cada lugar dá as SUAS relíquias, e só elas. */
    @GameTest(template = "platform", timeoutTicks = 100)
    public static void lootDasReliquias(GameTestHelper h) {
        // Tests relic loot per place with many seeded rolls, then the real loot tables and the
        // Protection-tunnel chest check.
        net.minecraft.server.level.ServerLevel level = h.getLevel();
        // A fixed seed makes every roll the same each run, so the presence checks cannot pass by
        // chance one run and fail the next.
        var rnd = net.minecraft.util.RandomSource.create(99);

        // os Túneis comuns: só as Botas e a Pedra de Sangue
        Set<Item> tunnel = rollAll(RelicLoot.Place.TUNNEL, 0, false, rnd, 800);
        // 800 tunnel rolls must give exactly these two items; Set equality fails on any extra item
        // as well as a missing one.
        check(h, tunnel.equals(Set.of(RelicRegistry.BOTAS_DE_VALTORR.get(),
                        RelicRegistry.PEDRA_DE_SANGUE.get())),
                "Túneis: Botas e Pedra de Sangue: " + tunnel);
        // o Túnel da Proteção tem também o disco
        Set<Item> protection = rollAll(RelicLoot.Place.TUNNEL, 0, true, rnd, 400);
        // Only presence of the disc is checked for the Protection tunnel, not the exact set.
        check(h, protection.contains(RelicRegistry.DISCO_LORNA_WU.get()),
                "o Túnel da Proteção tem o disco");

        // The three boon items, expected from early guardians and from Wundagore.
        Set<Item> boons = Set.of(RelicRegistry.DADIVA_DE_OSHTUR.get(),
                RelicRegistry.DADIVA_DE_HOGGOTH.get(), RelicRegistry.DADIVA_DE_AGAMOTTO.get());
        // os guardiões, por Caminho: o Anel e as dádivas logo cedo, o Manto
        // no II, o Broche no III, o Medalhão no IV
        java.util.List<Set<Item>> byRoad = new java.util.ArrayList<>();
        for (int road = 1; road <= 5; road++) {
            byRoad.add(rollAll(RelicLoot.Place.GUARDIAN, road, false, rnd, 600));
        }
        check(h, byRoad.get(0).contains(RelicRegistry.ANEL_DE_FUNDA.get())
                        && byRoad.get(0).containsAll(boons),
                "Caminho I: Anel e dádivas");
        // The cloak only starts at Road II.
        check(h, !byRoad.get(0).contains(RelicRegistry.MANTO_DA_LEVITACAO.get()),
                "Caminho I ainda sem Manto");
        // Road II has the cloak but not yet the brooch.
        check(h, byRoad.get(1).contains(RelicRegistry.MANTO_DA_LEVITACAO.get())
                && !byRoad.get(1).contains(RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get()),
                "Manto do II");
        // Road III has the brooch but not yet the medallion.
        check(h, byRoad.get(2).contains(RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get())
                        && !byRoad.get(2).contains(RelicRegistry.MEDALHAO_DE_AGATHA.get()),
                "Broche do III");
        // Road IV has the medallion.
        check(h, byRoad.get(3).contains(RelicRegistry.MEDALHAO_DE_AGATHA.get()),
                "Medalhão do IV");
        // o guardião nunca dá o que é de Wundagore nem dos Túneis
        for (Set<Item> s : byRoad) {
                // For every road, the Wundagore relics and the tunnel boots must never show up.
                check(h, !s.contains(RelicRegistry.OLHO_DE_AGAMOTTO.get())
                                && !s.contains(RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get())
                                && !s.contains(RelicRegistry.BOTAS_DE_VALTORR.get()),
                                "o guardião não dá o que é de Wundagore nem dos Túneis");
        }

        // Wundagore: o Manto, o Olho e as dádivas
        Set<Item> wundagore = rollAll(RelicLoot.Place.WUNDAGORE, 0, false, rnd, 800);
        // A mutable copy of the boons plus the cloak and the eye, compared for exact equality
        // below.
        Set<Item> want = new java.util.HashSet<>(boons);
        want.add(RelicRegistry.MANTO_DA_LEVITACAO.get());
        want.add(RelicRegistry.OLHO_DE_AGAMOTTO.get());
        // 800 Wundagore rolls must give exactly that set.
        check(h, wundagore.equals(want), "Wundagore: Manto, Olho e dádivas: " + wundagore);

        // o Avatar deixa a Coroa
        check(h, RelicLoot.roll(RelicLoot.Place.AVATAR, 0, rnd, false).stream()
                        .anyMatch(s -> s.is(RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get())),
                "o Avatar deixa a Coroa");

        // as tabelas de saque do jogo: o baú do guardião IV, o castelo de
        // Wundagore e o Avatar de Chthon
        var origin = h.absoluteVec(new Vec3(1.0, 2.0, 1.0));
        // Gathers every item from 200 rolls of the Road IV reward table, using only the chest
        // parameter set with an origin.
        Set<Item> fromGuardian = new java.util.HashSet<>();
        // The table is looked up from the server's reloadable registries, so data-pack entries are
        // included.
        var guardian = level.getServer().reloadableRegistries().getLootTable(RoadLoot.reward(4));
        for (int i = 0; i < 200; i++) {
            guardian.getRandomItems(new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                    .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, origin)
                    .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST))
                    .forEach(s -> fromGuardian.add(s.getItem()));
        }
        // The Road IV chest must give both the medallion and the ring.
        check(h, fromGuardian.contains(RelicRegistry.MEDALHAO_DE_AGATHA.get())
                        && fromGuardian.contains(RelicRegistry.ANEL_DE_FUNDA.get()),
                "o baú do guardião IV tem as relíquias: " + fromGuardian);

        Set<Item> fromCastle = new java.util.HashSet<>();
        // The Wundagore chest table, rolled 300 times the same way.
        var castle = level.getServer().reloadableRegistries().getLootTable(WundagoreLoot.CHEST);
        for (int i = 0; i < 300; i++) {
            castle.getRandomItems(new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                    .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, origin)
                    .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST))
                    .forEach(s -> fromCastle.add(s.getItem()));
        }
        // The castle chest must give the eye.
        check(h, fromCastle.contains(RelicRegistry.OLHO_DE_AGAMOTTO.get()),
                "o castelo de Wundagore tem o Olho");

        // An avatar is created but never added to the level; it only serves as THIS_ENTITY for the
        // entity loot table and is discarded afterwards.
        var avatar = dev.privera.entity.ModEntities.AVATAR_DE_CHTHON.get().create(level);
        avatar.moveTo(origin.x, origin.y, origin.z);
        // One roll of the avatar's default loot table with a generic damage source; the crown must
        // appear in that single roll.
        var avatarLoot = level.getServer().reloadableRegistries()
                .getLootTable(dev.privera.entity.ModEntities.AVATAR_DE_CHTHON.get().getDefaultLootTable())
                .getRandomItems(new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                        .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, avatar)
                        .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, origin)
                        .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.DAMAGE_SOURCE,
                                level.damageSources().generic())
                        .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.ENTITY));
        check(h, avatarLoot.stream().anyMatch(s -> s.is(RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get())),
                "o Avatar de Chthon deixa a Coroa: " + avatarLoot);
        // Discards the avatar created for the loot roll.
        avatar.discard();

        // um Caminho com o Túnel da Proteção: só o baú desse túnel conta
        var data = dev.privera.witchroad.RoadData.get(level.getServer());
        // Each specialty gets EFFIGY, as in the ring test.
        Map<Specialty, Representation> reps = new EnumMap<>(Specialty.class);
        for (Specialty s : Specialty.values()) reps.put(s, Representation.EFFIGY);
        RoadRun run = null;
        // Tries seeds 1 to 399 and keeps the first layout that has a Protection room, a tunnel
        // into it, and at least two tunnels, so another tunnel can be compared.
        for (long seed = 1; seed < 400 && run == null; seed++) {
            // Each candidate run gets a random id and owner and no members; only its layout is
            // read.
            var r = new RoadRun(java.util.UUID.randomUUID(), level.dimension(),
                    h.absolutePos(BlockPos.ZERO), seed, data.allocateSlot(), 1,
                    java.util.UUID.randomUUID(), java.util.List.of(), reps, 1.0, false);
            var room = r.layout().roomFor(Specialty.PROTECTION);
            // roomFor and tunnelInto can return null, so both are checked before the run is kept.
            if (room != null && r.layout().tunnelInto(room.index()) != null
                    && r.layout().tunnels().size() >= 2) run = r;
        }
        // Fails the test if no seed in the range produced such a layout.
        check(h, run != null, "achou um Caminho com o Túnel da Proteção");
        run.setManual(true);
        // Registering the run is what lets protectionTunnel find it; the finally removes it.
        data.add(run);
        try {
            // The tunnel leading into the Protection room.
            var prot = run.layout()
                    .tunnelInto(run.layout().roomFor(Specialty.PROTECTION).index());
            // Any other tunnel; at least one exists because the search required two.
            var other = run.layout().tunnels().stream()
                    .filter(t -> t != prot).findFirst().orElseThrow();
            // The Protection tunnel's chest position must be recognised.
            check(h, RelicLoot.protectionTunnel(level, prot.chest()),
                    "o baú do Túnel da Proteção");
            // A chest in another tunnel of the same Road must not be recognised.
            check(h, !RelicLoot.protectionTunnel(level, other.chest()),
                    "outro Túnel não é o da Proteção");
            // e um baú fora do Caminho também não
            check(h, !RelicLoot.protectionTunnel(level, h.absolutePos(new BlockPos(2, 2, 2))),
                    "fora do Caminho também não");
        } finally {
            // Removes the run even when a check above failed.
            data.remove(run);
        }
        succeed(h);
    }

    /** Rola o saque várias vezes e junta todos os itens que saíram. */
    static Set<Item> rollAll(RelicLoot.Place place, int road, boolean protection,
            net.minecraft.util.RandomSource rnd, int times) {
        // Collects the union of items from many rolls, so callers test which items can appear, not
        // how often. An item that is possible but never rolled in times tries is missing from the
        // set.
        Set<Item> out = new java.util.HashSet<>();
        for (int i = 0; i < times; i++) {
            for (var s : RelicLoot.roll(place, road, rnd, protection)) out.add(s.getItem());
        }
        return out;
    }

    /** Cada relíquia no slot e na tag do Curios, nenhuma fabricável, e os números da config. */
    @GameTest(template = "platform")
    public static void reliquiasSlotsENumeros(GameTestHelper h) {
        // os slots certos
        var slots = java.util.Map.of(
                RelicRegistry.MANTO_DA_LEVITACAO.get(), "body",
                RelicRegistry.BOTAS_DE_VALTORR.get(), "feet",
                RelicRegistry.ANEL_DE_FUNDA.get(), "ring",
                RelicRegistry.OLHO_DE_AGAMOTTO.get(), "necklace",
                RelicRegistry.PEDRA_DE_SANGUE.get(), "necklace",
                RelicRegistry.BROCHE_DA_DEUSA_TRIPLICE.get(), "charm",
                RelicRegistry.MEDALHAO_DE_AGATHA.get(), "charm",
                RelicRegistry.COROA_DA_FEITICEIRA_ESCARLATE.get(), "head");
        // Every registered relic must match the table; a relic missing from the map gets null, and
        // equals fails.
        for (var relic : RelicRegistry.relics()) {
            check(h, relic.slot().equals(slots.get(relic)),
                    relic + " no slot " + relic.slot());
            // e a tag correspondente do Curios
            var tag = net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.ITEM,
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("curios", relic.slot()));
            // Each relic must also be in the curios:<slot> item tag named after its slot, which
            // Curios uses to allow the item in that slot.
            check(h, new net.minecraft.world.item.ItemStack(relic).is(tag),
                    relic + " na tag curios:" + relic.slot());
        }

        // A plain player, checked for all six slots the relics use.
        ServerPlayer p = player(h, new Vec3(5.5, 2.0, 5.5));
        // Each slot handler must exist on the player.
        for (String slot : List.of("body", "feet", "ring", "head", "necklace", "charm")) {
            check(h, top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(p)
                            .flatMap(inv -> inv.getStacksHandler(slot)).isPresent(),
                    "a jogadora tem o slot " + slot);
        }

        // os itens leves estão na tag que deixa a mão livre
        for (var i : RelicRegistry.lightHold()) {
            // Every item in lightHold must carry the LIGHT_HOLD tag, which HandsLogic treats as
            // leaving the hand free.
            check(h, new net.minecraft.world.item.ItemStack(i).is(
                            dev.privera.item.ModTags.LIGHT_HOLD), i + " é leve");
        }

        // não se fabricam por receita
        var rm = h.getLevel().getRecipeManager();
        // Scans every recipe's result item for each relic; none may produce one.
        for (var relic : RelicRegistry.relics()) {
            // getResultItem needs the registry access to build result stacks.
            check(h, rm.getRecipes().stream().noneMatch(r ->
                            r.value().getResultItem(h.getLevel().registryAccess()).is(relic)),
                    relic + " não se fabrica");
        }
        // The same no-recipe check for the boons and the disc, which are not relics.
        for (var boon : List.of(RelicRegistry.DADIVA_DE_OSHTUR.get(),
                RelicRegistry.DADIVA_DE_HOGGOTH.get(), RelicRegistry.DADIVA_DE_AGAMOTTO.get(),
                RelicRegistry.DISCO_LORNA_WU.get())) {
            // Same scan over all recipes, per item.
            check(h, rm.getRecipes().stream().noneMatch(r ->
                            r.value().getResultItem(h.getLevel().registryAccess()).is(boon)),
                    boon + " não se fabrica");
        }
        // e a Varinha de Watoomb é uma OBRA: existe a receita do Altar
        check(h, rm.byKey(Privera.id("ritual/obra_varinha_de_watoomb")).isPresent(),
                "a Varinha de Watoomb é uma Obra do Altar");

        // os números que o desenho amarrou
        int[][] ints = {
                {RelicConfig.WISP_COST.v(), 2},
                {RelicConfig.WISP_RANGE.v(), 24},
                {RelicConfig.IKTHALON_COST.v(), 8},
                {RelicConfig.IKTHALON_COOLDOWN.v(), 60},
                {RelicConfig.IKTHALON_RANGE.v(), 12},
                {RelicConfig.IKTHALON_ICE_TICKS.v(), 600},
                {RelicConfig.IKTHALON_SLOW_TICKS.v(), 60},
                {RelicConfig.IKTHALON_SLOW_AMPLIFIER.v(), 2},
                {RelicConfig.VALTORR_COST.v(), 20},
                {RelicConfig.VALTORR_COOLDOWN.v(), 500},
                {RelicConfig.VALTORR_TICKS.v(), 120},
                {RelicConfig.WATOOMB_COST.v(), 10},
                {RelicConfig.WATOOMB_MAX_FORCE.v(), 40},
                {RelicConfig.CLOAK_HOVER_TICKS.v(), 60},
                {RelicConfig.CLOAK_SAFE_FALL.v(), 12},
                {RelicConfig.BOOTS_STEPS.v(), 2},
                {RelicConfig.RING_COST.v(), 40},
                {RelicConfig.RING_COOLDOWN.v(), 12000},
                {RelicConfig.RING_PORTAL_TICKS.v(), 160},
                {RelicConfig.DISC_RADIUS.v(), 24},
                {RelicConfig.BOON_OSHTUR_ESSENCE.v(), 20},
                {RelicConfig.BOON_OSHTUR_MAX.v(), 3},
                {RelicConfig.BOON_HOGGOTH_MAX.v(), 3},
                {RelicConfig.BOON_AGAMOTTO_MAX.v(), 3},
                {RelicConfig.WHISTLE_RANGE.v(), 64},
                {RelicConfig.WHISTLE_COOLDOWN.v(), 40},
                {RelicConfig.MEDALLION_RECHARGE_SOULS.v(), 3},
        };
        // Integer defaults must equal the design values exactly; the message prints both numbers.
        for (var pair : ints) {
            check(h, pair[0] == pair[1],
                    "default da config fora do desenho: " + pair[0] + " ≠ " + pair[1]);
        }
        // Double defaults, each compared within 1e-9.
        double[][] doubles = {
                {RelicConfig.VALTORR_RADIUS.v(), 5.0},
                {RelicConfig.WATOOMB_RANGE.v(), 8.0},
                {RelicConfig.EYE_DAMAGE_BONUS.v(), 0.25},
                {RelicConfig.BLOODSTONE_DAMAGE_BONUS.v(), 0.20},
                {RelicConfig.BROOCH_MAIDEN_SPEED.v(), 0.15},
                {RelicConfig.BROOCH_CRONE_HEAL.v(), 0.20},
                {RelicConfig.MEDALLION_HEALTH.v(), 12.0},
                {RelicConfig.CROWN_HEX_DURATION.v(), 0.30},
                {RelicConfig.CROWN_HEX_COOLDOWN.v(), 0.25},
                {RelicConfig.BOON_HOGGOTH_HEALTH.v(), 2.0},
                {RelicConfig.BOON_AGAMOTTO_XP.v(), 0.10},
        };
        for (var pair : doubles) {
            // The message does not name the entry; the numbers in the failure output identify it.
            near(h, pair[0], pair[1], 1e-9, "default da config fora do desenho");
        }
        succeed(h);
    }
}
