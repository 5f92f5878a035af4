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
import net.minecraft.core.registries.BuiltInRegistries;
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

/** Job 1: the server start loads the mod as NeoForge does. */
class LoadModTest {
    @Test
    void theServerStartLoadsTheMod() throws Exception {
        assertTrue(ModList.get().isLoaded(Privera.MODID));
        List<DeferredRegister<?>> registers = deferredRegisters();
        assertTrue(registers.size() > 40, "the mod's DeferredRegisters: " + registers.size());
        for (DeferredRegister<?> register : registers)
            for (DeferredHolder<?, ?> holder : register.getEntries())
                assertTrue(holder.isBound(), () -> holder.getId() + " is not registered");
        // the server's config; the client's loads on the client only
        assertTrue(PriveraConfig.SPEC.isLoaded());
        assertFalse(PriveraClientConfig.SPEC.isLoaded());
        for (String command : List.of("privera", "magia", "magic", "coven"))
            assertNotNull(SERVER.getCommands().getDispatcher().getRoot().getChild(command), command);
        // payloads registered (by the mod's constructor and by a mod-bus subscriber) cross through their codecs
        ServerPlayer player = TestServer.join("Load");
        assertEquals(7, NetworkRegistry.transcode(new RelicNetwork.AirStepPayload(7), PacketFlow.SERVERBOUND, SERVER.registryAccess()).step());
        assertNotNull(NetworkRegistry.transcode(SyncWitchDataPayload.of(player), PacketFlow.CLIENTBOUND, SERVER.registryAccess()));
        // a mod-bus subscriber gave each living entity of the mod its attributes
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE)
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals(Privera.MODID) && type.create(SERVER.overworld()) instanceof LivingEntity living)
                assertNotNull(DefaultAttributes.getSupplier(attributed(living)));
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> attributed(LivingEntity living) {
        return (EntityType<? extends LivingEntity>) living.getType();
    }

    /** Every static DeferredRegister field of the mod's classes. */
    private static List<DeferredRegister<?>> deferredRegisters() throws Exception {
        Path root = Path.of(Privera.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<DeferredRegister<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/neoforge/registries/DeferredRegister")) continue;
                String name = root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", "");
                for (Field field : Class.forName(name, false, LoadModTest.class.getClassLoader()).getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || !DeferredRegister.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    out.add((DeferredRegister<?>) field.get(null));
                }
            }
        }
        assertEquals(out.size(), out.stream().distinct().count());
        return out;
    }
}
