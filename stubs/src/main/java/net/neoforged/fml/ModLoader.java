// Host stand-in, not the real ModLoader: loads the mods as FML does, for the four starts and the tests.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.ParallelDispatchEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.tomlj.TomlParseResult;
import org.tomlj.TomlTable;

/**
 * Loads every mod once per JVM: bootstraps the vanilla content, reads each META-INF/neoforge.mods.toml on
 * the classpath, constructs the {@code @Mod} classes, registers the {@code @EventBusSubscriber} classes
 * for the current side and posts the mod-bus events in NeoForge's order.
 */
public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("ModLoader");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** The vanilla holder classes: each registers its entries into BuiltInRegistries when initialized. */
    private static final List<String> VANILLA = List.of(
            "net.minecraft.core.component.DataComponents",
            "net.minecraft.sounds.SoundEvents",
            "net.minecraft.world.level.material.Fluids",
            "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.ai.attributes.Attributes",
            "net.minecraft.world.item.ArmorMaterials",
            "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType",
            "net.minecraft.world.item.Items",
            "net.minecraft.world.item.alchemy.Potions",
            "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer",
            "net.minecraft.world.item.CreativeModeTabs",
            "net.minecraft.world.level.levelgen.structure.StructureType",
            "net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType",
            "net.neoforged.neoforge.registries.NeoForgeRegistries",
            // the other mods' stand-ins: Curios' inventory attachment, the recipe viewers and Jade, which hook in here
            "top.theillusivec4.curios.common.CuriosInventory",
            "mezz.jei.library.JeiRuntime",
            "dev.emi.emi.runtime.EmiRuntime",
            "snownee.jade.overlay.WailaTickHandler");

    private static Dist loadedDist;
    private static final List<ModContainer> MODS = new ArrayList<>();
    /** The classpath entries holding the mods' code (not the host's). */
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static List<DataPackRegistryEvent.DataPackRegistry<?>> dataPackRegistries = List.of();
    /** The configs loaded, each with the mod that owns it. */
    private static final java.util.Map<ModConfig, ModContainer> CONFIGS = new java.util.LinkedHashMap<>();

    private ModLoader() {
    }

    /** Loads the mods for {@code dist}; later calls with the same side do nothing. */
    public static synchronized void load(Dist dist) {
        if (loadedDist != null) {
            if (loadedDist != dist) throw new IllegalStateException("Mods already loaded for " + loadedDist + ", not " + dist);
            return;
        }
        loadedDist = dist;
        FMLEnvironment.dist = dist;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, loader);
            } catch (ClassNotFoundException e) {
                // that kind of content is not in the stand-in
            }
        }
        net.minecraft.world.level.block.ComposterBlock.bootStrap();
        List<Mod> modClasses = new ArrayList<>();
        try {
            Enumeration<URL> tomls = loader.getResources(MODS_TOML);
            Path host = root(ModLoader.class.getProtectionDomain().getCodeSource().getLocation());
            while (tomls.hasMoreElements()) readModsFile(tomls.nextElement(), host, loader, dist, modClasses);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModList.set(new ModList(MODS));

        // mod-bus events, in NeoForge's order
        postModBusEvent(new NewRegistryEvent());
        DataPackRegistryEvent.NewRegistry dataPacks = postModBusEvent(new DataPackRegistryEvent.NewRegistry());
        dataPackRegistries = dataPacks.getRegistries();
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList()))
            postModBusEvent(new RegisterEvent(registry.key(), (WritableRegistry<?>) registry));
        postModBusEvent(new EntityAttributeCreationEvent());
        postModBusEvent(new RegisterSpawnPlacementsEvent());
        postModBusEvent(new RegisterPayloadHandlersEvent());
        net.neoforged.neoforge.capabilities.CapabilityHooks.registerVanillaProviders(postModBusEvent(new RegisterCapabilitiesEvent()));
        for (ModContainer mod : MODS) {
            for (ModConfig config : mod.getConfigs()) {
                if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) continue;
                config.getSpec().load(configFile(config));
                CONFIGS.put(config, mod);
                mod.getEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        postModBusEvent(new FMLCommonSetupEvent());
        LOGGER.info("Loaded {} mods for {}: {}", MODS.size(), dist, MODS.stream().map(ModContainer::getModId).toList());
    }

    /** The side the mods were loaded for, or null before {@link #load}. */
    public static Dist dist() {
        return loadedDist;
    }

    /** Posts a mod-bus event to every mod's bus in load order, then runs the work the listeners enqueued. */
    public static <T extends Event & IModBusEvent> T postModBusEvent(T event) {
        for (ModContainer mod : MODS) if (mod.getEventBus() != null) mod.getEventBus().post(event);
        if (event instanceof ParallelDispatchEvent p) p.runEnqueuedWork();
        return event;
    }

    /**
     * FML's config watcher, driven by the server tick: a loaded config whose file changed on disk since it was
     * last read or written is read again (bad values corrected as on load) and ModConfigEvent.Reloading is
     * posted on its mod's bus. A file that no longer parses keeps the values it had.
     */
    public static synchronized void reloadChangedConfigs() {
        CONFIGS.forEach((config, mod) -> {
            if (!config.getSpec().changedOnDisk()) return;
            try {
                config.getSpec().load(configFile(config));
            } catch (RuntimeException e) {
                LOGGER.error("Failed to reload config {}", config.getFileName(), e);
                return;
            }
            mod.getEventBus().post(new ModConfigEvent.Reloading(config));
        });
    }

    private static Path configFile(ModConfig config) {
        return gameDir().resolve("config").resolve(config.getFileName());
    }

    /** The data pack registries the mods asked for on DataPackRegistryEvent.NewRegistry. */
    public static List<DataPackRegistryEvent.DataPackRegistry<?>> dataPackRegistries() {
        return dataPackRegistries;
    }

    /** The run folder (configs, worlds): {@code -Dprivera.gameDir}, else {@code run} under the working directory. */
    public static Path gameDir() {
        return Paths.get(System.getProperty("privera.gameDir", "run"));
    }

    private static void readModsFile(URL url, Path host, ClassLoader loader, Dist dist, List<Mod> modClasses) throws IOException {
        TomlParseResult toml;
        try (InputStream in = url.openStream()) {
            toml = Toml.parse(in);
        }
        if (toml.hasErrors()) throw new IllegalStateException("Invalid " + url + ": " + toml.errors());
        Path root = root(url);
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        if (!root.equals(host)) {
            MOD_ROOTS.add(root);
            scan(root, loader, mods, subscribers);
        }
        TomlArray entries = toml.getArray("mods");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            TomlTable t = entries.getTable(i);
            IModInfo info = new ModInfo(t.getString("modId"), t.getString("displayName", () -> t.getString("modId")), t.getString("description", () -> ""));
            IEventBus bus = mods.stream().anyMatch(c -> c.getAnnotation(Mod.class).value().equals(info.getModId()))
                    ? BusBuilder.builder().markerType(IModBusEvent.class).build() : null;
            ModContainer container = new ModContainer(info) {
                @Override public IEventBus getEventBus() { return bus; }
            };
            MODS.add(container);
            if (bus == null) continue;
            for (Class<?> c : mods) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod.value().equals(info.getModId()) && Arrays.asList(mod.dist()).contains(dist)) construct(c, bus, container, dist);
            }
            for (Class<?> c : subscribers) {
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                String modId = sub.modid().isEmpty() ? info.getModId() : sub.modid();
                if (!modId.equals(info.getModId()) || !Arrays.asList(sub.value()).contains(dist)) continue;
                subscribe(c, bus);
            }
        }
    }

    /** Registers a subscriber class's static @SubscribeEvent methods, each on the bus its event type
     *  belongs to: mod-bus events (IModBusEvent) on the mod's bus, the others on the game bus. */
    private static void subscribe(Class<?> c, IEventBus modBus) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Class<? extends Event> type = m.getParameterTypes()[0].asSubclass(Event.class);
            m.setAccessible(true);
            (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS)
                .addListener(s.priority(), s.receiveCanceled(), type, e -> {
                    try {
                        m.invoke(null, e);
                    } catch (InvocationTargetException ex) {
                        if (ex.getCause() instanceof RuntimeException r) throw r;
                        if (ex.getCause() instanceof Error err) throw err;
                        throw new RuntimeException(ex.getCause());
                    } catch (IllegalAccessException ex) {
                        throw new IllegalStateException(ex);
                    }
                });
        }
    }

    private static void construct(Class<?> c, IEventBus bus, ModContainer container, Dist dist) {
        for (Constructor<?> ctor : c.getDeclaredConstructors()) {
            Class<?>[] types = ctor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length && ok; i++) {
                if (types[i] == IEventBus.class) args[i] = bus;
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = dist;
                else ok = false;
            }
            if (!ok) continue;
            try {
                ctor.setAccessible(true);
                ctor.newInstance(args);
                return;
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Failed to create mod instance of " + c.getName(), e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to create mod instance of " + c.getName(), e);
            }
        }
        throw new IllegalStateException(c.getName() + " has no constructor taking only IEventBus, ModContainer or Dist");
    }

    /** The classpath entry (folder or jar) that holds a resource or a class's code source. */
    private static Path root(URL url) {
        try {
            String s = url.toString();
            if (s.startsWith("jar:")) return Paths.get(new URL(s.substring(4, s.indexOf("!/"))).toURI());
            Path p = Paths.get(url.toURI());
            return s.endsWith(MODS_TOML) ? p.getParent().getParent() : p;
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException("Unsupported classpath entry " + url, e);
        }
    }

    /**
     * The classes of the mods' code that carry the annotation, not initialized: how other mods find their plugins
     * and NeoForge its game test holders (FML's scan data).
     */
    public static List<Class<?>> annotatedClasses(Class<? extends java.lang.annotation.Annotation> annotation) {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> out = new ArrayList<>();
        try {
            for (Path root : MOD_ROOTS) for (String name : classNames(root, descriptor)) out.add(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A new instance (no-argument constructor) of each class of the mods' code that carries the annotation and is a T. */
    public static <T> List<T> annotatedInstances(Class<? extends java.lang.annotation.Annotation> annotation, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Class<?> c : annotatedClasses(annotation)) {
            if (!c.isAnnotationPresent(annotation) || !type.isAssignableFrom(c)) continue;
            try {
                Constructor<?> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                out.add(type.cast(ctor.newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to create " + c.getName(), e);
            }
        }
        return out;
    }

    /** Finds the classes of a classpath entry that carry @Mod or @EventBusSubscriber, without loading the others. */
    private static void scan(Path root, ClassLoader loader, List<Class<?>> mods, List<Class<?>> subscribers) throws IOException {
        for (String name : classNames(root, "Lnet/neoforged/fml/common/Mod;", "Lnet/neoforged/fml/common/EventBusSubscriber;")) {
            Class<?> c;
            try {
                c = Class.forName(name, false, loader);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (c.isAnnotationPresent(Mod.class)) mods.add(c);
            if (c.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(c);
        }
    }

    /** The names of the classes of a classpath entry whose class file names any of the annotation descriptors. */
    private static List<String> classNames(Path root, String... descriptors) throws IOException {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    if (annotated(Files.readAllBytes(f), descriptors)) names.add(root.relativize(f).toString().replace(java.io.File.separatorChar, '/'));
                }
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry e : jar.stream().filter(e -> e.getName().endsWith(".class")).sorted(java.util.Comparator.comparing(JarEntry::getName)).toList()) {
                    try (InputStream in = jar.getInputStream(e)) {
                        if (annotated(in.readAllBytes(), descriptors)) names.add(e.getName());
                    }
                }
            }
        }
        return names.stream().map(n -> n.substring(0, n.length() - 6).replace('/', '.')).toList();
    }

    private static boolean annotated(byte[] classFile, String... descriptors) {
        String s = new String(classFile, StandardCharsets.ISO_8859_1);
        for (String d : descriptors) if (s.contains(d)) return true;
        return false;
    }

    private record ModInfo(String getModId, String getDisplayName, String getDescription) implements IModInfo {
    }
}
