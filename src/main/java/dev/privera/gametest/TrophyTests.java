/*
 * Game tests for the boss trophies, run on the "platform" template with no class-name prefix. The
 * first test builds each of five bosses without spawning them, rolls their loot against a fake
 * player from TestUtil, and expects the matching trophy item. The second checks the six trophy
 * blocks and their model and animation assets, then checks that a placed figurine keeps its boss
 * id and facing. Failures go through TestUtil.check, which removes the test's fake players before
 * throwing, and success goes through TestUtil.succeed, so those players are cleaned up either way.
 */
package dev.privera.gametest;

import dev.privera.block.ModBlocks;
import dev.privera.entity.ModEntities;
import dev.privera.item.ModItems;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class TrophyTests {

    private TrophyTests() {
    }

    /** Cada chefe deixa seu troféu. */
    @GameTest(template = "platform")
    public static void bossesDropTrophies(GameTestHelper h) {
        // The player is recorded under h, which is how check and succeed find it to remove later.
        ServerPlayer p = TestUtil.player(h, new Vec3(1.5, 2, 1.5));
        // Map.of rejects duplicate keys and gives no iteration order, so no step may depend on
        // which boss comes first.
        Map<EntityType<? extends net.minecraft.world.entity.Mob>, net.minecraft.world.item.Item> drops = Map.of(
                ModEntities.A_MORTE.get(), ModItems.TROFEU_DA_MORTE.get(),
                ModEntities.FANTASMA_DE_AGATHA.get(), ModItems.TROFEU_DE_AGATHA.get(),
                ModEntities.CORO_NUCLEO.get(), ModItems.TROFEU_DO_CORO.get(),
                ModEntities.AVATAR_DE_CHTHON.get(), ModItems.TROFEU_DO_AVATAR.get(),
                ModEntities.CHTHON.get(), ModItems.TROFEU_DE_CHTHON.get());
        for (Map.Entry<EntityType<? extends net.minecraft.world.entity.Mob>, net.minecraft.world.item.Item> e : drops.entrySet()) {
            net.minecraft.world.entity.Mob mob = e.getKey().create(h.getLevel());
            // check throws on failure, so a null mob stops here before moveTo would dereference
            // it.
            TestUtil.check(h, mob != null, "chefe " + e.getKey());
            mob.moveTo(h.absoluteVec(new Vec3(2.5, 2, 2.5)));
            java.util.List<net.minecraft.world.item.ItemStack> loot = MobTests.rollLoot(h, mob, p, 1);
            // anyMatch only needs the trophy among the rolled stacks; other drops are ignored, and
            // the message prints the whole loot list.
            TestUtil.check(h, loot.stream().anyMatch(s -> s.is(e.getValue())),
                    "troféu de " + e.getKey().getDescriptionId() + ": " + loot);
            mob.discard();
        }
        TestUtil.succeed(h);
    }

    /** A estatueta é um bloco de verdade: o block entity guarda o chefe, a direção viaja na BlockState,
     *  e o desenho tem modelo e animação. */
    @GameTest(template = "platform")
    public static void trophyBlock(GameTestHelper h) {
        // Size exactly six plus containsAll of six distinct ids pins the set to these bosses; a
        // seventh entry or a duplicate fails one of the two checks.
        TestUtil.check(h, ModBlocks.TROPHIES.size() == 6, "seis troféus");
        java.util.List<String> bosses = ModBlocks.TROPHIES.stream()
                .map(b -> b.get().boss()).toList();
        TestUtil.check(h, bosses.containsAll(java.util.List.of(
                "salem_seven", "fantasma_de_agatha", "coro_nucleo",
                "a_morte", "avatar_de_chthon", "chthon")), "chefes: " + bosses);
        // As estatuetas têm de animar como as demais criaturas.
        for (String boss : bosses) {
            // For "chthon" this looks up assets/privera/geo/entity/chthon.geo.json and
            // assets/privera/animations/entity/chthon.animation.json.
            for (String f : java.util.List.of("geo/entity/" + boss + ".geo.json",
                    "animations/entity/" + boss + ".animation.json")) {
                TestUtil.check(h, AssetTests.exists("assets/privera/" + f), "estatueta sem " + f);
            }
        }
        // Colocada, ela lembra de quem é e para que lado olha.
        BlockPos rel = new BlockPos(2, 2, 2);
        // FACING is set before placement, so reading EAST back at 372 shows the direction lives in
        // the stored block state.
        h.setBlock(rel, ModBlocks.TROFEU_DE_AGATHA.get().defaultBlockState()
                .setValue(dev.privera.block.TrophyBlock.FACING, net.minecraft.core.Direction.EAST));
        net.minecraft.world.level.block.entity.BlockEntity be = h.getBlockEntity(rel);
        // The binding t is only used after instanceof succeeds, so boss() is never called on a
        // null or foreign block entity.
        TestUtil.check(h, be instanceof dev.privera.blockentity.TrophyBlockEntity t
                && t.boss().equals("fantasma_de_agatha"), "bloco-entidade da estatueta de Agatha");
        TestUtil.check(h, h.getBlockState(rel).getValue(dev.privera.block.TrophyBlock.FACING)
                == net.minecraft.core.Direction.EAST, "guarda a direção");
        TestUtil.succeed(h);
    }
}
