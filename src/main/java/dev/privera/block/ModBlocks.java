/*
 * Declares the mod's blocks and registers them through one deferred register, so each field is a
 * handle that resolves only once registration runs. Most entries are single builder chains. Herbs
 * and trophies go through helpers, the effigies come from a loop over specialties, and a static
 * block maps old saved ids onto current blocks or air. Everything runs during class initialisation
 * in the order the fields and static blocks appear, which is why the register comes first and the
 * trophy list follows its six fields.
 */
package dev.privera.block;

import dev.privera.Privera;
import dev.privera.cauldron.CauldronBlock;
import dev.privera.cauldron.ShelfBlock;
import dev.privera.specialty.Specialty;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The property settings repeat across entries. Hardness -1 makes a block unbreakable in survival,
 * and 3,600,000 resistance matches bedrock against explosions. noLootTable means the block drops
 * nothing, and requiresCorrectToolForDrops drops loot only with the right tool. PushReaction.BLOCK
 * stops pistons, while DESTROY breaks the block when pushed. An isValidSpawn returning false
 * forbids mob spawns on top. The quicksand reports every state as view-blocking even though it
 * does not occlude.
 */
public final class ModBlocks {

    /**
     * This must stay the first field, because every later initialiser calls it during class
     * initialisation and it would still be null there if declared lower. The names passed to it
     * become registry paths in the privera namespace.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("privera");

    // --- Sal consagrado: sem colisão, quebra na hora e é destruído por pistões.
    public static final DeferredBlock<SaltBlock> SAL_CONSAGRADO = BLOCKS.registerBlock("sal_consagrado", SaltBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.SNOW)
                    .noCollission()
                    .instabreak()
                    .sound(SoundType.SAND)
                    .pushReaction(PushReaction.DESTROY));

    // --- Vela ritualística: acesa, ilumina com nível 12.
    public static final DeferredBlock<CandleBlock> VELA_RITUALISTICA = BLOCKS.registerBlock("vela_ritualistica",
            CandleBlock::ritual,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOL)
                    .strength(0.1F)
                    .sound(SoundType.CANDLE)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(CandleBlock.LIT) ? 12 : 0)
                    .pushReaction(PushReaction.DESTROY));

    // --- Núcleo do altar: guarda a oferenda.
    public static final DeferredBlock<AltarCoreBlock> NUCLEO_DO_ALTAR = BLOCKS.registerBlock("nucleo_do_altar",
            AltarCoreBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(3.0F, 6.0F)
                    .sound(SoundType.AMETHYST)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 6)
                    .noOcclusion());

    // --- Pedestal.
    public static final DeferredBlock<PedestalBlock> PEDESTAL = BLOCKS.registerBlock("pedestal", PedestalBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.STONE)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.STONE)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());

    // --- Vela de foco: acesa, ilumina com nível 14.
    public static final DeferredBlock<FocusCandleBlock> VELA_DE_FOCO = BLOCKS.registerBlock("vela_de_foco",
            FocusCandleBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE)
                    .strength(0.1F)
                    .sound(SoundType.CANDLE)
                    .noOcclusion()
                    .lightLevel(state -> state.getValue(CandleBlock.LIT) ? 14 : 0)
                    .pushReaction(PushReaction.DESTROY));

    // --- Caldeirão da bruxa.
    public static final DeferredBlock<CauldronBlock> CALDEIRAO_DA_BRUXA = BLOCKS.registerBlock("caldeirao_da_bruxa",
            CauldronBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()
                    .requiresCorrectToolForDrops());

    // --- Estante de ingredientes.
    public static final DeferredBlock<ShelfBlock> ESTANTE_DE_INGREDIENTES = BLOCKS.registerBlock(
            "estante_de_ingredientes", ShelfBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.5F)
                    .sound(SoundType.WOOD));

    // --- Ervas: flores com o efeito que passam ao ensopado suspeito.
    public static final DeferredBlock<FlowerBlock> BELADONA = herb("beladona", MobEffects.POISON);
    /**
     * Mandragora passes nausea (CONFUSION) to suspicious stew through the same herb helper as
     * belladonna.
     */
    public static final DeferredBlock<FlowerBlock> MANDRAGORA = herb("mandragora", MobEffects.CONFUSION);
    /**
     * Erva lunar gives night vision, and the herbs differ only in name and effect.
     */
    public static final DeferredBlock<FlowerBlock> ERVA_LUNAR = herb("erva_lunar", MobEffects.NIGHT_VISION);

    // --- Blocos temporários: sem loot e imóveis por pistões.
    public static final DeferredBlock<TemporaryBlock> RAIZ_PONTE = BLOCKS.registerBlock("raiz_ponte", TemporaryBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(0.5F)
                    .sound(SoundType.ROOTS)
                    .noLootTable()
                    .pushReaction(PushReaction.BLOCK));

    // Estrada mágica: variante luminosa.
    public static final DeferredBlock<TemporaryBlock> ESTRADA_MAGICA =
            BLOCKS.registerBlock("estrada_magica", TemporaryBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_YELLOW)
                            .strength(0.5F)
                            .sound(SoundType.STONE)
                            .noLootTable()
                            .pushReaction(PushReaction.BLOCK)
                            .lightLevel(state -> 6));

    // Flores da morte: sem colisão e sem loot.
    public static final DeferredBlock<DeathFlowersBlock> FLORES_DA_MORTE =
            BLOCKS.registerBlock("flores_da_morte", DeathFlowersBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_GREEN)
                            .noCollission()
                            .instabreak()
                            .noOcclusion()
                            .noLootTable()
                            .sound(SoundType.GRASS)
                            .pushReaction(PushReaction.DESTROY));

    // --- Pedra de guarda: o estado consagrado vem do item ao colocar (ver GuardStoneBlock).
    public static final DeferredBlock<GuardStoneBlock> PEDRA_DE_GUARDA =
            BLOCKS.registerBlock("pedra_de_guarda", GuardStoneBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.STONE)
                            .strength(3.0F, 9.0F)
                            .sound(SoundType.STONE)
                            .requiresCorrectToolForDrops());

    // --- Estufa ritual.
    public static final DeferredBlock<GreenhouseBlock> ESTUFA_RITUAL = BLOCKS.registerBlock("estufa_ritual",
            GreenhouseBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.PLANT)
                    .strength(1.5F)
                    .sound(SoundType.GLASS)
                    .noOcclusion()
                    .lightLevel(state -> 7));

    // --- Tijolo amarelo.
    public static final DeferredBlock<Block> TIJOLO_AMARELO = BLOCKS.registerSimpleBlock("tijolo_amarelo",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.GOLD)
                    .strength(2.0F, 6.0F)
                    .sound(SoundType.STONE)
                    .requiresCorrectToolForDrops());

    // ===== Blocos do caminho: em geral indestrutíveis e sem loot.

    // A lama movediça: bloqueia a visão.
    public static final DeferredBlock<RoadBlocks.Quicksand> LAMA_MOVEDICA = BLOCKS.registerBlock(
            "lama_movedica", RoadBlocks.Quicksand::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.DIRT)
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .sound(SoundType.MUD)
                    .noOcclusion()
                    .isViewBlocking((s, l, p) -> true));

    // Pedra selada: indestrutível, nada nasce em cima dela e pistões não a movem.
    public static final DeferredBlock<Block> PEDRA_SELADA = BLOCKS.registerSimpleBlock("pedra_selada",
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.DEEPSLATE)
                    .strength(-1.0F, 3_600_000.0F)
                    .noLootTable()
                    .sound(SoundType.DEEPSLATE)
                    .isValidSpawn((s, l, p, t) -> false)
                    .pushReaction(PushReaction.BLOCK));

    // A saída do caminho: sem colisão e luminosa.
    public static final DeferredBlock<RoadBlocks.ExitBlock> SAIDA_DO_CAMINHO =
            BLOCKS.registerBlock("saida_do_caminho", RoadBlocks.ExitBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .noCollission()
                            .noOcclusion()
                            .lightLevel(state -> 13)
                            .sound(SoundType.GLASS)
                            .pushReaction(PushReaction.BLOCK));

    // O selo do caminho.
    public static final DeferredBlock<Block> SELO_DO_CAMINHO =
            BLOCKS.registerSimpleBlock("selo_do_caminho",
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .lightLevel(state -> 6)
                            .pushReaction(PushReaction.BLOCK));

    // O teto de espadas.
    public static final DeferredBlock<Block> TETO_DE_ESPADAS =
            BLOCKS.registerSimpleBlock("teto_de_espadas",
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .sound(SoundType.METAL)
                            .pushReaction(PushReaction.BLOCK));

    // A posição da leitura.
    public static final DeferredBlock<RoadBlocks.ReadingSlotBlock> POSICAO_DA_LEITURA =
            BLOCKS.registerBlock("posicao_da_leitura", RoadBlocks.ReadingSlotBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .sound(SoundType.WOOD)
                            .noOcclusion()
                            .lightLevel(state -> 5)
                            .pushReaction(PushReaction.BLOCK));

    // O pedestal do caminho.
    public static final DeferredBlock<Block> PEDESTAL_DO_CAMINHO =
            BLOCKS.registerSimpleBlock("pedestal_do_caminho",
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.QUARTZ)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .lightLevel(state -> 10)
                            .pushReaction(PushReaction.BLOCK));

    // O vaso do caminho: bloco sólido decorativo.
    public static final DeferredBlock<Block> VASO_DO_CAMINHO =
            BLOCKS.registerSimpleBlock("vaso_do_caminho",
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.TERRACOTTA_BROWN)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .pushReaction(PushReaction.BLOCK));

    // A planta do caminho.
    public static final DeferredBlock<RoadBlocks.RoadPlantBlock> PLANTA_DO_CAMINHO =
            BLOCKS.registerBlock("planta_do_caminho", RoadBlocks.RoadPlantBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.PLANT)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .sound(SoundType.GRASS)
                            .noOcclusion()
                            .pushReaction(PushReaction.BLOCK));

    // A Runa de Chthon: brilha mais quando armada.
    public static final DeferredBlock<RuneTrapBlock> RUNA_DE_CHTHON =
            BLOCKS.registerBlock("runa_de_chthon", RuneTrapBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.DEEPSLATE)
                            .strength(3.0F, 6.0F)
                            .noLootTable()
                            .sound(SoundType.DEEPSLATE_TILES)
                            .requiresCorrectToolForDrops()
                            .lightLevel(state -> state.getValue(RuneTrapBlock.ARMED) ? 4 : 1));

    // A podridão do caminho: nada nasce em cima dela.
    public static final DeferredBlock<Block> PODRIDAO_DO_CAMINHO =
            BLOCKS.registerSimpleBlock("podridao_do_caminho",
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .sound(SoundType.MOSS)
                            .lightLevel(state -> 3)
                            .isValidSpawn((s, l, p, t) -> false)
                            .pushReaction(PushReaction.BLOCK));

    // Efígies: uma por specialty.
    public static final Map<Specialty, DeferredBlock<RoadBlocks.EffigyBlock>> EFIGIES = new EnumMap<>(Specialty.class);

    static {
        // One effigy is registered per Specialty constant, in declaration order, so adding a
        // constant adds a block and the map always holds an entry for every key.
        for (var s : Specialty.values()) {
            // The lambda captures the loop's specialty, so each effigy block is built with the
            // specialty it belongs to. Unlike the path blocks, effigies keep their loot table and
            // break easily, at strength 0.5.
            EFIGIES.put(s, BLOCKS.registerBlock("efigie_" + s.id(), p -> new RoadBlocks.EffigyBlock(s, p),
                    BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(0.5F)
                            .sound(SoundType.GRASS).noOcclusion()));
        }
    }

    // Ids antigos: efigie_purple passa a efigie_spirit.
    static {
        // An alias redirects a registry id still stored in saved worlds or items to another id at
        // load time, so references to the first id resolve to the second.
        BLOCKS.addAlias(Privera.id("efigie_purple"), Privera.id("efigie_spirit"));
        // Blocos aposentados: ocorrências em mundos salvos viram ar.
        BLOCKS.addAlias(Privera.id("muralha_magica"), ResourceLocation.withDefaultNamespace("air"));
        // With minecraft:air as the target, stored occurrences load as empty space, and each
        // retired id needs its own alias line.
        BLOCKS.addAlias(Privera.id("carta_de_taro_bloco"), ResourceLocation.withDefaultNamespace("air"));
        BLOCKS.addAlias(Privera.id("pista_de_taro"), ResourceLocation.withDefaultNamespace("air"));
    }

    // --- O trono de Chthon: indestrutível e sem loot.
    public static final DeferredBlock<dev.privera.block.ThroneBlock> TRONO_DE_CHTHON =
            BLOCKS.registerBlock("trono_de_chthon", dev.privera.block.ThroneBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_BLACK)
                            .strength(-1.0F, 3_600_000.0F)
                            .noLootTable()
                            .noOcclusion()
                            .lightLevel(state -> 5)
                            .pushReaction(PushReaction.BLOCK));

    // --- Troféus: um por chefe.
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DOS_SALEM_SEVEN = trophy("trofeu_dos_salem_seven", "salem_seven", MapColor.COLOR_BLACK);
    /**
     * The first argument is the block's registry name and the second is the boss id handed to
     * TrophyBlock.
     */
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DE_AGATHA = trophy("trofeu_de_agatha", "fantasma_de_agatha", MapColor.COLOR_PURPLE);
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DO_CORO = trophy("trofeu_do_coro", "coro_nucleo", MapColor.COLOR_LIGHT_BLUE);
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DA_MORTE = trophy("trofeu_da_morte", "a_morte", MapColor.COLOR_GREEN);
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DO_AVATAR = trophy("trofeu_do_avatar", "avatar_de_chthon", MapColor.COLOR_RED);
    public static final DeferredBlock<dev.privera.block.TrophyBlock> TROFEU_DE_CHTHON = trophy("trofeu_de_chthon", "chthon", MapColor.COLOR_PURPLE);
    /**
     * This list must follow the six fields, because List.of rejects null elements and would throw
     * during class initialisation if declared earlier. The order here is the order seen by any
     * code iterating trophies.
     */
    public static final java.util.List<DeferredBlock<dev.privera.block.TrophyBlock>> TROPHIES = java.util.List.of(
            TROFEU_DOS_SALEM_SEVEN, TROFEU_DE_AGATHA, TROFEU_DO_CORO, TROFEU_DA_MORTE,
            TROFEU_DO_AVATAR, TROFEU_DE_CHTHON);

    /**
     * Registers one trophy block carrying the given boss id. All trophies share strength 3 and
     * resistance 9, the deepslate-brick sound, light level 7 and no occlusion, and differ only in
     * map colour. Unlike the path blocks, they keep their loot table.
     */
    private static DeferredBlock<dev.privera.block.TrophyBlock> trophy(String name, String boss, MapColor color) {
        return BLOCKS.registerBlock(name, p -> new dev.privera.block.TrophyBlock(boss, p),
                BlockBehaviour.Properties.of().mapColor(color).strength(3.0F, 9.0F)
                        .sound(SoundType.DEEPSLATE_BRICKS).noOcclusion().lightLevel(state -> 7));
    }

    /**
     * The class holds only static registrations and cannot be instantiated from outside.
     */
    private ModBlocks() {}

    /**
     * Registers a flower that passes the given effect to suspicious stew. Like the salt, it has no
     * collision, breaks instantly and is destroyed by pistons.
     */
    private static DeferredBlock<FlowerBlock> herb(String name, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        // 5.0F is the stew effect duration in seconds. OffsetType.XZ shifts each herb by a
        // position-based random amount on the horizontal plane, as vanilla flowers do.
        return BLOCKS.registerBlock(name, p -> new FlowerBlock(effect, 5.0F, p),
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.PLANT)
                        .noCollission()
                        .instabreak()
                        .sound(SoundType.GRASS)
                        .offsetType(BlockBehaviour.OffsetType.XZ)
                        .pushReaction(PushReaction.DESTROY));
    }
}
