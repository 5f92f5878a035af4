package dev.privera.witchroad.trial;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * The entities a trial spawns and keeps by UUID (its mobs, frames and floating riddle texts):
 * making the texts, removing what is left, and saving the ids with the trial.
 */
public final class RoadDisplays {

    private RoadDisplays() {}

    /**
     * A floating text facing the viewer, {@code lineWidth} pixels wide and drawn at {@code scale}.
     * Null if the entity could not be made.
     */
    public static Entity text(ServerLevel level, Vec3 at, Component text, int lineWidth, float scale) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(EntityType.TEXT_DISPLAY).toString());
        tag.putString("text", Component.Serializer.toJson(text, level.registryAccess()));
        tag.putInt("line_width", lineWidth);
        tag.putString("billboard", "center");
        CompoundTag transform = new CompoundTag();
        transform.put("translation", floats(0f, 0f, 0f));
        transform.put("left_rotation", floats(0f, 0f, 0f, 1f));
        transform.put("scale", floats(scale, scale, scale));
        transform.put("right_rotation", floats(0f, 0f, 0f, 1f));
        tag.put("transformation", transform);
        Entity e = EntityType.loadEntityRecursive(tag, level, d -> {
            d.moveTo(at.x, at.y, at.z, 0f, 0f);
            return d;
        });
        return e != null && level.addFreshEntity(e) ? e : null;
    }

    private static ListTag floats(float... values) {
        ListTag out = new ListTag();
        for (float v : values) out.add(FloatTag.valueOf(v));
        return out;
    }

    /** Removes every listed entity still in the level and empties the list. */
    public static void discard(ServerLevel level, List<UUID> ids) {
        for (UUID id : ids) {
            Entity e = level.getEntity(id);
            if (e != null) e.discard();
        }
        ids.clear();
    }

    public static void save(CompoundTag tag, String key, List<UUID> ids) {
        ListTag out = new ListTag();
        for (UUID id : ids) out.add(NbtUtils.createUUID(id));
        tag.put(key, out);
    }

    /** Replaces the list's contents with the ids saved under {@code key}. */
    public static void load(CompoundTag tag, String key, List<UUID> ids) {
        ids.clear();
        for (Tag t : tag.getList(key, Tag.TAG_INT_ARRAY)) ids.add(NbtUtils.loadUUID(t));
    }
}
