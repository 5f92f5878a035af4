// Host stand-in for Curios' own inventory (not its API): the slots the data gives an entity, kept as an attachment.
package top.theillusivec4.curios.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The curio slots of an entity. As in Curios, slot types come from data/&lt;ns&gt;/curios/slots/&lt;id&gt;.json
 * ({"size": n}, 1 by default) and which entities have which slot types from data/&lt;ns&gt;/curios/entities/*.json
 * ({"entities": [...], "slots": [...]}). Saved with the entity (stacks by slot type and index).
 */
public final class CuriosInventory implements ICuriosItemHandler, INBTSerializable<CompoundTag> {
    /**
     * With copyOnDeath, every stack survives the wearer's death. Curios instead drops curios on
     * death unless keepInventory or the slot's drop rule keeps them.
     */
    public static final AttachmentType<CuriosInventory> ATTACHMENT = Registry.register(NeoForgeRegistries.ATTACHMENT_TYPES,
            ResourceLocation.fromNamespaceAndPath("curios", "inventory"),
            AttachmentType.<CompoundTag, CuriosInventory>serializable(CuriosInventory::new).copyOnDeath().build());
    private static Map<EntityType<?>, Map<String, Integer>> slotsByType;

    private final Map<String, ICurioStacksHandler> curios = new TreeMap<>();
    private LivingEntity wearer;

    public static Optional<ICuriosItemHandler> of(LivingEntity entity) {
        Map<String, Integer> slots = slots().getOrDefault(entity.getType(), Map.of());
        if (slots.isEmpty()) return Optional.empty();
        CuriosInventory inv = entity.getData(ATTACHMENT);
        inv.wearer = entity;
        slots.forEach((id, size) -> inv.curios.computeIfAbsent(id, k -> new StacksHandler(k, size)));
        return Optional.of(inv);
    }

    /** The slot types of each entity type, from the classpath's data (read once). */
    private static synchronized Map<EntityType<?>, Map<String, Integer>> slots() {
        // This stub reads the classpath once and keeps the result for the whole run. Curios loads
        // these files on each data pack reload, so /reload and world data packs change its slots
        // but not these.
        if (slotsByType != null) return slotsByType;
        ResourceManager data = ResourceManager.ofClasspath("data");
        Map<String, Integer> sizes = new LinkedHashMap<>();
        data.listResources("curios/slots", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            JsonObject json = read(res, file);
            String path = file.getPath();
            // Only size is read. Curios slot files can also set order, icon, operation and
            // add_cosmetic, which this stub ignores.
            sizes.put(path.substring("curios/slots/".length(), path.length() - 5), json.has("size") ? json.get("size").getAsInt() : 1);
        });
        Map<EntityType<?>, Map<String, Integer>> out = new LinkedHashMap<>();
        data.listResources("curios/entities", id -> id.getPath().endsWith(".json")).forEach((file, res) -> {
            JsonObject json = read(res, file);
            // Only entities and slots are read. Curios also honours replace and conditions in
            // these files.
            for (var e : json.getAsJsonArray("entities")) {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(e.getAsString()));
                if (type == null) continue;
                for (var s : json.getAsJsonArray("slots"))
                    out.computeIfAbsent(type, k -> new TreeMap<>()).put(s.getAsString(), sizes.getOrDefault(s.getAsString(), 1));
            }
        });
        return slotsByType = out;
    }

    private static JsonObject read(Resource res, ResourceLocation file) {
        try (Reader r = res.openAsReader()) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read " + file, e);
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        ICurioStacksHandler handler = curios.get(identifier);
        if (handler != null && index >= 0 && index < handler.getSlots()) handler.getStacks().setStackInSlot(index, stack);
    }

    @Override
    public LivingEntity getWearer() {
        return wearer;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        curios.forEach((id, h) -> {
            CompoundTag slot = new CompoundTag();
            slot.put("Stacks", ((StacksHandler) h).stacks.save(provider));
            slot.put("Cosmetics", ((StacksHandler) h).cosmetics.save(provider));
            tag.put(id, slot);
        });
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        for (String id : tag.getAllKeys()) {
            CompoundTag slot = tag.getCompound(id);
            StacksHandler h = new StacksHandler(id, slot.getList("Stacks", Tag.TAG_COMPOUND).size());
            h.stacks.load(provider, slot.getList("Stacks", Tag.TAG_COMPOUND));
            h.cosmetics.load(provider, slot.getList("Cosmetics", Tag.TAG_COMPOUND));
            curios.put(id, h);
        }
    }

    private static final class StacksHandler implements ICurioStacksHandler {
        private final String identifier;
        private final Stacks stacks;
        private final Stacks cosmetics;

        StacksHandler(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new Stacks(size);
            this.cosmetics = new Stacks(size);
        }

        @Override public IDynamicStackHandler getStacks() { return stacks; }

        @Override public IDynamicStackHandler getCosmeticStacks() { return cosmetics; }

        @Override public int getSlots() { return stacks.getSlots(); }

        @Override public String getIdentifier() { return identifier; }
    }

    /** Slots holding one stack each (of up to the stack's max size). */
    private static final class Stacks implements IDynamicStackHandler {
        private final NonNullList<ItemStack> items;

        Stacks(int size) {
            items = NonNullList.withSize(size, ItemStack.EMPTY);
        }

        @Override public int getSlots() { return items.size(); }

        @Override public ItemStack getStackInSlot(int slot) { return items.get(slot); }

        @Override public void setStackInSlot(int slot, ItemStack stack) { items.set(slot, stack); }

        @Override public int getSlotLimit(int slot) { return 64; }

        @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            if (stack.isEmpty()) return ItemStack.EMPTY;
            ItemStack current = items.get(slot);
            if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) return stack;
            int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - current.getCount();
            if (limit <= 0) return stack;
            int moved = Math.min(limit, stack.getCount());
            if (!simulate) items.set(slot, stack.copyWithCount(current.getCount() + moved));
            return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack current = items.get(slot);
            if (amount <= 0 || current.isEmpty()) return ItemStack.EMPTY;
            int taken = Math.min(amount, current.getCount());
            ItemStack out = current.copyWithCount(taken);
            if (!simulate) items.set(slot, taken == current.getCount() ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - taken));
            return out;
        }

        ListTag save(HolderLookup.Provider provider) {
            ListTag list = new ListTag();
            for (ItemStack s : items) list.add(s.saveOptional(provider));
            return list;
        }

        void load(HolderLookup.Provider provider, ListTag list) {
            for (int i = 0; i < Math.min(list.size(), items.size()); i++) items.set(i, ItemStack.parseOptional(provider, list.getCompound(i)));
        }
    }
}
