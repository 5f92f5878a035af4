/*
 * Finds every CustomPacketPayload record among the mod's compiled classes, fills each with
 * distinct sample values, sends it through NeoForge's registered codec and compares the decoded
 * copy field by field. payloadRecords scans class files for candidates, sample builds values
 * recursively from the record components' generic types, and show renders both sides as comparable
 * strings, since several field types lack value equality. One counter array is threaded through
 * every sample call for a payload, so the order of components decides which numbers each field
 * gets.
 */
package dev.privera;

import static dev.privera.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/**
 * The network: every payload the mod registers crosses its own stream codec on the host's buffer
 * unchanged, each field in its place (a field written in one order and read in another breaks the
 * sync without any scenario noticing, as most payloads only reach a client).
 */
class PayloadCodecTest {
    @Test
    void everyRegisteredPayloadSurvivesItsCodec() throws Exception {
        // Payloads whose transcoding reports no registration are collected here and compared to
        // the expected list at the end, instead of failing the loop.
        List<String> unregistered = new ArrayList<>();
        int crossed = 0;
        for (Class<?> type : payloadRecords()) {
            // every field a value of its own, so that two fields read in each other's place differ
            CustomPacketPayload sent = (CustomPacketPayload) sample(type, new int[1]);
            CustomPacketPayload back;
            try {
                // Tried client-bound first, as most payloads travel to the client.
                back = NetworkRegistry.transcode(sent, PacketFlow.CLIENTBOUND, SERVER.registryAccess());
            } catch (IllegalStateException e) {
                // A payload registered in neither direction fails with this message; any other
                // IllegalStateException leads to a server-bound retry.
                if (e.getMessage().endsWith("is not registered")) {
                    unregistered.add(type.getSimpleName());
                    continue;
                }
                // If the server-bound attempt also throws, the exception propagates and fails the
                // test.
                back = NetworkRegistry.transcode(sent, PacketFlow.SERVERBOUND, SERVER.registryAccess());
            }
            // Compared through show, so two fields read in each other's place produce different
            // text; the class name labels the failure.
            assertEquals(show(sent), show(back), type.getName());
            crossed++;
        }
        // A floor on the count keeps a scan that finds too few classes from passing with nothing
        // checked.
        assertTrue(crossed > 30, "payloads crossed: " + crossed);
        // the README's: built, registered nowhere
        assertEquals(List.of("RemoteViewPayload"), unregistered);
    }

    private static Object sample(Type type, int[] n) throws Exception {
        // A generic type such as List<String> is split into its raw class and type arguments,
        // which the container cases recurse into.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType p ? p.getRawType() : type);
        Type[] args = type instanceof ParameterizedType p ? p.getActualTypeArguments() : new Type[0];
        // Each scalar takes the next counter value, so an int followed by a String in one record
        // becomes 1 and "s2".
        if (raw == int.class || raw == Integer.class) return ++n[0];
        // Scaled past the int range so a long read or written as an int loses bits: a counter of 1
        // gives 3000000000.
        if (raw == long.class) return ++n[0] * 3_000_000_000L;
        // The quarter leaves a fractional part that an integer encoding would drop.
        if (raw == float.class) return ++n[0] + 0.25f;
        if (raw == double.class) return ++n[0] + 0.25;
        // Booleans follow the counter's parity: true on odd counts, false on even.
        if (raw == boolean.class || raw == Boolean.class) return ++n[0] % 2 == 1;
        if (raw == String.class) return "s" + ++n[0];
        // One positive and one negative byte, so both sign and length must survive.
        if (raw == byte[].class) return new byte[] {(byte) ++n[0], (byte) -n[0]};
        if (raw == ResourceLocation.class) return Privera.id("r" + ++n[0]);
        // A different sign or factor on each axis catches swapped or sign-lost coordinates.
        if (raw == BlockPos.class) return new BlockPos(++n[0], -n[0], 2 * n[0]);
        // A dimension other than the overworld, so the dimension key is checked as well as the
        // position.
        if (raw == GlobalPos.class) return GlobalPos.of(Level.NETHER, (BlockPos) sample(BlockPos.class, n));
        if (raw == Component.class) return Component.literal("c" + ++n[0]);
        if (raw == ItemStack.class) return new ItemStack(Items.DIAMOND, ++n[0]);
        if (raw == CompoundTag.class) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("n", ++n[0]);
            return tag;
        }
        // The counter modulo the constant count keeps the index in range while varying it between
        // fields.
        if (raw.isEnum()) return raw.getEnumConstants()[++n[0] % raw.getEnumConstants().length];
        if (raw == Optional.class) return Optional.of(sample(args[0], n));
        // Two elements, so both order and length cross the codec.
        if (raw == List.class) return List.of(sample(args[0], n), sample(args[0], n));
        // A single entry, and show sorts entries anyway, so the decoded map's iteration order
        // cannot cause a mismatch.
        if (raw == Map.class) return Map.of(sample(args[0], n), sample(args[1], n));
        // Nested records are sampled component by component and built through the canonical
        // constructor, looked up by the components' erased types.
        if (raw.isRecord()) {
            RecordComponent[] parts = raw.getRecordComponents();
            Object[] values = new Object[parts.length];
            for (int i = 0; i < parts.length; i++) values[i] = sample(parts[i].getGenericType(), n);
            Constructor<?> make = raw.getDeclaredConstructor(Arrays.stream(parts).map(RecordComponent::getType).toArray(Class<?>[]::new));
            // Needed for records whose constructor is not public.
            make.setAccessible(true);
            return make.newInstance(values);
        }
        // A field type the sampler does not handle fails the test and names the type.
        throw new AssertionError("no sample value for " + type);
    }

    /** The value as the other side sees it: records field by field, stacks by item and count, text by its string. */
    private static String show(Object o) throws Exception {
        // Components are read through their accessors, giving text such as Name[a=1, b='c2'].
        if (o instanceof Record r) {
            List<String> parts = new ArrayList<>();
            for (RecordComponent c : r.getClass().getRecordComponents()) {
                c.getAccessor().setAccessible(true);
                parts.add(c.getName() + "=" + show(c.getAccessor().invoke(r)));
            }
            return r.getClass().getSimpleName() + parts;
        }
        if (o instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object e : list) parts.add(show(e));
            return parts.toString();
        }
        if (o instanceof Optional<?> opt) return opt.isPresent() ? "Optional[" + show(opt.get()) + "]" : "Optional.empty";
        if (o instanceof Map<?, ?> map) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<?, ?> e : map.entrySet()) parts.add(show(e.getKey()) + ":" + show(e.getValue()));
            // Entries are sorted as strings so iteration order does not affect the comparison.
            return parts.stream().sorted().collect(Collectors.joining(",", "{", "}"));
        }
        // Arrays compare by content only through their string form.
        if (o instanceof byte[] bytes) return Arrays.toString(bytes);
        // ItemStack has no value equality, so its count and registry id stand for it.
        if (o instanceof ItemStack stack) return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (o instanceof Component text) return "'" + text.getString() + "'";
        return String.valueOf(o);
    }

    /** The mod's payload records (payloads travel as records throughout the mod). */
    private static List<Class<?>> payloadRecords() throws Exception {
        // The location the mod's classes load from, walked as a directory tree of class files.
        Path root = Path.of(Privera.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                // A byte search for the interface name skips classes that cannot reference it;
                // ISO-8859-1 maps each byte to one char, so the raw constant pool is searched
                // unchanged.
                if (!new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains("CustomPacketPayload")) continue;
                // The relative path becomes a binary class name, and the class is loaded without
                // initializing so its static setup does not run.
                Class<?> c = Class.forName(root.relativize(f).toString().replace('/', '.').replaceAll("\\.class$", ""), false, PayloadCodecTest.class.getClassLoader());
                // Interfaces extending the payload interface are skipped; every concrete one must
                // be a record for sample and show to handle it.
                if (CustomPacketPayload.class.isAssignableFrom(c) && !c.isInterface()) {
                    assertTrue(c.isRecord(), c + " is not a record");
                    out.add(c);
                }
            }
        }
        return out;
    }
}
