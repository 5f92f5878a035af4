package dev.privera.backpack;

import dev.privera.data.CovenData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Sacolas conjuntas — um contêiner compartilhado por todos os membros do coven.
 * Quem está no coven abre a mesma sacola (a chave é o UUID do coven), de qualquer lugar.
 * Persiste no mundo.
 */
public class CovenBags extends SavedData {
    /** Tamanho fixo de uma sacola (3 linhas, como um baú simples). */
    public static final int SIZE = 27;

    private static final String NAME = "privera_coven_bags";

    /**
     * Keyed by coven id. The whole map is written on every save.
     */
    private final Map<UUID, SimpleContainer> bags = new HashMap<>();

    public static CovenBags get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(CovenBags::new, CovenBags::load, null), NAME);
    }

    /** A sacola do coven, criada vazia na primeira abertura. */
    public SimpleContainer bag(UUID coven) {
        // Created on demand. A new empty bag does not mark the data dirty until one of its slots
        // changes.
        return bags.computeIfAbsent(coven, id -> newBag());
    }

    private SimpleContainer newBag() {
        SimpleContainer container = new SimpleContainer(SIZE);
        // Without this listener, changes made through the menu would never mark the data for
        // saving.
        container.addListener(c -> setDirty());
        return container;
    }

    /** Abre a sacola do coven do jogador para ele. Avisa se não tem coven. */
    public static boolean open(ServerPlayer player) {
        // A null coven means the player has no coven.
        CovenData.Coven coven = CovenData.get(player.server).covenOf(player.getUUID());
        if (coven == null) {
            player.displayClientMessage(Component.translatable("message.privera.coven_bag_none"), true);
            return false;
        }
        SimpleContainer bag = CovenBags.get(player.server).bag(coven.id());
        // The menu wraps the shared container itself, so members see and change the same items.
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> ChestMenu.threeRows(id, inv, bag),
                Component.translatable("gui.privera.coven_bag", coven.name())));
        return true;
    }

    private static CovenBags load(CompoundTag tag, HolderLookup.Provider registries) {
        CovenBags data = new CovenBags();
        CompoundTag all = tag.getCompound("bags");
        for (String key : all.getAllKeys()) {
            // Each bag is read into exactly SIZE slots. Stored slot indexes at or past SIZE are
            // not placed.
            NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(all.getCompound(key), items, registries);
            // Built through newBag so loaded bags also carry the dirty listener.
            SimpleContainer container = data.newBag();
            for (int i = 0; i < SIZE; i++) container.setItem(i, items.get(i));
            data.bags.put(UUID.fromString(key), container);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag all = new CompoundTag();
        bags.forEach((id, container) -> {
            NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
            for (int i = 0; i < SIZE; i++) items.set(i, container.getItem(i));
            all.put(id.toString(), ContainerHelper.saveAllItems(new CompoundTag(), items, registries));
        });
        tag.put("bags", all);
        return tag;
    }
}
