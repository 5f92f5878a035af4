package dev.privera.site;

import dev.privera.site.build.AlchemistHut;
import dev.privera.site.build.CovenCircle;
import dev.privera.site.build.HerbalistGarden;
import dev.privera.site.build.SeerObservatory;
import dev.privera.site.build.SiteBuilder;
import dev.privera.site.build.SoulCemetery;
import dev.privera.site.build.WardSanctuary;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * One generated world site: a blueprint anchored at the lowest corner of its W x D footprint,
 * with its rotation and the {@link Site} that was rolled. The site, rotation and origin are saved
 * with the piece.
 */
public class SitePiece extends StructurePiece {

	private final Site site;
	private final Rotation rotation;
	/** Lowest corner of the footprint; the blueprint's working origin. */
	private final BlockPos origin;

	public SitePiece(Site site, Rotation rotation, BlockPos origin) {
		// The bounds come from the static box() on the arguments, because super needs them before
		// the fields are set.
		super(SiteRegistry.SITE_PIECE.get(), 0, box(site, rotation, origin));
		this.site = site;
		this.rotation = rotation;
		// Kept immutable so a mutable position passed in cannot move the anchor later.
		this.origin = origin.immutable();
	}

	public SitePiece(StructurePieceSerializationContext context, CompoundTag tag) {
		super(SiteRegistry.SITE_PIECE.get(), tag);

		// A missing or unrecognised name loads as GARDEN rather than failing. Names are compared
		// with getSerializedName, as they are saved.
		Site s = Site.GARDEN;
		for (Site v : Site.values()) {
			if (v.getSerializedName().equals(tag.getString("site"))) {
				s = v;
			}
		}
		site = s;

		// Rotations are matched by enum name(), as addAdditionalSaveData writes them. Anything
		// else loads as NONE.
		Rotation r = Rotation.NONE;
		for (Rotation v : Rotation.values()) {
			if (v.name().equals(tag.getString("rotation"))) {
				r = v;
			}
		}
		rotation = r;

		// Missing coordinates load as 0.
		origin = new BlockPos(tag.getInt("ox"), tag.getInt("oy"), tag.getInt("oz"));
	}

	/** Whether the rotation swaps the footprint's width and depth. */
	static boolean turned(Rotation r) {
		return r == Rotation.CLOCKWISE_90 || r == Rotation.COUNTERCLOCKWISE_90;
	}

	/** The piece's bounds: the rotated footprint, from {@code below} under the origin up to
	 * {@code height} above it. */
	static BoundingBox box(Site site, Rotation rotation, BlockPos origin) {
		// A quarter turn swaps the axes. A site 7 wide and 11 deep at CLOCKWISE_90 covers 11
		// blocks in x and 7 in z.
		int fw = turned(rotation) ? site.depth() : site.width();
		int fd = turned(rotation) ? site.width() : site.depth();
		// The max corner is inclusive, hence the -1 on x and z. With below 2 and height 8 at y 64,
		// the box spans y 62 to 72.
		return new BoundingBox(
				origin.getX(), origin.getY() - site.below(), origin.getZ(),
				origin.getX() + fw - 1, origin.getY() + site.height(), origin.getZ() + fd - 1);
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		// These keys and name forms must match what the loading constructor compares against.
		tag.putString("site", site.getSerializedName());
		tag.putString("rotation", rotation.name());
		tag.putInt("ox", origin.getX());
		tag.putInt("oy", origin.getY());
		tag.putInt("oz", origin.getZ());
	}

	public Site site() {
		return site;
	}

	public Rotation rotation() {
		return rotation;
	}

	/** The blueprint's working anchor (lowest footprint corner). */
	public BlockPos origin() {
		return origin;
	}

	/** A builder bound to this piece's blueprint, for placing its blocks within {@code box}. */
	public SiteBuilder builder(WorldGenLevel level, BoundingBox box, RandomSource random) {
		return new SiteBuilder(level, box, random, site, rotation, origin);
	}

	/** Stamps the blueprint into the world, limited to {@code box}. */
	@Override
	public void postProcess(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos pivot) {
		// Each call places only the part of the blueprint inside the box it is given.
		build(builder(level, box, random));
	}

	/** Dispatches the rolled site to its builder. */
	public void build(SiteBuilder b) {
		// This switch has no default, so a new Site constant builds nothing until it gets a case
		// here.
		switch (site) {
			case GARDEN -> HerbalistGarden.build(b);
			case SANCTUARY -> WardSanctuary.build(b);
			case OBSERVATORY -> SeerObservatory.build(b);
			case CEMETERY -> SoulCemetery.build(b);
			case ALCHEMIST -> AlchemistHut.build(b);
			case CIRCLE -> CovenCircle.build(b);
		}
	}
}
