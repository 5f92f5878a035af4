/*
 * Game tests for the Green specialty. Each @GameTest method builds a small scene in the "platform"
 * or "arena" template and creates witch players through TestUtil. It then triggers an ability,
 * either through AbilityCaster.tryCast or by calling the ability's static helpers directly, and
 * asserts world or entity state with TestUtil.check and TestUtil.near. Most expected numbers are
 * read from PriveraConfig or the scaling helpers, so the assertions follow config changes; the
 * figures in the failure messages only describe the values they were written against. Tests that
 * need the world to tick put their checks and TestUtil.succeed inside runAfterDelay callbacks, so
 * they cannot pass before those checks run.
 */
package dev.privera.gametest;

import dev.privera.ability.Ability;
import dev.privera.ability.AbilityCaster;
import dev.privera.ability.CastContext;
import dev.privera.ability.CastResult;
import dev.privera.ability.MainActive;
import dev.privera.ability.ModAbilities;
import dev.privera.ability.PassiveAbility;
import dev.privera.ability.Scaling;
import dev.privera.ability.base.RajadaLogic;
import dev.privera.ability.green.ChicoteDeVinhasAbility;
import dev.privera.ability.green.EspinheiroAbility;
import dev.privera.ability.green.FlorDaVidaAbility;
import dev.privera.ability.green.FlorestaVivaAbility;
import dev.privera.ability.green.GreenAbilities;
import dev.privera.ability.green.GreenCultivation;
import dev.privera.ability.green.GreenEvents;
import dev.privera.ability.green.GreenPower;
import dev.privera.ability.green.GrowthBoost;
import dev.privera.ability.green.MatilhaAbility;
import dev.privera.block.ModBlocks;
import dev.privera.config.AbilityScalingConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.data.Witch;
import dev.privera.data.WitchData;
import dev.privera.effect.ModEffects;
import dev.privera.entity.summon.LifeFlower;
import dev.privera.entity.summon.RootWolf;
import dev.privera.entity.summon.ThornTurret;
import dev.privera.specialty.Rank;
import dev.privera.specialty.Specialty;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Registers every test under the "privera" namespace; with template prefixing turned off, the
 * names "platform" and "arena" are used as given instead of being prefixed with the class name.
 */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class GreenTests {

    /**
     * Only holds static test methods and helpers, so it is never instantiated.
     */
    private GreenTests() {
    }

    /** Bruxa da Verde sobre um bloco natural da arena, em rank configurável. */
    static ServerPlayer greenOnGrass(GameTestHelper h, dev.privera.specialty.Rank rank, int x, int z) {
        // The witch spawns one block above this block, centred on it, so this grass block is
        // exactly what she stands on; greenNaturalBonus shows that this is what switches
        // GreenPower.bonus on.
        h.setBlock(new BlockPos(x, 1, z), Blocks.GRASS_BLOCK);
        return TestUtil.witch(h, Specialty.GREEN, rank, 100, new Vec3(x + 0.5, 2, z + 0.5));
    }

    /** Sobre tijolos, fora do chão natural. */
    static ServerPlayer greenOnBricks(GameTestHelper h, dev.privera.specialty.Rank rank, int x, int z) {
        // Stone bricks give the "off natural ground" case: greenNaturalBonus expects
        // GreenPower.bonus to be exactly 1.0 here. Tests that want unboosted numbers start the
        // witch with this helper.
        h.setBlock(new BlockPos(x, 1, z), Blocks.STONE_BRICKS);
        return TestUtil.witch(h, Specialty.GREEN, rank, 100, new Vec3(x + 0.5, 2, z + 0.5));
    }

    /**
     * Pulls the translation key out of a failed cast's message so it can be appended to a check
     * message. It returns an empty string when there is no message or the message is not
     * translatable, so it never throws on a successful or message-less result.
     */
    static String failKey(CastResult r) {
        return r.message() != null && r.message().getContents() instanceof TranslatableContents t
                ? t.getKey() : "";
    }

    // ------------------------------------------------------------------
    // A árvore da Verde
    // ------------------------------------------------------------------

    @GameTest(template = "platform")
    public static void greenTreeMatchesDesign(GameTestHelper h) {
        // The order of this list matters: the rank array below is compared index by index, so the
        // registry must return abilities sorted by unlock rank.
        List<Ability> tree = ModAbilities.of(Specialty.GREEN);
        // The rank array and loop below assume exactly 10 entries. If this size check fails,
        // tree.get(i) for a missing index would throw before the rank messages are reached.
        TestUtil.check(h, tree.size() == 10, "a Verde deveria ter 10 habilidades, tem " + tree.size());

        // Two abilities per rank across five ranks, in ascending order; index 0 and 1 unlock at
        // APRENDIZ, index 8 and 9 at SUPREMA.
        Rank[] ranks = new Rank[]{
                Rank.APRENDIZ, Rank.APRENDIZ, Rank.PRATICANTE, Rank.PRATICANTE,
                Rank.ADEPTA, Rank.ADEPTA, Rank.MESTRA, Rank.MESTRA, Rank.SUPREMA, Rank.SUPREMA};
        for (int i = 0; i < 10; i++) {
            TestUtil.check(h, tree.get(i).rank() == ranks[i], "rank de " + tree.get(i).id());
        }

        // These three are the passives and must report isActive() false; the rest of the tree is
        // treated as actives elsewhere in the tests.
        TestUtil.check(h, !GreenAbilities.RAJADA_DE_ESPINHOS.get().isActive()
                && !GreenAbilities.DEDO_VERDE.get().isActive()
                && !GreenAbilities.CICLO.get().isActive(), "passivas");

        // Chicote's cost is compared against the live config value, while Espinheiro's is pinned
        // to the literal 25, so changing that config entry would fail this check.
        TestUtil.check(h, GreenAbilities.CHICOTE_DE_VINHAS.get().baseCost() == PriveraConfig.GREEN_CHICOTE_COST.v()
                && GreenAbilities.ESPINHEIRO.get().baseCost() == 25, "custos da config");

        // The main-ability shortcut for Green must resolve to Chicote de Vinhas' registry id.
        TestUtil.check(h, MainActive.mainAbility(Specialty.GREEN).equals(GreenAbilities.CHICOTE_DE_VINHAS.getId()),
                "G = Chicote de Vinhas");

        // An APRENDIZ witch unlocks Chicote but not Dedo Verde, which confirms that isUnlocked
        // compares the witch's rank with the ability's rank.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.APRENDIZ, 25, new Vec3(2.5, 2, 2.5));
        TestUtil.check(h, GreenAbilities.CHICOTE_DE_VINHAS.get().isUnlocked(Witch.get(p))
                && !GreenAbilities.DEDO_VERDE.get().isUnlocked(Witch.get(p)), "desbloqueio por rank");

        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Dedo Verde, animais e Estufa
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void dedoVerde(GameTestHelper h) {
        // dedoVerde drives GreenEvents and GreenCultivation directly, not AbilityCaster. It covers
        // bonemeal on one crop, the 7×7 sneak area, harvest and replant, ground clicks, saplings,
        // tree felling, the Estufa growth formula, the non-Green refusal, and the animal
        // interactions.
        ServerLevel level = h.getLevel();
        // Essence is read back and compared through TestUtil.spellCost, so the expected charge
        // includes whatever Mastery discount that helper applies for this witch.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.PRATICANTE, 25, new Vec3(2.5, 2, 2.5));

        // --- Farinha numa planta -----------------------------------------
        h.setBlock(new BlockPos(5, 1, 5), Blocks.FARMLAND);
        // Wheat needs the farmland placed just below it to stay planted, so the farmland is set
        // first.
        h.setBlock(new BlockPos(5, 2, 5), Blocks.WHEAT);
        // GreenEvents works in world coordinates, so test-relative positions are converted with
        // absolutePos before being passed in.
        BlockPos wheat = h.absolutePos(new BlockPos(5, 2, 5));
        // The essence snapshot is taken before the call, so the difference below is exactly what
        // one greenThumb use cost.
        float ess = Witch.get(p).getEssence();

        // Non-sneak use on an immature crop applies bonemeal; the age check below confirms the
        // crop actually advanced from 0.
        TestUtil.check(h, GreenEvents.greenThumb(p, wheat, false), "Dedo Verde deveria aplicar farinha");
        TestUtil.check(h, level.getBlockState(wheat).getValue(CropBlock.AGE) > 0, "trigo cresceu");
        TestUtil.near(h, ess - Witch.get(p).getEssence(), TestUtil.spellCost(p, PriveraConfig.GREEN_DEDO_COST.v()), 1e-3,
                "custa 1 de Essência (com o desconto da Maestria)");

        // --- Shift: farinha em área 7×7 -----------------------------------
        for (int x = 9; x <= 15; x++) {
            // x and z each run from 9 to 15, which is 7 values per axis, giving a 49-crop square
            // centred on (12, 12).
            for (int z = 9; z <= 15; z++) {
                h.setBlock(new BlockPos(x, 1, z), Blocks.FARMLAND);
                h.setBlock(new BlockPos(x, 2, z), Blocks.WHEAT);
            }
        }

        // The centre is (12, 2, 12), three blocks from each edge, so a 7×7 area around it reaches
        // exactly the corners at 9 and 15.
        BlockPos center = h.absolutePos(new BlockPos(12, 2, 12));
        // O canto mais longe também cresce.
        TestUtil.check(h, GreenEvents.touch(level, center, true) == GreenEvents.Touch.BLOOM
                && GreenEvents.greenThumb(p, center, true), "Shift: farinha em 7×7");
        // (9, 2, 9) is three blocks off the centre on both axes, the farthest crop in the square,
        // so growth there shows the full area was covered.
        TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(9, 2, 9))).getValue(CropBlock.AGE) > 0,
                "o canto do 7×7 cresceu");

        // --- Clique em planta madura: colhe e replanta --------------------
        for (int x = 9; x <= 15; x++) {
            // Every crop in the square is forced to age 7, the wheat's maximum, so touch sees a
            // mature plant at the centre.
            for (int z = 9; z <= 15; z++) {
                BlockPos at = h.absolutePos(new BlockPos(x, 2, z));
                // setBlockAndUpdate writes straight into the world at absolute positions, skipping
                // the helper's relative coordinates.
                level.setBlockAndUpdate(at, ((CropBlock) Blocks.WHEAT).getStateForAge(7));
            }
        }
        // On a mature crop without sneaking, touch must classify it as HARVEST, and greenThumb
        // must then break and replant it.
        TestUtil.check(h, GreenEvents.touch(level, center, false) == GreenEvents.Touch.HARVEST
                && GreenEvents.greenThumb(p, center, false),
                "planta madura: colhe");
        // The crop is still wheat after the harvest, only reset to age 0, which is what
        // "replanted" means here.
        TestUtil.check(h, level.getBlockState(center).getValue(CropBlock.AGE) == 0, "replantado na idade 0");

        // Drops are searched in a box grown 5 blocks around the centre, wide enough to catch item
        // entities scattered by the harvest.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(center).inflate(5));
        TestUtil.check(h, drops.stream().anyMatch(i -> i.getItem().is(Items.WHEAT)), "colheita solta trigo");

        // --- Clique no chão: farinha em área -----------------------------
        BlockPos soil = h.absolutePos(new BlockPos(12, 1, 12));
        // Clicking the farmland itself (y = 1) is the GROUND case, which must bonemeal crops
        // around it; (10, 2, 10) is two blocks from the clicked soil on each axis.
        TestUtil.check(h, GreenEvents.touch(level, soil, false) == GreenEvents.Touch.GROUND
                        && GreenEvents.greenThumb(p, soil, false)
                        && level.getBlockState(h.absolutePos(new BlockPos(10, 2, 10))).getValue(CropBlock.AGE) > 0,
                "clique no chão: farinha em área");

        // --- A grama também é chão ---------------------------------------
        h.setBlock(new BlockPos(20, 1, 5), Blocks.GRASS_BLOCK);
        // Grass is checked only through touch's classification, not through growth, because no
        // crop sits on it.
        BlockPos grass = h.absolutePos(new BlockPos(20, 1, 5));
        TestUtil.check(h, GreenEvents.touch(level, grass, false) == GreenEvents.Touch.GROUND,
                "grama também é chão");

        // --- Areia também é chão -----------------------------------------
        h.setBlock(new BlockPos(21, 1, 5), Blocks.SAND);
        // Sand is also accepted as GROUND by touch, so the ground case is not limited to farmland
        // and grass.
        TestUtil.check(h, GreenEvents.touch(level, h.absolutePos(new BlockPos(21, 1, 5)), false)
                        == GreenEvents.Touch.GROUND,
                "areia também é chão");

        // --- Muda vira árvore --------------------------------------------
        h.setBlock(new BlockPos(20, 1, 20), Blocks.DIRT);
        // The sapling sits on dirt so it can grow. After greenThumb its position must hold a log,
        // meaning the tree grew in place in the same call.
        h.setBlock(new BlockPos(20, 2, 20), Blocks.OAK_SAPLING);
        BlockPos sapling = h.absolutePos(new BlockPos(20, 2, 20));
        // No delay is used; the sapling-to-tree change must happen synchronously inside
        // greenThumb.
        TestUtil.check(h, GreenEvents.greenThumb(p, sapling, false)
                && level.getBlockState(sapling).is(BlockTags.LOGS), "muda vira árvore");

        // --- Shift no tronco: derruba ------------------------------------
        for (int y = 2; y <= 5; y++) {
            // A four-log trunk from y = 2 to y = 5.
            h.setBlock(new BlockPos(4, y, 20), Blocks.OAK_LOG);
        }
        // Sneaking on a log is classified as FELL, and fell returns the number of logs removed: 4
        // for this trunk.
        TestUtil.check(h, GreenEvents.touch(level, h.absolutePos(new BlockPos(4, 2, 20)), true)
                        == GreenEvents.Touch.FELL
                && GreenCultivation.fell(level, h.absolutePos(new BlockPos(4, 2, 20))) == 4,
                "Shift no tronco derruba a árvore");

        // --- Estufa: o dobro do extra do Dedo Verde ----------------------
        TestUtil.near(h, GrowthBoost.extraChance(2.0, 20) * 2,
                GrowthBoost.extraChance(3.0, 20), 1e-9,
                "Estufa (×3) dá o dobro do extra do Dedo Verde (×2)");

        // --- Quem não é da Verde não tem ----------------------------------
        ServerPlayer outsider = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(8.5, 2, 2.5));
        h.setBlock(new BlockPos(6, 1, 5), Blocks.FARMLAND);
        h.setBlock(new BlockPos(6, 2, 5), Blocks.WHEAT);
        // greenThumb must return false for a non-Green witch, which also means nothing is charged
        // or grown.
        TestUtil.check(h, !GreenEvents.greenThumb(outsider, h.absolutePos(new BlockPos(6, 2, 5)), false),
                "só a Verde tem Dedo Verde");

        // --- Animais: o olhado segue; reprodução -------------------------
        Pig pig = h.spawn(EntityType.PIG, new BlockPos(2, 2, 9));
        // This pig is placed away from where the witch looks, so it serves as the negative case
        // for following.
        Pig other = h.spawn(EntityType.PIG, new BlockPos(6, 2, 8));
        // With AI off, this pig does not wander between spawning and the later long-range look at
        // its eyes.
        other.setNoAi(true);
        Cow cow = h.spawn(EntityType.COW, new BlockPos(5, 2, 2));

        // The animal checks run 10 ticks later, inside this callback, and succeed is called only
        // at its end.
        h.runAfterDelay(10L, () -> {
            p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, pig.getEyePosition());
            // attractAnimals returns how many animals began following; exactly 1 means only the
            // pig in the line of sight was picked, not the nearby one.
            TestUtil.check(h, GreenEvents.attractAnimals(p) == 1
                    && GreenEvents.isFollowing(p, pig) && !GreenEvents.isFollowing(p, other),
                    "só o animal olhado segue a bruxa");

            // Reproduzir: entra no modo de reprodução e cobra Essência.
            float before = Witch.get(p).getEssence();
            // breed must return true and put an adult cow into love mode.
            TestUtil.check(h, GreenEvents.breed(p, cow) && cow.isInLove(),
                    "clique direito: a vaca entra no modo de reprodução");
            // The breed cost is checked separately from the bonemeal cost, again through spellCost
            // so the Mastery discount is included.
            TestUtil.near(h, before - Witch.get(p).getEssence(),
                    TestUtil.spellCost(p, PriveraConfig.GREEN_DEDO_BREED_COST.v()), 1e-3,
                    "custa 2 de Essência (com o desconto da Maestria)");

            // Filhote: encolhe o tempo que falta para crescer.
            Cow calf = h.spawn(EntityType.COW, new BlockPos(4, 2, 7));
            // A negative age marks a baby; -24000 is the starting age, so any larger value shows
            // breed shortened the time left to grow up.
            calf.setAge(-24000);
            TestUtil.check(h, GreenEvents.breed(p, calf) && calf.getAge() > -24000, "filhote cresce");

            // De longe, pela ação de reproduzir do atalho.
            p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, other.getEyePosition());
            // This goes through the same input action the shortcut sends, rather than
            // GreenEvents.breed. The target pig is roughly 7 blocks away horizontally, inside the
            // 8 blocks the message names.
            dev.privera.network.InputPayload.apply(p, dev.privera.network.InputPayload.Action.REPRODUZIR, true, 0);
            TestUtil.check(h, other.isInLove(), "de longe (até 8 blocos) também reproduz");

            // Cavalo: pede Shift de perto.
            net.minecraft.world.entity.animal.horse.Horse horse = h.spawn(EntityType.HORSE, new BlockPos(6, 2, 7));
            // needsSneakToBreed separates animals such as horses, which require sneaking up close,
            // from cows, which do not.
            TestUtil.check(h, GreenEvents.needsSneakToBreed(horse) && !GreenEvents.needsSneakToBreed(cow),
                    "cavalo pede Shift de perto");

            TestUtil.succeed(h);
        });
    }

    // ------------------------------------------------------------------
    // Chicote de Vinhas
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void chicoteDeVinhas(GameTestHelper h) {
        // The witch at x = 4 faces a husk at x = 14, so "towards the witch" is the −x direction
        // and "towards the husk" is +x.
        ServerPlayer p = greenOnBricks(h, Rank.APRENDIZ, 4, 12);
        // The dummy husk starts with 40 health, so 40 minus its current health is exactly the
        // damage the cast dealt.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(14, 2, 12), 40);
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, husk.getEyePosition());

        // CastContext.EMPTY is the plain cast: damage, root and pull the target.
        CastResult r = AbilityCaster.tryCast(p, GreenAbilities.CHICOTE_DE_VINHAS.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success(), "Chicote: " + failKey(r));
        // Expected damage comes from Scaling.byRajada with the configured base and per-Rajada
        // factor; on bricks no natural-ground bonus is added.
        TestUtil.near(h, 40 - husk.getHealth(),
                Scaling.byRajada(p, PriveraConfig.GREEN_CHICOTE_DAMAGE.v(), AbilityScalingConfig.CHICOTE_PER_D.v()), 1e-3,
                "dano do chicote, 2 + 0,4 × Rajada (fora do chão natural)");
        TestUtil.check(h, husk.hasEffect(ModEffects.ENRAIZADO), "enraizado");
        // A negative x velocity on the husk means it was pulled west, towards the witch.
        TestUtil.check(h, husk.getDeltaMovement().x < 0, "puxado até a bruxa");

        // Shift: a bruxa vai até o alvo.
        Witch.get(p).getCooldowns().clear();
        // The cooldown from the first cast is cleared so the second cast is allowed, and the
        // witch's velocity is zeroed so any positive x below can only come from the hook.
        p.setDeltaMovement(Vec3.ZERO);
        // The context with true is the sneak variant, matching the Shift message: the witch is
        // pulled to the target instead.
        CastResult hook = AbilityCaster.tryCast(p, GreenAbilities.CHICOTE_DE_VINHAS.get(),
                new CastContext("", true, 0));
        TestUtil.check(h, hook.success() && p.getDeltaMovement().x > 0, "Shift: gancho puxa a bruxa até o alvo");

        husk.discard();
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Espinheiro
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 200)
    public static void espinheiro(GameTestHelper h) {
        // The witch stands on bricks to show Espinheiro does not need natural ground.
        ServerPlayer p = greenOnBricks(h, Rank.PRATICANTE, 3, 3);

        // The aimed block is also stone bricks, so the turret is placed on a non-natural surface.
        h.setBlock(new BlockPos(6, 1, 6), Blocks.STONE_BRICKS);
        // Looking 0.45 above the block centre aims just under its top face, so the view ray lands
        // on that block rather than past it.
        p.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES,
                Vec3.atCenterOf(h.absolutePos(new BlockPos(6, 1, 6))).add(0, 0.45, 0));

        CastResult r = AbilityCaster.tryCast(p, GreenAbilities.ESPINHEIRO.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success(), "Espinheiro nasce até em tijolos: " + failKey(r));

        // Three more direct spawns at x = 3, 5 and 7 on z = 12, on top of the turret from the
        // cast, which makes four placement attempts in total.
        for (int i = 0; i < 3; i++) {
            EspinheiroAbility.spawn(h.getLevel(), p,
                    h.absolutePos(new BlockPos(3 + i * 2, 2, 12)));
        }
        // After four attempts, owned must report exactly the configured maximum, so spawning past
        // the cap must not leave extra turrets owned by the witch.
        List<ThornTurret> turrets = EspinheiroAbility.owned(h.getLevel(), p);
        TestUtil.check(h, turrets.size() == PriveraConfig.GREEN_ESPINHEIRO_MAX.v(),
                "máximo de 2 torretas, há " + turrets.size());

        // A husk with 100 health, placed between the turrets and the witch, is the hostile target.
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(6, 2, 9), 100);

        // As torretas também miram quem atacou a bruxa; para isso o PvP
        // precisa estar ligado.
        h.getLevel().getServer().setPvpAllowed(true);
        // A second witch that "hurt" the owner through setLastHurtByMob; findTarget is expected to
        // consider her as well.
        ServerPlayer enemy = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 14.5));
        p.setLastHurtByMob(enemy);
        // findTarget is called directly and synchronously, so this only proves some turret can
        // pick a target right now, not that it fires.
        TestUtil.check(h, turrets.stream().anyMatch(t -> t.findTarget(h.getLevel()) != null),
                "a torreta acha alvo");

        // Fifty ticks give the turrets time to shoot; the husk must have lost health while the
        // owner stays at full health.
        h.runAfterDelay(50L, () -> {
            TestUtil.check(h, husk.getHealth() < 100, "a torreta deveria ferir o hostil");
            TestUtil.check(h, p.getHealth() == p.getMaxHealth(), "a torreta não fere a dona");
            TestUtil.succeed(h);
        });
    }

    // ------------------------------------------------------------------
    // Moldar Terra
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 120)
    public static void moldarTerra(GameTestHelper h) {
        // moldarTerra exercises the TerraFirme relic, not an ability: it checks the radius curve,
        // the per-block cost, the start, tick and release cycle, and which blocks are removed,
        // filled, converted or kept.
        ServerLevel level = h.getLevel();
        // Chão de terra.
        for (int x = 4; x <= 20; x++) {
            for (int z = 4; z <= 20; z++) {
                // A 17×17 dirt floor from 4 to 20 on both axes, so the shaping has a uniform
                // natural base.
                h.setBlock(new BlockPos(x, 1, z), Blocks.DIRT);
            }
        }

        // Terra e pedra acima dos pés.
        h.setBlock(new BlockPos(13, 2, 12), Blocks.DIRT);
        // Dirt at head height and stone above it, both directly over the column next to the
        // witch's feet; both must end up removed.
        h.setBlock(new BlockPos(13, 3, 12), Blocks.STONE);

        // Madeira é de machado: fica.
        h.setBlock(new BlockPos(12, 2, 14), Blocks.OAK_PLANKS);
        // Blocos de picareta saem, tijolos inclusive.
        h.setBlock(new BlockPos(14, 2, 13), Blocks.STONE_BRICKS);
        // Pedra no chão vira terra; grama no chão fica.
        h.setBlock(new BlockPos(13, 1, 13), Blocks.STONE);
        // Stone in the floor must turn into dirt, while grass in the floor must stay as it is.
        h.setBlock(new BlockPos(12, 1, 11), Blocks.GRASS_BLOCK);
        // Baú com conteúdo fica.
        h.setBlock(new BlockPos(11, 2, 11), Blocks.CHEST);
        // Uma coluna de 13 blocos: sai até o topo.
        for (int y = 2; y <= 14; y++) {
            // Cobblestone from y = 2 to 14 is a 13-block column; removal must reach the top block
            // at y = 14.
            h.setBlock(new BlockPos(10, y, 13), Blocks.COBBLESTONE);
        }
        // Buraco sob os pés, que a Vara tapa.
        h.setBlock(new BlockPos(11, 1, 12), Blocks.AIR);

        // The witch stands at (12.5, 2, 12.5), over floor block (12, 1, 12); the hole at (11, 1,
        // 12) is next to her feet and must be filled with dirt.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.ADEPTA, 100, new Vec3(12.5, 2, 12.5));
        float ess = Witch.get(p).getEssence();

        // radiusAt starts at 1 and, at tick 40, must equal 1 plus four growth steps. At a very
        // large tick it must equal the configured maximum radius, so the growth is capped there.
        TestUtil.check(h, dev.privera.relic.TerraFirme.radiusAt(0) == 1
                        && dev.privera.relic.TerraFirme.radiusAt(40L)
                        == 1 + 4 * PriveraConfig.GREEN_MOLDAR_GROWTH.v()
                        && dev.privera.relic.TerraFirme.radiusAt(100_000L)
                        == PriveraConfig.GREEN_MOLDAR_RADIUS.v(),
                "o raio cresce 2 a cada 0,5 s até 32");

        // A Verde paga metade; as outras, o custo cheio.
        ServerPlayer other = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(3.5, 2, 3.5));
        // A Green witch pays the base per-block cost times the set multiplier (half, per the
        // message); any other specialty pays the base cost.
        TestUtil.near(h, dev.privera.relic.TerraFirme.costPerBlock(p),
                PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v() * PriveraConfig.SET_JARDINEIRA_MOLDAR_MULT.v(),
                1e-9, "a Verde paga metade");
        TestUtil.near(h, dev.privera.relic.TerraFirme.costPerBlock(other),
                PriveraConfig.GREEN_MOLDAR_COST_PER_BLOCK.v(), 1e-9, "as outras pagam cheio");

        // A Moldar Terra saiu das habilidades; a Flor da Vida ocupa a vaga.
        TestUtil.check(h, GreenAbilities.FLOR_DA_VIDA.get().rank() == Rank.ADEPTA
                        && dev.privera.ability.ModAbilities
                        .get(dev.privera.Privera.id("moldar_terra")) == null,
                "a Moldar Terra saiu das habilidades; a Flor da Vida está na vaga");

        // Segurar começa a moldar.
        TestUtil.check(h, dev.privera.relic.TerraFirme.start(p) && dev.privera.relic.TerraFirme.isShaping(p),
                "a Vara começa a moldar ao segurar");

        // Molda a cada tick enquanto segura.
        h.onEachTick(() -> dev.privera.relic.TerraFirme.tick(p));
        // After 30 ticks the relic is released. The checks wait 5 more ticks, about 35 in total,
        // within the 120-tick timeout.
        h.runAfterDelay(30L, () -> {
            // Soltar para de moldar.
            dev.privera.relic.TerraFirme.release(p);
            h.runAfterDelay(5L, () -> {
                // Both blocks above the adjacent column, dirt and stone, must be air.
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(13, 2, 12))).isAir()
                        && level.getBlockState(h.absolutePos(new BlockPos(13, 3, 12))).isAir(),
                        "tirou terra e pedra acima dos pés");
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(11, 1, 12))).is(Blocks.DIRT),
                        "tapou o buraco abaixo dos pés");
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(13, 1, 13))).is(Blocks.DIRT),
                        "a pedra do chão virou terra");
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(12, 1, 11))).is(Blocks.GRASS_BLOCK),
                        "a grama do chão fica");
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(14, 2, 13))).isAir(),
                        "tira qualquer bloco de picareta (tijolos)");
                // Only the top of the 13-block column is checked; if it is gone, removal reached
                // the full height.
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(10, 14, 13))).isAir(),
                        "vai até o topo (coluna de 13 blocos)");
                // Oak planks are an axe block and must survive; only pickaxe blocks (stone,
                // bricks, cobblestone) are removed.
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(12, 2, 14))).is(Blocks.OAK_PLANKS),
                        "madeira fica (é de machado)");
                // The chest is expected to stay; the message ties this to its having contents.
                TestUtil.check(h, level.getBlockState(h.absolutePos(new BlockPos(11, 2, 11))).is(Blocks.CHEST),
                        "baú fica (tem conteúdo)");
                TestUtil.check(h, Witch.get(p).getEssence() < ess, "gastou Essência");
                // tick keeps being called after release, so isShaping must stay false or shaping
                // would restart.
                TestUtil.check(h, !dev.privera.relic.TerraFirme.isShaping(p), "soltar para de crescer");
                TestUtil.succeed(h);
            });
        });
    }

    // ------------------------------------------------------------------
    // Raízes
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void raizes(GameTestHelper h) {
        // The witch at (10, 10) on bricks. The near husk is 3 blocks east and the far one 8 blocks
        // east, which brackets the radius of 5 named in the message.
        ServerPlayer p = greenOnBricks(h, Rank.ADEPTA, 10, 10);
        Husk near = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(13, 2, 10), 50);
        Husk far = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(18, 2, 10), 50);
        // The villager is inside the radius, 3 blocks south, so sparing it is a real filter and
        // not a range effect.
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(10, 2, 13), 20);

        // Um alvo no ar, que as Raízes puxam para o chão.
        Husk flying = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(8, 5, 10), 50);
        // Marked as airborne and placed three blocks above the others, so the cast must treat it
        // as "in the air".
        flying.setOnGround(false);

        CastResult r = AbilityCaster.tryCast(p, GreenAbilities.RAIZES.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success(), "Raízes funcionam fora do chão natural");
        TestUtil.check(h, near.hasEffect(ModEffects.ENRAIZADO) && !far.hasEffect(ModEffects.ENRAIZADO),
                "raio 5");
        // On bricks the root lasts exactly the configured tick count, with no natural-ground
        // extension.
        TestUtil.check(h, near.getEffect(ModEffects.ENRAIZADO).getDuration() == PriveraConfig.GREEN_RAIZES_TICKS.v(),
                "4 s fora do chão natural");
        TestUtil.check(h, !villager.hasEffect(ModEffects.ENRAIZADO), "poupa aldeões");

        // A downward velocity stronger than −1 block per tick is expected as the pull towards the
        // ground.
        TestUtil.check(h, flying.getDeltaMovement().y < -1.0, "puxa para o chão quem está no ar");

        // Shift: ponte de raízes sobre o vão.
        for (int z = 11; z <= 16; z++) {
            // Floor blocks from z = 11 to z = 16 in the witch's column are removed, opening a
            // 6-block gap ahead of her.
            h.setBlock(new BlockPos(10, 1, z), Blocks.AIR);
        }
        // Yaw 0 faces south, which is +z in Minecraft, so the witch faces the gap just dug.
        p.setYRot(0);
        Witch.get(p).getCooldowns().clear();
        CastResult bridge = AbilityCaster.tryCast(p, GreenAbilities.RAIZES.get(), new CastContext("", true, 0));
        TestUtil.check(h, bridge.success(), "ponte de raízes");
        // The first bridge block is one step forward from the block under her feet, (10, 1, 11),
        // which was air before the cast.
        BlockPos first = p.blockPosition().below().relative(p.getDirection(), 1);
        TestUtil.check(h, h.getLevel().getBlockState(first).is(ModBlocks.RAIZ_PONTE.get()), "bloco de raiz na ponte");
        // A scheduled block tick for the root block shows the bridge is set to remove itself
        // later.
        TestUtil.check(h, h.getLevel().getBlockTicks().hasScheduledTick(first, ModBlocks.RAIZ_PONTE.get()),
                "a ponte some sozinha");

        villager.discard();
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Matilha de Raízes
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void matilha(GameTestHelper h) {
        // A MESTRA witch on bricks; the husk is 2 blocks away, close enough for the howl's root.
        ServerPlayer p = greenOnBricks(h, Rank.MESTRA, 10, 10);
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 10), 50);

        CastResult r = AbilityCaster.tryCast(p, GreenAbilities.MATILHA_DE_RAIZES.get(), CastContext.EMPTY);
        TestUtil.check(h, r.success(), "Matilha");

        // Wolves are counted within 5 blocks of the witch and filtered by owner id, so unrelated
        // wolves cannot inflate the count.
        List<RootWolf> wolves = h.getLevel().getEntitiesOfClass(RootWolf.class,
                p.getBoundingBox().inflate(5), w -> p.getUUID().equals(w.getOwnerId()));
        TestUtil.check(h, wolves.size() == 3, "3 lobos");

        // Expected wolf damage is the configured base plus the witch's Rajada base damage times
        // the configured share.
        double expected = PriveraConfig.GREEN_MATILHA_BASE_DAMAGE.v()
                + RajadaLogic.baseDamage(Witch.get(p)) * PriveraConfig.GREEN_MATILHA_INHERIT.v();
        // Only the first wolf is inspected; its attack damage, health and lifetime must match the
        // config.
        TestUtil.near(h, wolves.get(0).getAttributeValue(Attributes.ATTACK_DAMAGE), expected, 1e-6,
                "dano 2 + 25% da Rajada");
        TestUtil.near(h, wolves.get(0).getMaxHealth(), PriveraConfig.MOB_LOBO_HP.v(), 1e-3, "30 de vida");
        TestUtil.check(h, wolves.get(0).getLifetime() == PriveraConfig.GREEN_MATILHA_TICKS.v(), "45 s");
        TestUtil.check(h, husk.hasEffect(ModEffects.ENRAIZADO), "o uivo enraíza quem está perto");
        // inheritedDamage is compared with exact equality, so it must compute the same double,
        // with the same order of operations, as the expected value above.
        TestUtil.check(h, MatilhaAbility.inheritedDamage(Witch.get(p)) == expected, "dano herdado");

        wolves.forEach(Entity::discard);
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Pele de Casca
    // ------------------------------------------------------------------

    @GameTest(template = "arena")
    public static void peleDeCasca(GameTestHelper h) {
        ServerPlayer p = greenOnBricks(h, Rank.MESTRA, 10, 10);

        // Cast and success are checked in one expression; on bricks the effect must last exactly
        // the configured ticks.
        TestUtil.check(h, AbilityCaster.tryCast(p, GreenAbilities.PELE_DE_CASCA.get(), CastContext.EMPTY).success(),
                "Pele de Casca");
        TestUtil.check(h, p.getEffect(ModEffects.PELE_DE_CASCA).getDuration() == PriveraConfig.GREEN_PELE_TICKS.v(),
                "8 s fora do chão natural");

        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(12, 2, 10), 40);
        // Health is read before a 10-point mob hit; the loss must be 10 × (1 − reduction). With
        // the 40% the message names, that is 6.
        float hp = p.getHealth();
        p.hurt(h.getLevel().damageSources().mobAttack(husk), 10);
        TestUtil.near(h, hp - p.getHealth(), 10 * (1 - PriveraConfig.GREEN_PELE_REDUCTION.v()), 0.01, "−40% de dano");
        // The attacker takes damage back from the thorns, seen as a husk below its starting 40
        // health.
        TestUtil.check(h, husk.getHealth() < 40, "espinhos em quem bateu");
        // Knockback resistance of at least 1 means full immunity to being pushed.
        TestUtil.check(h, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) >= 1, "não é empurrada");

        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Ciclo
    // ------------------------------------------------------------------

    @GameTest(template = "platform")
    public static void ciclo(GameTestHelper h) {
        // Ciclo is a passive, so nothing is cast; killing an animal nearby is what triggers it.
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.SUPREMA, 100, new Vec3(3.5, 2, 3.5));
        p.setHealth(10);
        WitchData data = Witch.get(p);
        // Health 10 and essence 20 give fixed baselines for the checks; Raízes is put on a
        // 200-tick cooldown so the cut can be measured.
        data.setEssence(20);
        long now = h.getLevel().getGameTime();
        data.setCooldown(GreenAbilities.RAIZES.getId(), now + 200);

        h.setBlock(new BlockPos(5, 1, 5), Blocks.FARMLAND);
        h.setBlock(new BlockPos(5, 2, 5), Blocks.WHEAT);

        Pig pig = h.spawn(EntityType.PIG, new BlockPos(6, 2, 6));
        // kill runs the death handling synchronously, so all effects are visible on the very next
        // line without waiting.
        pig.kill();

        TestUtil.near(h, p.getHealth(), 10 + PriveraConfig.GREEN_CICLO_HEAL.v(), 1e-3, "cura de 2 corações");
        TestUtil.near(h, data.getEssence(), 20 + PriveraConfig.GREEN_CICLO_ESSENCE.v(), 1e-3, "+10 de Essência");
        // The cooldown end is moved earlier by the configured amount. With the 2 s the message
        // names, that is 40 ticks, from now + 200 to now + 160; this relies on the game time not
        // advancing in between.
        TestUtil.check(h, data.getCooldownReadyAt(GreenAbilities.RAIZES.getId())
                        == now + 200 - PriveraConfig.GREEN_CICLO_COOLDOWN_CUT.v(), "recargas −2 s");

        // The wheat at (5, 2, 5) must go from age 0 to exactly age 1.
        TestUtil.check(h, h.getLevel().getBlockState(h.absolutePos(new BlockPos(5, 2, 5)))
                .getValue(CropBlock.AGE) == 1, "planta cresceu uma etapa");
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Floresta Viva
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 60)
    public static void florestaViva(GameTestHelper h) {
        // The witch is on bricks at (12, 12) with health lowered to 10, so the grove's healing is
        // measurable.
        ServerPlayer p = greenOnBricks(h, Rank.SUPREMA, 12, 12);
        p.setHealth(10);

        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(16, 2, 12), 40);
        // The inside husk is 4 blocks east and the outside one 12 blocks east; the villager is 4
        // blocks south, inside the range but never affected.
        Husk outside = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(24, 2, 12), 40);
        Villager villager = TestUtil.dummy(h, EntityType.VILLAGER, new BlockPos(12, 2, 16), 20);

        TestUtil.check(h, AbilityCaster.tryCast(p, GreenAbilities.FLORESTA_VIVA.get(), CastContext.EMPTY).success(),
                "Floresta Viva");

        FlorestaVivaAbility.Grove grove = FlorestaVivaAbility.grove(p);
        // until minus the current game time must equal the configured duration exactly, because no
        // tick passes between the cast and this check.
        TestUtil.check(h, grove != null && grove.until() - h.getLevel().getGameTime()
                == PriveraConfig.GREEN_FLORESTA_VIVA_TICKS.v(), "dura 10 s");

        // Pulso feito na mão, sem esperar o relógio do jogo.
        int hit = FlorestaVivaAbility.pulse(p, h.getLevel(), grove, true);
        TestUtil.check(h, hit == 1 && husk.getHealth() < 40 && husk.hasEffect(ModEffects.ENRAIZADO),
                "inimigo no raio: dano e raízes");
        TestUtil.check(h, outside.getHealth() == 40 && villager.getHealth() == 20,
                "fora do raio e aldeões: nada");
        TestUtil.check(h, p.getHealth() > 10, "a bruxa se cura");

        // The grove is cleared so it cannot keep pulsing after the test ends.
        FlorestaVivaAbility.clear(p);
        villager.discard();
        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // Flor da Vida
    // ------------------------------------------------------------------

    @GameTest(template = "arena", timeoutTicks = 40)
    public static void florDaVida(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, Rank.ADEPTA, 50, new Vec3(10.5, 2, 10.5));
        ServerPlayer sister = TestUtil.witch(h, Specialty.POTIONS, Rank.APRENDIZ, 0, new Vec3(12.5, 2, 10.5));
        ServerPlayer stranger = TestUtil.witch(h, Specialty.SPIRIT, Rank.APRENDIZ, 0, new Vec3(10.5, 2, 12.5));
        // Registering the witch and the POTIONS witch as a coven makes the sister an ally; the
        // SPIRIT witch stays a stranger.
        dev.privera.data.CovenLogic.register(java.util.List.of(p, sister));

        // O lobo domado pela bruxa conta como aliado.
        Wolf wolf = h.spawn(EntityType.WOLF, new BlockPos(9, 2, 10));
        // Taming by the witch makes the wolf count as her ally for healing.
        wolf.tame(p);
        Husk husk = TestUtil.dummy(h, EntityType.HUSK, new BlockPos(9, 2, 12), 40);

        // plant returns the spawned flower, or null on failure; the check accepts only a non-null
        // flower at the configured health.
        LifeFlower flower = FlorDaVidaAbility.plant(level, p, h.absolutePos(new BlockPos(11, 2, 11)));
        TestUtil.check(h, flower != null && flower.getMaxHealth() == PriveraConfig.GREEN_FLOR_HP.v(),
                "a flor nasce com 10 de vida");

        // Todos feridos até a metade, para a cura não bater no teto.
        for (LivingEntity e : java.util.List.of(p, sister, stranger, wolf, husk)) {
            // Everyone is set to half health so a heal of one pulse fits below max health and the
            // full amount shows up.
            e.setHealth(e.getMaxHealth() / 2);
        }

        // A cura por pulso, com o bônus do chão.
        float heal = flower.healPerPulse();
        // Expected heal is Scaling.byRajada from the configured base and per-Rajada factor, times
        // the Green power multiplier, times GreenPower.bonus for the ground the witch stands on.
        float expected = Scaling.byRajada(p, PriveraConfig.GREEN_FLOR_HEAL.v(),
                PriveraConfig.GREEN_FLOR_HEAL_PER_D.v())
                * (float) dev.privera.ability.AbilityPower.multiplier(p, Specialty.GREEN)
                * GreenPower.bonus(p);
        TestUtil.near(h, heal, expected, 1e-4, "cura 1 + 0,1 × D (com o bônus do chão)");

        float pHalf = p.getHealth();
        float sHalf = sister.getHealth();
        float xHalf = stranger.getHealth();
        float wHalf = wolf.getHealth();
        float hHalf = husk.getHealth();

        // A single pulse. The owner, coven sister and tamed wolf must each gain exactly
        // healPerPulse, while the stranger and the husk are unchanged.
        flower.pulse(level);
        TestUtil.near(h, p.getHealth() - pHalf, heal, 1e-4, "cura a dona");
        TestUtil.near(h, sister.getHealth() - sHalf, heal, 1e-4, "cura a irmã do coven");
        TestUtil.near(h, wolf.getHealth() - wHalf, heal, 1e-4, "cura o lobo da dona");
        TestUtil.check(h, stranger.getHealth() == xHalf && husk.getHealth() == hHalf,
                "não cura a estranha nem o hostil");

        // Única: plantar outra murcha a anterior.
        LifeFlower second = FlorDaVidaAbility.plant(level, p, h.absolutePos(new BlockPos(13, 2, 13)));
        // Planting a second flower must remove the first, so each witch has only one flower at a
        // time.
        TestUtil.check(h, flower.isRemoved() && second != null && !second.isRemoved(),
                "plantar outra murcha a anterior");

        // Um inimigo quebra a flor.
        second.hurt(level.damageSources().mobAttack(husk), PriveraConfig.GREEN_FLOR_HP.v());
        TestUtil.check(h, !second.isAlive(), "um inimigo quebra a flor");

        // A ativa gasta e planta.
        float before = Witch.get(p).getEssence();
        // The active ability is cast only after the second flower is dead, and must plant and
        // spend essence.
        TestUtil.check(h, AbilityCaster.tryCast(p, GreenAbilities.FLOR_DA_VIDA.get(), CastContext.EMPTY).success()
                && Witch.get(p).getEssence() < before, "a ativa planta e cobra");

        TestUtil.succeed(h);
    }

    // ------------------------------------------------------------------
    // O bônus do chão natural
    // ------------------------------------------------------------------

    @GameTest(template = "platform")
    public static void greenNaturalBonus(GameTestHelper h) {
        // Two SUPREMA witches that differ only in the block under them: bricks at (2, 2) and grass
        // at (7, 7).
        ServerPlayer onBricks = greenOnBricks(h, Rank.SUPREMA, 2, 2);
        ServerPlayer onGrass = greenOnGrass(h, Rank.SUPREMA, 7, 7);

        // Sem bônus fora do chão natural; com bônus na grama.
        TestUtil.check(h, GreenPower.bonus(onBricks) == 1.0f, "sem bônus em tijolos");
        TestUtil.near(h, GreenPower.bonus(onGrass), 1.0 + PriveraConfig.GREEN_NATURAL_BONUS.v(), 1e-6, "+30% na grama");

        // Essas ativas funcionam também fora do chão natural.
        for (Ability a : java.util.List.of(GreenAbilities.ESPINHEIRO.get(), GreenAbilities.RAIZES.get(),
                GreenAbilities.MATILHA_DE_RAIZES.get(), GreenAbilities.FLOR_DA_VIDA.get())) {
            // AbilityCaster.check returns null when a cast is allowed, so null here means each of
            // these four actives is castable on bricks.
            TestUtil.check(h, AbilityCaster.check(onBricks, a, CastContext.EMPTY) == null,
                    a.id() + " funciona fora do chão natural");
        }

        // O bônus alonga a duração da Pele de Casca.
        TestUtil.check(h, AbilityCaster.tryCast(onGrass, GreenAbilities.PELE_DE_CASCA.get(), CastContext.EMPTY).success()
                && onGrass.getEffect(ModEffects.PELE_DE_CASCA).getDuration()
                == Math.round(PriveraConfig.GREEN_PELE_TICKS.v() * GreenPower.bonus(onGrass)),
                "na grama dura +30%");

        TestUtil.succeed(h);
    }
}
