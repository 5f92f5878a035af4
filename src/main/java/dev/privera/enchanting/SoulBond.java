/*
 * Keeps items carrying the soul-bond enchantment through a player's death. On death, the bound
 * stacks are copied out of their inventory slots, cleared from those slots and appended to a
 * world-saved Data record keyed by player UUID; the UUID is also queued in an in-memory set.
 * restore takes that record and puts each stack back into its old slot or anywhere free, dropping
 * what does not fit. It runs on a death respawn, on the next server tick if the player is alive,
 * and at login. Because take removes the entry, whichever path runs first returns the items and
 * the later ones find nothing.
 */
package dev.privera.enchanting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Vínculo da Alma — itens com o encanto permanecem com você quando você morre.
 *
 * <p>Ao morrer, os itens vinculados saem do inventário e vão para um {@link SavedData}
 * pendente. Eles voltam no respawn ({@code PlayerEvent.Clone}), no tick seguinte se o
 * jogador ainda estiver vivo, ou no próximo login.
 *
 * <p>O pendente guarda cópias dos itens e o slot de origem de cada um.
 */
@EventBusSubscriber(modid = "privera")
public final class SoulBond {

    /** Morreu, os vinculados são conferidos no próximo tick. */
    private static final Set<UUID> CHECK_NEXT_TICK = new HashSet<>();

    /**
     * A saved stack together with the inventory slot index it came from; the index is only a
     * preference, since restore falls back to any free slot.
     */
    public record Kept(int slot, ItemStack stack) {
    }

    private SoulBond() {
    }

    /** Item tem o encanto Vínculo da Alma. */
    public static boolean isBound(ServerPlayer player, ItemStack stack) {
        // Any level above zero counts as bound.
        return ArcaneEnchantments.level(player.level(), ArcaneEnchantments.VINCULO_DA_ALMA, stack) > 0;
    }

    /**
     * Low priority, so listeners of higher priority handle the death before the bound items are
     * pulled out.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.level().isClientSide) {
            return;
        }

        List<Kept> kept = new ArrayList<>();
        Inventory inv = player.getInventory();
        // Walks every slot the inventory exposes and records the container index as the slot.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty() || !isBound(player, stack)) {
                continue;
            }
            kept.add(new Kept(i, stack.copy()));
            // Emptying the slot keeps the item out of what is dropped on death, which leaves the
            // stored copy as the only instance.
            inv.setItem(i, ItemStack.EMPTY);
        }

        if (kept.isEmpty()) {
            return;
        }
        // add appends, so if the player dies again before a restore, both batches are kept.
        Data.get(player.server).add(player.getUUID(), kept);
        // Lets the tick handler return the items if the player is still alive afterwards, without
        // waiting for a respawn.
        CHECK_NEXT_TICK.add(player.getUUID());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only clones caused by death trigger a restore; other clones, such as leaving the End, do
        // not.
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer player) {
            restore(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (CHECK_NEXT_TICK.isEmpty()) {
            return;
        }
        // Snapshots the set and then clears it, so each queued player is checked on one tick only.
        List<UUID> ids = new ArrayList<>(CHECK_NEXT_TICK);
        CHECK_NEXT_TICK.clear();
        for (UUID id : ids) {
            ServerPlayer p = event.getServer().getPlayerList().getPlayer(id);
            // Players who are offline or dead stay pending in Data until the clone or login path
            // handles them.
            if (p != null && p.isAlive() && !p.isRemoved()) {
                restore(p);
            }
        }
    }

    /**
     * Devolve pendentes que ficaram de uma sessão anterior. Quem não tem pendentes não
     * recebe nada.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p && p.isAlive()) {
            restore(p);
        }
    }

    /** Devolve os itens guardados ao inventário. Devolve quantos voltaram. */
    public static int restore(ServerPlayer player) {
        // take removes the entry, so a second call for the same player returns 0 and nothing is
        // duplicated.
        List<Kept> kept = Data.get(player.server).take(player.getUUID());
        if (kept.isEmpty()) {
            return 0;
        }

        Inventory inv = player.getInventory();
        for (Kept entry : kept) {
            ItemStack stack = entry.stack().copy();
            // Na posição original se ela ainda existe e está livre; senão, onde couber
            if (entry.slot() >= 0 && entry.slot() < inv.getContainerSize() && inv.getItem(entry.slot()).isEmpty()) {
                inv.setItem(entry.slot(), stack);
            } else if (!inv.add(stack)) {
                player.drop(stack, false);
            }
        }

        // A null player makes the sound play for everyone nearby, the owner included.
        player.level().playSound(null, player.blockPosition(), SoundEvents.SOUL_ESCAPE.value(),
                SoundSource.PLAYERS, 1f, 1.2f);
        // Counts every restored stack, including any that were dropped.
        return kept.size();
    }

    /** Quantos itens aguardam devolução. */
    public static int pending(ServerPlayer player) {
        // peek leaves the entry in place, unlike restore.
        return Data.get(player.server).peek(player.getUUID()).size();
    }

    /** Pendentes entre a morte e a devolução, salvos com o mundo. */
    public static final class Data extends SavedData {

        public static final String NAME = "privera_vinculo_da_alma";

        private final Map<UUID, List<Kept>> pending = new HashMap<>();

        public static Data get(MinecraftServer server) {
            // Stored once on the overworld under NAME, and created empty when no saved data exists
            // yet.
            return server.overworld().getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(Data::new, Data::load, null), NAME);
        }

        static Data load(CompoundTag tag, HolderLookup.Provider provider) {
            Data data = new Data();
            for (Tag element : tag.getList("players", Tag.TAG_COMPOUND)) {
                CompoundTag playerTag = (CompoundTag) element;
                List<Kept> list = new ArrayList<>();
                for (Tag itemElement : playerTag.getList("items", Tag.TAG_COMPOUND)) {
                    CompoundTag itemTag = (CompoundTag) itemElement;
                    // Stacks that fail to parse are skipped, and a player left with no stacks is
                    // not added.
                    ItemStack.parse(provider, itemTag.getCompound("item"))
                            .ifPresent(s -> list.add(new Kept(itemTag.getInt("slot"), s)));
                }
                if (!list.isEmpty()) {
                    data.pending.put(playerTag.getUUID("id"), list);
                }
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            ListTag players = new ListTag();
            pending.forEach((id, list) -> {
                CompoundTag playerTag = new CompoundTag();
                // Writes one compound per player holding its UUID and a list of slot-and-item
                // pairs, the layout that load reads back.
                playerTag.putUUID("id", id);
                ListTag items = new ListTag();
                for (Kept k : list) {
                    CompoundTag itemTag = new CompoundTag();
                    itemTag.putInt("slot", k.slot());
                    itemTag.put("item", k.stack().save(provider));
                    items.add(itemTag);
                }
                playerTag.put("items", items);
                players.add(playerTag);
            });
            tag.put("players", players);
            return tag;
        }

        void add(UUID id, List<Kept> kept) {
            pending.computeIfAbsent(id, k -> new ArrayList<>()).addAll(kept);
            // Marks the data as changed so it is written on the next world save.
            setDirty();
        }

        List<Kept> take(UUID id) {
            List<Kept> list = pending.remove(id);
            if (list == null) {
                return List.of();
            }
            // The data is marked dirty only when something was actually removed.
            setDirty();
            return list;
        }

        List<Kept> peek(UUID id) {
            // Returns the stored list itself when one exists; the only caller here just reads its
            // size.
            return pending.getOrDefault(id, List.of());
        }
    }
}
