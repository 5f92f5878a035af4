package dev.privera.gametest;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.HandSlotLock;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.MagicToggle;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.FlightLogic;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.config.PriveraConfig;
import dev.privera.config.ConfigMigration;
import dev.privera.config.TrialsConfig;
import dev.privera.data.MasteryLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.network.HandGlowPayload;
import dev.privera.network.InputPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes do rebalanceamento e das mudanças de cima: o botão Magia, o custo
 * por Maestria e a trava de um slot da mão.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class BalanceTests {
    /**
     * Holder of static game tests only; never instantiated.
     */
    private BalanceTests() {
    }

    /**
     * Com a magia desligada a bruxa é civil: as habilidades recusam, os atalhos
     * silenciam, a Rajada não sai e o voo sustentado some.
     */
    @GameTest(template = "arena")
    public static void magicToggle(GameTestHelper h) {
        // Maestria 100 is high enough for sustained flight, so losing mayfly at 82 comes from the
        // toggle alone.
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 100, new Vec3(4.5, 2.0, 4.5));
        WitchData d = Witch.get(p);

        TestUtil.check(h, d.isMagicEnabled(), "a magia começa ligada");
        TestUtil.check(h, !MagicToggle.toggle(p) && !d.isMagicEnabled(), "a tecla desliga");

        // com a magia desligada, nada conjura: a habilidade, os atalhos e a Rajada
        Husk target = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(4, 2, 10), 100);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        TestUtil.check(h, !AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success(),
                "desligada, o Hex não sai");

        InputPayload.apply(p, InputPayload.Action.HEX, true, 0);
        // A cast would put Hex on cooldown. No cooldown at the current game time shows that the
        // key press cast nothing.
        TestUtil.check(h, !d.isOnCooldown(BaseKit.HEX.getId(), h.getLevel().getGameTime()),
                "desligada, a tecla R não conjura");

        // Both press and release are sent so that a Rajada fired on either edge would show up.
        InputPayload.apply(p, InputPayload.Action.RAJADA, true, 0);
        InputPayload.apply(p, InputPayload.Action.RAJADA, false, 0);
        TestUtil.check(h, h.getLevel().getEntitiesOfClass(MagicBolt.class, p.getBoundingBox().inflate(4)).isEmpty(),
                "desligada, sem Rajada");

        FlightLogic.tick(p);
        TestUtil.check(h, !p.getAbilities().mayfly, "desligada, sem voo sustentado (Maestria 100)");

        // o /magia liga de volta, e o estado desligado sai no save
        CommandSourceStack src = p.createCommandSourceStack().withPermission(0).withSuppressedOutput();
        h.getLevel().getServer().getCommands().performPrefixedCommand(src, "magia ligar");
        TestUtil.check(h, d.isMagicEnabled(), "/magia ligar");

        FlightLogic.tick(p);
        TestUtil.check(h, p.getAbilities().mayfly, "ligada, o voo volta");
        TestUtil.check(h, AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success(),
                "ligada, o Hex sai");
        // Magic is switched off again before the save round trip so that the stored flag checked
        // at 97 is the off state.
        h.getLevel().getServer().getCommands().performPrefixedCommand(src, "magia desligar");

        // The round trip goes through a fresh WitchData, so only what serializeNBT writes
        // survives.
        WitchData copy = new WitchData();
        copy.deserializeNBT(h.getLevel().registryAccess(), d.serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, !copy.isMagicEnabled(), "o estado desligado é salvo");
        TestUtil.succeed(h);
    }

    /**
     * A B desliga a Rajada e deixa todo o resto: outro botão, outra magia.
     */
    @GameTest(template = "arena")
    public static void rajadaToggle(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 100, new Vec3(4.5, 2.0, 4.5));
        WitchData d = Witch.get(p);

        // A miss result stands for a click into air, with the target block 5 above the player.
        BlockHitResult air = BlockHitResult.miss(p.getEyePosition(), Direction.UP, p.blockPosition().above(5));
        TestUtil.check(h, d.isRajadaClickEnabled() && HandsLogic.rightClickCasts(p, air, false),
                "começa ligada: o clique solta a Rajada");

        MagicToggle.pressKey(p);
        TestUtil.check(h, !d.isRajadaClickEnabled() && d.isMagicEnabled(), "a B desliga só a Rajada");
        TestUtil.check(h, !HandsLogic.rightClickCasts(p, air, false), "o clique direito não conjura");
        // The third argument forces the Rajada, as Alt does, even with click casting off.
        TestUtil.check(h, HandsLogic.rightClickCasts(p, air, true), "Alt + clique ainda força a Rajada");

        // o resto segue de pé
        Husk target = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(4, 2, 10), 100);
        p.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
        TestUtil.check(h, AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success(),
                "o Hex continua");

        FlightLogic.tick(p);
        TestUtil.check(h, p.getAbilities().mayfly, "o Voo continua (Maestria 100)");

        WitchData copy = new WitchData();
        copy.deserializeNBT(h.getLevel().registryAccess(), d.serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, !copy.isRajadaClickEnabled(), "a Rajada desligada é salva");

        MagicToggle.pressKey(p);
        TestUtil.check(h, d.isRajadaClickEnabled(), "a B liga a Rajada de novo");

        // com a magia desligada pelo /magia, a B liga tudo de uma vez
        MagicToggle.set(p, false);
        MagicToggle.pressKey(p);
        TestUtil.check(h, d.isMagicEnabled() && d.isRajadaClickEnabled(),
                "com tudo desligado pelo /magia, a B liga tudo");
        TestUtil.succeed(h);
    }

    /**
     * O planar do Verde paga a Essência por segundo de canal.
     */
    @GameTest(template = "arena")
    public static void glideCostsEssence(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(4.5, 2.0, 4.5));
        WitchData d = Witch.get(p);

        // The player must be airborne and falling for press() to start a glide.
        p.setOnGround(false);
        p.setDeltaMovement(0, -0.5, 0);
        FlightLogic.press(p, d);

        float before = d.getEssence();
        // tickCount is forced to a whole second (20 ticks, later 40) so that this tick is one that
        // charges the per-second cost.
        p.tickCount = 20;
        // fallDistance is primed at 5 so the test can see it cleared while the glide is paid and
        // left alone once the glide is exhausted.
        p.fallDistance = 5.0F;
        FlightLogic.tick(p); // bate asa: paga 1 s de canal
        TestUtil.near(h, before - d.getEssence(), TestUtil.spellCost(p, PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v()),
                0.001, "planar cobra por segundo (com o desconto da Maestria)");
        TestUtil.check(h, p.fallDistance == 0.0F, "pagando, não acumula queda");

        // sem Essência, cai: a queda volta a contar
        d.setEssence(0);
        p.tickCount = 40;
        p.fallDistance = 5.0F;
        FlightLogic.tick(p);
        TestUtil.check(h, FlightLogic.isGlideExhausted(p) && p.fallDistance == 5.0F, "sem Essência, cai");
        TestUtil.check(h, !FlightLogic.canGlide(p, d), "o cliente também para de planar");

        // no chão recupera, e a velocidade máxima cresce com a Maestria
        p.setOnGround(true);
        FlightLogic.tick(p);
        TestUtil.check(h, !FlightLogic.isGlideExhausted(p), "no chão, recupera");
        // 0.7 is the former glide top speed. The new curve must start below it and grow with
        // Maestria.
        TestUtil.check(h, FlightLogic.glideMaxSpeed(25) < FlightLogic.glideMaxSpeed(90)
                && FlightLogic.glideMaxSpeed(25) < 0.7, "o planar começa devagar (bem abaixo do antigo 0,7) "
                        + "e acelera com a Maestria");
        FlightLogic.release(p);
        TestUtil.succeed(h);
    }

    /**
     * Com mais Maestria, conjurar custa menos, até o teto.
     */
    @GameTest(template = "arena")
    public static void masteryLowersSpellCost(GameTestHelper h) {
        int max = PriveraConfig.MASTERY_MAX.v();
        double cut = PriveraConfig.MASTERY_COST_REDUCTION.v();
        // The cut must lie strictly between 0 and 1. At 0 there is no discount, and at 1 casting
        // at max Maestria would cost nothing.
        TestUtil.check(h, cut > 0 && cut < 1, "há desconto e ele não zera o custo: " + cut);
        TestUtil.near(h, MasteryLogic.costMultiplier(0), 1.0, 1e-6, "Maestria 0 paga o valor cheio");
        TestUtil.near(h, MasteryLogic.costMultiplier(max), 1.0 - cut, 1e-6,
                "Maestria máxima paga " + (1.0 - cut));
        // The cost multiplier must fall strictly at every step from 1 to max, not just from end to
        // end.
        for (int m = 1; m <= max; m++) {
            TestUtil.check(h, MasteryLogic.costMultiplier(m) < MasteryLogic.costMultiplier(m - 1),
                    "cada nível barateia (" + m + ")");
        }

        // ponta a ponta: o Hex gasta menos na Maestria máxima
        int hexCost = PriveraConfig.HEX_COST.v();
        // Index 0 casts at Maestria 0 and index 1 at the max. The witches and targets are offset 3
        // blocks on x so each Hex aims at its own target.
        float[] spent = new float[2];
        int[] levels = {0, max};
        for (int i = 0; i < 2; i++) {
            ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, levels[i],
                    new Vec3(4.5 + i * 3, 2.0, 4.5));
            WitchData d = Witch.get(p);
            Husk target = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(4 + i * 3, 2, 12), 100);
            p.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
            float before = d.getEssence();
            TestUtil.check(h, AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success(),
                    "o Hex sai (Maestria " + levels[i] + ")");
            spent[i] = before - d.getEssence();
        }
        TestUtil.near(h, spent[0], hexCost, 0.001, "Hex na Maestria 0 custa o valor cheio");
        // For example, a Hex cost of 10 with a cut of 0.4 must spend 6.
        TestUtil.near(h, spent[1], hexCost * (1.0 - cut), 0.001,
                "Hex na Maestria máxima custa menos");

        // e no voo, que cobra por segundo: o canal pago é o reduzido
        ServerPlayer g = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(4.5, 2.0, 9.5));
        WitchData gd = Witch.get(g);
        g.setOnGround(false);
        g.setDeltaMovement(0, -0.5, 0);
        FlightLogic.press(g, gd);
        float before = gd.getEssence();
        g.tickCount = 20;
        FlightLogic.tick(g);
        TestUtil.near(h, before - gd.getEssence(),
                PriveraConfig.FLIGHT_GLIDE_COST_PER_SECOND.v() * MasteryLogic.costMultiplier(25), 0.001,
                "canal por segundo com desconto");
        // Maestria 25 already pays less than full price, so the glide charge checked above differs
        // from the base value.
        TestUtil.check(h, MasteryLogic.costMultiplier(25) < 1.0F, "na Maestria 25 já há desconto");
        FlightLogic.release(g);
        TestUtil.succeed(h);
    }

    /**
     * Um save antigo com a Maestria em 40 é reescalado para 100, e um save já
     * reescalado não é reescalado de novo.
     */
    @GameTest(template = "platform")
    public static void oldSavesRescaleMastery(GameTestHelper h) {
        WitchData d = new WitchData();
        d.setAwakened(true);
        d.setMasteryLevel(40);
        CompoundTag tag = d.serializeNBT(h.getLevel().registryAccess());
        // Dropping the stamp makes the loader treat the tag as an old save. The stored 40 must
        // then come back as 100, a factor of 2.5. The reload at 251 keeps the stamp, so it must
        // not be scaled again.
        tag.remove("mastery_scale"); // simula o save antigo, sem o carimbo

        WitchData old = new WitchData();
        old.deserializeNBT(h.getLevel().registryAccess(), tag);
        TestUtil.check(h, old.getMasteryLevel() == 100,
                "Maestria 40 antiga = 100 nova: " + old.getMasteryLevel());

        WitchData again = new WitchData();
        again.deserializeNBT(h.getLevel().registryAccess(), old.serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, again.getMasteryLevel() == 100, "não reescala de novo");
        TestUtil.check(h, MasteryLogic.tier(again) == 4, "continua no mesmo degrau (voo sustentado)");
        TestUtil.succeed(h);
    }

    /**
     * O arquivo de config velho não é refeito na mão: a migração corrige os
     * valores nas chaves rebalanceadas, uma vez só.
     */
    @GameTest(template = "platform")
    public static void configMigration(GameTestHelper h) {
        // o mundo de teste já migrou ao carregar: toda chave rebalanceada está
        // no default novo
        TestUtil.check(h, PriveraConfig.BALANCE_VERSION.get() == 11,
                "arquivo já migrado ao carregar");
        // Every key listed for the rebalance must exist in ALL and sit at its default, because the
        // test world loads already migrated to version 11.
        for (String key : ConfigMigration.rebalancedV2()) {
            PriveraConfig.CValue<?> v = PriveraConfig.ALL.get(key);
            TestUtil.check(h, v != null && v.get().equals(v.getDefault()),
                    "chave rebalanceada fora do default: " + key);
        }

        // simula um arquivo vindo das versões anteriores: valor velho e
        // versão 1
        PriveraConfig.CInt max = (PriveraConfig.CInt) PriveraConfig.ALL.get("mastery.max_level");
        // This simulates a file from before migration: an old value and balance version 1.
        max.value().set(50);
        PriveraConfig.BALANCE_VERSION.set(1);

        // migrate() returns how many values it changed. Here it must be at least one, and 0 when
        // run again at 285.
        TestUtil.check(h, ConfigMigration.migrate() >= 1, "migração rodou");

        TestUtil.check(h, PriveraConfig.MASTERY_MAX.v() == 125
                && PriveraConfig.BALANCE_VERSION.get() == 11,
                "Maestria máxima voltou a 125");

        // não roda de novo
        TestUtil.check(h, ConfigMigration.migrate() == 0, "não migra duas vezes");

        // um arquivo da v2: a cadência nova da Rajada chega, e o ajuste do dono
        // no Hex fica
        PriveraConfig.CInt cd = (PriveraConfig.CInt) PriveraConfig.ALL.get("rajada.cooldown_ticks");
        PriveraConfig.CInt hexCost = (PriveraConfig.CInt) PriveraConfig.ALL.get("hex.cost");
        // A v2 file: the Rajada cooldown holds the v2 default of 20, and the Hex cost holds a
        // value that is not a default. After migration the first must move to 12 and the second
        // must stay as set.
        int hexDefault = hexCost.getDefault().intValue();
        cd.value().set(20); // o default da v2
        hexCost.value().set(hexDefault + 1); // um ajuste legítimo do dono
        PriveraConfig.BALANCE_VERSION.set(2);
        ConfigMigration.migrate();
        TestUtil.check(h, PriveraConfig.RAJADA_COOLDOWN.v() == 12,
                "a cadência nova da Rajada chega aos arquivos da v2");
        TestUtil.check(h, hexCost.v() == hexDefault + 1,
                "a v3 não desfaz ajustes do dono nas chaves da v2");

        // da v4 para a v5, a regeneração passa a ser por segundo: o intervalo
        // de 100 volta a 20
        hexCost.value().set(hexDefault);
        PriveraConfig.CInt regen = (PriveraConfig.CInt) PriveraConfig.ALL.get("essence.regen_interval_ticks");
        regen.value().set(100);
        PriveraConfig.BALANCE_VERSION.set(4);
        ConfigMigration.migrate();
        TestUtil.check(h, PriveraConfig.ESSENCE_REGEN_INTERVAL.v() == 20,
                "a v5 traz a regeneração por segundo aos arquivos da v4");

        // da v5 para a v6, a recarga da Matilha dobra
        PriveraConfig.CInt pack = (PriveraConfig.CInt) PriveraConfig.ALL.get("green.matilha_cooldown_ticks");
        pack.value().set(1200);
        PriveraConfig.BALANCE_VERSION.set(5);
        ConfigMigration.migrate();
        TestUtil.check(h, PriveraConfig.GREEN_MATILHA_COOLDOWN.v() == 2400,
                "a v6 traz a recarga nova da Matilha aos arquivos da v5");

        // da v7 para a v8, as provações em fases: o prazo da Proteção cai a
        // 1200 e as poções rendem duas
        PriveraConfig.PATH_PROTECTION_TICKS.value().set(1800);
        PriveraConfig.PATH_POTIONS_BREWS.value().set(1);
        PriveraConfig.BALANCE_VERSION.set(7);
        ConfigMigration.migrate();
        TestUtil.check(h, PriveraConfig.PATH_PROTECTION_TICKS.v() == 1200
                && PriveraConfig.PATH_POTIONS_BREWS.v() == 2,
                "a v8 traz as provações em fases aos arquivos da v7");

        // da v8 para a v9: a Podridão recalibrada e os 120 s do Coração
        TrialsConfig.GREEN_BLIGHT_SPREAD.value().set(3);
        TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.value().set(4);
        PriveraConfig.PATH_GREEN_TICKS.value().set(1800);
        PriveraConfig.BALANCE_VERSION.set(8);
        ConfigMigration.migrate();
        TestUtil.check(h, TrialsConfig.GREEN_BLIGHT_SPREAD.v() == 2
                && TrialsConfig.GREEN_BLIGHT_BITE_SECONDS.v() == 3
                && PriveraConfig.PATH_GREEN_TICKS.v() == 2400,
                "a v9 traz a Podridão recalibrada e os 120 s do Coração aos arquivos da 1.7.0");

        // da v9 para a v10: a regeneração, o multiplicador da noite e o custo
        // da Vassoura voltam ao novo padrão
        PriveraConfig.ESSENCE_REGEN_FLAT.value().set(0.3);
        PriveraConfig.ESSENCE_NIGHT_MULT.value().set(2.0);
        PriveraConfig.GADGET_BROOM_COST_PER_SECOND.value().set(1.0);
        PriveraConfig.BALANCE_VERSION.set(9);
        ConfigMigration.migrate();
        // These are exact double comparisons, so they hold only while the migration writes these
        // literal constants.
        TestUtil.check(h, PriveraConfig.ESSENCE_REGEN_FLAT.v() == 0.15
                && PriveraConfig.ESSENCE_NIGHT_MULT.v() == 1.5
                && PriveraConfig.GADGET_BROOM_COST_PER_SECOND.v() == PriveraConfig.GADGET_BROOM_COST_PER_SECOND
                        .value().getDefault(),
                "a v10 traz a Essência e a Vassoura novas aos arquivos da 1.7.1");

        // da v10 para a v11, a Vassoura que regenera em voo: custos novos
        PriveraConfig.GADGET_BROOM_COST_PER_SECOND.value().set(1.5);
        PriveraConfig.GADGET_BROOM_MIN_COST_PER_SECOND.value().set(0.5);
        PriveraConfig.BALANCE_VERSION.set(10);
        ConfigMigration.migrate();
        TestUtil.check(h, PriveraConfig.GADGET_BROOM_COST_PER_SECOND.v() == 0.3
                && PriveraConfig.GADGET_BROOM_MIN_COST_PER_SECOND.v() == 0.1,
                "a v11 traz a Vassoura que regenera em voo aos arquivos da 1.8.1");

        // The values this test set go to the config file. The last migration leaves them at the
        // values the v11 step writes.
        PriveraConfig.SPEC.save(); // grava o arquivo de config
        TestUtil.succeed(h);
    }

    /**
     * A luz que a magia acende na mão cresce com a Maestria, e a Rajada leva
     * o brilho de quem lança.
     */
    @GameTest(template = "arena")
    public static void magicLightGrowsWithMastery(GameTestHelper h) {
        // a curva: nunca cai, nunca apaga, nunca passa do teto
        int last = 0;
        // The curve is sampled at brilliance 0 to 100 in steps of 10 from base light 11. The light
        // must never drop, never reach 0, and never pass 15, the top light level.
        for (int b = 0; b <= 100; b += 10) {
            int light = HandGlowPayload.scaledLight(11, b);
            TestUtil.check(h, light >= last && light >= 1 && light <= 15,
                    "luz da mão no brilho " + b + ": " + light);
            last = light;
        }
        TestUtil.check(h, HandGlowPayload.scaledLight(11, 0) < 11
                && HandGlowPayload.scaledLight(11, 100) > 11,
                "começa mais fraca e termina mais forte");

        // o brilho de verdade sai da bruxa
        ServerPlayer novice = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0, new Vec3(2.5, 2.0, 2.5));
        // Maestria 0 must give brilliance 0 and Maestria 125 must give 100.
        ServerPlayer master = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 125, new Vec3(8.5, 2.0, 2.5));
        TestUtil.check(h, HandGlowPayload.brilliance(Witch.get(novice)) == 0
                && HandGlowPayload.brilliance(Witch.get(master)) == 100, "brilho 0 e 100");

        // o disparo carrega o brilho de quem lança, e o de quem domina é maior
        RajadaLogic.launch(novice, Witch.get(novice), false);
        RajadaLogic.launch(master, Witch.get(master), false);
        // The two witches stand 6 blocks apart and the search box grows by only 3. Each search
        // finds only that caster's bolt. get(0) throws if no bolt spawned.
        MagicBolt weak = h.getLevel().getEntitiesOfClass(MagicBolt.class, novice.getBoundingBox().inflate(3)).get(0);
        MagicBolt strong = h.getLevel().getEntitiesOfClass(MagicBolt.class, master.getBoundingBox().inflate(3)).get(0);
        TestUtil.check(h, weak.getBrilliance() < 0.01F && strong.getBrilliance() > 0.99F,
                "a Rajada leva o brilho de quem lançou");
        TestUtil.check(h, weak.glowScale() < strong.glowScale(), "a Rajada de quem domina é maior");
        TestUtil.succeed(h);
    }

    /**
     * A trava de um slot da mão: o item apanhado pula o slot travado e a mão
     * continua livre; sem espaço, o item fica no ch\u00e3o.
     */
    @GameTest(template = "arena")
    public static void lockedHandSlot(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2.0, 4.5));
        Inventory inv = p.getInventory();
        // Slot 0 is both selected and locked; the message counts slots from 1.
        inv.selected = 0;
        HandSlotLock.set(p, 0);
        TestUtil.check(h, Witch.get(p).getLockedSlot() == 0, "slot 1 travado");

        // o item pula o slot travado e cai no livre
        ItemEntity dirt = drop(h, p, new ItemStack(Items.DIRT, 10));
        // playerTouch runs the pickup directly instead of waiting for the entity to reach the
        // player.
        dirt.playerTouch(p);
        TestUtil.check(h, inv.items.get(0).isEmpty() && inv.items.get(1).is(Items.DIRT)
                && inv.items.get(1).getCount() == 10, "o item pulou o slot travado");
        TestUtil.check(h, dirt.isRemoved(), "o item saiu do ch\u00e3o");
        TestUtil.check(h, HandsLogic.freeHands(p) == 2, "a m\u00e3o continua livre: for\u00e7a total");

        // e ainda empilha com o que o slot destravado j\u00e1 carrega
        drop(h, p, new ItemStack(Items.DIRT, 5)).playerTouch(p);
        TestUtil.check(h, inv.items.get(1).getCount() == 15 && inv.items.get(0).isEmpty(),
                "empilha no slot de terra");

        // cheio fora o slot travado: a ma\u00e7\u00e3 fica no ch\u00e3o, o travado n\u00e3o
        // conta como espa\u00e7o
        for (int i = 1; i < inv.items.size(); i++) {
            inv.items.set(i, new ItemStack(Items.STONE, 64));
        }
        ItemEntity apple = drop(h, p, new ItemStack(Items.APPLE));
        apple.playerTouch(p);
        TestUtil.check(h, inv.items.get(0).isEmpty() && !apple.isRemoved(),
                "cheio: a ma\u00e7\u00e3 fica no ch\u00e3o em vez de ocupar a m\u00e3o");

        // destravado, o slot volta a aceitar
        HandSlotLock.set(p, -1);
        // The same apple entity is reused, since the failed pickup left it in the world.
        apple.playerTouch(p);
        TestUtil.check(h, inv.items.get(0).is(Items.APPLE), "destravado: volta a apanhar no slot");

        // e a trava \u00e9 salva
        WitchData copy = new WitchData();
        // A non-zero slot is stored so that the round trip cannot pass just by defaulting to 0.
        Witch.get(p).setLockedSlot(4);
        copy.deserializeNBT(h.getLevel().registryAccess(), Witch.get(p).serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, copy.getLockedSlot() == 4, "a trava \u00e9 salva");
        TestUtil.succeed(h);
    }

    private static ItemEntity drop(GameTestHelper h, ServerPlayer p, ItemStack stack) {
        ItemEntity e = new ItemEntity(h.getLevel(), p.getX(), p.getY(), p.getZ(), stack);
        // This clears any pickup delay so playerTouch can take the item on the same tick.
        e.setNoPickUpDelay();
        h.getLevel().addFreshEntity(e);
        return e;
    }
}
