/*
 * Checks that the mod's player attachments and saved world data round-trip through NBT. The player
 * test fills several attachments, snapshots the mod-namespaced entries of the player's save, and
 * compares that snapshot with a player rebuilt from the save and with the player a respawn
 * produces. The world test puts non-default content into each SavedData and hands it to reloads,
 * which saves it, calls the class's private static load reflectively and saves again, expecting
 * identical tags. Everything runs on the shared server, so owners and run ids are random UUIDs to
 * keep clear of other tests.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.backpack.CovenBags;
import dev.privera.enchanting.ArcanePlan;
import dev.privera.enchanting.SoulBond;
import dev.privera.home.decor.MirrorPairs;
import dev.privera.relic.Boons;
import dev.privera.relic.RelicData;
import dev.privera.site.SiteData;
import dev.privera.site.SiteQuests;
import dev.privera.specialty.Specialty;
import dev.privera.taro.TaroReading;
import dev.privera.taro.TaroRegistry;
import dev.privera.witchroad.RoadData;
import dev.privera.witchroad.RoadDimension;
import dev.privera.witchroad.RoadRun;
import dev.privera.witchroad.Representation;
import dev.privera.witchroad.trial.Trial;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

/**
 * Persistence: what the mod keeps on a player (its attachments) and in the world (its saved data)
 * comes back unchanged after the player is saved and loaded again, after death, and after the
 * world's data is saved and loaded. The witch data's own round trips are FoundationTests'.
 */
class PersistenceTest {
    @Test
    void playerAttachmentsSurviveReloadAndDeath() {
        ServerPlayer p = TestServer.join("Keep");
        // Values away from their defaults, so a field that is not saved changes the snapshot.
        RelicData relic = RelicData.get(p);
        relic.setBoons(Boons.Boon.HOGGOTH, 2);
        relic.setLastBroom(UUID.randomUUID());
        relic.setRingReadyAt(4321);
        SiteData site = SiteQuests.data(p);
        site.setQuest(Specialty.GREEN, 2);
        site.addQuestDone();
        site.setLastLessonDay(7);
        site.offerSwap(Specialty.SPIRIT, 99);
        p.setData(TaroRegistry.READING.get(), new TaroReading(12, List.of(Privera.id("a_lua"), Privera.id("o_sol"))));
        ArcanePlan.seed(p);

        CompoundTag before = attachments(p);
        Set<String> ours = new TreeSet<>();
        // The mod's registered attachment ids must equal the saved keys exactly, so an attachment
        // left out of the save fails here.
        NeoForgeRegistries.ATTACHMENT_TYPES.keySet().stream().filter(id -> id.getNamespace().equals(Privera.MODID)).forEach(id -> ours.add(id.toString()));
        assertEquals(ours, before.getAllKeys(), "every attachment of the mod is saved with the player");

        // A new player object for the same profile, loaded from the old player's save, stands for
        // leaving and joining again.
        ServerPlayer reloaded = new ServerPlayer(SERVER, SERVER.overworld(), p.getGameProfile(), ClientInformation.createDefault());
        reloaded.load(p.saveWithoutId(new CompoundTag()));
        assertEquals(before, attachments(reloaded), "after leaving and joining again");

        // Respawning after a kill produces a new player object, which must carry the same
        // attachments.
        ServerPlayer respawned = SERVER.getPlayerList().respawn(p, false, Entity.RemovalReason.KILLED);
        assertEquals(before, attachments(respawned), "after death");
    }

    /** The mod's attachments as the player's save holds them. */
    private static CompoundTag attachments(ServerPlayer p) {
        // Only the attachments compound is kept, filtered to the mod's namespace so attachments of
        // the platform or other mods do not affect the comparison.
        CompoundTag all = p.saveWithoutId(new CompoundTag()).getCompound(AttachmentHolder.ATTACHMENTS_NBT_KEY), ours = new CompoundTag();
        for (String key : all.getAllKeys())
            if (key.startsWith(Privera.MODID + ":")) ours.put(key, all.get(key));
        return ours;
    }

    @Test
    void worldDataSurvivesSaveAndLoad() throws Exception {
        CovenBags bags = CovenBags.get(SERVER);
        // Three diamonds in slot 5 of a bag for a random owner, so the saved bag is not empty.
        bags.bag(UUID.randomUUID()).setItem(5, new ItemStack(Items.DIAMOND, 3));
        reloads(bags);

        MirrorPairs mirrors = MirrorPairs.get(SERVER);
        mirrors.put(UUID.randomUUID(), GlobalPos.of(Level.NETHER, new BlockPos(3, -4, 5)));
        reloads(mirrors);

        // soul-bound items kept between a death and their return (as SoulBond.onDeath keeps them)
        SoulBond.Data bound = SoulBond.Data.get(SERVER);
        // The add method is private, so it is reached reflectively with its exact parameter types.
        Method keep = SoulBond.Data.class.getDeclaredMethod("add", UUID.class, List.class);
        keep.setAccessible(true);
        // Two kept entries with different slots and items, so both the slot numbers and the stacks
        // must survive.
        keep.invoke(bound, UUID.randomUUID(), List.of(new SoulBond.Kept(3, new ItemStack(Items.DIAMOND_SWORD)), new SoulBond.Kept(39, new ItemStack(Items.IRON_HELMET))));
        reloads(bound);

        // a Road run in the middle of its trials
        ServerLevel road = RoadDimension.level(SERVER);
        RoadData roads = RoadData.get(SERVER);
        UUID leader = UUID.randomUUID(), other = UUID.randomUUID();
        // Distinct values in every argument, and the state changes below, give the saved run more
        // than its defaults.
        RoadRun run = new RoadRun(UUID.randomUUID(), Level.NETHER, new BlockPos(1, 64, -2), 77L, roads.allocateSlot(), 3,
                leader, List.of(leader, other), Map.of(Specialty.GREEN, Representation.REAL, Specialty.SPIRIT, Representation.DARKHOLD), 1.5, true);
        roads.add(run);
        run.alive().remove(other);
        run.escaped().add(other);
        run.setState(RoadRun.State.BOSS);
        run.setBossSpawned(true);
        run.setExitAt(1234);
        run.setSalemSpawned(2);
        run.setPopulated(3);
        run.crumble(2, 555);
        run.placed().add(98765L);
        // Each trial is started and ticked 40 times in the Road level so its in-progress state is
        // saved too.
        for (Trial trial : run.trials()) {
            trial.start(road);
            for (int i = 0; i < 40; i++) trial.tick(road);
        }
        roads.demolish(4, 88L);
        reloads(roads);
    }

    /** The data saved, loaded by its own loader (as the world's storage loads it) and saved again is the same. */
    private static void reloads(SavedData data) throws Exception {
        HolderLookup.Provider registries = SERVER.registryAccess();
        CompoundTag saved = data.save(new CompoundTag(), registries);
        // An empty save would make the comparison below pass trivially.
        assertNotEquals(new CompoundTag(), saved);
        // Each saved-data class has a private static load with this signature, invoked with a null
        // receiver.
        Method load = data.getClass().getDeclaredMethod("load", CompoundTag.class, HolderLookup.Provider.class);
        load.setAccessible(true);
        SavedData loaded = (SavedData) load.invoke(null, saved, registries);
        // The second save is compared to the first because SavedData objects have no value
        // equality; the class name labels a failure.
        assertEquals(saved, loaded.save(new CompoundTag(), registries), data.getClass().getSimpleName());
    }
}
