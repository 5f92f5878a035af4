// Host stand-in, not the real Language: the translations, read from every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;

    public static Language getInstance() {
        Language l = instance;
        if (l == null) {
            synchronized (Language.class) {
                if (instance == null) instance = fromMap(loadDefault());
                l = instance;
            }
        }
        return l;
    }

    public static void inject(Language language) { instance = language; }

    public abstract String getOrDefault(String key, String fallback);
    public abstract boolean has(String key);

    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public boolean isDefaultRightToLeft() { return false; }

    /** The text's styled pieces, in order, as one character sequence. */
    public FormattedCharSequence getVisualOrder(FormattedText text) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        text.visit((style, s) -> { parts.add(FormattedCharSequence.forward(s, style)); return Optional.empty(); }, net.minecraft.network.chat.Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }

    public static Language fromMap(Map<String, String> table) {
        Map<String, String> t = Collections.unmodifiableMap(new HashMap<>(table));
        return new Language() {
            @Override public String getOrDefault(String key, String fallback) { return t.getOrDefault(key, fallback); }
            @Override public boolean has(String key) { return t.containsKey(key); }
        };
    }

    /** Every namespace's en_us.json under the classpath's assets folders, in classpath order (later entries win). */
    private static Map<String, String> loadDefault() {
        Map<String, String> table = new HashMap<>();
        try {
            for (URL root : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                for (URL file : langFiles(root)) {
                    try (InputStream in = file.openStream()) {
                        JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                        // Values go in as written; Minecraft's own loader rewrites numeric format
                        // specifiers such as %d or %.1f to %s when it reads this file, which this
                        // stub does not.
                        json.getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return table;
    }

    private static List<URL> langFiles(URL root) throws IOException {
        String suffix = "/lang/" + DEFAULT + ".json";
        List<URL> out = new ArrayList<>();
        if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            String base = root.toString().substring(0, root.toString().indexOf("!/") + 2);
            try (JarFile jar = connection.getJarFile()) {
                for (String n : jar.stream().map(e -> e.getName()).toList())
                    if (n.startsWith("assets/") && n.endsWith(suffix) && n.substring(7, n.length() - suffix.length()).indexOf('/') < 0)
                        out.add(URI.create(base + n).toURL());
            }
        } else if ("file".equals(root.getProtocol())) {
            try (Stream<Path> namespaces = Files.list(Paths.get(root.toURI()))) {
                for (Path ns : namespaces.toList()) {
                    Path file = ns.resolve("lang").resolve(DEFAULT + ".json");
                    if (Files.isRegularFile(file)) out.add(file.toUri().toURL());
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        return out;
    }
}
