/*
 * Game tests for world content: herb loot from witches killed inside a swamp hut compared with
 * outside one, and the biome modifiers and placed features that plant the herbs. `herbsDropped`
 * and `killWitch` are shared by the loot test, which places a hut far from the test area, kills
 * one witch inside it and one outside, then counts and clears the dropped herbs after a delay. It
 * also rolls the injected loot table directly to check how often a rare item appears.
 * `herbsGenerate` checks that the registry entries exist, then runs one feature over prepared
 * grass and counts the blocks it planted.
 */
package dev.privera.gametest;

import dev.privera.Privera;
import dev.privera.block.ModBlocks;
import dev.privera.item.ModItems;
import dev.privera.specialty.Specialty;
import dev.privera.world.LootInjection;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** O mundo: o loot que a cabana injeta e as ervas que o bioma planta. */
@GameTestHolder("privera")
@PrefixGameTestTemplate(false)
public final class WorldTests {

    private WorldTests() {}

    /** Soma as ervas que caíram numa região e remove todos os itens caídos nela. */
    static int herbsDropped(ServerLevel level, BlockPos at) {
        // Only these three herb items are counted; anything else in the area is ignored by the
        // count.
        Set<Item> herbs = Set.of(ModItems.BELADONA.get(), ModItems.MANDRAGORA.get(), ModItems.ERVA_LUNAR.get());
        int n = 0;
        // The search box reaches 6 blocks out sideways and 16 up and down from the block. Inside
        // and outside points 40 blocks apart (a reach of about 13 blocks each) can therefore never
        // count the same item.
        for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6, 16, 6))) {
            if (herbs.contains(e.getItem().getItem())) {
                n += e.getItem().getCount();
            }
            // Every item entity in the box is discarded, herb or not, so a later call over the
            // same area starts from zero.
            e.discard();
        }
        return n;
    }

    /** Nasce uma bruxa parada no lugar e o jogador a mata, para ela soltar o loot. */
    static Witch killWitch(GameTestHelper h, ServerPlayer p, BlockPos at) {
        Witch w = EntityType.WITCH.create(h.getLevel());
        // Centres the witch on the block so it stands inside the position being tested.
        w.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        // With AI off the witch cannot walk away before it dies, so its drops land at the chosen
        // spot.
        w.setNoAi(true);
        h.getLevel().addFreshEntity(w);
        // A player-attack source with far more damage than a witch's health kills it at once and
        // credits the kill to the player.
        w.hurt(h.getLevel().damageSources().playerAttack(p), 1000);
        return w;
    }

    /** A cabana de bruxa entrega as ervas DENTRO da estrutura, e não solta ervas fora dela. */
    @GameTest(template = "platform", timeoutTicks = 200)
    public static void cabanaDeBruxaLoot(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        // Bem longe da área do teste.
        BlockPos far = h.absolutePos(BlockPos.ZERO).offset(4000, 0, 4000);
        // Placing the hut 4000 blocks away keeps its generation from changing the test structure's
        // blocks.
        var hut = TestUtil.placeStructure(level, BuiltinStructures.SWAMP_HUT, far);
        BoundingBox box = hut.getPieces().get(0).getBoundingBox();
        // Three blocks above the bottom of the first piece, at its centre, is used as a point
        // inside the hut.
        BlockPos inside = new BlockPos(box.getCenter().getX(), box.minY() + 3, box.getCenter().getZ());
        // A point 40 blocks east of the hut is used as the outside sample.
        BlockPos outside = inside.offset(40, 0, 0);
        // Confirms the level sees the hut at the inside point; without this, a zero herb count
        // could mean the structure was never registered.
        TestUtil.check(h, level.structureManager()
                .getStructureWithPieceAt(inside, level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .getOrThrow(BuiltinStructures.SWAMP_HUT)).isValid(), "cabana registrada");

        // Mantém carregados os chunks de dentro e de fora da cabana enquanto o teste roda.
        List<ChunkPos> forced = List.of(new ChunkPos(inside), new ChunkPos(outside));
        forced.forEach(cp -> level.setChunkForced(cp.x, cp.z, true));
        ServerPlayer p = TestUtil.witch(h, Specialty.GREEN, 0);
        // The 10-tick delay lets the placed structure and the forced chunks settle before any
        // witch is killed.
        h.runAfterDelay(10, () -> {
            Witch sample = killWitch(h, p, inside);
            // Stone is placed under the outside point so that witch and its drops have a floor at
            // the same height as inside.
            level.setBlockAndUpdate(outside.below(), Blocks.STONE.defaultBlockState());
            killWitch(h, p, outside);
            // Another 30 ticks give the drops time to spawn and fall before they are counted.
            h.runAfterDelay(30, () -> {
                int inHut = herbsDropped(level, inside);
                int outHut = herbsDropped(level, outside);
                // Chunks are released before any check runs, so they are unforced whatever the
                // checks find.
                forced.forEach(cp -> level.setChunkForced(cp.x, cp.z, false));
                TestUtil.check(h, inHut >= 1, "a bruxa da cabana solta ervas do mod");
                TestUtil.check(h, outHut == 0, "fora da cabana, só o loot vanilla");

                // A Balada da Estrada sai só às vezes na tabela injetada.
                var table = level.getServer().reloadableRegistries().getLootTable(LootInjection.CABANA_DE_BRUXA);
                // The params copy a real kill: the dead sample witch as the entity, the hut centre
                // as origin, and a generic damage source.
                var params = new LootParams.Builder(level)
                        .withParameter(LootContextParams.THIS_ENTITY, sample)
                        .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(inside))
                        .withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().generic())
                        .create(LootContextParamSets.ENTITY);
                int baladas = 0;
                // Each of the 100 rolls can add more than one matching stack; the check needs at
                // least one match and fewer than 100.
                for (int i = 0; i < 100; i++) {
                    for (ItemStack s : table.getRandomItems(params)) {
                        if (s.is(ModItems.BALADA_DA_ESTRADA.get())) {
                            baladas++;
                        }
                    }
                }
                TestUtil.check(h, baladas > 0 && baladas < 100, "a Balada da Estrada sai às vezes: " + baladas + "/100");
                TestUtil.succeed(h);
            });
        });
    }

    /** O bioma planta as ervas: modifier + feature registrados, e a feature realmente cria as plantas. */
    @GameTest(template = "arena", timeoutTicks = 20)
    public static void herbsGenerate(GameTestHelper h) {
        ServerLevel level = h.getLevel();
        RegistryAccess access = level.registryAccess();
        Registry<BiomeModifier> modifiers = access.registryOrThrow(NeoForgeRegistries.Keys.BIOME_MODIFIERS);
        Registry<PlacedFeature> placed = access.registryOrThrow(Registries.PLACED_FEATURE);
        // Each herb needs a biome modifier and a placed feature registered under the same id.
        for (String herb : List.of("beladona", "mandragora", "erva_lunar")) {
            TestUtil.check(h, modifiers.containsKey(Privera.id(herb)), "biome modifier de " + herb);
            TestUtil.check(h, placed.containsKey(Privera.id(herb)), "placed feature de " + herb);
        }

        // Grama embaixo de onde a feature vai plantar.
        for (int x = 4; x <= 20; x++) {
            for (int z = 4; z <= 20; z++) {
                h.setBlock(new BlockPos(x, 1, z), Blocks.GRASS_BLOCK);
            }
        }
        // Only the beladona feature is run here, so the other two herbs are checked for
        // registration but not for placement.
        var feature = placed.get(Privera.id("beladona")).feature().value();
        // The fixed seed 3 makes the placement the same on every run, so the count below does not
        // change between runs.
        feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(3),
                h.absolutePos(new BlockPos(12, 2, 12)));
        int n = 0;
        // Scans y 2 to 3 over x and z from 2 to 22 (both ends included). This covers the grass
        // patch from 4 to 20 plus two blocks on each side, in case the feature spreads to the
        // edge.
        for (BlockPos p : BlockPos.betweenClosed(h.absolutePos(new BlockPos(2, 2, 2)), h.absolutePos(new BlockPos(22, 3, 22)))) {
            if (level.getBlockState(p).is(ModBlocks.BELADONA.get())) {
                n++;
            }
        }
        TestUtil.check(h, n >= 1, "a beladona foi plantada pelo feature: " + n);
        TestUtil.succeed(h);
    }
}
