package dev.privera.site.build;

import dev.privera.site.ResidentWitch;
import dev.privera.site.SealedChestBlock;
import dev.privera.site.Site;
import dev.privera.site.SiteRegistry;
import dev.privera.specialty.Specialty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * O pincel das plantas dos lugares: as plantas escrevem em coordenadas locais (x de 0 a
 * {@link #width()}, z de 0 a {@link #depth()}, y = 0 no piso) e o builder gira para a rotação
 * sorteada, soma a origem e só põe o que cai dentro da caixa recebida (cada chunk ergue a sua
 * parte). Os sorteios por posição ({@link #roll}) são estáveis: a mesma planta dá o mesmo lugar
 * em qualquer chunk que a erga.
 */
public class SiteBuilder {

    /** Até quantos blocos a fundação desce procurando chão firme. */
    public static final int FOUNDATION_DEPTH = 24;

    private final WorldGenLevel level;
    private final BoundingBox box;
    private final RandomSource random;
    private final Site site;
    private final Rotation rotation;
    private final BlockPos origin;
    /** Semente dos sorteios por posição: depende só da origem e do lugar. */
    private final long seed;
    private final List<ResidentWitch> residents = new ArrayList<>();

    public SiteBuilder(WorldGenLevel level, BoundingBox box, RandomSource random,
                       Site site, Rotation rotation, BlockPos origin) {
        this.level = level;
        this.box = box;
        this.random = random;
        this.site = site;
        this.rotation = rotation;
        this.origin = origin.immutable();
        this.seed = origin.asLong() * 31L + site.salt();
    }

    public WorldGenLevel level() { return level; }

    public Site site() { return site; }

    /** Largura da planta (x local), antes de girar. */
    public int width() { return site.width(); }

    /** Profundidade da planta (z local), antes de girar. */
    public int depth() { return site.depth(); }

    /** As moradoras que este builder pôs no mundo. */
    public List<ResidentWitch> residents() { return residents; }

    // ------------------------------------------------------------------
    // Coordenadas
    // ------------------------------------------------------------------

    /** A posição no mundo de um ponto da planta, girada dentro da pegada. */
    public BlockPos pos(int x, int y, int z) {
        int w = site.width() - 1;
        int d = site.depth() - 1;
        // The same turn as a structure template: a quarter turn clockwise sends +x to +z.
        int wx;
        int wz;
        switch (rotation) {
            case CLOCKWISE_90 -> { wx = d - z; wz = x; }
            case CLOCKWISE_180 -> { wx = w - x; wz = d - z; }
            case COUNTERCLOCKWISE_90 -> { wx = z; wz = w - x; }
            default -> { wx = x; wz = z; }
        }
        return origin.offset(wx, y, wz);
    }

    // ------------------------------------------------------------------
    // Sorteios estáveis por posição
    // ------------------------------------------------------------------

    /** Um número em [0, 1) fixo para este ponto da planta. */
    public double roll(int x, int y, int z) {
        long h = Mth.getSeed(x, y, z) ^ seed;
        h = (h ^ (h >>> 33)) * 0xff51afd7ed558ccdL;
        h = (h ^ (h >>> 33)) * 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return (h >>> 11) * 0x1.0p-53;
    }

    /** Verdadeiro com a probabilidade dada, fixo para este ponto. */
    public boolean chance(int x, int y, int z, double p) {
        return roll(x, y, z) < p;
    }

    /** Um dos estados, escolhido de forma fixa para este ponto. */
    public BlockState pick(int x, int y, int z, BlockState[] options) {
        return options[Math.min(options.length - 1, (int) (roll(x, y, z) * options.length))];
    }

    // ------------------------------------------------------------------
    // Leitura e escrita
    // ------------------------------------------------------------------

    public BlockState get(int x, int y, int z) {
        return level.getBlockState(pos(x, y, z));
    }

    public void set(int x, int y, int z, Block block) {
        set(x, y, z, block.defaultBlockState());
    }

    /** Põe o estado (girado) se o ponto cai dentro da caixa deste chunk. */
    public void set(int x, int y, int z, BlockState state) {
        BlockPos p = pos(x, y, z);
        if (!box.isInside(p)) return;
        BlockState rotated = state.rotate(rotation);
        level.setBlock(p, rotated, Block.UPDATE_CLIENTS);
        if (!rotated.getFluidState().isEmpty()) {
            level.scheduleTick(p, rotated.getFluidState().getType(), 0);
        }
    }

    /** Enche o paralelepípedo entre os dois cantos (inclusive). */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, Block block) {
        BlockState state = block.defaultBlockState();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    set(x, y, z, state);
                }
            }
        }
    }

    /**
     * Piso da coluna: {@code top} em y = 0 e {@code fill} descendo até achar chão firme (no
     * máximo {@link #FOUNDATION_DEPTH} blocos), para o lugar não ficar no ar.
     */
    public void foundation(int x, int z, BlockState top, BlockState fill) {
        set(x, 0, z, top);
        for (int y = -1; y >= -FOUNDATION_DEPTH; y--) {
            if (!box.isInside(pos(x, y, z))) break;
            BlockState here = get(x, y, z);
            if (!here.canBeReplaced() && here.getFluidState().isEmpty()) break;
            set(x, y, z, fill);
        }
    }

    /** Ar do {@code fromY} até o alto do lugar, no retângulo dado. */
    public void clearAbove(int x1, int z1, int x2, int z2, int fromY) {
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                for (int y = fromY; y <= site.height(); y++) set(x, y, z, air);
            }
        }
    }

    /** Terreno plano em toda a pegada, com o céu limpo em cima. */
    public void ground(BlockState top, BlockState under) {
        for (int x = 0; x < width(); x++) {
            for (int z = 0; z < depth(); z++) foundation(x, z, top, under);
        }
        clearAbove(0, 0, width() - 1, depth() - 1, 1);
    }

    // ------------------------------------------------------------------
    // Estados prontos (na orientação da planta; set gira)
    // ------------------------------------------------------------------

    /** O bloco virado para a direção dada. */
    public BlockState facing(Block block, Direction dir) {
        BlockState s = block.defaultBlockState();
        if (s.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            return s.setValue(BlockStateProperties.HORIZONTAL_FACING, dir);
        }
        if (s.hasProperty(BlockStateProperties.FACING)) return s.setValue(BlockStateProperties.FACING, dir);
        return s;
    }

    public BlockState stair(Block block, Direction dir, boolean top) {
        return block.defaultBlockState().setValue(StairBlock.FACING, dir)
                .setValue(StairBlock.HALF, top ? Half.TOP : Half.BOTTOM);
    }

    public BlockState slab(Block block, boolean top) {
        return block.defaultBlockState().setValue(SlabBlock.TYPE, top ? SlabType.TOP : SlabType.BOTTOM);
    }

    // ------------------------------------------------------------------
    // Peças
    // ------------------------------------------------------------------

    /** Porta de duas metades, a de baixo em y. */
    public void door(int x, int y, int z, Block door, Direction dir) {
        BlockState lower = door.defaultBlockState().setValue(DoorBlock.FACING, dir)
                .setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER);
        set(x, y, z, lower);
        set(x, y + 1, z, lower.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
    }

    /** Escada de mão de y1 até y2 (inclusive). */
    public void ladder(int x, int y1, int y2, int z, Direction dir) {
        BlockState ladder = Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, dir);
        for (int y = y1; y <= y2; y++) set(x, y, z, ladder);
    }

    /** Lanterna pousada (de alma se {@code soul}). */
    public void lantern(int x, int y, int z, boolean soul) {
        set(x, y, z, (soul ? Blocks.SOUL_LANTERN : Blocks.LANTERN).defaultBlockState()
                .setValue(LanternBlock.HANGING, false));
    }

    /** Lanterna pendurada no bloco de cima. */
    public void hangingLantern(int x, int y, int z, boolean soul) {
        set(x, y, z, (soul ? Blocks.SOUL_LANTERN : Blocks.LANTERN).defaultBlockState()
                .setValue(LanternBlock.HANGING, true));
    }

    /** Tocha de parede virada para {@code dir} (presa ao bloco atrás dela). */
    public void wallTorch(int x, int y, int z, Direction dir, boolean soul) {
        set(x, y, z, (soul ? Blocks.SOUL_WALL_TORCH : Blocks.WALL_TORCH).defaultBlockState()
                .setValue(WallTorchBlock.FACING, dir));
    }

    /** De uma a quatro velas no bloco. */
    public void candle(int x, int y, int z, Block candle, int count, boolean lit) {
        set(x, y, z, candle.defaultBlockState()
                .setValue(CandleBlock.CANDLES, Mth.clamp(count, 1, 4))
                .setValue(CandleBlock.LIT, lit));
    }

    /** Baú comum com a tabela de loot dada. */
    public void chest(int x, int y, int z, Direction dir, ResourceKey<LootTable> loot) {
        set(x, y, z, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, dir));
        BlockPos p = pos(x, y, z);
        if (box.isInside(p) && level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity c) {
            c.setLootTable(loot, random.nextLong());
        }
    }

    /** A Arca Selada do lugar, com o loot da provação. */
    public void sealedChest(int x, int y, int z, Direction dir) {
        set(x, y, z, SiteRegistry.ARCA_SELADA.get().defaultBlockState()
                .setValue(SealedChestBlock.FACING, dir)
                .setValue(SealedChestBlock.SEALED, true));
        BlockPos p = pos(x, y, z);
        if (box.isInside(p) && level.getBlockEntity(p) instanceof RandomizableContainerBlockEntity c) {
            c.setLootTable(site.trialLoot(), random.nextLong());
        }
    }

    /** A moradora do lugar, em casa neste ponto. Só nasce no chunk que contém o ponto. */
    public void resident(int x, int y, int z, Specialty specialty) {
        if (specialty == null) return;
        BlockPos p = pos(x, y, z);
        if (!box.isInside(p)) return;
        ResidentWitch w = SiteRegistry.BRUXA_RESIDENTE.get().create(level.getLevel());
        if (w == null) return;
        w.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        w.setSpecialty(specialty);
        w.setHome(p);
        w.setPersistenceRequired();
        w.finalizeSpawn(level, level.getCurrentDifficultyAt(p), MobSpawnType.STRUCTURE, null);
        level.addFreshEntityWithPassengers(w);
        residents.add(w);
    }
}
