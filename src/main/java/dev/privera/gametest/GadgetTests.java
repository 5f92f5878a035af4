/*
 * Game tests for the witch household gadgets: broom, focus candle, mirror, coven bell, amulets,
 * crystal ball, tarot, watering can, greenhouse and reliquary. Each public static method is one
 * test, registered under the "privera" namespace. Each test builds its players through the witch
 * helper, drives the gadget logic directly and asserts with check or near, reading expected values
 * from config through .v(). Checks that must wait for game ticks run inside nested runAfterDelay
 * callbacks, and succeed is called only at the end of the innermost one.
 */
package dev.privera.gametest;

import dev.privera.ability.AbilityPower;
import dev.privera.ability.protection.DomoAbility;
import dev.privera.block.ModBlocks;
import dev.privera.blockentity.TrackedBlocks;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.BroomEntity;
import dev.privera.gadget.GadgetItems;
import dev.privera.gadget.TarotCard;
import dev.privera.gadget.TarotLogic;
import dev.privera.home.ball.BallSource;
import dev.privera.home.ball.CrystalBallLogic;
import dev.privera.home.ball.ScrySessions;
import dev.privera.item.CovenBellItem;
import dev.privera.item.ModDataComponents;
import dev.privera.item.ModItems;
import dev.privera.item.ModTags;
import dev.privera.item.WitchMirrorItem;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.CuriosApi;

import static dev.privera.config.PriveraConfig.GADGET_AMULET_BONUS;
import static dev.privera.config.PriveraConfig.GADGET_BELL_COOLDOWN;
import static dev.privera.config.PriveraConfig.GADGET_BROOM_COST_PER_SECOND;
import static dev.privera.config.PriveraConfig.GADGET_BROOM_MIN_COST_PER_SECOND;
import static dev.privera.config.PriveraConfig.GADGET_BROOM_OBSOLETE_MASTERY;
import static dev.privera.config.PriveraConfig.GADGET_BROOM_SPEED;
import static dev.privera.config.PriveraConfig.GADGET_CANDLE_BONUS;
import static dev.privera.config.PriveraConfig.GADGET_GREENHOUSE_MULT;
import static dev.privera.config.PriveraConfig.GADGET_RELIC_CAPACITY;
import static dev.privera.config.PriveraConfig.GADGET_RELIC_ESSENCE;
import static dev.privera.config.PriveraConfig.GADGET_TAROT_CARDS;
import static dev.privera.gametest.TestUtil.check;
import static dev.privera.gametest.TestUtil.dummy;
import static dev.privera.gametest.TestUtil.near;
import static dev.privera.gametest.TestUtil.succeed;
import static dev.privera.gametest.TestUtil.witch;

/**
 * Os gadgets das casas: Vassoura, Vela de Foco, Espelho da Bruxa, Sino do Coven,
 * Amuletos, Bola de Cristal, Tarô, Regador, Estufa, Relicário.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class GadgetTests {
    /**
     * Holds only static tests, so it is never instantiated.
     */
    private GadgetTests() {
    }

    /**
     * Short accessor for the player's WitchData, used by every test to read and write Essence, the
     * regen pause and the spent flag.
     */
    static WitchData d(ServerPlayer p) {
        return Witch.get(p);
    }

    // ---------- Vassoura ----------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 200)
    public static void vassoura(GameTestHelper h) {
        // She is spawned at the same arena spot where the broom is placed, so she can mount it
        // directly.
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 6, 10.5));
        // Essence starts at the maximum, so the amount spent after the delay is simply start minus
        // current.
        float start = d(p).getMaxEssenceCache();
        d(p).setEssence(start);
        // The result is null-checked before use, because the later calls dereference the broom.
        BroomEntity broom = GadgetItems.Broom.place(h.getLevel(), h.absolutePos(new BlockPos(10, 6, 10)), 0f);
        check(h, broom != null, "vassoura colocada");
        // Without gravity the broom stays at the placed height for the whole test, so the fuel
        // checks do not depend on falling.
        broom.setNoGravity(true);
        // Mounting is forced, and the broom must report her as controlling passenger, because
        // desiredMotion reads the rider's input.
        check(h, p.startRiding(broom, true) && broom.getControllingPassenger() == p,
                "a bruxa monta a vassoura");
        // sem andar para frente fica parada; sem Essência, desce
        check(h, BroomEntity.desiredMotion(p, true).lengthSqr() == 0, "parada sem andar para frente");
        // zza is the forward input. Setting it to 1 simulates holding the forward key.
        p.zza = 1f;
        // With fuel (second argument true), the motion vector's length must equal the configured
        // speed.
        near(h, BroomEntity.desiredMotion(p, true).length(), GADGET_BROOM_SPEED.v(), 1e-6,
                "velocidade da vassoura");
        // Without fuel, the vertical component must point downward.
        check(h, BroomEntity.desiredMotion(p, false).y < 0, "sem Essência a vassoura desce");
        // 65 ticks is 3.25 s at 20 ticks per second. The Essence spent must therefore lie between
        // 3 and 4 seconds of cost, for example between 3 and 4 at a cost of 1 per second.
        h.runAfterDelay(65L, () -> {
            float spent = start - d(p).getEssence();
            check(h, spent >= 3 * BroomEntity.costPerSecond(p)
                            && spent <= 4 * BroomEntity.costPerSecond(p),
                    "gasto de Essência em ~3 s de voo: " + spent);
            check(h, broom.isFuelled(), "com Essência a vassoura voa");
            // Draining Essence to zero should make the broom report unfuelled within the next 25
            // ticks.
            d(p).setEssence(0f);
            h.runAfterDelay(25L, () -> {
                check(h, !broom.isFuelled(), "sem Essência a vassoura perde a força");
                // She is dismounted and the entity discarded, so the broom does not outlive this
                // test in the arena.
                p.stopRiding();
                broom.discard();
                succeed(h);
            });
        });
    }

    @GameTest(template = "arena", timeoutTicks = 300)
    public static void vassouraMaestria(GameTestHelper h) {
        // The Maestria at which the broom reaches its floor cost. The checks below expect it to be
        // clamped there from this value upward.
        int full = GADGET_BROOM_OBSOLETE_MASTERY.v();
        float base = (float) GADGET_BROOM_COST_PER_SECOND.v();
        float min = (float) GADGET_BROOM_MIN_COST_PER_SECOND.v();
        // The interpolation checks only make sense if the floor is strictly below the base cost.
        check(h, min < base, "o custo mínimo é menor que o base: " + min + " < " + base);
        near(h, BroomEntity.costPerSecond(0), base, 1e-6, "custo na Maestria 0");
        near(h, BroomEntity.costPerSecond(full), min, 1e-6, "custo na Maestria " + full);
        near(h, BroomEntity.costPerSecond(full + 25), min, 1e-6, "custo acima da obsolescência");
        // Integer division, so an odd full rounds down (7 gives 3). The result must still fall
        // strictly between min and base.
        float half = BroomEntity.costPerSecond(full / 2);
        check(h, half < base && half > min, "custo no meio do caminho fica entre os dois: " + half);
        // Compares each step with the previous one, from 1 up to 25 past full, so the cost may
        // flatten at the floor but never rise.
        for (int m = 1; m <= full + 25; m++) {
            check(h, BroomEntity.costPerSecond(m) <= BroomEntity.costPerSecond(m - 1),
                    "o custo nunca sobe com a Maestria (" + m + ")");
        }

        // O controle segue a bruxa: mergulho limitado, inclinação na curva.
        ServerPlayer p = witch(h, Specialty.GREEN, Rank.MESTRA, full, new Vec3(10.5, 6, 10.5));
        // The player overload reads her own Maestria. She was created with full, so she pays
        // exactly min.
        near(h, BroomEntity.costPerSecond(p), min, 1e-6, "custo da piloto com Maestria " + full);
        // Looking steeply down at 80° while moving is clamped to a 35° dive.
        p.setXRot(80f);
        near(h, BroomEntity.targetPitch(p, true), 35.0, 1e-6, "mergulho limitado");
        // An upward look of -20° is within limits and passes through unchanged.
        p.setXRot(-20f);
        near(h, BroomEntity.targetPitch(p, true), -20.0, 1e-6, "sobe com o olhar");
        // Without forward movement (false), the target pitch levels out at 0.
        near(h, BroomEntity.targetPitch(p, false), 0.0, 1e-6, "parada, nivela");
        // Roll takes the sign of the turn. A 90° turn is clamped to 25°, and a straight line gives
        // 0.
        check(h, BroomEntity.targetRoll(4f) > 0 && BroomEntity.targetRoll(-4f) < 0,
                "deita para o lado da curva");
        near(h, BroomEntity.targetRoll(90f), 25.0, 1e-6, "inclinação lateral limitada");
        near(h, BroomEntity.targetRoll(0f), 0.0, 1e-6, "em linha reta, sem inclinação lateral");

        // Voar de vassoura não pausa a regeneração de Essência.
        float start = d(p).getMaxEssenceCache();
        d(p).setEssence(start);
        BroomEntity broom = GadgetItems.Broom.place(h.getLevel(), h.absolutePos(new BlockPos(10, 6, 10)), 0f);
        broom.setNoGravity(true);
        check(h, p.startRiding(broom, true), "a bruxa monta a vassoura");
        // Essence ticking is driven by hand every tick, so regeneration actually runs during the
        // flight.
        h.onEachTick(() -> EssenceLogic.tick(p));
        h.runAfterDelay(65L, () -> {
            // A pause deadline at or before the current game time means regeneration is not
            // paused.
            check(h, d(p).getRegenPausedUntil() <= h.getLevel().getGameTime(),
                    "voar de Vassoura não pausa a regeneração");
            // Com o custo mínimo abaixo da regeneração, voando a Essência sobe.
            check(h, min < EssenceLogic.baseRegen(d(p).getMaxEssenceCache()),
                    "o custo mínimo fica abaixo da regeneração");
            // Essence is halved, and the spent flag and pause deadline are cleared, so neither
            // holds regeneration back during the following 65 ticks.
            d(p).setEssence(start / 2);
            float half0 = d(p).getEssence();
            d(p).setSpent(false);
            d(p).setRegenPausedUntil(0L);
            h.runAfterDelay(65L, () -> {
                // A net rise while riding shows that regeneration outpaces the flight cost.
                check(h, d(p).getEssence() > half0, "voando, a Essência sobe: " + half0
                        + " -> " + d(p).getEssence());
                p.stopRiding();
                broom.discard();
                succeed(h);
            });
        });
    }

    // ---------- Vela de Foco ------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void velaDeFoco(GameTestHelper h) {
        // The multiplier without any candle is captured first and serves as the reference.
        ServerPlayer p = witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 10.5));
        double base = EssenceLogic.regenMultiplier(p, d(p));
        h.setBlock(new BlockPos(14, 2, 10), ModBlocks.VELA_DE_FOCO.get());   // 4 blocos → conta
        h.setBlock(new BlockPos(2, 2, 2), ModBlocks.VELA_DE_FOCO.get());     // mais de 6 blocos → fora
        // The multiplier is read 2 ticks after placement. With the near candle present it must be
        // base × (1 + bonus); a bonus of 0.5 gives 1.5 × base, matching the +50% in the message.
        h.runAfterDelay(2L, () -> {
            near(h, EssenceLogic.regenMultiplier(p, d(p)), base * (1 + GADGET_CANDLE_BONUS.v()), 1e-9,
                    "vela a 4 blocos: +50%");
            // With the near candle removed only the far one remains, so getting base back shows
            // the far candle is ignored.
            h.setBlock(new BlockPos(14, 2, 10), Blocks.AIR);
            h.runAfterDelay(2L, () -> {
                near(h, EssenceLogic.regenMultiplier(p, d(p)), base, 1e-9,
                        "vela a mais de 6 blocos não conta");
                succeed(h);
            });
        });
    }

    // ---------- Espelho da Bruxa --------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 60, batch = "tempo")
    public static void espelho(GameTestHelper h) {
        // Day time is fixed at 1000 so the once-per-day rule starts from a known day.
        // Time-changing tests share the "tempo" batch.
        ServerLevel level = h.getLevel();
        level.setDayTime(1000L);
        ServerPlayer p = witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(20.5, 2, 20.5));
        BlockPos bed = h.absolutePos(new BlockPos(3, 2, 3));
        // The bed position is set as her forced respawn point. That is where the plain (non-Shift)
        // mirror use must send her.
        p.setRespawnPosition(level.dimension(), bed, 0f, true, false);
        check(h, WitchMirrorItem.use(p, false), "espelho leva à cama");
        check(h, p.blockPosition().closerThan(bed, 2), "chegou à cama: " + p.blockPosition());
        // A second use on the same day must fail.
        check(h, !WitchMirrorItem.use(p, false), "só 1× por dia");
        // Com Shift, o espelho leva ao altar.
        h.setBlock(new BlockPos(18, 2, 18), ModBlocks.NUCLEO_DO_ALTAR.get());
        // Waits 2 ticks after placing the altar core before checking that it is tracked and using
        // the mirror.
        h.runAfterDelay(2L, () -> {
            // 25000 is one 24000-tick day past 1000, so the daily limit no longer applies.
            level.setDayTime(25000L);   // manhã do dia seguinte
            BlockPos altar = h.absolutePos(new BlockPos(18, 2, 18));
            check(h, TrackedBlocks.all(level, TrackedBlocks.Kind.ALTAR).contains(altar),
                    "altar rastreado");
            Vec3 near = h.absoluteVec(new Vec3(15.5, 2, 15.5));
            p.teleportTo(level, near.x, near.y, near.z, 0f, 0f);
            check(h, WitchMirrorItem.use(p, true), "no dia seguinte, Shift leva ao altar");
            check(h, p.blockPosition().closerThan(altar, 2), "chegou ao altar: " + p.blockPosition());
            // Day time is restored so later tests in the batch start at 1000.
            level.setDayTime(1000L);
            succeed(h);
        });
    }

    // ---------- Sino do Coven -----------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void sinoDoCoven(GameTestHelper h) {
        ServerPlayer a = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        ServerPlayer b = witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(20.5, 2, 20.5));
        // The stranger stands about 1.41 blocks from a but belongs to no coven. The later check
        // that she stays over 0.5 away shows she was not pulled.
        ServerPlayer stranger = witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // Before any coven is registered, the bell finds no members.
        check(h, CovenBellItem.members(a).isEmpty(), "sem coven, ninguém aparece");
        CovenData.Coven coven = CovenLogic.register(List.of(a, b));
        try {
            // locate returns the sisters but not the caller, so only b is expected.
            List<ServerPlayer> found = CovenBellItem.locate(a);
            check(h, found.size() == 1 && found.get(0) == b, "o sino mostra só a irmã do coven");
            // summon returns the player it pulled. She must end up within 1.5 blocks of the
            // caller.
            ServerPlayer pulled = CovenBellItem.summon(a);
            check(h, pulled == b && b.distanceTo(a) < 1.5, "a irmã foi puxada até a bruxa");
            check(h, stranger.distanceTo(a) > 0.5 && !CovenBellItem.members(a).contains(stranger),
                    "quem é de fora não é puxada");
            // recarga depois de puxar
            a.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SINO_DO_COVEN.get()));
            // Using the bell held while sneaking goes through the item's use path, which should
            // leave the item on cooldown.
            a.setShiftKeyDown(true);
            ModItems.SINO_DO_COVEN.get().use(h.getLevel(), a, InteractionHand.MAIN_HAND);
            check(h, a.getCooldowns().isOnCooldown(ModItems.SINO_DO_COVEN.get()), "recarga depois de puxar");
            // 2400 ticks is two minutes at 20 ticks per second.
            check(h, GADGET_BELL_COOLDOWN.v() == 2400, "recarga de 2 min");
        } finally {
            CovenData data = CovenData.get(h.getLevel().getServer());
            // Every member leaves in finally, so the coven is dissolved even when a check throws.
            // The loop walks a copy of the member collection, which keeps it independent of any
            // change leave makes.
            for (java.util.UUID m : List.copyOf(coven.members())) data.leave(m);
        }
        succeed(h);
    }

    // ---------- Amuletos -----------------------------------------------------

    @GameTest(template = "platform")
    public static void amuletos(GameTestHelper h) {
        for (Specialty s : Specialty.values()) {
            // Each specialty's amulet must carry the Curios necklace tag to fit the necklace slot.
            check(h, new ItemStack(ModItems.amulet(s)).is(ModTags.CURIOS_NECKLACE),
                    "amuleto " + s.id() + " vai no colar");
        }
        ServerPlayer p = witch(h, Specialty.PROTECTION, Rank.MESTRA, 75, new Vec3(2.5, 2, 2.5));
        // The shield pool is measured before any amulet, as the reference for the +10% check.
        float pool = DomoAbility.absorbPool(p);
        near(h, AbilityPower.multiplier(p, Specialty.PROTECTION), 1.0, 1e-9, "sem amuleto");
        CuriosApi.getCuriosInventory(p).ifPresent(inv ->
                inv.setEquippedCurio("necklace", 0, new ItemStack(ModItems.amulet(Specialty.DIVINATION))));
        // Equipping an amulet of another specialty leaves the Protection multiplier at exactly
        // 1.0.
        near(h, AbilityPower.multiplier(p, Specialty.PROTECTION), 1.0, 1e-9,
                "amuleto de outra especialidade não ajuda");
        // Slot 0 is overwritten with the matching amulet.
        CuriosApi.getCuriosInventory(p).ifPresent(inv ->
                inv.setEquippedCurio("necklace", 0, new ItemStack(ModItems.amulet(Specialty.PROTECTION))));
        // The multiplier becomes 1 + bonus, for example 1.1 with a bonus of 0.1. The Domo pool
        // must scale by the same factor, within 1e-3.
        near(h, AbilityPower.multiplier(p, Specialty.PROTECTION), 1.0 + GADGET_AMULET_BONUS.v(), 1e-9,
                "+10% com o amuleto certo");
        near(h, DomoAbility.absorbPool(p), pool * (1 + GADGET_AMULET_BONUS.v()), 1e-3, "Domo absorve +10%");
        // Duração da Marca do Destino.
        ServerPlayer seer = witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 4.5));
        int dur = dev.privera.ability.divination.MarcaDoDestinoAbility.duration(seer);
        CuriosApi.getCuriosInventory(seer).ifPresent(inv ->
                inv.setEquippedCurio("necklace", 0, new ItemStack(ModItems.amulet(Specialty.DIVINATION))));
        // Duration is an int, so the expected value is rounded: 200 ticks with a 0.1 bonus gives
        // round(220.0) = 220.
        check(h, dev.privera.ability.divination.MarcaDoDestinoAbility.duration(seer)
                        == Math.round(dur * (1 + GADGET_AMULET_BONUS.v())),
                "Marca do Destino dura +10%");
        succeed(h);
    }

    // ---------- Bola de Cristal ---------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void bolaDeCristal(GameTestHelper h) {
        ServerPlayer seer = witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        ItemStack ball = new ItemStack(ModItems.BOLA_DE_CRISTAL.get());
        BallSource source = BallSource.of(ball);
        // A fresh ball has no anchor, so Remote View returns null.
        check(h, CrystalBallLogic.remoteView(seer, source.anchor()) == null, "sem âncora não vê nada");
        // Âncora e escrutínio.
        BlockPos anchor = h.absolutePos(new BlockPos(18, 1, 18));
        // Marking writes the anchor into the stack's ANCHOR component, since the source was built
        // from this same stack.
        CrystalBallLogic.mark(seer, source, anchor);
        check(h, ball.get(ModDataComponents.ANCHOR.get()) != null
                        && ball.get(ModDataComponents.ANCHOR.get()).pos().equals(anchor),
                "âncora gravada no item");
        dummy(h, EntityType.PIG, new BlockPos(18, 2, 19), 10);
        dummy(h, EntityType.PIG, new BlockPos(19, 2, 18), 10);
        // The frame covers 32 blocks around the anchor. That reaches both pigs and the seer, who
        // is about 22 blocks away at the corner.
        ScrySessions.Frame frame = ScrySessions.frame(h.getLevel(), anchor, 32);
        // Dots of kind 2 stand for the pigs here. Kind 0 carries a player name as its label.
        check(h, frame.dots().stream().filter(d -> d.kind() == 2).count() >= 2,
                "vê os porcos perto da âncora: " + frame.dots());
        check(h, frame.dots().stream().anyMatch(d -> d.kind() == 0
                        && d.label().equals(seer.getGameProfile().getName())),
                "vê as bruxas perto da âncora");
        check(h, CrystalBallLogic.remoteView(seer, source.anchor()) != null, "a Visão Remota abre o escrutínio");
        // Procurar: acha os pães guardados no baú.
        h.setBlock(new BlockPos(5, 1, 5), Blocks.CHEST);
        ((net.minecraft.world.level.block.entity.ChestBlockEntity)
                h.getBlockEntity(new BlockPos(5, 1, 5))).setItem(0, new ItemStack(Items.BREAD, 7));
        // Searches 24 blocks around the seer for bread. The only source is the chest holding 7, so
        // exactly one hit with count 7 is expected.
        List<CrystalBallLogic.Found> found = CrystalBallLogic.search(
                h.getLevel(), seer.blockPosition(), 24, Items.BREAD);
        check(h, found.size() == 1 && found.get(0).count() == 7, "Procurar acha os 7 pães no baú: " + found);
        // The scrying session is stopped so it does not outlast the test.
        ScrySessions.stop(seer);
        succeed(h);
    }

    // ---------- Tarô --------------------------------------------------------

    @GameTest(template = "platform", batch = "tempo")
    public static void taro(GameTestHelper h) {
        h.getLevel().setDayTime(1000L);
        ServerPlayer p = witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        var registry = h.getLevel().registryAccess().registryOrThrow(TarotCard.REGISTRY);
        // The cards come from the data-driven registry, so the count reflects the loaded datapack.
        check(h, registry.size() == 22, "22 Arcanos Maiores carregados do datapack, há " + registry.size());
        check(h, registry.stream().anyMatch(dev.privera.gadget.TarotCard::challenge)
                        && registry.stream().anyMatch(c -> !c.challenge()),
                "cartas de buff e de desafio");
        List<ResourceKey<TarotCard>> drawn = TarotLogic.draw(p);
        // A draw must return the configured number of keys, with no repeats.
        check(h, drawn.size() == GADGET_TAROT_CARDS.v() && drawn.stream().distinct().count() == drawn.size(),
                "3 cartas distintas");
        for (ResourceKey<TarotCard> key : drawn) {
            TarotCard card = registry.get(key);
            // Each drawn card's effect must now be active on the player.
            check(h, card != null && p.hasEffect(card.effect()), "efeito da carta " + key.location());
        }
        // Diário: só uma leitura por dia.
        check(h, TarotLogic.draw(p).isEmpty(), "só uma leitura por dia");
        // 25000 falls on the next day, so a full new reading is allowed.
        h.getLevel().setDayTime(25000L);
        check(h, TarotLogic.draw(p).size() == GADGET_TAROT_CARDS.v(), "no dia seguinte, nova leitura");
        h.getLevel().setDayTime(1000L);
        succeed(h);
    }

    // ---------- Regador -----------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void regador(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        // Um canteiro 11×11 de trigo + duas terras fora da área.
        for (int x = 5; x <= 15; x++) for (int z = 5; z <= 15; z++) {
            // The 11×11 bed spans x and z 5 to 15, centred on 10, with every farmland dry
            // (moisture 0).
            h.setBlock(new BlockPos(x, 1, z), Blocks.FARMLAND.defaultBlockState()
                    .setValue(net.minecraft.world.level.block.FarmBlock.MOISTURE, 0));
            h.setBlock(new BlockPos(x, 2, z), Blocks.WHEAT);
        }
        // Farmland at x 16 and 17 lies just outside the 11×11 area. x 16 falls inside the Green
        // 13×13 cube, and x 17 stays outside it.
        h.setBlock(new BlockPos(17, 1, 10), Blocks.FARMLAND.defaultBlockState()
                .setValue(net.minecraft.world.level.block.FarmBlock.MOISTURE, 0));
        h.setBlock(new BlockPos(16, 1, 10), Blocks.FARMLAND.defaultBlockState()
                .setValue(net.minecraft.world.level.block.FarmBlock.MOISTURE, 0));
        dev.privera.item.WateringCanItem.Pulse pulse =
                dev.privera.item.WateringCanItem.water(p, h.absolutePos(new BlockPos(10, 1, 10)));
        check(h, pulse.moistened() == 121, "as 121 terras do 11×11 foram regadas: " + pulse.moistened());
        check(h, pulse.plants() == 121 && pulse.ticked() > 0, "as plantas da área ganham ticks aleatórios: " + pulse);
        // Moisture 7 on the corner block shows the edge of the area is included.
        check(h, h.getBlockState(new BlockPos(5, 1, 5))
                        .getValue(net.minecraft.world.level.block.FarmBlock.MOISTURE) == 7,
                "terra do canto regada");
        check(h, h.getBlockState(new BlockPos(16, 1, 10))
                        .getValue(net.minecraft.world.level.block.FarmBlock.MOISTURE) == 0,
                "fora do 11×11 não rega");
        // Na Verde o cubo é 13×13×13; o regador também faz Florescer.
        var green = witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // The Green witch waters from the same centre. Her 13-wide cube spans x 4 to 16, so x 16
        // becomes wet and x 17 stays dry.
        dev.privera.item.WateringCanItem.Pulse greenPulse =
                dev.privera.item.WateringCanItem.water(green, h.absolutePos(new BlockPos(10, 1, 10)));
        check(h, h.getBlockState(new BlockPos(16, 1, 10))
                        .getValue(net.minecraft.world.level.block.FarmBlock.MOISTURE) == 7
                        && h.getBlockState(new BlockPos(17, 1, 10))
                        .getValue(net.minecraft.world.level.block.FarmBlock.MOISTURE) == 0,
                "na Verde o cubo é 13×13×13");
        check(h, greenPulse.bloomed() > 0, "na Verde o regador também faz Florescer: " + greenPulse);
        succeed(h);
    }

    // ---------- Estufa ------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 1300)
    public static void estufa(GameTestHelper h) {
        // The extra chance for the configured multiplier at value 1 is compared with a fixed
        // constant to a tolerance of 1e-12.
        near(h, dev.privera.ability.green.GrowthBoost.extraChance(
                GADGET_GREENHOUSE_MULT.v(), 1), 0.0014_6484_375, 1e-12, "chance extra = 2× a vanilla");
        // Um canteiro 11×11 de trigo em volta da estufa.
        for (int x = 5; x <= 15; x++) for (int z = 5; z <= 15; z++) {
            // The greenhouse occupies the crop spot at height 2, so the centre column gets neither
            // farmland nor wheat.
            if (x == 10 && z == 10) continue;       // o bloco da estufa vai aqui
            // The farmland is fully wet, so the wheat grows under normal conditions around the
            // greenhouse.
            h.setBlock(new BlockPos(x, 1, z), Blocks.FARMLAND.defaultBlockState()
                    .setValue(net.minecraft.world.level.block.FarmBlock.MOISTURE, 7));
            h.setBlock(new BlockPos(x, 2, z), Blocks.WHEAT);
        }
        h.setBlock(new BlockPos(10, 2, 10), ModBlocks.ESTUFA_RITUAL.get());
        // Após um minuto, a estufa já deu ticks de crescimento extras.
        h.runAfterDelay(20 * 60L, () -> {
            dev.privera.blockentity.GreenhouseBlockEntity be =
                    (dev.privera.blockentity.GreenhouseBlockEntity) h.getBlockEntity(new BlockPos(10, 2, 10));
            // boosted counts the extra growth ticks the greenhouse gave. At least 12 are expected
            // after one minute.
            check(h, be.boosted() >= 12, "a estufa deu ticks de crescimento extras: " + be.boosted());
            // The greenhouse must be tracked within distance 1 of where it was placed.
            check(h, TrackedBlocks.isNear(h.getLevel(), TrackedBlocks.Kind.GREENHOUSE,
                    h.absolutePos(new BlockPos(10, 2, 10)), 1), "estufa rastreada");
            succeed(h);
        });
    }

    // ---------- Relicário ---------------------------------------------------

    @GameTest(template = "platform")
    public static void relicario(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        ItemStack relic = new ItemStack(ModItems.RELICARIO_DE_ALMAS.get());
        // 64 + 10 = 74 fragments go into the inventory, more than the reliquary can hold.
        p.getInventory().add(new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(), 64));
        p.getInventory().add(new ItemStack(ModItems.FRAGMENTO_DE_ALMA.get(), 10));
        // store moves fragments up to capacity and returns how many it moved, so 64 move and 10
        // stay behind.
        int stored = dev.privera.item.ReliquaryItem.store(p, relic);
        check(h, stored == 64 && dev.privera.item.ReliquaryItem.count(relic) == GADGET_RELIC_CAPACITY.v(),
                "guarda no máximo 64: " + stored);
        check(h, p.getInventory().countItem(ModItems.FRAGMENTO_DE_ALMA.get()) == 10,
                "sobram 10 no inventário");
        // With Essence at zero, the Essence after consuming one fragment equals exactly the
        // configured value per fragment.
        d(p).setEssence(0f);
        check(h, dev.privera.item.ReliquaryItem.consumeOne(p, relic), "consome um fragmento");
        check(h, dev.privera.item.ReliquaryItem.count(relic) == 63,
                "63 restantes");
        near(h, d(p).getEssence(), GADGET_RELIC_ESSENCE.v(), 1e-3, "Essência do fragmento");
        // Vazio não consome.
        relic.set(ModDataComponents.SOUL_COUNT.get(), 0);
        check(h, !dev.privera.item.ReliquaryItem.consumeOne(p, relic), "vazio não consome");
        succeed(h);
    }
}
