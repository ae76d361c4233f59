/*
 * Stand-in host glue (not a Minecraft or loader class): starts the mod under one loader, as that loader would.
 * fabric: fabric.mod.json's entrypoints. forge/neoforge: the @Mod classes and event subscribers found by scanning
 * the mod's classes (the classpath roots holding a loader metadata file), then the mod-bus lifecycle events.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Loaders {
    private Loaders() {}

    public static final Logger LOG = LoggerFactory.getLogger("standin.Loaders");

    static {
        // NeoForge's event bus logs through log4j-api; without log4j-core it uses log4j's own simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    /** The loader this launch runs: "fabric", "forge" or "neoforge". */
    public static String current = "fabric";
    /** Whether a client runs (the physical side). */
    public static boolean client = true;
    /** The game directory and the config directory in it (FabricLoader, Forge and NeoForge configs). */
    public static Path gameDir = Path.of("run");
    public static Path configDir = gameDir.resolve("config");
    /** Ids of the loaded mods. */
    public static final Set<String> modIds = new LinkedHashSet<>();
    /** Key mappings the mods registered (Fabric KeyMappingHelper, Forge RegisterKeyMappingsEvent); the host ticks them. */
    public static final List<KeyMapping> keyMappings = new ArrayList<>();

    /** The game registries in the order their RegisterEvents fire. */
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.BLOCK,
            Registries.ITEM, Registries.SOUND_EVENT, Registries.ENCHANTMENT, Registries.POTION, Registries.MENU,
            Registries.CREATIVE_MODE_TAB);

    private static final List<ModMenuApi> modMenuApis = new ArrayList<>();
    /** Forge: the mod bus group. NeoForge: the mod bus and the mod's container. */
    static BusGroup forgeModBus;
    static IEventBus neoModBus;
    static ModContainer neoContainer;

    /**
     * Constructs the mod for the loader and runs its start-up up to client setup: fabric reads fabric.mod.json and
     * runs main (and client, when a client runs) entrypoints; forge/neoforge construct the @Mod classes, register
     * the event subscribers and fire the mod-bus lifecycle events (registries, common and client setup, config).
     */
    public static void boot(String loader, boolean client) {
        current = loader;
        Loaders.client = client;
        switch (loader) {
            case "fabric" -> bootFabric();
            case "forge" -> bootForge();
            case "neoforge" -> bootNeoForge();
            default -> throw new IllegalArgumentException("Unknown loader " + loader + " (fabric, forge or neoforge)");
        }
        LOG.info("Loaded {} under {} ({} side)", modIds, loader, client ? "client" : "server");
    }

    /** The game registry a registry key names. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        Registry<?> r = switch (key.location().getPath()) {
            case "item" -> BuiltInRegistries.ITEM;
            case "block" -> BuiltInRegistries.BLOCK;
            case "menu" -> BuiltInRegistries.MENU;
            case "creative_mode_tab" -> BuiltInRegistries.CREATIVE_MODE_TAB;
            case "sound_event" -> BuiltInRegistries.SOUND_EVENT;
            case "enchantment" -> BuiltInRegistries.ENCHANTMENT;
            case "potion" -> BuiltInRegistries.POTION;
            default -> throw new IllegalArgumentException("No registry " + key.location());
        };
        return (Registry<T>) r;
    }

    /** The mod's config screen as the running loader's mods list would open it; null when the mod offers none. */
    public static Screen modConfigScreen(Screen parent) {
        switch (current) {
            case "fabric" -> {
                for (ModMenuApi api : modMenuApis) return api.getModConfigScreenFactory().create(parent);
            }
            case "forge" -> {
                ConfigScreenHandler.ConfigScreenFactory f = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
                if (f != null) return f.screenFunction().apply(Minecraft.getInstance(), parent);
            }
            case "neoforge" -> {
                IConfigScreenFactory f = neoContainer == null ? null : neoContainer.getExtensionPoint(IConfigScreenFactory.class);
                if (f != null) return f.createScreen(neoContainer, parent);
            }
            default -> { }
        }
        return null;
    }

    // ---------------------------------------------------------------- fabric

    private static void bootFabric() {
        JsonObject meta;
        // Only the first fabric.mod.json that the class loader finds is read, so at most one
        // Fabric mod is loaded, unlike Fabric Loader, which loads every mod it finds on the
        // classpath and in the mods folder.
        try (InputStream in = classLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the classpath: no Fabric mod to load");
            meta = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        modIds.add(meta.get("id").getAsString());
        JsonObject entrypoints = meta.has("entrypoints") ? meta.getAsJsonObject("entrypoints") : new JsonObject();
        for (Object o : entrypoints(entrypoints, "main")) ((ModInitializer) o).onInitialize();
        if (client) {
            for (Object o : entrypoints(entrypoints, "client")) ((ClientModInitializer) o).onInitializeClient();
            for (Object o : entrypoints(entrypoints, "modmenu")) modMenuApis.add((ModMenuApi) o);
        }
    }

    /** Instantiates the classes listed under one entrypoint key ("a.B" or {"value": "a.B"}). */
    private static List<Object> entrypoints(JsonObject entrypoints, String key) {
        List<Object> out = new ArrayList<>();
        if (!entrypoints.has(key)) return out;
        for (JsonElement e : entrypoints.getAsJsonArray(key)) {
            // The whole string is passed to Class.forName and its no-argument constructor is
            // called, so an entry in Fabric's "a.B::member" form, which Fabric's default language
            // adapter accepts to name a static field or method, fails here with an
            // IllegalStateException.
            String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            try {
                out.add(Class.forName(name, true, classLoader()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot create " + key + " entrypoint " + name, unwrap(ex));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- forge

    private static void bootForge() {
        FMLEnvironment.dist = client ? net.minecraftforge.api.distmarker.Dist.CLIENT
                : net.minecraftforge.api.distmarker.Dist.DEDICATED_SERVER;
        BusGroup modBus = BusGroup.create("mods");
        forgeModBus = modBus;
        FMLJavaModLoadingContext.get().setModBusGroup(modBus);
        List<Class<?>> classes = scan();
        for (Class<?> c : classes) {
            net.minecraftforge.fml.common.Mod mod = c.getAnnotation(net.minecraftforge.fml.common.Mod.class);
            if (mod == null) continue;
            ModLoadingContext.get().setActiveModId(mod.value());
            modIds.add(mod.value());
            construct(c, mod.value(), new Object[] {FMLJavaModLoadingContext.get()});
        }
        for (Class<?> c : classes) {
            net.minecraftforge.fml.common.Mod.EventBusSubscriber sub =
                    c.getAnnotation(net.minecraftforge.fml.common.Mod.EventBusSubscriber.class);
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            if (!sub.modid().isEmpty() && !modIds.contains(sub.modid())) continue;
            subscribe(c, sub.bus() == net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.MOD ? modBus : BusGroup.DEFAULT);
        }
        // RegisterEvent is posted only for the seven registries in REGISTRY_ORDER, unlike Forge,
        // which posts one for every registry, so registrations for any other registry never
        // receive an event.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) modBus.post(new RegisterEvent(key));
        for (ModConfig config : ModLoadingContext.get().configs()) {
            config.load(configDir);
            modBus.post(new ModConfigEvent.Loading(config));
        }
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runWork();
        if (client) {
            modBus.post(new RegisterKeyMappingsEvent());
            FMLClientSetupEvent clientSetup = new FMLClientSetupEvent();
            modBus.post(clientSetup);
            clientSetup.runWork();
        }
    }

    /** Registers the static @SubscribeEvent methods of an event subscriber class on a bus group. */
    private static void subscribe(Class<?> c, BusGroup group) {
        for (Method m : c.getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s == null) continue;
            if (!Modifier.isStatic(m.getModifiers())) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m + " to be static because "
                        + c.getName() + " is registered as a class");
            }
            if (m.getParameterCount() != 1) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + m.getParameterCount() + " arguments. Event handler methods must require a single argument only.");
            }
            m.setAccessible(true);
            @SuppressWarnings("unchecked")
            Class<Object> type = (Class<Object>) m.getParameterTypes()[0];
            group.bus(type).addListener(s.priority(), s.receiveCanceled(), event -> {
                try {
                    m.invoke(null, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                }
            });
        }
    }

    // ---------------------------------------------------------------- neoforge

    private static void bootNeoForge() {
        net.neoforged.api.distmarker.Dist dist = client ? net.neoforged.api.distmarker.Dist.CLIENT
                : net.neoforged.api.distmarker.Dist.DEDICATED_SERVER;
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        neoModBus = modBus;
        List<Class<?>> mods = new ArrayList<>();
        for (Class<?> c : scan()) {
            if (c.isAnnotationPresent(net.neoforged.fml.common.Mod.class)) mods.add(c);
        }
        // Classes for every side first, then the side-only ones.
        mods.sort((a, b) -> Integer.compare(a.getAnnotation(net.neoforged.fml.common.Mod.class).dist().length,
                b.getAnnotation(net.neoforged.fml.common.Mod.class).dist().length));
        for (Class<?> c : mods) {
            net.neoforged.fml.common.Mod mod = c.getAnnotation(net.neoforged.fml.common.Mod.class);
            if (mod.dist().length > 0 && !Arrays.asList(mod.dist()).contains(dist)) continue;
            // Only the first @Mod class that is constructed creates a ModContainer, and every
            // later mod class receives that same container under the first mod's id, unlike
            // NeoForge, which gives each mod its own container. Configs and extension points of
            // all mods therefore collect in one container.
            if (neoContainer == null) neoContainer = new ModContainer(mod.value());
            modIds.add(mod.value());
            construct(c, mod.value(), new Object[] {modBus, neoContainer, dist});
        }
        // As on Forge, RegisterEvent goes out only for the seven registries in REGISTRY_ORDER,
        // unlike NeoForge, which fires it for every registry.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) {
            modBus.post(new net.neoforged.neoforge.registries.RegisterEvent(key));
        }
        if (neoContainer != null) {
            for (net.neoforged.fml.config.ModConfig config : neoContainer.getConfigs()) {
                config.load(configDir);
                modBus.post(new net.neoforged.fml.event.config.ModConfigEvent.Loading(config));
            }
        }
        net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent common = new net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent();
        modBus.post(common);
        common.runWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        // After common setup, the physical client gets only RegisterMenuScreensEvent.
        // FMLClientSetupEvent, RegisterKeyMappingsEvent and the other client events are never
        // posted, unlike NeoForge, which fires client setup on the physical client.
        if (client) modBus.post(new RegisterMenuScreensEvent());
    }

    // ---------------------------------------------------------------- shared

    /** Constructs a mod class with the public constructor whose parameters can all be given from args (by type). */
    private static void construct(Class<?> c, String modId, Object[] args) {
        for (Constructor<?> ctor : c.getConstructors()) {
            Object[] given = new Object[ctor.getParameterCount()];
            boolean fits = true;
            for (int i = 0; i < given.length && fits; i++) {
                Class<?> p = ctor.getParameterTypes()[i];
                fits = false;
                for (Object a : args) {
                    if (p.isInstance(a)) {
                        given[i] = a;
                        fits = true;
                        break;
                    }
                }
            }
            if (!fits) continue;
            try {
                ctor.newInstance(given);
                return;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + modId + " (" + c.getName() + ") failed to construct: " + unwrap(e), unwrap(e));
            }
        }
        throw new IllegalStateException("Mod " + modId + " (" + c.getName() + ") has no public constructor the loader can call");
    }

    private static Throwable unwrap(ReflectiveOperationException e) {
        return e instanceof InvocationTargetException ite && ite.getCause() != null ? ite.getCause() : e;
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : Loaders.class.getClassLoader();
    }

    /** Names of packages that are the game and the loaders, never a mod. */
    private static final List<String> NOT_MODS = List.of("standin.", "net.minecraft.", "net.minecraftforge.",
            "net.neoforged.", "net.fabricmc.", "com.mojang.", "com.terraformersmc.");

    /**
     * The classes of the mod files: the classpath roots holding a loader metadata file (fabric.mod.json,
     * META-INF/mods.toml, META-INF/neoforge.mods.toml); without any, the class directories of the classpath.
     * Classes are loaded without being initialised.
     */
    private static List<Class<?>> scan() {
        Set<String> names = new LinkedHashSet<>();
        Set<Path> roots = new LinkedHashSet<>();
        try {
            for (String meta : List.of("META-INF/mods.toml", "META-INF/neoforge.mods.toml", "fabric.mod.json")) {
                Enumeration<URL> urls = classLoader().getResources(meta);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if (url.getProtocol().equals("jar")) {
                        try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                            for (JarEntry e : Collections.list(jar.entries())) addClassName(names, e.getName());
                        }
                    } else {
                        Path p = Path.of(url.toURI());
                        for (int i = 0; i < meta.split("/").length; i++) p = p.getParent();
                        roots.add(p);
                    }
                }
            }
            if (names.isEmpty() && roots.isEmpty()) {
                for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
                    Path p = Path.of(entry);
                    if (Files.isDirectory(p)) roots.add(p);
                }
            }
            for (Path root : roots) {
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(f -> f.toString().endsWith(".class"))
                            .forEach(f -> addClassName(names, root.relativize(f).toString().replace(java.io.File.separatorChar, '/')));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, classLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                LOG.debug("Skipped {}: {}", name, e.toString());
            }
        }
        return classes;
    }

    private static void addClassName(Set<String> names, String path) {
        if (!path.endsWith(".class") || path.endsWith("module-info.class") || path.endsWith("package-info.class")) return;
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        for (String p : NOT_MODS) if (name.startsWith(p)) return;
        names.add(name);
    }
}
