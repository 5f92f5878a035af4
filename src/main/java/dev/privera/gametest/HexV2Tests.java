package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.MainActive;
import dev.privera.ability.TargetRules;
import dev.privera.ability.Targeting;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.HexAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.config.HexConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.item.ModItems;
import dev.privera.network.InputPayload;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests do Hex reformulado: o toque que escolhe ação, o Hex por especialidade e o
 * alvo marcado pelo cliente.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class HexV2Tests {
    private HexV2Tests() {
    }

    /** Mira em direção a um ponto, do jeito que o jogador de verdade olharia. */
    static void look(ServerPlayer p, Vec3 at) {
        p.lookAt(EntityAnchorArgument.Anchor.EYES, at);
    }

    /** Bruxa Suprema da especialidade dada, no ponto de partida da arena. */
    static ServerPlayer witch(GameTestHelper h, Specialty s, int mastery) {
        // The spawn point is relative to the test structure and uses block centres. The rank is
        // always Suprema here; only specialty and mastery vary.
        return TestUtil.witch(h, s, Rank.SUPREMA, mastery, new Vec3(2.5, 2.0, 10.5));
    }

    /**
     * An empty cast context leaves targeting entirely to where the player is looking.
     */
    static boolean cast(ServerPlayer p) {
        return AbilityCaster.tryCast(p, BaseKit.HEX.get(), CastContext.EMPTY).success();
    }

    /** O toque puxa item por padrão; só vira Hex mirando diretamente num hostil. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void tapRoutesHexOrPull(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.DIVINATION, 0);
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(10, 2, 10), 40);
        look(p, villager.getEyePosition());
        TestUtil.check(h, InputPayload.tapAction(p) == InputPayload.Action.PUXAR,
                "aldeão na mira: o toque puxa itens");
        TestUtil.check(h, HexAbility.hexTarget(p) == null, "o Hex nunca pega um aldeão");

        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 11), 40);
        look(p, zombie.getEyePosition());
        TestUtil.check(h, InputPayload.tapAction(p) == InputPayload.Action.HEX,
                "zumbi na mira: o toque é Hex");

        // Shift forces pulling even with a hostile in the crosshair. It is released right after so
        // the later look checks are unaffected.
        p.setShiftKeyDown(true);
        TestUtil.check(h, InputPayload.tapAction(p) == InputPayload.Action.PUXAR,
                "com Shift o toque puxa");
        p.setShiftKeyDown(false);

        Cow cow = TestUtil.dummy(h, EntityType.COW, new BlockPos(6, 2, 10), 10);
        look(p, cow.getEyePosition());
        // Olhando direto para a vaca, o Hex nunca a pega; a mira assistida pode até
        // achar o zumbi à frente, e aí é hostil de verdade.
        TestUtil.check(h, HexAbility.hexTarget(p) == null || HexAbility.hexTarget(p) == zombie,
                "a vaca na mira nunca é enfeitiçada");

        TestUtil.succeed(h);
    }

    /** Olhar de relance acerta: a mira tem graus de assistência. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void aimAssist(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.DIVINATION, 0);
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(14, 2, 10), 40);

        // Olha um ponto que erra o zumbi por uns graus, na mesma altura dele.
        Vec3 eye = p.getEyePosition();
        Vec3 to = zombie.getBoundingBox().getCenter().subtract(eye);
        // The aim is turned 5 degrees sideways around the vertical axis. At 12 blocks that puts
        // the look point about 12 × sin 5° ≈ 1.05 blocks off the zombie's centre, more than half
        // its width, so the exact ray misses. The assisted check only passes while the configured
        // assist cone is wider than 5 degrees.
        double yaw = Math.atan2(to.z, to.x) + Math.toRadians(5);
        // Only the horizontal direction is rotated. The vertical offset stays to.y, so the miss is
        // purely sideways at the zombie's height.
        Vec3 nearMiss = eye.add(Math.cos(yaw) * 12, to.y, Math.sin(yaw) * 12);
        look(p, nearMiss);

        TestUtil.check(h, Targeting.lookedAt(p, 16, e -> e == zombie) == null,
                "a mira exata erra o zumbi");
        TestUtil.check(h, Targeting.aimed(p, 16, e -> e == zombie) == zombie,
                "a mira assistida acha o zumbi");
        TestUtil.check(h, Targeting.lookedAtLiving(p, 16) == zombie,
                "feitiços de alvo único usam a mira assistida");

        // Com 0 graus a assistência desliga, a não ser que o zumbi esteja colado na bruxa.
        PriveraConfig.AIM_ASSIST_DEGREES.value().set(0);
        // The distance escape covers the case where the assist still picks a target pressed
        // against the witch even at 0 degrees. Here the zombie starts about 11.5 blocks away, so
        // in practice it must return null.
        boolean off = Targeting.aimed(p, 16, e -> e == zombie) == null
                || zombie.distanceTo(p) < 3;
        // The config is restored before the check runs, so the shared value is back to its default
        // however the check ends.
        PriveraConfig.AIM_ASSIST_DEGREES.value()
                .set(PriveraConfig.AIM_ASSIST_DEGREES.getDefault());
        TestUtil.check(h, off, "com 0 graus a mira assistida desliga");
        TestUtil.succeed(h);
    }

    /**
     * Cargas de ativas: o R começa na principal, a roda troca o R, a escolha é salva e
     * saves antigos viram a carga I.
     */
    @GameTest(template = "platform", timeoutTicks = 20)
    public static void loadouts(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.SUPREMA, 100,
                new Vec3(2.5, 2.0, 2.5));
        WitchData d = Witch.get(p);
        TestUtil.check(h, Privera.id("palma").equals(MainActive.current(d)),
                "o R começa com a principal");

        ResourceLocation domo = Privera.id("domo");
        TestUtil.check(h, MainActive.select(p, domo, 0), "Domo no R");
        TestUtil.check(h, domo.equals(MainActive.current(d)), "o R conjura o Domo");
        // Ativa de outra especialidade não entra.
        TestUtil.check(h, !MainActive.select(p, Privera.id("drenar"), 0),
                "ativa de outra especialidade não entra");

        // Escrever na carga II não troca o R.
        ResourceLocation lanca = Privera.id("lanca_de_egide");
        // This writes into loadout II and switches back. The checks require the R selection to be
        // independent of which loadout is written or active.
        d.setActiveLoadout(1);
        d.setSlotAbility(0, lanca);
        d.setActiveLoadout(0);
        TestUtil.check(h, domo.equals(MainActive.current(d)), "escrever na carga II não muda o R");

        d.setActiveLoadout(1);
        TestUtil.check(h, domo.equals(MainActive.current(d)), "nem com a carga II ativa num save antigo");
        TestUtil.check(h, MainActive.select(p, lanca, 0) && lanca.equals(MainActive.current(d)),
                "com a carga II ativa a roda ainda troca o R");

        // A troca é salva.
        WitchData stuck = new WitchData();
        // This round-trips through NBT using the same registry access on both sides, so what
        // survives is exactly what serializeNBT writes.
        stuck.deserializeNBT(h.getLevel().registryAccess(),
                d.serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, lanca.equals(MainActive.current(stuck)), "e a troca é salva");

        TestUtil.check(h, MainActive.select(p, domo, 0) && domo.equals(MainActive.current(d)),
                "e volta para o Domo");
        d.setActiveLoadout(0);

        // A escolha do R é salva.
        WitchData copy = new WitchData();
        copy.deserializeNBT(h.getLevel().registryAccess(),
                d.serializeNBT(h.getLevel().registryAccess()));
        TestUtil.check(h, domo.equals(MainActive.current(copy)), "a escolha do R é salva");

        // Save antigo (sem as chaves loadout_*): os slots soltos viram a carga I.
        CompoundTag old = d.serializeNBT(h.getLevel().registryAccess());
        // The keys are copied first because removing entries from the tag while iterating its live
        // key set would fail mid-loop.
        for (String k : java.util.List.copyOf(old.getAllKeys())) {
            if (k.startsWith("loadout_")) {
                old.remove(k);
            }
        }
        // These are the pre-loadout key names. The check below expects g_ability to land in slot 0
        // of loadout 0, and slot_ability_3 to land in slot index 2.
        old.putString("g_ability", domo.toString());
        old.putString("slot_ability_3", lanca.toString());
        WitchData migrated = new WitchData();
        migrated.deserializeNBT(h.getLevel().registryAccess(), old);
        TestUtil.check(h, migrated.getActiveLoadout() == 0
                        && domo.equals(migrated.getSlotAbility(0, 0))
                        && lanca.equals(migrated.getSlotAbility(0, 2))
                        && migrated.getSlotAbility(1, 0) == null,
                "os slots antigos viram a carga I");
        TestUtil.succeed(h);
    }

    /** Área: poupa a vaca e o aldeão; aplica no alvo e nos hostis em volta. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void hexTargetRules(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.GREEN, 75);
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 10), 40);
        Skeleton near = TestUtil.dummy(h, EntityType.SKELETON, new BlockPos(11, 2, 11), 40);
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(9, 2, 11), 40);
        Cow cow = TestUtil.dummy(h, EntityType.COW, new BlockPos(11, 2, 9), 10);

        List<LivingEntity> area = HexAbility.targets(p, zombie, 3);
        TestUtil.check(h, area.contains(near) && !area.contains(villager) && !area.contains(cow),
                "a área do Hex poupa aldeões e bichos");

        look(p, zombie.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai no zumbi");
        TestUtil.check(h, zombie.hasEffect(ModEffects.MAO_DA_MORTE)
                        && near.hasEffect(ModEffects.MAO_DA_MORTE),
                "o Beijo da Morte pega o alvo e o hostil em volta");
        TestUtil.check(h, !villager.hasEffect(ModEffects.MAO_DA_MORTE)
                        && !cow.hasEffect(ModEffects.MAO_DA_MORTE),
                "aldeão e vaca ficam de fora");
        TestUtil.succeed(h);
    }

    /** Tempo Fora de Ordem: lento, ecoa o dano sofrido e volta para onde estava. */
    @GameTest(template = "arena", timeoutTicks = 200)
    public static void tempoForaDeOrdem(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.DIVINATION, 50);
        Mob zombie = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(10, 2, 10), 100);
        Vec3 start = zombie.position();
        look(p, zombie.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");
        TestUtil.check(h, zombie.hasEffect(ModEffects.TEMPO_FORA_DE_ORDEM)
                && zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "o alvo fica fora do tempo e lento");

        // The test assumes Suprema at mastery 50 gives tier 2. The echo fraction and duration are
        // rebuilt from the config the same way the effect is. For example, with a base of 0.3 and
        // 0.1 per tier, echo is 0.5 and the 20-point hit should echo for 10.
        int tier = 2;
        float echo = (float) (HexConfig.TEMPO_ECHO.v() + HexConfig.TEMPO_ECHO_PER_TIER.v() * tier);
        int ticks = HexConfig.ticks(HexConfig.TEMPO_SECONDS, HexConfig.TEMPO_SECONDS_PER_TIER, tier);
        h.runAfterDelay(5, () -> {
            // The target is moved 3 blocks away so that the snap back to the cast position is
            // measurable against the 0.6 tolerance.
            zombie.teleportTo(start.x + 3, start.y, start.z);
            // Clearing the hurt cooldown makes the full 20 damage land. Otherwise the hit could be
            // reduced or ignored right after the cast.
            zombie.invulnerableTime = 0;
            zombie.hurt(h.getLevel().damageSources().magic(), 20);
            float afterHit = zombie.getHealth();
            // The hit happens 5 ticks after the cast, so this runs ticks + 10 after the cast,
            // safely past the effect's end.
            h.runAfterDelay(ticks + 5, () -> {
                TestUtil.check(h, !zombie.hasEffect(ModEffects.TEMPO_FORA_DE_ORDEM), "o Hex acabou");
                TestUtil.check(h, zombie.position().distanceTo(start) < 0.6,
                        "voltou para onde estava: " + zombie.position());
                TestUtil.near(h, afterHit - zombie.getHealth(), 20 * echo, 0.6, "eco do dano");
                TestUtil.succeed(h);
            });
        });
    }

    /** Vingança da Taberneira: dois estágios, o leite não cura, e o estouro contagia o bando. */
    @GameTest(template = "arena", timeoutTicks = 260)
    public static void vingancaDaTaberneira(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.POTIONS, 0);
        Mob first = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(10, 2, 10), 100);
        Mob second = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(11, 2, 10), 100);
        look(p, first.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");

        // This simulates drinking milk: every effect curable by milk is stripped here.
        first.removeEffectsCuredBy(net.neoforged.neoforge.common.EffectCures.MILK);
        TestUtil.check(h, first.hasEffect(ModEffects.VINGANCA_DA_TABERNEIRA),
                "o leite não cura a Vingança");
        TestUtil.check(h, !second.hasEffect(ModEffects.VINGANCA_DA_TABERNEIRA),
                "o vizinho ainda está limpo");

        // Tier 0 because the witch was made with mastery 0.
        int ticks = HexConfig.ticks(HexConfig.TABERNEIRA_SECONDS, HexConfig.TABERNEIRA_SECONDS_PER_TIER, 0);
        // Half the duration plus slack lands in the second stage. For example, if ticks is 200,
        // the weakness check runs at tick 105 and the burst check at tick 215, after the effect
        // has ended.
        h.runAfterDelay(ticks / 2 + 5, () -> {
            TestUtil.check(h, first.hasEffect(MobEffects.WEAKNESS), "segundo estágio: fraqueza");
            h.runAfterDelay(ticks / 2 + 10, () -> {
                // The pillager was spawned with 100 health, so after the burst its health must be
                // at most 100 minus the configured burst. The 0.01 absorbs float rounding.
                TestUtil.check(h, first.getHealth() <= 100 - HexConfig.TABERNEIRA_BURST.v() + 0.01,
                        "o estouro fere: " + first.getHealth());
                TestUtil.check(h, second.hasEffect(ModEffects.VINGANCA_DA_TABERNEIRA),
                        "o estouro contagia o vizinho");
                TestUtil.succeed(h);
            });
        });
    }

    /** Círculo Invertido: prende, puxa de volta para dentro, para flechas na borda e enfraquece o dano para fora. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void circuloInvertido(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.PROTECTION, 0);
        Mob zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(10, 2, 10), 100);
        Vec3 center = zombie.position();
        look(p, zombie.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");

        var circle = dev.privera.entity.InvertedCircle.of(zombie);
        TestUtil.check(h, circle != null && circle.isTrapped(zombie), "o zumbi está preso num círculo");
        double r = circle.radius();

        // Atacar o que está fora é menos eficaz.
        TestUtil.near(h, dev.privera.entity.InvertedCircle.outgoingFactor(zombie, p),
                HexConfig.CIRCULO_OUT_DAMAGE_FACTOR.v(), 1e-6, "bate menos em quem está fora");

        // Ele "corre" para longe e o círculo tem de devolvê-lo.
        zombie.teleportTo(center.x + r + 3, center.y, center.z);
        // The arrow's owner is the trapped zombie, so it counts as the zombie's own shot. Flying
        // along +z at 1.6 blocks per tick, it covers about 9.6 blocks in the 6-tick wait and would
        // cross the circle's edge unless stopped.
        var arrow = new net.minecraft.world.entity.projectile.Arrow(h.getLevel(), zombie,
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.ARROW), null);
        arrow.setPos(center.x, center.y + 1, center.z);
        arrow.setDeltaMovement(0, 0, 1.6);
        h.getLevel().addFreshEntity(arrow);
        h.runAfterDelay(6, () -> {
            // Pequena folga além do raio: o puxão deixa a criatura bem perto da borda.
            double dx = zombie.getX() - center.x, dz = zombie.getZ() - center.z;
            // Only horizontal distance is measured, because the circle is treated as a ring on the
            // ground.
            TestUtil.check(h, Math.sqrt(dx * dx + dz * dz) <= r + 0.31,
                    "o círculo puxou o zumbi de volta: " + Math.sqrt(dx * dx + dz * dz));
            TestUtil.check(h, arrow.isRemoved(), "a flecha dele parou na borda");
            TestUtil.succeed(h);
        });
    }

    /** Mão da Morte: raízes imobilizam, a cura vira dano, e a morte do alvo cura a bruxa. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void maoDaMorte(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.GREEN, 0);
        Mob zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(5, 2, 10), 40);
        look(p, zombie.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");
        TestUtil.check(h, zombie.hasEffect(ModEffects.ENRAIZADO)
                && zombie.hasEffect(MobEffects.WITHER), "raízes e murcha");

        // Cura vira dano.
        float before = zombie.getHealth();
        // Under the roots, heal must lower health instead of raising it.
        zombie.heal(6);
        TestUtil.check(h, zombie.getHealth() < before, "a cura virou dano: " + before + " → " + zombie.getHealth());

        // A morte do alvo faz a flor curar a bruxa.
        p.setHealth(8);
        zombie.invulnerableTime = 0;
        // The hurt cooldown is cleared and the damage is far above the zombie's 40 health, so the
        // kill happens now. The death hooks then get 2 ticks to run.
        zombie.hurt(h.getLevel().damageSources().magic(), 1000);
        h.runAfterDelay(2, () -> {
            TestUtil.check(h, p.getHealth() >= 8 + HexConfig.MAO_BLOOM_HEAL.v() - 0.01
                            && p.hasEffect(MobEffects.REGENERATION),
                    "a flor curou a bruxa: " + p.getHealth());
            TestUtil.succeed(h);
        });
    }

    /** Sifão Roxo: rouba efeitos, bebe vida, e a morte dele devolve Essência e um Fragmento de Alma. */
    @GameTest(template = "arena", timeoutTicks = 120)
    public static void sifaoRoxo(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.SPIRIT, 0);
        Mob zombie = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(5, 2, 10), 60);
        zombie.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
        look(p, zombie.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");
        TestUtil.check(h, p.hasEffect(MobEffects.MOVEMENT_SPEED)
                && !zombie.hasEffect(MobEffects.MOVEMENT_SPEED), "o Sifão roubou a Velocidade");

        // Essência zerada, para medir o que o fio devolve.
        Witch.get(p).setEssence(0);
        // 45 ticks gives the draining thread time to take some health and pay some Essence.
        h.runAfterDelay(45, () -> {
            TestUtil.check(h, zombie.getHealth() < 60, "o fio bebeu vida: " + zombie.getHealth());
            float ess = Witch.get(p).getEssence();
            TestUtil.check(h, ess > 0, "e deu Essência: " + ess);

            // Matá-lo sob o Sifão dá ainda mais Essência.
            zombie.invulnerableTime = 0;
            zombie.hurt(h.getLevel().damageSources().magic(), 1000);
            h.runAfterDelay(2, () -> {
                // ess is read before the kill, so only the kill bonus is measured. The 0.01
                // absorbs float rounding.
                TestUtil.check(h, Witch.get(p).getEssence() >= ess + HexConfig.SIFAO_KILL_ESSENCE.v() - 0.01,
                        "a morte sob o Sifão deu Essência");
                // The search box is widened by 3 because the dropped item can scatter from the
                // death spot.
                java.util.List<ItemEntity> drops = h.getLevel().getEntitiesOfClass(ItemEntity.class,
                        new AABB(zombie.blockPosition()).inflate(3),
                        e -> e.getItem().is(ModItems.FRAGMENTO_DE_ALMA.get()));
                TestUtil.check(h, !drops.isEmpty(), "e um Fragmento de Alma");
                TestUtil.succeed(h);
            });
        });
    }

    /** O Sifão leva o efeito mais longo, e um infinito é o mais longo de todos. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void sifaoRoubaInfinito(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.SPIRIT, 0);
        Mob pillager = TestUtil.dummy(h, EntityType.PILLAGER, new BlockPos(5, 2, 10), 60);
        pillager.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
        pillager.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, MobEffectInstance.INFINITE_DURATION, 0));
        look(p, pillager.getEyePosition());
        TestUtil.check(h, cast(p), "o Hex sai");
        TestUtil.check(h, p.hasEffect(MobEffects.DAMAGE_BOOST) && !pillager.hasEffect(MobEffects.DAMAGE_BOOST)
                && pillager.hasEffect(MobEffects.MOVEMENT_SPEED), "o Sifão roubou a Força infinita");
        TestUtil.succeed(h);
    }

    /** Modo Caos: o acaso escolhe o efeito; o padrão (0) mantém o Sifão Roxo. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void chaosModeKept(GameTestHelper h) {
        ServerPlayer p = witch(h, Specialty.SPIRIT, 0);
        Mob zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(5, 2, 10), 60);
        look(p, zombie.getEyePosition());

        // Chaos mode is reset to 0 in finally even if the cast throws, since 0 is the mode the
        // other Hex tests depend on.
        HexConfig.CHAOS_MODE.value().set(1);
        boolean ok;
        try {
            ok = cast(p);
        } finally {
            HexConfig.CHAOS_MODE.value().set(0);
        }
        TestUtil.check(h, ok, "o Hex do Caos sai");
        TestUtil.check(h, !zombie.hasEffect(ModEffects.SIFAO_ROXO), "no modo caos, nada de Sifão");
        // Qualquer efeito sorteado serve.
        boolean any = !zombie.getActiveEffects().isEmpty() || zombie.isOnFire();
        TestUtil.check(h, any, "o acaso escolheu algum efeito");
        TestUtil.succeed(h);
    }

    /**
     * Quando o alvo anda para o lado, a mira do servidor sozinha erra. O pacote leva o
     * alvo que a bruxa viu marcado, e o servidor só confirma.
     */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void hexMarkedTarget(GameTestHelper h) {
        // PvP must be on, or a player target would be refused for that reason alone.
        h.getLevel().getServer().setPvpAllowed(true);
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 0, new Vec3(1.5, 2.0, 1.5));
        // Ponto para onde a bruxa olha, em coordenadas absolutas.
        Vec3 seen = h.absoluteVec(new Vec3(1.5, 2.9, 11.5));
        ServerPlayer other = TestUtil.player(h, new Vec3(4.0, 2.0, 11.5));

        // A bruxa olha para um ponto vazio ao lado da jogadora.
        look(p, seen);
        TestUtil.check(h, HexAbility.hexTarget(p) == null,
                "a mira do servidor sozinha erra quem andou para o lado");
        // With a marked entity id, the tap decision uses that entity instead of the server ray.
        TestUtil.check(h, InputPayload.tapAction(p, other.getId()) == InputPayload.Action.HEX,
                "com o alvo marcado, o toque é Hex");
        InputPayload.tap(p, other.getId());
        TestUtil.check(h, other.hasEffect(ModEffects.MAO_DA_MORTE),
                "o Hex pega a jogadora que a bruxa viu marcada");

        // Zera a recarga e afasta a jogadora para repetir com um monstro.
        Witch.get(p).setCooldown(BaseKit.HEX.get().id(), 0);
        Vec3 away = h.absoluteVec(new Vec3(12.5, 2.0, 1.5));
        other.teleportTo(away.x, away.y, away.z);
        Skeleton skeleton = TestUtil.dummy(h, EntityType.SKELETON, new BlockPos(4, 2, 11), 40);
        look(p, seen);
        TestUtil.check(h, HexAbility.hexTarget(p) == null,
                "a mira do servidor também erra o esqueleto que andou");
        // O toque pelo pacote leva o id marcado.
        InputPayload.apply(p, InputPayload.Action.TOQUE, true, 0, skeleton.getId());
        TestUtil.check(h, skeleton.hasEffect(ModEffects.MAO_DA_MORTE),
                "o toque pelo pacote leva o Hex no monstro marcado");

        // A marcação ainda passa pelas regras de alvo, alcance e linha de visão.
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(1, 2, 6), 20);
        TestUtil.check(h, HexAbility.markedTarget(p, villager.getId()) == null,
                "aldeão marcado não vira alvo do Hex");
        Zombie far = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(1, 2, 10), 20);
        // A range of 4 plus the marking slack must stay below the zombie's distance of about 8.5
        // blocks. The same zombie is within the default range checked below.
        PriveraConfig.HEX_RANGE.value().set(4);
        boolean farOut;
        // try/finally puts the range back even if the lookup throws, because later checks and
        // tests read the default.
        try {
            farOut = HexAbility.markedTarget(p, far.getId()) == null;
        } finally {
            PriveraConfig.HEX_RANGE.value().set(PriveraConfig.HEX_RANGE.getDefault());
        }
        TestUtil.check(h, farOut, "longe demais (alcance + folga) não vale");
        TestUtil.check(h, HexAbility.markedTarget(p, far.getId()) == far,
                "no alcance normal o mesmo zumbi vale");

        Zombie hidden = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(7, 2, 3), 20);
        // This builds a stone wall at x = 5, four blocks high, between the witch at x ≈ 1.5 and
        // the zombie at x = 7, z = 3. It blocks line of sight without changing the distance.
        for (int y = 2; y <= 5; y++) {
            for (int z = 0; z <= 5; z++) {
                h.setBlock(new BlockPos(5, y, z), net.minecraft.world.level.block.Blocks.STONE);
            }
        }
        TestUtil.check(h, HexAbility.markedTarget(p, hidden.getId()) == null, "atrás da parede não vale");
        // -1 stands for "nothing marked". 999999 is an id with no entity. Both must fall back to
        // the server's own aim, not pick anything.
        TestUtil.check(h, HexAbility.markedTarget(p, -1) == null
                && HexAbility.markedTarget(p, 999999) == null, "sem marcação (ou id que não existe), o servidor mira sozinho");
        TestUtil.succeed(h);
    }

    /**
     * Quando o Hex não pode pegar uma jogadora, a mensagem diz o motivo (PvP desligado,
     * modo criativo).
     */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void hexProtectedPlayerTellsWhy(GameTestHelper h) {
        MinecraftServer server = h.getLevel().getServer();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 0, new Vec3(1.5, 2.0, 1.5));
        ServerPlayer other = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(1.5, 2.0, 8.5));
        look(p, other.getEyePosition());

        // This is re-evaluated on every call, so each check sees the current PvP, coven and game
        // mode state. It yields the translation key of the refusal message, or null when nothing
        // blocks the Hex.
        java.util.function.Supplier<String> why = () -> {
            net.minecraft.network.chat.Component c = HexAbility.protectedPlayer(p, other.getId());
            return c != null && c.getContents() instanceof net.minecraft.network.chat.contents.TranslatableContents t
                    ? t.getKey() : null;
        };

        // PvP is turned back on in finally, because every later step expects players to be
        // hittable.
        server.setPvpAllowed(false);
        try {
            TestUtil.check(h, "message.privera.harm.pvp_off".equals(why.get()),
                    "PvP desligado: a mensagem diz isso, e não " + why.get());
            InputPayload.tap(p, other.getId());
            TestUtil.check(h, !other.hasEffect(ModEffects.MAO_DA_MORTE), "PvP desligado: nada de Hex na jogadora");
        } finally {
            server.setPvpAllowed(true);
        }

        // A irmã de coven não é protegida, então não há mensagem.
        dev.privera.data.CovenLogic.register(java.util.List.of(p, other));
        try {
            TestUtil.check(h, why.get() == null,
                    "irmã do coven: o coven não protege, nada a explicar (" + why.get() + ")");
            TestUtil.check(h, HexAbility.markedTarget(p, other.getId()) == other,
                    "o Hex vale na irmã que a bruxa marcou");
        } finally {
            dev.privera.data.CovenLogic.leave(p);
            dev.privera.data.CovenLogic.leave(other);
        }

        other.setGameMode(GameType.CREATIVE);
        TestUtil.check(h, "message.privera.harm.creative".equals(why.get()),
                "criativo: a mensagem diz isso, e não " + why.get());
        // Back in survival, the only remaining state is PvP on and no coven, so there must be no
        // refusal.
        other.setGameMode(GameType.SURVIVAL);

        TestUtil.check(h, why.get() == null, "PvP ligado, sem coven, sobrevivência: nada a explicar");
        InputPayload.tap(p, other.getId());
        TestUtil.check(h, other.hasEffect(ModEffects.MAO_DA_MORTE), "aí o Hex pega a jogadora");
        TestUtil.succeed(h);
    }

    /** A definição de hostil vale também para monstros de mod. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void hostileIncludesModMonsters(GameTestHelper h) {
        Zombie zombie = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(4, 2, 4), 20);
        Cow cow = TestUtil.dummy(h, EntityType.COW, new BlockPos(6, 2, 4), 10);
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(8, 2, 4), 20);
        TestUtil.check(h, TargetRules.isHostile(zombie) && !TargetRules.isHostile(cow)
                && !TargetRules.isHostile(villager), "zumbi sim; vaca e aldeão não");

        // O tipo conta como monstro pelo jeito que nasce, não pela classe: hoglin conta,
        // vaca e lobo não.
        TestUtil.check(h, TargetRules.isMonsterType(EntityType.ZOMBIE)
                        && TargetRules.isMonsterType(EntityType.HOGLIN)
                        && !TargetRules.isMonsterType(EntityType.COW)
                        && !TargetRules.isMonsterType(EntityType.WOLF),
                "o tipo que nasce como monstro conta como hostil, sem olhar a classe");
        TestUtil.succeed(h);
    }
}
