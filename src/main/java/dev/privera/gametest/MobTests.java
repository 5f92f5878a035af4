package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.ability.spirit.RoubarMagiaAbility;
import dev.privera.config.PriveraConfig;
import dev.privera.data.EssenceLogic;
import dev.privera.data.Witch;
import dev.privera.effect.ModEffects;
import dev.privera.entity.DomeEntity;
import dev.privera.entity.EntityAttributes;
import dev.privera.entity.ModEntities;
import dev.privera.entity.boss.SalemSeven;
import dev.privera.item.ModItems;
import dev.privera.item.ModTags;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import software.bernie.geckolib.animatable.GeoEntity;

/** Os Mythicals no jogo: nascem, têm vida/atributos certos, derrubam o drop,
 *  e cada comportamento acontece de verdade. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class MobTests {

    private MobTests() {}

    /** Nasce um mob na posição relativa da arena; falha se não nascer. */
    static <T extends Mob> T spawn(GameTestHelper h, EntityType<T> type, BlockPos rel) {
        // Positions are relative to the arena and converted with absolutePos. A null result from
        // spawn becomes an exception, so a mob that fails to spawn fails the test here instead of
        // causing a null error later.
        var mob = type.spawn(h.getLevel(), h.absolutePos(rel), MobSpawnType.SPAWN_EGG);
        if (mob == null) throw new IllegalStateException("não nasceu: " + type);
        return mob;
    }

    /** Rola a loot table do mob como se tivesse caído pelas mãos de uma bruxa. */
    static List<ItemStack> rollLoot(GameTestHelper h, Mob mob, ServerPlayer killer, int times) {
        var level = h.getLevel();
        // The table comes from the server's reloadable registries, so it is the one the running
        // datapack actually loaded.
        var table = level.getServer().reloadableRegistries()
                .getLootTable(mob.getLootTable());
        // The damage source is a player attack, and the killer is also set as LAST_DAMAGE_PLAYER,
        // so loot conditions that require a player kill pass. The ENTITY context set requires
        // THIS_ENTITY, ORIGIN and DAMAGE_SOURCE.
        var params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, mob)
                .withParameter(LootContextParams.ORIGIN, mob.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().playerAttack(killer))
                .withOptionalParameter(LootContextParams.ATTACKING_ENTITY, killer)
                .withOptionalParameter(LootContextParams.LAST_DAMAGE_PLAYER, killer)
                .create(LootContextParamSets.ENTITY);

        var out = new ArrayList<ItemStack>();
        // Each roll is independent and all rolls are concatenated. More rolls raise the chance
        // that a random drop appears at least once.
        for (int i = 0; i < times; i++) out.addAll(table.getRandomItems(params));
        return out;
    }

    /** Todos nascem com a vida certa, no chão (placement certo) e derrubam algo útil. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void mobsSpawnAndDrop(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.GREEN, 0);

        // tipo → vida esperada
        var hp = Map.<EntityType<? extends Mob>, Integer>of(
                ModEntities.ESPECTRO_DE_SALEM.get(), PriveraConfig.MOB_ESPECTRO_HP.v(),
                ModEntities.BRUXA_DRENADA.get(), PriveraConfig.MOB_DRENADA_HP.v(),
                ModEntities.CONDENADO.get(), PriveraConfig.MOB_CONDENADO_HP.v(),
                ModEntities.CULTISTA_DE_CHTHON.get(), PriveraConfig.MOB_CULTISTA_HP.v(),
                ModEntities.BRUXA_ERRANTE.get(), PriveraConfig.MOB_ERRANTE_HP.v(),
                ModEntities.REFLEXO.get(), PriveraConfig.MOB_REFLEXO_HP.v());

        // uma "peça útil" que TEM de sair do loot de cada um
        var drops = Map.<EntityType<? extends Mob>, Predicate<ItemStack>>of(
                ModEntities.ESPECTRO_DE_SALEM.get(),
                s -> s.is(ModItems.FRAGMENTO_DE_ALMA.get()),
                ModEntities.BRUXA_DRENADA.get(),
                s -> s.is(Items.AMETHYST_SHARD) || s.is(Items.NETHER_WART)
                        || s.is(Items.QUARTZ) || s.is(Items.OAK_SAPLING) || s.is(Items.SOUL_SAND),
                ModEntities.CONDENADO.get(),
                s -> s.is(ModItems.FRAGMENTO_DE_ALMA.get()),
                ModEntities.CULTISTA_DE_CHTHON.get(),
                s -> s.is(ModItems.PAGINA_DE_LORE.get()) || s.is(ModItems.SAL_CONSAGRADO.get()),
                ModEntities.BRUXA_ERRANTE.get(),
                s -> s.is(ModItems.BELADONA.get()) || s.is(ModItems.MANDRAGORA.get())
                        || s.is(ModItems.ERVA_LUNAR.get()),
                ModEntities.REFLEXO.get(),
                s -> s.is(ModItems.FRAGMENTO_DE_ALMA.get()));

        // The x coordinate advances 3 blocks per mob, giving 2, 5, 8, 11, 14 and 17 for the six
        // entries, so no two mobs share a spot.
        int x = 2;
        for (var e : hp.entrySet()) {
            var mob = spawn(h, e.getKey(), new BlockPos(x, 2, 20));
            x += 3;
            // Without AI the mob stays still and cannot attack while its values are checked.
            mob.setNoAi(true);
            TestUtil.near(h, mob.getMaxHealth(), e.getValue(), 0.001, "vida de " + e.getKey().getDescriptionId());
            TestUtil.check(h, SpawnPlacements.getPlacementType(e.getKey())
                    == SpawnPlacementTypes.ON_GROUND, "placement de " + e.getKey().getDescriptionId());

            // Ten rolls give a chance-based drop enough tries to appear at least once.
            var loot = rollLoot(h, mob, p, 10);
            TestUtil.check(h, loot.stream().anyMatch(drops.get(e.getKey())),
                    "drop útil de " + e.getKey().getDescriptionId() + ": " + loot);

            TestUtil.check(h, mob instanceof GeoEntity,
                    "modelo GeckoLib: " + e.getKey().getDescriptionId());
            // The mob is discarded so it cannot interfere with the next iteration or with the
            // summons below.
            mob.discard();
        }

        // as invocações também têm loot
        for (EntityType<? extends Mob> summon
                : List.of(ModEntities.LOBO_DE_RAIZ.get(), ModEntities.ESPINHEIRO.get())) {
            // Both summons use the same spot, which works only because each one is discarded
            // before the next spawns.
            var mob = spawn(h, summon, new BlockPos(20, 2, 2));
            mob.setNoAi(true);
            TestUtil.check(h, !rollLoot(h, mob, p, 3).isEmpty(),
                    "invocação tem loot: " + summon.getDescriptionId());
            mob.discard();
        }

        // o biome modifier de spawn registrou
        var biomes = h.getLevel().registryAccess().registryOrThrow(
                NeoForgeRegistries.Keys.BIOME_MODIFIERS);
        // This checks only that a modifier with this id is registered, not which biomes it
        // affects.
        TestUtil.check(h, biomes.containsKey(Privera.id("bruxa_errante")),
                "Bruxa Errante nasce em florestas escuras");

        // ovos de spawn
        TestUtil.check(h, new ItemStack(ModItems.OVO_REFLEXO.get()).getItem()
                instanceof DeferredSpawnEggItem, "ovos de spawn");
        TestUtil.succeed(h);
    }

    /** O Espectro foge da luz atravessando a parede do esconderijo, e a luz
     *  forte o fere e enfraquece. */
    @GameTest(template = "arena", timeoutTicks = 300)
    public static void espectro(GameTestHelper h) {
        // esconderijo: uma caixa de pedra com um vão escuro de 1x2 no meio
        for (int dx = 0; dx <= 2; dx++)
            for (int dz = 0; dz <= 2; dz++)
                for (int dy = 1; dy <= 5; dy++) {
                    // The box spans dx and dz from 0 to 2 and dy from 1 to 5. Every block is stone
                    // except a 1x2 gap at relative (4, 2..3, 4), which is where the spectre
                    // spawns.
                    boolean inside = dx == 1 && dz == 1 && dy >= 2 && dy <= 3;
                    if (!inside) h.setBlock(new BlockPos(3 + dx, dy, 3 + dz), Blocks.STONE);
                }

        var p = TestUtil.witch(h, Specialty.PROTECTION, Rank.APRENDIZ, 0,
                new Vec3(14.5, 2.0, 4.5));
        // blindada para sobreviver aos ataques do Espectro durante o teste
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));
        var s = spawn(h, ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(4, 2, 4));
        s.setTarget(p);

        // o esconderijo tem de ser escuro de verdade
        h.runAfterDelay(3, () -> TestUtil.check(h, !s.inBrightLight() || s.isPhasing(),
                "dentro da pedra está escuro"));

        // ele tem de ter saído da caixa atravessando a parede
        h.runAfterDelay(160, () -> {
            // The stone box ends at x = 5, so a position past x = 6 means the spectre crossed a
            // wall.
            TestUtil.check(h, s.position().x > h.absoluteVec(new Vec3(6, 0, 0)).x,
                    "o espectro saiu da caixa de pedra atravessando a parede: "
                            + s.position());

            // em campo livre, outro espectro cercado por uma cruz de glowstone
            var lit = spawn(h, ModEntities.ESPECTRO_DE_SALEM.get(), new BlockPos(18, 2, 18));
            // The glowstone cross sits right beside it, so the spectre is in full light from the
            // moment it is placed.
            lit.setNoAi(true);  // ancorado: o teste é a luz, não o pathfinding
            for (var g : List.of(new BlockPos(17, 2, 18), new BlockPos(19, 2, 18),
                    new BlockPos(18, 2, 17), new BlockPos(18, 2, 19)))
                h.setBlock(g, Blocks.GLOWSTONE);
            // Health is read right after the light appears. The check runs at 160 + 45 = 205
            // ticks, which stays under the 300-tick timeout.
            float before = lit.getHealth();
            h.runAfterDelay(45, () -> {
                TestUtil.check(h, lit.inBrightLight()
                                && lit.getHealth() < before
                                && lit.hasEffect(MobEffects.WEAKNESS),
                        "fraco à luz");
                TestUtil.succeed(h);
            });
        });
    }

    /** A Drenada amaldiçoa de longe — fraqueza, lentidão ou azar. */
    @GameTest(template = "arena", timeoutTicks = 80)
    public static void bruxaDrenada(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 16.5));
        var w = spawn(h, ModEntities.BRUXA_DRENADA.get(), new BlockPos(10, 2, 8));
        w.setNoAi(true);  // o ataque independe de ela andar até a bruxa
        // The attack is triggered directly, and the 30-tick wait lets it travel about 8 blocks.
        // This witch has no resistance, so the hit must also lower her health.
        w.performRangedAttack(p, 1f);
        h.runAfterDelay(30, () -> {
            boolean cursed = p.hasEffect(MobEffects.WEAKNESS)
                    || p.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
                    || p.hasEffect(ModEffects.AZAR);
            TestUtil.check(h, cursed && p.getHealth() < p.getMaxHealth(),
                    "a maldição acertou");
            TestUtil.check(h, w.getType().is(ModTags.CASTERS),
                    "Bruxa Drenada é conjuradora");
            TestUtil.succeed(h);
        });
    }

    /** O Condenado hostil caça a bruxa; o aliado vinculado a ela não a ataca,
     *  caça hostis e dura um tempo limitado. */
    @GameTest(template = "arena", timeoutTicks = 120)
    public static void condenado(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 12.5));
        // The resistance keeps the witch alive while the hostile Condenado attacks her during the
        // 60 ticks.
        p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4));
        var hostile = spawn(h, ModEntities.CONDENADO.get(), new BlockPos(12, 2, 16));
        var ally = spawn(h, ModEntities.CONDENADO.get(), new BlockPos(8, 2, 12));
        ally.bindTo(p, PriveraConfig.MOB_CONDENADO_ALLY_TICKS.v());
        var z = TestUtil.dummy(h, EntityType.ZOMBIE, new BlockPos(4, 2, 12), 40.0);
        h.runAfterDelay(60L, () -> {
            TestUtil.check(h, hostile.getTarget() == p, "o Condenado hostil caça a bruxa");
            TestUtil.check(h, ally.getTarget() != p && ally.isFriendly(h.getLevel(), p),
                    "o Condenado aliado não ataca a dona");
            // The zombie starts at 40 health, so lower health means the ally already hit it even
            // if its target has changed.
            TestUtil.check(h, ally.getTarget() == z || ally.getTarget() == hostile || z.getHealth() < 40f,
                    "o aliado caça hostis: " + ally.getTarget());
            // The remaining lifetime must not exceed the configured duration.
            TestUtil.check(h, ally.getLifetime() - ally.tickCount <= PriveraConfig.MOB_CONDENADO_ALLY_TICKS.v(),
                    "aliado por 5 min");
            TestUtil.succeed(h);
        });
    }

    /** O Cultista de Chthon conjura, e a runa que ele solta sob o alvo espera
     *  e explode depois. */
    @GameTest(template = "arena", timeoutTicks = 120)
    public static void cultista(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.MESTRA, 75, new Vec3(12.5, 2, 16.5));
        var c = spawn(h, ModEntities.CULTISTA_DE_CHTHON.get(), new BlockPos(12, 2, 6));
        c.setNoAi(true);  // maga estática: o conjurar independe de ela andar
        c.startCasting();
        TestUtil.check(h, c.isCastingSpell(), "conjurando");

        // Roubar Magia interrompe o feitiço e guarda o que roubou
        var led = Witch.get(p);
        // The interrupt must return "rune" and also store it in the witch's stolen magic.
        String spell = RoubarMagiaAbility.interrupt(p, led, c);
        TestUtil.check(h, !c.isCastingSpell() && spell.equals("rune")
                        && Witch.get(p).getStolenMagic().contains("rune"),
                "Roubar Magia interrompe e guarda a runa");

        // The cast is still completed after the interruption, and the rune must land within 1.5
        // blocks of the target.
        var rune = c.finishCast(p);
        TestUtil.check(h, rune.blockPosition().closerThan(p.blockPosition(), 1.5),
                "a runa aparece sob o alvo");
        float before = p.getHealth();
        // The 5 extra ticks give a margin after the fuse. MOB_RUNE_FUSE + 5 must stay below the
        // 120-tick timeout.
        h.runAfterDelay(PriveraConfig.MOB_RUNE_FUSE.v() + 5, () -> {
            TestUtil.check(h, rune.isRemoved() && p.getHealth() < before, "a runa explodiu e feriu o alvo");
            TestUtil.succeed(h);
        });
    }

    /** A Errante é neutra e negocia até ser atacada; depois fica hostil e não
     *  negocia. De dia não nasce naturalmente. */
    @GameTest(template = "arena", timeoutTicks = 60)
    public static void bruxaErrante(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 12.5));
        var w = spawn(h, ModEntities.BRUXA_ERRANTE.get(), new BlockPos(10, 2, 10));

        // neutra: não mira ninguém e mercanteia
        TestUtil.check(h, w.getTarget() == null && !w.isAngry(), "neutra");
        TestUtil.check(h, w.getOffers().stream().anyMatch(o -> o.getResult().is(ModItems.BELADONA.get())),
                "vende ervas");
        // ...e compra o material bruto
        TestUtil.check(h, w.getOffers().stream().anyMatch(o -> o.getCostA().is(Items.AMETHYST_SHARD)),
                "compra material bruto");
        // mercanteia com o não-hostil
        w.mobInteract(p, InteractionHand.MAIN_HAND);
        TestUtil.check(h, w.getTradingPlayer() == p, "abre a troca");
        // The trade is closed here so that a null trading player later shows a refusal, not a
        // leftover session.
        w.setTradingPlayer(null);

        // provocada: vira inimigo de verdade
        h.runAfterDelay(2L, () -> w.hurt(h.getLevel().damageSources().playerAttack(p), 1f));
        // The hit lands at tick 2, leaving 6 ticks for anger and targeting to update.
        h.runAfterDelay(8L, () -> {
            TestUtil.check(h, w.isAngry() && w.getTarget() == p, "hostil depois do ataque");
            // irritada não mercanteia
            w.mobInteract(p, InteractionHand.MAIN_HAND);
            TestUtil.check(h, w.getTradingPlayer() == null, "brava, não negocia");
            // a condição de spawn natural respeita a noite
            boolean natural = EntityAttributes.wanderingWitchCanSpawn(ModEntities.BRUXA_ERRANTE.get(),
                    h.getLevel(), MobSpawnType.NATURAL,
                    h.absolutePos(new BlockPos(2, 2, 2)), h.getLevel().random);
            // This passes if spawning is refused or if it is night, so it holds at any time of day
            // in the test world.
            TestUtil.check(h, !natural || EssenceLogic.isNight(h.getLevel().getDayTime()),
                    "de dia não nasce naturalmente");
            TestUtil.succeed(h);
        });
    }

    /** O Reflexo drena Essência da bruxa e se cura com uma fração do que drenou. */
    @GameTest(template = "arena", timeoutTicks = 40)
    public static void reflexo(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 14.5));
        var mob = spawn(h, ModEntities.REFLEXO.get(), new BlockPos(10, 2, 10));
        mob.setNoAi(true);
        // The health is set before draining so the heal can be measured. The mob's max health must
        // be at least 40 plus the heal, otherwise the health is clamped.
        mob.setHealth(40f);

        // Essence 50 is above the drain amount, so no clamp at zero hides the result. For example,
        // a drain of 5 with a fraction of 0.5 leaves 45 Essence and 42.5 health.
        Witch.get(p).setEssence(50f);
        float drained = mob.drain(p);
        TestUtil.near(h, drained, PriveraConfig.MOB_REFLEXO_DRAIN.v(), 0.001, "drena 5 de Essência");
        TestUtil.near(h, Witch.get(p).getEssence(),
                50 - PriveraConfig.MOB_REFLEXO_DRAIN.v(), 0.001, "a bruxa perdeu Essência");
        TestUtil.near(h, mob.getHealth(), 40.0 + PriveraConfig.MOB_REFLEXO_DRAIN.v()
                * PriveraConfig.MOB_REFLEXO_DRAIN_HEAL.v(), 0.001,
                "o Reflexo se curou (a fração da config do que drenou)");
        TestUtil.succeed(h);
    }

    /** O Salem do Escudo ganha de fato a absorção de 10. */
    @GameTest(template = "arena", timeoutTicks = 100)
    public static void salemShieldAbsorbs(GameTestHelper h) {
        var p = TestUtil.witch(h, Specialty.GREEN, 0);
        p.getAbilities().invulnerable = true;
        SalemSeven s = spawn(h, ModEntities.SALEM_SEVEN.get(), new BlockPos(8, 2, 8));
        s.setPower(SalemSeven.Power.ESCUDO);
        s.setTarget(p);
        // A power tick announces the shield; it rises after the warning lead.
        s.tickCount = PriveraConfig.BOSS_SALEM_POWER_INTERVAL.v();
        s.aiStep();
        TestUtil.check(h, s.hasPendingSpecial(), "o escudo é anunciado");
        TestUtil.waitFor(h, () -> s.getAbsorptionAmount() >= 10.0f, 60, () -> {
            TestUtil.check(h, s.getAbsorptionAmount() >= 10.0f, "absorção do escudo: " + s.getAbsorptionAmount());
            TestUtil.succeed(h);
        });
    }

    /** Um chefe salvo com força 1,5 volta com força 1,5. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void bossStrengthSurvivesReload(GameTestHelper h) {
        SalemSeven s = ModEntities.SALEM_SEVEN.get().create(h.getLevel());
        s.applyConfig(1.5);
        SalemSeven back = ModEntities.SALEM_SEVEN.get().create(h.getLevel());
        back.load(s.saveWithoutId(new CompoundTag()));
        TestUtil.check(h, back.strength() == 1.5, "força depois de recarregar: " + back.strength());
        TestUtil.succeed(h);
    }

    /** Um domo salvo no meio da vida volta com a idade que tinha. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void domeAgeSurvivesReload(GameTestHelper h) {
        DomeEntity d = new DomeEntity(h.getLevel(), null, 4, 30, 200);
        d.tickCount = 150;
        DomeEntity back = ModEntities.DOMO.get().create(h.getLevel());
        back.load(d.saveWithoutId(new CompoundTag()));
        TestUtil.check(h, back.tickCount == 150, "idade do domo depois de recarregar: " + back.tickCount);
        TestUtil.succeed(h);
    }
}
