/*
 * Checks on the shared test server that the mod loaded as a whole. A scan of the mod's compiled
 * classes finds every static DeferredRegister, and each registered holder must be bound. The test
 * also checks which configs loaded, that the command roots exist, that two payloads round-trip
 * through their codecs, and that the mod's living entities have default attributes. A second test
 * walks the mod's data folder and maps each JSON file to a recipe, tag or registry entry that must
 * be present. The helpers id and check turn a file path into the ResourceLocation to look up.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.privera.config.PriveraClientConfig;
import dev.privera.config.PriveraConfig;
import dev.privera.network.SyncWitchDataPayload;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import dev.privera.relic.RelicNetwork;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.Test;

/** The server start loads the mod as NeoForge does. */
class LoadModTest {
    @Test
    void theServerStartLoadsTheMod() throws Exception {
        assertTrue(SERVER.isRunning());
        assertTrue(ModList.get().isLoaded(Privera.MODID));
        List<DeferredRegister<?>> registers = deferredRegisters();
        // A floor, so a scan that finds few or no classes fails here instead of passing with
        // little to check.
        assertTrue(registers.size() > 40, "the mod's DeferredRegisters: " + registers.size());
        // Every holder of every register must be bound; the message is built only on failure.
        for (DeferredRegister<?> register : registers)
            for (DeferredHolder<?, ?> holder : register.getEntries())
                assertTrue(holder.isBound(), () -> holder.getId() + " is not registered");
        // the server's config; the client's loads on the client only
        assertTrue(PriveraConfig.SPEC.isLoaded());
        assertFalse(PriveraClientConfig.SPEC.isLoaded());
        // getChild returns null for a root the dispatcher lacks.
        for (String command : List.of("privera", "magia", "magic", "coven"))
            assertNotNull(SERVER.getCommands().getDispatcher().getRoot().getChild(command), command);
        // payloads registered (by the mod's constructor and by a mod-bus subscriber) cross through their codecs
        ServerPlayer player = TestServer.join("Load");
        // transcode encodes and then decodes with the server's registries; getting 7 back shows
        // the codec carries the step.
        assertEquals(7, NetworkRegistry.transcode(new RelicNetwork.AirStepPayload(7), PacketFlow.SERVERBOUND, SERVER.registryAccess()).step());
        assertNotNull(NetworkRegistry.transcode(SyncWitchDataPayload.of(player), PacketFlow.CLIENTBOUND, SERVER.registryAccess()));
        // a mod-bus subscriber gave each living entity of the mod its attributes
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE)
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals(Privera.MODID) && type.create(SERVER.overworld()) instanceof LivingEntity living)
                assertNotNull(DefaultAttributes.getSupplier(attributed(living)));
    }

    /** The mod's data (its data/ folder): each datapack registry entry, tag and recipe is loaded. */
    @Test
    void theModsDataLoads() throws Exception {
        // The data folder beside the compiled classes; if it is missing, the stream is empty and
        // nothing is checked.
        Path data = Path.of(Privera.class.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve("data");
        List<Path> files;
        try (Stream<Path> walk = Files.exists(data) ? Files.walk(data) : Stream.empty()) {
            files = walk.filter(f -> f.toString().endsWith(".json")).toList();
        }
        for (Path f : files) {
            Path rel = data.relativize(f);
            // The first segment is the namespace and the rest is joined with '/', so
            // data/privera/recipe/cup.json gives ns privera and path recipe/cup.json on any OS.
            String ns = rel.getName(0).toString(), path = rel.subpath(1, rel.getNameCount()).toString().replace(java.io.File.separatorChar, '/');
            if (Files.readString(f).contains("\"neoforge:conditions\"")) continue; // loaded where its conditions hold
            if (path.startsWith("recipe/")) {
                // For recipe/cup.json the key looked up is privera:cup.
                assertTrue(SERVER.getRecipeManager().byKey(id(ns, path, "recipe/")).isPresent(), () -> "recipe " + f);
                continue;
            }
            // Each registry checks whether the path lies in its tag folder or its element folder;
            // a file in neither checks nothing for that registry.
            SERVER.registryAccess().registries().forEach(e -> check(e.value(), ns, path, f));
        }
    }

    private static <T> void check(Registry<T> registry, String ns, String path, Path file) {
        // A tag file must yield a present tag and an element file a present key; any other path is
        // ignored here.
        String tags = Registries.tagsDirPath(registry.key()) + "/", elements = Registries.elementsDirPath(registry.key()) + "/";
        if (path.startsWith(tags))
            assertTrue(registry.getTag(TagKey.create(registry.key(), id(ns, path, tags))).isPresent(), () -> "tag " + file);
        else if (path.startsWith(elements))
            assertTrue(registry.containsKey(id(ns, path, elements)), () -> "entry " + file);
    }

    private static ResourceLocation id(String ns, String path, String folder) {
        // Strips the folder prefix and the 5 characters of ".json": recipe/altar/cup.json with
        // folder recipe/ gives altar/cup.
        return ResourceLocation.fromNamespaceAndPath(ns, path.substring(folder.length(), path.length() - 5));
    }

    /**
     * getType is typed EntityType<?>, and DefaultAttributes.getSupplier wants a living entity's
     * type; the caller passes only living entities.
     */
    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> attributed(LivingEntity living) {
        return (EntityType<? extends LivingEntity>) living.getType();
    }

    /** Every static DeferredRegister field of the mod's classes. */
    private static List<DeferredRegister<?>> deferredRegisters() throws Exception {
        // The root of the mod's compiled classes, walked as a folder.
        Path root = Path.of(Privera.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<DeferredRegister<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                // A cheap pre-filter: ISO-8859-1 maps each byte to one char, so the type
                // descriptor is found in the raw class bytes and other classes are never loaded.
                if (!new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/neoforge/registries/DeferredRegister")) continue;
                // Maps a/b/C.class to the binary name a.b.C; nested classes keep their $ names.
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Loaded without initialization; reading a static field below initializes the
                // class.
                for (Field field : Class.forName(name, false, LoadModTest.class.getClassLoader()).getDeclaredFields()) {
                    // Only static fields whose type is DeferredRegister or a subtype.
                    if (!Modifier.isStatic(field.getModifiers()) || !DeferredRegister.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    // A static field is read with a null receiver.
                    out.add((DeferredRegister<?>) field.get(null));
                }
            }
        }
        // No register is reached through two fields, so no holder is counted twice.
        assertEquals(out.size(), out.stream().distinct().count());
        return out;
    }
}
