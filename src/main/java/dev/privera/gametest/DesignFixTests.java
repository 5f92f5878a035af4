package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.Ability;
import dev.privera.ability.AbilityDefinitions;
import dev.privera.ability.Aim;
import dev.privera.ability.CastPower;
import dev.privera.ability.HandsLogic;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.Targeting;
import dev.privera.ability.base.BaseKit;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.divination.DivinationAbilities;
import dev.privera.ability.protection.ProtectionAbilities;
import dev.privera.config.PriveraConfig;
import dev.privera.data.CovenData;
import dev.privera.data.CovenLogic;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.ChoirCore;
import dev.privera.entity.projectile.MagicBolt;
import dev.privera.item.FlaskContents;
import dev.privera.registry.ModDamageTypes;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Testes das correções de design: o aviso antes do especial do núcleo do coro,
 * a paralisia, a poção de vínculo, os dados do JSON, o tempo do Vidente, as
 * mãos livres na conjuração, a roda do G, a carga da Rajada, o puxão da
 * Telecinese e o brilho das magias.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class DesignFixTests {

    private DesignFixTests() {}

    /** O especial do núcleo do coro sai depois do aviso, e não na hora; paralisado, não sai. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void bossWarningLead(GameTestHelper h) {
        ChoirCore core = ModEntities.CORO_NUCLEO.get()
                .spawn(h.getLevel(), h.absolutePos(new BlockPos(12, 2, 12)), MobSpawnType.SPAWN_EGG);

        AtomicBoolean fired = new AtomicBoolean();
        TestUtil.check(h, core.special(() -> fired.set(true)), "especial agendado");
        TestUtil.check(h, !fired.get() && core.hasPendingSpecial(), "com aviso, não sai na hora");

        int lead = PriveraConfig.BOSS_WARNING_LEAD.v();
        // Pouco antes do fim do aviso o especial ainda não saiu.
        h.runAfterDelay(lead - 5, () -> {
            TestUtil.check(h, !fired.get(), "ainda no aviso");

            // Passado o aviso ele sai; um segundo, com o chefe paralisado, não sai.
            h.runAfterDelay(10, () -> {
                TestUtil.check(h, fired.get(), "saiu 1 s depois do aviso");

                AtomicBoolean second = new AtomicBoolean();
                core.special(() -> second.set(true));
                // The paralysis is applied after the second special is scheduled and lasts 100
                // ticks, longer than the lead + 5 wait below, so it covers the whole warning
                // window.
                core.addEffect(new MobEffectInstance(ModEffects.PARALISADO, 100));

                h.runAfterDelay(lead + 5, () -> {
                    TestUtil.check(h, !second.get(), "paralisado, o especial não sai");
                    // The boss is removed before success so its still-pending special does not
                    // linger in the level.
                    core.discard();
                    TestUtil.succeed(h);
                });
            });
        });
    }

    /** O paralisado perde o alvo e não consegue mirar de novo. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void paralysisFreezes(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.ADEPTA, 50, new Vec3(12.5, 2, 16.5));
        Skeleton sk = h.spawn(EntityType.SKELETON, new BlockPos(12, 2, 8));
        sk.setTarget(p);
        TestUtil.check(h, sk.getTarget() == p, "esqueleto mirando");

        sk.addEffect(new MobEffectInstance(ModEffects.PARALISADO, 60));
        // The 2-tick wait lets the paralysis act during entity ticks, since the target is expected
        // to drop then rather than at addEffect.
        h.runAfterDelay(2, () -> {
            TestUtil.check(h, sk.getTarget() == null, "paralisado perde o alvo");
            // The retarget is attempted while still paralysed. The effect has 58 of its 60 ticks
            // left, so setTarget must be refused.
            sk.setTarget(p);
            TestUtil.check(h, sk.getTarget() == null, "e não consegue mirar de novo");
            sk.discard();
            TestUtil.succeed(h);
        });
    }

    /** A poção de vínculo passa todos os efeitos da bruxa ao coven. */
    @GameTest(template = "platform")
    public static void vinculoPassesAll(GameTestHelper h) {
        ServerPlayer a = TestUtil.witch(h, Specialty.POTIONS, Rank.MESTRA, 75, new Vec3(2.5, 2, 2.5));
        ServerPlayer b = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(4.5, 2, 2.5));
        CovenData.Coven coven = CovenLogic.register(java.util.List.of(a, b));

        a.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, 600));
        a.addEffect(new MobEffectInstance(net.minecraft.world.effect.MobEffects.WEAKNESS, 600));

        // The flask lists no effects of its own, so anything b gains here can only come from a.
        dev.privera.cauldron.FlaskLogic.drink(a,
                new FlaskContents(Privera.id("vinculo"), java.util.List.of(), 0xFFFFFF, "vinculo"));
        TestUtil.check(h, b.hasEffect(net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE)
                && b.hasEffect(net.minecraft.world.effect.MobEffects.WEAKNESS), "todos os efeitos passam");

        dev.privera.data.CovenData data = dev.privera.data.CovenData.get(h.getLevel().getServer());
        // The list is copied because leave changes the coven's member list while the loop walks
        // it. Membership lives in server-wide CovenData, so without this the coven would outlast
        // the test.
        for (java.util.UUID u : java.util.List.copyOf(coven.members())) data.leave(u);
        TestUtil.succeed(h);
    }

    /** O set de Vidente desacelera o tempo em volta da bruxa por meio segundo. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void videnteSlowsTime(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.PRATICANTE, 25, new Vec3(12.5, 2, 12.5));

        Zombie near = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(14, 2, 12), 20f);
        // The far zombie sits the slow radius plus 6 blocks away on z. For example, a radius of 4
        // puts it at z = 22, 10 blocks from the witch and well outside the area.
        Zombie far = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(12, 2, 12
                + PriveraConfig.SET_VIDENTE_SLOW_RADIUS.v() + 6), 20f);

        // The damage source makes near the attacker. The return value counts the entities slowed,
        // so it must be at least 1.
        int n = dev.privera.ability.divination.DivinationEvents.slowTime(p,
                h.getLevel().damageSources().mobAttack(near));

        TestUtil.check(h, n >= 1 && near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
                && !far.hasEffect(MobEffects.MOVEMENT_SLOWDOWN), "o tempo desacelera em volta");
        // No tick has passed since slowTime, so the remaining duration still equals the configured
        // value exactly.
        TestUtil.check(h, near.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration()
                == PriveraConfig.SET_VIDENTE_SLOW_TICKS.v(), "por 0,5 s");
        TestUtil.succeed(h);
    }

    /**
     * Com itens nas duas mãos a magia não sai; um item leve numa delas deixa
     * conjurar pela outra. O Voo não pede mão livre.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void emptyHandControls(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(12.5, 2, 12.5));
        TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(12, 2, 16), 20f);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, h.absoluteVec(new Vec3(12.5, 2.5, 16.5)));

        // Hex com espada e escudo: não sai.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.HEX, true, 0);
        // Whether Hex was cast is read from its cooldown: a ready time at or before now means no
        // cooldown was set, so no cast happened.
        TestUtil.check(h, Witch.get(p).getCooldownReadyAt(BaseKit.HEX.getId()) <= h.getLevel().getGameTime(),
                "espada e escudo: o Hex não sai");

        // Com uma tocha (item leve) na esquerda, o Hex sai.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.HEX, true, 0);
        // A ready time after now means this press set the cooldown, so Hex was cast.
        TestUtil.check(h, Witch.get(p).getCooldownReadyAt(BaseKit.HEX.getId()) > h.getLevel().getGameTime(),
                "espada e tocha (item leve): sai com a esquerda");

        // C, G e Rajada esperam a mão, mas o Voo não.
        TestUtil.check(h, dev.privera.network.InputPayload.needsHands(dev.privera.network.InputPayload.Action.TELECINESE)
                && dev.privera.network.InputPayload.needsHands(dev.privera.network.InputPayload.Action.MAIN)
                && dev.privera.network.InputPayload.needsHands(dev.privera.network.InputPayload.Action.RAJADA)
                && !dev.privera.network.InputPayload.needsHands(dev.privera.network.InputPayload.Action.VOO),
                "C, G e Rajada pedem mão livre; o Voo não");

        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        TestUtil.succeed(h);
    }

    /**
     * As 52 habilidades das especialidades têm a ficha em JSON no datapack, e os
     * ranks vêm dali. O rank de liberação troca por um pack, sem mexer no código.
     */
    @GameTest(template = "platform")
    public static void abilityDefinitionsJson(GameTestHelper h) {
        Map<ResourceLocation, Rank> loaded = AbilityDefinitions.loaded();
        int specialtyAbilities = 0;
        for (Specialty s : Specialty.values()) {
            TestUtil.check(h, AssetTests.json("data/privera/privera_abilities/" + s.id() + ".json") != null,
                    "JSON de " + s.id());
            for (Ability a : ModAbilities.of(s)) {
                specialtyAbilities++;
                TestUtil.check(h, loaded.get(a.id()) == a.defaultRank(), "rank do JSON de " + a.id());
            }
        }
        // Both counts must be 52. A stray JSON entry with no matching ability would raise
        // loaded.size() without touching specialtyAbilities.
        TestUtil.check(h, specialtyAbilities == 52 && loaded.size() == 52,
                "52 habilidades definidas: " + loaded.size());

        // Um datapack que sobe o rank de liberação tranca a habilidade.
        Ability pressentir = DivinationAbilities.PRESSENTIR.get();
        ServerPlayer p = TestUtil.witch(h, Specialty.DIVINATION, Rank.APRENDIZ, 0, new Vec3(2.5, 2, 2.5));
        TestUtil.check(h, pressentir.isUnlocked(Witch.get(p)), "Pressentir liberado na Aprendiz");

        // The saved rank table is global. The backup is taken before the change, the result is
        // read into locked, and the table is restored before any check can end the test, so other
        // tests never see the raised rank.
        var backup = new java.util.HashMap<>(loaded);
        var changed = new java.util.HashMap<>(loaded);
        changed.put(pressentir.id(), Rank.ADEPTA);
        AbilityDefinitions.set(changed);
        boolean locked = !pressentir.isUnlocked(Witch.get(p));
        AbilityDefinitions.set(backup);
        TestUtil.check(h, locked, "um datapack pode mudar o rank de liberação");
        TestUtil.succeed(h);
    }

    /**
     * A Rajada sai na cor da especialidade, e cada especialidade tem a sua.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void magicColors(GameTestHelper h) {
        int x = 3;
        for (Specialty s : Specialty.values()) {
            // Witches stand 4 blocks apart along x, at 3, 7, 11, 15 and 19 for five specialties.
            // Each bolt search box is inflated by 3 and filtered by owner.
            ServerPlayer p = TestUtil.witch(h, s, Rank.APRENDIZ, 0, new Vec3(x + 0.5, 2, 3.5));
            x += 4;
            RajadaLogic.fire(p, false);
            List<MagicBolt> bolts = h.getLevel()
                    .getEntitiesOfClass(MagicBolt.class, p.getBoundingBox().inflate(3), b -> b.getOwner() == p);
            TestUtil.check(h, !bolts.isEmpty() && bolts.get(0).getColor() == s.color(),
                    "Rajada na cor de " + s.id());
            // Bolts are removed before the next witch fires, so they cannot hit later witches.
            bolts.forEach(net.minecraft.world.entity.Entity::discard);
        }

        java.util.Set<Integer> colors = new java.util.HashSet<>();
        for (Specialty s : Specialty.values()) colors.add(s.color());
        // A set of the five specialty colours keeps size 5 only if no two specialties share a
        // colour.
        TestUtil.check(h, colors.size() == 5, "5 cores distintas");
        TestUtil.succeed(h);
    }

    /**
     * A roda do G: a especialidade tem a ativa dela por padrão, mas o jogador
     * escolhe outra ativa da mesma especialidade — e a escolha sobrevive ao salvar.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void wheelAssignsG(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.PROTECTION, Rank.SUPREMA, 125, new Vec3(12.5, 2, 12.5));
        WitchData data = Witch.get(p);

        ResourceLocation palma = ProtectionAbilities.PALMA.get().id();
        ResourceLocation domo = ProtectionAbilities.DOMO.get().id();

        TestUtil.check(h, palma.equals(MainActive.current(data)), "sem escolha, G é a Palma");
        // select refuses an ability from another specialty and returns false.
        TestUtil.check(h, !MainActive.select(p, DivinationAbilities.PRESSENTIR.get().id()),
                "ativa de outra especialidade não vai para o G");
        TestUtil.check(h, MainActive.select(p, domo) && domo.equals(MainActive.current(data)),
                "a roda põe o Domo no G");

        long now = h.getLevel().getGameTime();
        // A press followed by a release, like a tap on G. The Domo cooldown, not Palma's, shows
        // which ability ran.
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.MAIN, true, 0);
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.MAIN, false, 1);
        TestUtil.check(h, data.getCooldownReadyAt(domo) > now && data.getCooldownReadyAt(palma) <= now,
                "G conjura o Domo, não a Palma");

        // A fresh WitchData filled from serialized NBT shows the G choice survives a save and load
        // round trip.
        WitchData copy = new WitchData();
        copy.deserializeNBT(p.registryAccess(), data.serializeNBT(p.registryAccess()));
        TestUtil.check(h, domo.equals(copy.getGAbility()), "a escolha do G é salva e sincronizada");

        // O renascimento dá um caminho novo: a escolha volta ao padrão.
        data.rebirth(Specialty.GREEN);
        TestUtil.check(h, MainActive.mainAbility(Specialty.GREEN).equals(MainActive.current(data)),
                "o Renascimento limpa a escolha");
        TestUtil.succeed(h);
    }

    /**
     * A Rajada carrega com o botão segurado, do degrau 1 em diante, e o soltar
     * zera a carga — no degrau 0 a carga nem começa.
     */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void rajadaChargeProgress(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(12.5, 2, 12.5));
        // This witch matches p except for 0 instead of 50 in the fourth argument. The test expects
        // her press to start no charge at all.
        ServerPlayer novice = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 12.5));
        int total = PriveraConfig.RAJADA_CHARGE_TICKS.v();

        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.RAJADA, true, 0);
        dev.privera.network.InputPayload.apply(novice, dev.privera.network.InputPayload.Action.RAJADA, true, 0);
        TestUtil.check(h, dev.privera.ability.base.RajadaLogic.chargeProgress(p) == 0f, "começa vazia");

        h.runAfterDelay(total / 2, () -> {
            float half = dev.privera.ability.base.RajadaLogic.chargeProgress(p);
            // The wide 0.3–0.7 window absorbs a tick of drift around the halfway delay. With total
            // 40 the check runs after 20 ticks and expects about 0.5.
            TestUtil.check(h, half > 0.3f && half < 0.7f, "metade da carga: " + half);
            TestUtil.check(h, dev.privera.ability.base.RajadaLogic.chargeProgress(novice) == 0f,
                    "no degrau 0 não carrega");

            dev.privera.ability.base.RajadaLogic.tickCharge(p);
            // Whatever total is, this second delay brings the elapsed time to at least total + 2
            // ticks. For example, with total 41: 20 + (41 - 20 + 2) = 43. Together with the extra
            // tickCharge call, this requires progress to stop at exactly 1f rather than overshoot.
            h.runAfterDelay(total - total / 2 + 2, () -> {
                TestUtil.check(h, dev.privera.ability.base.RajadaLogic.chargeProgress(p) == 1f, "carga cheia");

                dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.RAJADA, false, total + 2);
                dev.privera.network.InputPayload.apply(novice, dev.privera.network.InputPayload.Action.RAJADA, false, total + 2);
                TestUtil.check(h, dev.privera.ability.base.RajadaLogic.chargeProgress(p) == 0f, "soltar zera a carga");

                h.getLevel().getEntitiesOfClass(MagicBolt.class, p.getBoundingBox().inflate(20.0))
                        .forEach(net.minecraft.world.entity.Entity::discard);
                TestUtil.succeed(h);
            });
        });
    }

    /**
     * A mira da prévia sai dos dados, e cada uma das 15 mostra a forma que
     * realmente alcança: área no bloco, entidade, em volta de si, ou nenhuma.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void gAimDeclarations(GameTestHelper h) {
        Map<String, Aim.Shape> expected = Map.ofEntries(
                Map.entry("flor_da_vida", Aim.Shape.BLOCK_AREA),     // cura no bloco olhado
                Map.entry("chicote_de_vinhas", Aim.Shape.ENTITY),
                Map.entry("espinheiro", Aim.Shape.BLOCK_AREA),       // cai onde se olha
                Map.entry("floresta_viva", Aim.Shape.SELF_AREA),
                Map.entry("raizes", Aim.Shape.SELF_AREA),            // ao redor da bruxa
                Map.entry("domo", Aim.Shape.BLOCK_AREA),
                Map.entry("selo_de_guarda", Aim.Shape.BLOCK_AREA),
                Map.entry("elo_protetor", Aim.Shape.ENTITY),
                Map.entry("marca_do_destino", Aim.Shape.ENTITY),
                Map.entry("olhar_paralisante", Aim.Shape.ENTITY),
                Map.entry("drenar", Aim.Shape.ENTITY),
                Map.entry("ceifa", Aim.Shape.SELF_AREA),
                Map.entry("veu_de_almas", Aim.Shape.NONE),
                Map.entry("palma", Aim.Shape.NONE),
                Map.entry("frasco_de_breu", Aim.Shape.NONE)
        );

        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.SUPREMA, 125, new Vec3(12.5, 2, 12.5));
        WitchData data = Witch.get(p);

        expected.forEach((path, shape) -> {
            Ability a = ModAbilities.get(Privera.id(path));
            TestUtil.check(h, a != null && a.aim().shape() == shape,
                    "mira de " + path + ": " + (a == null ? null : a.aim().shape()));
            // As que declaram forma, alcance ou tamanho têm o mínimo para a prévia.
            if (shape == Aim.Shape.BLOCK_AREA || shape == Aim.Shape.ENTITY)
                TestUtil.check(h, a.aim().range().of(p, data) > 0, "alcance de " + path);
            // Size matters for block-area and self-area shapes. Entity and none shapes draw no
            // sized area.
            if (shape != Aim.Shape.NONE && shape != Aim.Shape.ENTITY)
                TestUtil.check(h, a.aim().size().getAsInt() > 0, "tamanho de " + path);
        });

        // A prévia mostra o que de fato acontece: a Flor da Vida cura um raio à
        // volta, a sombra tem esse tamanho.
        TestUtil.check(h, ModAbilities.get(Privera.id("flor_da_vida")).aim().size().getAsInt()
                == (int) Math.round(PriveraConfig.GREEN_FLOR_RADIUS.v() * 2 + 1), "Flor da Vida: a prévia mostra o raio da cura");

        // E a entidade olhada é a mesma que a magia acertaria.
        Zombie z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(12, 2, 16), 20f);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, z.getEyePosition());
        Aim drenar = ModAbilities.get(Privera.id("drenar")).aim();
        // The lookup uses drenar's own range and filter, the same inputs the cast would use, so
        // preview and hit agree.
        TestUtil.check(h, Targeting.lookedAt(p, drenar.range().of(p, data), e -> drenar.filter().test(p, e)) == z,
                "Drenar mira o zumbi");
        z.discard();
        TestUtil.succeed(h);
    }

    /**
     * Um toque puxa: sem agarrar nada, o item vem até a bruxa. Mobs não são
     * puxados.
     */
    @GameTest(template = "arena", timeoutTicks = 80)
    public static void telecinesePullTap(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 50, new Vec3(12.5, 2, 12.5));
        Zombie far = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(12, 2, 22), 20f);
        net.minecraft.world.phys.Vec3 at = h.absoluteVec(new net.minecraft.world.phys.Vec3(17.5, 2, 12.5));
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(
                h.getLevel(), at.x, at.y, at.z, new ItemStack(Items.EMERALD));
        // The 200-tick pickup delay outlasts the 30-tick wait. Without it the player would pick
        // the emerald up on arrival and the distance check would read a removed entity.
        item.setPickUpDelay(200);
        h.getLevel().addFreshEntity(item);

        float before = Witch.get(p).getEssence();
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.PUXAR, true, 0);
        TestUtil.check(h, dev.privera.ability.base.TelekinesisLogic.isPulling(p, item), "o item está sendo puxado");
        TestUtil.check(h, !dev.privera.ability.base.TelekinesisLogic.isHolding(p), "o toque não agarra nada");
        // O puxão custa o preço de conjuração, com o desconto da Maestria.
        TestUtil.near(h, before - Witch.get(p).getEssence(),
                TestUtil.spellCost(p, PriveraConfig.TK_PULL_COST.v()), 1e-3, "custo do puxão (com o desconto da Maestria)");

        double start = item.distanceTo(p);
        // The pull only advances when TelekinesisLogic.tick runs, so the test drives it every tick
        // itself.
        h.onEachTick(() -> dev.privera.ability.base.TelekinesisLogic.tick(p));
        h.runAfterDelay(30, () -> {
            TestUtil.check(h, item.distanceTo(p) < 2 && item.distanceTo(p) < start,
                    "o item chegou perto: " + item.distanceTo(p));
            // The zombie starts 10 blocks away. Staying beyond 8 after 30 ticks of pulling shows
            // it was never pulled.
            TestUtil.check(h, far.distanceTo(p) > 8, "mobs não são puxados");
            item.discard();
            far.discard();
            TestUtil.succeed(h);
        });
    }

    /**
     * Com uma mão livre a magia sai com força reduzida: dano, cura, duração e
     * projéteis. Itens que usam o clique direito ficam com ele.
     */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void handsPower(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(12.5, 2, 12.5));
        float one = (float) PriveraConfig.HANDS_ONE_FREE_POWER.v();

        // Com duas mãos vazias a conjuração vem inteira.
        TestUtil.check(h, HandsLogic.power(p) == 1f, "duas mãos livres: 100%");

        // Uma mão ocupada não cala a outra.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        TestUtil.check(h, HandsLogic.power(p) == one && HandsLogic.castingHand(p) == InteractionHand.OFF_HAND,
                "espada na direita: a esquerda conjura a 60%");

        // Item leve não conta: com a lanterna na esquerda a força não muda.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.LANTERN));
        TestUtil.check(h, HandsLogic.power(p) == one, "lanterna é leve: continua 60%");

        // Itens nas duas mãos: sem magia, mas o Voo não depende das mãos.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        TestUtil.check(h, !HandsLogic.canCast(p), "espada e escudo: sem magia");
        TestUtil.check(h, dev.privera.ability.AbilityCaster.check(p, BaseKit.VOO.get(),
                dev.privera.ability.CastContext.EMPTY) == null, "o Voo não depende das mãos");
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);

        // Dano, cura e a duração do efeito saem a 60 %.
        Pig z = TestUtil.dummy(h, EntityType.PIG, new BlockPos(12, 2, 16), 40f);
        // Everything inside CastPower.run is scaled by one. With one at 0.6, 10 damage becomes 6
        // (40 to 34 health), and a 100-tick effect becomes round(60) = 60 ticks.
        CastPower.run(p, one, () -> {
            z.hurt(ModDamageTypes.source(h.getLevel(), ModDamageTypes.FEITICO, p), 10f);
            z.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100));
        });
        TestUtil.check(h, Math.abs((40f - z.getHealth()) - 10f * one) < 0.01f,
                "dano a 60%: " + (40f - z.getHealth()));
        TestUtil.check(h, z.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration()
                == Math.round(100f * one), "duração a 60%");

        float before = z.getHealth();
        // With one at 0.6, the 10-point heal is expected to restore 6, bringing the pig from 34
        // back to 40.
        CastPower.run(p, one, () -> z.heal(10f));
        TestUtil.check(h, Math.abs((z.getHealth() - before) - 10f * one) < 0.01f, "cura a 60%");

        // O projétil guarda a força com que foi conjurado.
        MagicBolt bolt = CastPower.run(p, one, () -> {
            MagicBolt b = new MagicBolt(h.getLevel(), p, 5f, 0xFFFFFF, false, 0, 0, 16, 4);
            h.getLevel().addFreshEntity(b);
            return b;
        });
        // The bolt is created inside run, so it carries the power of that cast and keeps it after
        // the closure returns.
        TestUtil.check(h, CastPower.stored(bolt) == one,
                "o projétil guarda a força da conjuração");
        bolt.discard();
        z.discard();

        // O clique direito fica com o item que tem uso; o resto vira magia.
        BlockHitResult air = BlockHitResult.miss(Vec3.ZERO, Direction.UP, BlockPos.ZERO);
        BlockHitResult block = new BlockHitResult(Vec3.ZERO, Direction.UP, BlockPos.ZERO, false);
        TestUtil.check(h, !HandsLogic.takesRightClick(new ItemStack(Items.IRON_SWORD), air)
                && !HandsLogic.takesRightClick(new ItemStack(Items.COBBLESTONE), air),
                "espada e bloco no ar viram magia");
        TestUtil.check(h, HandsLogic.takesRightClick(new ItemStack(Items.BREAD), air)
                && HandsLogic.takesRightClick(new ItemStack(Items.BOW), air)
                && HandsLogic.takesRightClick(new ItemStack(Items.SHIELD), air)
                && HandsLogic.takesRightClick(new ItemStack(Items.COBBLESTONE), block)
                && HandsLogic.takesRightClick(new ItemStack(Items.LEAD), air),
                "comida, arco, escudo, bloco no bloco e guia usam o item");

        // Com item de uso na mão, o Alt força a magia.
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        // The last argument stands for holding Alt. With bread in hand, only that forced path
        // casts.
        TestUtil.check(h, !HandsLogic.rightClickCasts(p, air, false) && HandsLogic.rightClickCasts(p, air, true),
                "com pão na mão, só o Alt força a magia");
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestUtil.succeed(h);
    }

    /**
     * Só sai brilho pela mão que conjurou, e nunca pela que segura item.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void handGlowOnCast(GameTestHelper h) {
        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25, new Vec3(12.5, 2, 12.5));

        // As duas livres: os dois braços acendem.
        TestUtil.check(h, HandsLogic.glowArms(p) == 0b11, "mãos livres: as duas acendem");

        // Uma ocupada: só a outra dá magia, só ela brilha.
        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // The expected bit comes from the player's main arm rather than assuming right-handedness,
        // since the sword sits in whichever arm is the main one.
        TestUtil.check(h, HandsLogic.glowArms(p) == HandsLogic.bit(p.getMainArm().getOpposite()),
                "espada na direita: só a esquerda acende");

        // Carregar a Rajada acende a mão, e o pulso não se repete antes do intervalo.
        dev.privera.network.HandGlowPayload.forget(p);
        TestUtil.dummy(h, EntityType.PIG, new BlockPos(12, 2, 16), 20f);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, h.absoluteVec(new net.minecraft.world.phys.Vec3(12.5, 2.5, 16.5)));
        long now = h.getLevel().getGameTime();
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.RAJADA, true, 0);
        TestUtil.check(h, dev.privera.network.HandGlowPayload.lastPulse(p) == now, "carregar a Rajada acendeu a mão");
        // A second pulse in the same tick falls inside the interval, so pulse must refuse to send.
        TestUtil.check(h, !dev.privera.network.HandGlowPayload.pulse(p), "não reenvia antes do intervalo");
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.RAJADA, false, 1);
        h.getLevel().getEntitiesOfClass(dev.privera.entity.projectile.MagicBolt.class, p.getBoundingBox().inflate(20))
                .forEach(net.minecraft.world.entity.Entity::discard);

        p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        TestUtil.succeed(h);
    }

    /**
     * Cada magia acende o conjunto do seu jeito: o Hex os olhos, a Telecinese e
     * o Voo olhos e mãos, a Rajada só as mãos. E voando acendem olhos e mãos.
     */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void glowPartsPerAbility(GameTestHelper h) {
        // These are bit flags, so hands | eyes is 3, meaning both parts.
        final int hands = 1, eyes = 2;

        TestUtil.check(h, BaseKit.HEX.get().glowParts() == eyes, "Hex: olhos");
        TestUtil.check(h, BaseKit.TELECINESE.get().glowParts()
                == (hands | eyes)
                && BaseKit.VOO.get().glowParts() == (hands | eyes),
                "Telecinese e Voo: olhos e mãos");
        TestUtil.check(h, BaseKit.RAJADA.get().glowParts() == hands, "Rajada: mãos");

        ServerPlayer p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 25, new Vec3(12.5, 2, 12.5));

        // O Hex acende só os olhos.
        dev.privera.network.HandGlowPayload.forget(p);
        TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(12, 2, 16), 20f);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, h.absoluteVec(
                new net.minecraft.world.phys.Vec3(12.5, 2.5, 16.5)));
        dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.HEX, true, 0);
        long now = h.getLevel().getGameTime();
        // -1 means no hands pulse was ever recorded for this player after forget.
        TestUtil.check(h, dev.privera.network.HandGlowPayload.lastPulse(p, eyes) == now
                && dev.privera.network.HandGlowPayload.lastPulse(p, hands) == -1,
                "o Hex acendeu só os olhos");

        // Voando: olhos e mãos acendem.
        p.teleportTo(p.getX(), p.getY() + 4, p.getZ());
        p.setOnGround(false);
        p.getAbilities().flying = true;
        dev.privera.ability.base.FlightLogic.tick(p);
        TestUtil.check(h, dev.privera.ability.base.FlightLogic.isFlying(p)
                && dev.privera.network.HandGlowPayload.lastPulse(p, hands | eyes) == now,
                "voando: olhos e mãos acesos");
        // Flying is switched back off so the flag does not outlive the check.
        p.getAbilities().flying = false;

        TestUtil.succeed(h);
    }
}
