package dev.privera.backpack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Eterna Mochila — mochilas com o patuá de Eternidade são guardadas quando o jogador morre
 * e devolvidas ao mesmo bolso quando ele renasce. Ficam no saved data da overworld.
 */
@EventBusSubscriber(modid = "privera")
public final class Eternity {
    private Eternity() { }

    /** Um stack guardado e onde devolvê-lo: nome do curio (vazio = a mochila estava no inventário). */
    public record Entry(ItemStack stack, String curio, int slot) { }

    private static final String DATA_NAME = "privera_mochila_eternidade";

    /** Pendentes por jogador, no saved data da overworld — sobrevivem a reinício. */
    public static final class Data extends SavedData {
        /**
         * Insertion order is kept, so players are visited in the order they were first stashed.
         */
        private final Map<UUID, List<Entry>> pending = new LinkedHashMap<>();

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
            CompoundTag all = new CompoundTag();
            pending.forEach((player, list) -> {
                ListTag entries = new ListTag();
                for (Entry entry : list) {
                    CompoundTag e = new CompoundTag();
                    // Saved with the registries so the backpack's components are kept.
                    e.put("item", entry.stack().save(registries));
                    e.putString("curio", entry.curio());
                    e.putInt("slot", entry.slot());
                    entries.add(e);
                }
                all.put(player.toString(), entries);
            });
            tag.put("pending", all);
            return tag;
        }

        public static Data load(CompoundTag tag, HolderLookup.Provider registries) {
            Data data = new Data();
            CompoundTag all = tag.getCompound("pending");
            for (String key : all.getAllKeys()) {
                UUID player;
                // A key that is not a UUID is skipped instead of failing the whole load.
                try { player = UUID.fromString(key); } catch (IllegalArgumentException ex) { continue; }
                List<Entry> list = new ArrayList<>();
                ListTag entries = all.getList(key, Tag.TAG_COMPOUND);
                for (int i = 0; i < entries.size(); i++) {
                    CompoundTag e = entries.getCompound(i);
                    ItemStack stack = ItemStack.parseOptional(registries, e.getCompound("item"));
                    // Empty stacks are dropped. A player with no surviving entries gets no key.
                    if (!stack.isEmpty()) list.add(new Entry(stack, e.getString("curio"), e.getInt("slot")));
                }
                if (!list.isEmpty()) data.pending.put(player, list);
            }
            return data;
        }

        public List<Entry> get(UUID player) {
            // Returns the stored list itself, or an immutable empty list when nothing is pending.
            return pending.getOrDefault(player, List.of());
        }

        public boolean isEmpty() {
            return pending.isEmpty();
        }

        void add(UUID player, Entry entry) {
            pending.computeIfAbsent(player, p -> new ArrayList<>()).add(entry);
            // Marks the data dirty on every addition, so a stash made at death is written on the
            // next save.
            setDirty();
        }

        List<Entry> take(UUID player) {
            // Removes the player's whole list. Entries meant to stay pending must be added back by
            // the caller.
            List<Entry> list = pending.remove(player);
            if (list != null) setDirty();
            return list == null ? List.of() : list;
        }

        Set<UUID> players() {
            // This is the live key set. Iterate over a copy when restore can change it.
            return pending.keySet();
        }
    }

    public static Data data(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(Data::new, Data::load, null), DATA_NAME);
    }

    /** Fase 1 — o jogador morreu: guarda as mochilas eternas antes que caiam com os drops. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        // Runs after default-priority handlers. Fake players never stash.
        if (event.getEntity() instanceof ServerPlayer player && !(player instanceof FakePlayer)) {
            stash(player);
        }
    }

    /** Move as mochilas eternas que o jogador carrega para o saved data (desloca, não copia). */
    public static int stash(ServerPlayer player) {
        // Charms are checked first, and nothing is moved when no carried backpack is eternal.
        List<BackpackFinder.Ref> eternal = new ArrayList<>();
        for (BackpackFinder.Ref ref : BackpackFinder.carried(player)) {
            if (Backpacks.hasCharm(ref.stack(), PatuaType.ETERNIDADE)) eternal.add(ref);
        }
        if (eternal.isEmpty()) return 0;

        // Fecha o menu da mochila antes de tirá-la do bolso.
        if (player.containerMenu instanceof BackpackMenu) player.closeContainer();

        Data data = data(player.server);
        for (BackpackFinder.Ref ref : eternal) {
            // Re-read from its location. If no backpack is there now, the entry is skipped.
            ItemStack stack = ref.location().get(player);
            if (!Backpacks.is(stack)) continue;
            // The slot is emptied so the backpack does not also fall with the death drops.
            ref.location().set(player, ItemStack.EMPTY);
            if (ref.location() instanceof BackpackLocation.Curio curio) {
                data.add(player.getUUID(), new Entry(stack.copy(), curio.type(), curio.index()));
            } else if (ref.location() instanceof BackpackLocation.Inventory inv) {
                // An empty curio name marks an entry from the main inventory.
                data.add(player.getUUID(), new Entry(stack.copy(), "", inv.slot()));
            }
        }
        return eternal.size();
    }

    /** Fase 2 — clone após a morte: devolve as do inventário; as de curio ficam pendentes. */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only on clones caused by death. Curio entries stay pending until a restore with
        // all=true.
        if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer player) restore(player, false);
    }

    /** No respawn devolve todas as pendentes. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) restore(player, true);
    }

    /** No login, com o jogador vivo, devolve o que ficou pendente. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // A dead player at login is skipped, and a later respawn or tick returns the backpacks.
        if (event.getEntity() instanceof ServerPlayer player && player.isAlive()) restore(player, true);
    }

    /** A cada tick do servidor, devolve as pendentes de jogadores online e vivos. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        Data data = data(event.getServer());
        // When nothing is pending, a tick costs one lookup.
        if (data.isEmpty()) return;
        // Copied because restore removes and re-adds keys during the loop.
        for (UUID id : List.copyOf(data.players())) {
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(id);
            if (player != null && player.isAlive() && !player.isDeadOrDying()) restore(player, true);
        }
    }

    /**
     * Devolve as pendentes do jogador ao bolso de origem. Com {@code all=false} as de curio
     * continuam pendentes; com {@code all=true} devolve tudo. Chamadas repetidas são inofensivas:
     * o take tira as pendentes do saved data.
     */
    public static int restore(ServerPlayer player, boolean all) {
        Data data = data(player.server);
        // Taken before giving, so a repeated call finds nothing and no backpack is given twice.
        List<Entry> list = data.take(player.getUUID());
        if (list.isEmpty()) return 0;

        int back = 0;
        List<Entry> later = new ArrayList<>();
        for (Entry entry : list) {
            if (!all && !entry.curio().isEmpty()) { later.add(entry); continue; }
            give(player, entry);
            back++;
        }
        // Deferred curio entries go back as a new pending list after the loop.
        for (Entry entry : later) data.add(player.getUUID(), entry);
        if (back > 0) {
            player.displayClientMessage(Component.translatable("message.privera.mochila.eternidade"), true);
        }
        return back;
    }

    /** Volta para o mesmo bolso se ainda estiver livre; senão, qualquer slot vago; senão, chão do lado. */
    private static void give(ServerPlayer player, Entry entry) {
        // A copy is placed, so the stored entry and the stack in the world are never the same
        // object.
        ItemStack stack = entry.stack().copy();
        if (!entry.curio().isEmpty()) {
            BackpackLocation.Curio loc = new BackpackLocation.Curio(entry.curio(), entry.slot());
            Optional<ICurioStacksHandler> handler = CuriosApi.getCuriosInventory(player)
                    .flatMap(inv -> inv.getStacksHandler(entry.curio()));
            // The curio slot must exist and be empty. Otherwise the generic path below is used.
            if (handler.isPresent() && entry.slot() < handler.get().getSlots()
                    && loc.get(player).isEmpty()) {
                loc.set(player, stack);
                return;
            }
        } else {
            Inventory inv = player.getInventory();
            // The saved index is only used if it fits this inventory and that slot is empty.
            if (entry.slot() >= 0 && entry.slot() < inv.getContainerSize()
                    && inv.getItem(entry.slot()).isEmpty()) {
                inv.setItem(entry.slot(), stack);
                return;
            }
        }
        // As a last resort the backpack goes to any free slot, and if none is free it drops beside
        // the player.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }
}
