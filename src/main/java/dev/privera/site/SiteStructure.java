/*
 * Decides where one witch site spawns in a chunk and hands world generation a single SitePiece.
 * findGenerationPoint rolls the site's chance and picks a random rotation, which swaps width and
 * depth on quarter turns. It then centres the footprint on the chunk's middle block and samples
 * the worldgen surface at its four corners and centre. The candidate is rejected for liquid, too
 * much height spread or a floor near sea level; otherwise the floor is the rounded average height.
 * The codec reads standard structure settings plus a "site" field describing size, chance and
 * flags.
 */
package dev.privera.site;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.privera.config.WorldSitesConfig;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/** O lugar das bruxas: escolhe rotação e posição no chunk, rejeita terreno inclinado, molhado ou baixo
 *  demais e gera uma única {@link SitePiece}. */
public class SiteStructure extends Structure {
    public static final MapCodec<SiteStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            Site.CODEC.fieldOf("site").forGetter(SiteStructure::site)
    ).apply(i, SiteStructure::new));

    private final Site site;

    public SiteStructure(StructureSettings settings, Site site) {
        super(settings);
        this.site = site;
    }

    public Site site() {
        return site;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // nextDouble lies in [0,1), so a chance of 0 never spawns and a chance of 1 or more always
        // passes this roll.
        if (!site.enabled() || context.random().nextDouble() >= site.chance()) return Optional.empty();
        Rotation rotation = Rotation.getRandom(context.random());
        // For example, a site 9 wide and 5 deep turned 90 degrees occupies fw = 5 and fd = 9.
        boolean turned = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        int fw = turned ? site.depth() : site.width();
        int fd = turned ? site.width() : site.depth();
        ChunkPos chunk = context.chunkPos();
        // With a chunk middle at x = 8 and fw = 5, x0 is 6 and the footprint spans x 6 to 10.
        int x0 = chunk.getMiddleBlockX() - fw / 2;
        int z0 = chunk.getMiddleBlockZ() - fd / 2;
        /* Os 4 cantos + centro da área ocupada. */
        int[][] corners = {{x0, z0}, {x0 + fw - 1, z0}, {x0, z0 + fd - 1}, {x0 + fw - 1, z0 + fd - 1},
                {x0 + fw / 2, z0 + fd / 2}};
        // These accumulate over the five samples for the slope and floor checks after the loop.
        // For heights 64, 66, 65, 63 and 64, the spread is 3 and the sum is 322, which averages
        // 64.4 and rounds to a floor of 64.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int sum = 0;
        for (int[] c : corners) {
            int y = context.chunkGenerator().getFirstOccupiedHeight(c[0], c[1],
                    Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
            min = Math.min(min, y);
            max = Math.max(max, y);
            sum += y;
            /* Lugar de terra não nasce com líquido na superfície. */
            if (!site.onWater()) {
                NoiseColumn column = context.chunkGenerator().getBaseColumn(c[0], c[1],
                        context.heightAccessor(), context.randomState());
                // The block at the sampled height in the base noise column is tested, and any
                // fluid there rejects the whole site at once.
                if (!column.getBlock(y).getFluidState().isEmpty()) return Optional.empty();
            }
        }
        /* Inclinação máxima permitida entre os pontos medidos. */
        if (max - min > WorldSitesConfig.MAX_SLOPE.v()) return Optional.empty();
        /* Altura do piso = média dos pontos medidos. */
        int floor = Math.round((float) sum / corners.length);
        /* Lugar de terra não fica perto ou abaixo do nível do mar. */
        if (floor <= context.chunkGenerator().getSeaLevel() - 2 && !site.onWater()) return Optional.empty();
        // The stub is centred on the footprint's middle, while the piece is anchored at the
        // footprint's minimum corner at floor height.
        BlockPos center = new BlockPos(x0 + fw / 2, floor, z0 + fd / 2);
        SitePiece piece = new SitePiece(site, rotation, new BlockPos(x0, floor, z0));
        return Optional.of(new GenerationStub(center, builder -> builder.addPiece(piece)));
    }

    @Override
    public StructureType<?> type() {
        // Links this structure to the registered type, so SiteRegistry must be registered before
        // structures are loaded.
        return SiteRegistry.SITE_TYPE.get();
    }
}
