// Stand-in for net.minecraft.locale.Language: the en_us translations, read from every assets/<namespace>/lang/en_us.json
// on the classpath. Vanilla keys of the objects the stand-in registers (item.minecraft.*, block.minecraft.*,
// enchantment.minecraft.*) that no file provides are named from their id ("diamond_sword" -> "Diamond Sword").
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    /** The vanilla lines the mod shows that are not object names. */
    private static final Map<String, String> VANILLA = Map.ofEntries(
            Map.entry("item.minecraft.debug_stick.empty", "%s has no properties"),
            Map.entry("item.minecraft.debug_stick.select", "selected \"%s\" (%s)"),
            Map.entry("item.minecraft.debug_stick.update", "\"%s\" to %s"),
            Map.entry("gui.done", "Done"), Map.entry("gui.back", "Back"), Map.entry("gui.cancel", "Cancel"),
            Map.entry("container.inventory", "Inventory"), Map.entry("effect.none", "No Effects"),
            Map.entry("menu.singleplayer", "Singleplayer"), Map.entry("menu.multiplayer", "Multiplayer"),
            Map.entry("menu.options", "Options..."), Map.entry("menu.quit", "Quit Game"),
            Map.entry("menu.returnToGame", "Back to Game"), Map.entry("menu.game", "Game Menu"), Map.entry("menu.paused", "Game Paused"),
            Map.entry("options.language", "Language..."), Map.entry("narrator.screen.title", "Title Screen"));
    private static volatile Language instance;
    private final Map<String, String> table;

    protected Language(Map<String, String> table) {
        this.table = table;
    }

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadDefault();
                l = instance;
            }
        }
        return l;
    }

    /** Reads every assets/NS/lang/en_us.json the class loader sees. */
    public static Language loadDefault() {
        // Unlike the game's loadDefault, which reads only the vanilla en_us.json, this merges the
        // file of every namespace the class loader shows, in alphabetical order of namespace, so a
        // key in a later file overwrites the same key from an earlier one.
        Map<String, String> table = new HashMap<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = Language.class.getClassLoader();
        for (String ns : namespaces(cl)) {
            try {
                Enumeration<URL> files = cl.getResources("assets/" + ns + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream()) {
                        JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : obj.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[Language] cannot read lang of " + ns + ": " + e);
            }
        }
        return new Language(table);
    }

    private static TreeSet<String> namespaces(ClassLoader cl) {
        TreeSet<String> out = new TreeSet<>();
        try {
            Enumeration<URL> roots = cl.getResources("assets");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(url.toURI()))) {
                        for (Path p : dirs) if (Files.isDirectory(p)) out.add(p.getFileName().toString());
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            String name = en.nextElement().getName();
                            if (name.startsWith("assets/") && name.endsWith("/lang/en_us.json"))
                                out.add(name.substring(7, name.indexOf('/', 7)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("[Language] cannot list assets: " + e);
        }
        return out;
    }

    public String getOrDefault(String key) { return getOrDefault(key, key); }

    public String getOrDefault(String key, String fallback) {
        String v = table.get(key);
        if (v != null) return v;
        // A missing key can still get a made-up name here, e.g. item.minecraft.heart_of_the_sea
        // gives Heart of the Sea, whereas the game returns the fallback for any key it lacks.
        String derived = vanillaName(key);
        return derived != null ? derived : fallback;
    }

    public boolean has(String key) { return table.containsKey(key) || vanillaName(key) != null; }

    /** Name of a vanilla object from its key, e.g. item.minecraft.diamond_sword -> Diamond Sword. */
    private static String vanillaName(String key) {
        String fixed = VANILLA.get(key);
        if (fixed != null) return fixed;
        if (key.startsWith("enchantment.level.")) {
            String[] roman = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
            try {
                int n = Integer.parseInt(key.substring("enchantment.level.".length()));
                return n >= 1 && n <= 10 ? roman[n - 1] : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String prefix : new String[] {"item.minecraft.", "block.minecraft.", "enchantment.minecraft."}) {
            if (key.startsWith(prefix)) {
                String path = key.substring(prefix.length());
                if (path.contains(".")) return null;
                StringBuilder sb = new StringBuilder();
                for (String w : path.split("_")) {
                    if (w.isEmpty()) continue;
                    boolean small = sb.length() > 0 && (w.equals("of") || w.equals("the") || w.equals("and") || w.equals("on"));
                    if (sb.length() > 0) sb.append(' ');
                    sb.append(small ? w : w.substring(0, 1).toUpperCase(Locale.ROOT) + w.substring(1));
                }
                return sb.toString();
            }
        }
        return null;
    }
}
