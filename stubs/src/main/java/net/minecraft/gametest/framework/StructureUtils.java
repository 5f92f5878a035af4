// Host stand-in, not the real StructureUtils: the game tests' templates, read from the structure files.
package net.minecraft.gametest.framework;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class StructureUtils {
    private static final Map<ResourceLocation, Template> TEMPLATES = new HashMap<>();

    private StructureUtils() {
    }

    /** A structure file's size and blocks (palette states by position). */
    record Template(Vec3i size, List<Map.Entry<BlockPos, BlockState>> blocks) {
    }

    /** data/&lt;ns&gt;/structure/&lt;path&gt;.nbt on the classpath. */
    static synchronized Template template(ResourceLocation name) {
        return TEMPLATES.computeIfAbsent(name, StructureUtils::read);
    }

    private static Template read(ResourceLocation name) {
        String path = "data/" + name.getNamespace() + "/structure/" + name.getPath() + ".nbt";
        CompoundTag root;
        // Only a gzipped .nbt found by the context class loader is read, where the real class gets
        // templates through the level's structure template manager.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("Missing test structure: " + name + " (" + path + ")");
            root = NbtIo.read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ListTag size = root.getList("size", Tag.TAG_INT);
        ListTag paletteTag = root.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), paletteTag.getCompound(i)));
        ListTag blocksTag = root.getList("blocks", Tag.TAG_COMPOUND);
        List<Map.Entry<BlockPos, BlockState>> blocks = new ArrayList<>();
        for (int i = 0; i < blocksTag.size(); i++) {
            CompoundTag b = blocksTag.getCompound(i);
            ListTag pos = b.getList("pos", Tag.TAG_INT);
            // Only the block state is kept: a block's nbt (block entity data) and the template's
            // entities list are not read, where a real template restores both.
            blocks.add(Map.entry(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), palette.get(b.getInt("state"))));
        }
        return new Template(new Vec3i(size.getInt(0), size.getInt(1), size.getInt(2)), blocks);
    }

    /** Clears the box (air, no entities but players) and places the template's blocks at origin. */
    static void placeTemplate(ServerLevel level, BlockPos origin, Template template) {
        AABB box = bounds(origin, template.size());
        for (Entity e : level.getEntities((Entity) null, box.inflate(1), e -> !(e instanceof Player))) e.discard();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (BlockPos p : BlockPos.betweenClosed(origin, origin.offset(template.size()).offset(-1, -1, -1))) level.setBlock(p, air, Block.UPDATE_CLIENTS);
        for (Map.Entry<BlockPos, BlockState> b : template.blocks()) level.setBlock(origin.offset(b.getKey()), b.getValue(), Block.UPDATE_CLIENTS);
    }

    static AABB bounds(BlockPos origin, Vec3i size) {
        return new AABB(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + size.getX(), origin.getY() + size.getY(), origin.getZ() + size.getZ());
    }
}
