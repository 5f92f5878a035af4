package dev.privera.home;

import dev.privera.home.ball.CrystalBallBlock;
import dev.privera.home.decor.DryingRackBlock;
import dev.privera.home.decor.EnchantedLanternBlock;
import dev.privera.home.decor.HerbJarBlock;
import dev.privera.home.decor.HourglassBlock;
import dev.privera.home.decor.RockingChairBlock;
import dev.privera.home.decor.SageBurnerBlock;
import dev.privera.home.decor.TeapotBlock;
import dev.privera.home.decor.WallMirrorBlock;
import dev.privera.home.decor.WindChimeBlock;
import dev.privera.home.tool.MortarBlock;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Os blocos da casa da bruxa — um registro, os ids de sempre. */
public final class HomeBlocks {
    private HomeBlocks() {}

    /**
     * Same "privera" namespace as ModBlocks; HomeRegistry.register attaches it to the mod bus.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("privera");

    // --- Bola de cristal: o suporte de latão e o vidro, com um brilho leve.
    public static final DeferredBlock<CrystalBallBlock> BOLA_DE_CRISTAL = BLOCKS.registerBlock("bola_de_cristal",
            CrystalBallBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).strength(1.5F)
                    .sound(SoundType.GLASS).noOcclusion().lightLevel(state -> 5)
                    .requiresCorrectToolForDrops());

    // --- Varal de ervas: três ganchos que secam o que se pendura.
    public static final DeferredBlock<DryingRackBlock> VARAL_DE_ERVAS = BLOCKS.registerBlock("varal_de_ervas",
            DryingRackBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F)
                    .sound(SoundType.WOOD).noOcclusion());

    // --- Pote de ervas: guarda muito de um item só.
    public static final DeferredBlock<HerbJarBlock> POTE_DE_ERVAS = BLOCKS.registerBlock("pote_de_ervas",
            HerbJarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.6F)
                    .sound(SoundType.GLASS).noOcclusion());

    // --- Defumador de sálvia: aceso, solta uma brasa fraca.
    public static final DeferredBlock<SageBurnerBlock> DEFUMADOR_DE_SALVIA = BLOCKS.registerBlock("defumador_de_salvia",
            SageBurnerBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).strength(1.0F)
                    .sound(SoundType.DECORATED_POT).noOcclusion()
                    .lightLevel(state -> state.getValue(SageBurnerBlock.LIT) ? 6 : 0)
                    .requiresCorrectToolForDrops());

    // --- Sino de vento: toca quando há perigo por perto.
    public static final DeferredBlock<WindChimeBlock> SINO_DE_VENTO = BLOCKS.registerBlock("sino_de_vento",
            WindChimeBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.8F)
                    .sound(SoundType.WOOD).noOcclusion().noCollission());

    // --- Relógio de areia: dá sinal nas noites, mais forte na lua cheia.
    public static final DeferredBlock<HourglassBlock> RELOGIO_DE_AREIA = BLOCKS.registerBlock("relogio_de_areia",
            HourglassBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F)
                    .sound(SoundType.WOOD).noOcclusion());

    // --- Espelho de parede: o par laçado leva de um ao outro.
    public static final DeferredBlock<WallMirrorBlock> ESPELHO_DE_PAREDE = BLOCKS.registerBlock("espelho_de_parede",
            WallMirrorBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.0F)
                    .sound(SoundType.GLASS).noOcclusion());

    // --- Cadeira de balanço.
    public static final DeferredBlock<RockingChairBlock> CADEIRA_DE_BALANCO = BLOCKS.registerBlock("cadeira_de_balanco",
            RockingChairBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.5F)
                    .sound(SoundType.WOOD).noOcclusion());

    // --- Lanterna de abóbora encantada: luz cheia, afasta o Espectro de Salem.
    public static final DeferredBlock<EnchantedLanternBlock> LANTERNA_DE_ABOBORA = BLOCKS.registerBlock("lanterna_de_abobora_encantada",
            EnchantedLanternBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1.0F)
                    .sound(SoundType.WOOD).lightLevel(state -> 15));

    // --- Bule de chá.
    public static final DeferredBlock<TeapotBlock> BULE_DE_CHA = BLOCKS.registerBlock("bule_de_cha",
            TeapotBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.SNOW).strength(0.8F)
                    .sound(SoundType.DECORATED_POT).noOcclusion());

    // --- Pilão: mói em algumas voltas.
    public static final DeferredBlock<MortarBlock> PILAO = BLOCKS.registerBlock("pilao",
            MortarBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F)
                    .sound(SoundType.STONE).noOcclusion().requiresCorrectToolForDrops());

    /** Os de pedra, barro e latão: picareta. */
    public static Block[] pickaxeMineable() {
        return new Block[]{BOLA_DE_CRISTAL.get(), DEFUMADOR_DE_SALVIA.get(), PILAO.get()};
    }

    /** Os de madeira (e a abóbora): machado. */
    public static Block[] axeMineable() {
        return new Block[]{VARAL_DE_ERVAS.get(), SINO_DE_VENTO.get(), RELOGIO_DE_AREIA.get(),
                ESPELHO_DE_PAREDE.get(), CADEIRA_DE_BALANCO.get(), LANTERNA_DE_ABOBORA.get()};
    }

    /**
     * The block's own item among the drops takes what its block entity kept (the jar's contents,
     * the ball's anchor and mode), the same components a placed stack hands to the block.
     */
    public static List<ItemStack> keepContents(Block block, List<ItemStack> drops, LootParams.Builder params) {
        if (params.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof BlockEntity be) {
            for (ItemStack s : drops) {
                if (s.is(block.asItem())) s.applyComponents(be.collectComponents());
            }
        }
        return drops;
    }
}
