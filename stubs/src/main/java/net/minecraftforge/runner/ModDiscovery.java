// Stand-in for the host (Forge 1.16.5 FML): finds the META-INF/mods.toml files on the class path, reads
// them into the loading mod list, and finds the @Mod and @Mod.EventBusSubscriber classes beside each one.
package net.minecraftforge.runner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

public class ModDiscovery {
    private static final Logger LOGGER = LogManager.getLogger("FML");
    private static final String MODS_TOML = "META-INF/mods.toml";
    private static final byte[] MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    /** A mod file found: its info and the names of the annotated classes in its root. */
    public static class FoundFile {
        public final ModFileInfo info;
        public final List<String> annotatedClasses;

        FoundFile(ModFileInfo info, List<String> annotatedClasses) {
            this.info = info;
            this.annotatedClasses = annotatedClasses;
        }
    }

    public static List<FoundFile> discover(ClassLoader loader) throws IOException {
        List<FoundFile> files = new ArrayList<>();
        Set<Path> roots = new LinkedHashSet<>();
        Set<String> ids = new LinkedHashSet<>();
        ids.add("minecraft");
        ids.add("forge");
        Enumeration<URL> urls = loader.getResources(MODS_TOML);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            Path root = rootOf(url);
            if (root == null || !roots.add(root)) {
                continue;
            }
            ModFileInfo info = read(url, root, ids);
            if (info.getMods().isEmpty()) {
                continue;
            }
            LOGGER.info("Found mod file {} with mods {}", root.getFileName(),
                    info.getMods().stream().map(ModInfo::getModId).collect(Collectors.toList()));
            files.add(new FoundFile(info, scanAnnotated(root)));
        }
        return files;
    }

    /** The directory or jar holding META-INF/mods.toml. */
    private static Path rootOf(URL url) throws IOException {
        try {
            if ("jar".equals(url.getProtocol())) {
                return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
            }
            if ("file".equals(url.getProtocol())) {
                return Paths.get(url.toURI()).getParent().getParent();
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        LOGGER.warn("Skipping mods.toml at {}: not a file or jar", url);
        return null;
    }

    private static ModFileInfo read(URL url, Path root, Set<String> ids) throws IOException {
        Map<String, Object> top = new LinkedHashMap<>();
        List<Map<String, Object>> mods = new ArrayList<>();
        Map<String, Object> current = top;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (t.isEmpty() || t.startsWith("#")) {
                    continue;
                }
                if (t.startsWith("[")) {
                    if (t.equals("[[mods]]")) {
                        current = new LinkedHashMap<>();
                        mods.add(current);
                    } else {
                        current = null; // dependencies and other tables are not read
                    }
                    continue;
                }
                int eq = t.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = t.substring(0, eq).trim();
                String rest = t.substring(eq + 1).trim();
                Object value;
                if (rest.startsWith("'''") || rest.startsWith("\"\"\"")) {
                    String quote = rest.substring(0, 3);
                    StringBuilder sb = new StringBuilder();
                    String body = rest.substring(3);
                    while (body.indexOf(quote) < 0) {
                        sb.append(body).append('\n');
                        body = in.readLine();
                        if (body == null) {
                            throw new IOException("Unterminated string for " + key + " in " + url);
                        }
                    }
                    sb.append(body, 0, body.indexOf(quote));
                    String s = sb.toString();
                    value = s.startsWith("\n") ? s.substring(1) : s;
                } else if (rest.startsWith("\"") || rest.startsWith("'")) {
                    char q = rest.charAt(0);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i < rest.length() && rest.charAt(i) != q; i++) {
                        char c = rest.charAt(i);
                        if (c == '\\' && q == '"' && i + 1 < rest.length()) {
                            char n = rest.charAt(++i);
                            sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
                        } else {
                            sb.append(c);
                        }
                    }
                    value = sb.toString();
                } else {
                    // Unquoted values stay raw text, numbers and arrays included, unlike the full
                    // TOML reader FML uses, which types them; only true and false become Boolean.
                    int hash = rest.indexOf('#');
                    String raw = (hash < 0 ? rest : rest.substring(0, hash)).trim();
                    value = raw.equals("true") || raw.equals("false") ? (Object) Boolean.valueOf(raw) : raw;
                }
                if (current != null) {
                    current.put(key, value);
                }
            }
        }
        URL issues = null;
        Object tracker = top.get("issueTrackerURL");
        if (tracker != null && !tracker.toString().isEmpty()) {
            try {
                issues = new URL(tracker.toString());
            } catch (MalformedURLException e) {
                LOGGER.warn("Bad issueTrackerURL {} in {}", tracker, url);
            }
        }
        ModFileInfo file = new ModFileInfo(root, top, issues);
        for (Map<String, Object> mod : mods) {
            Object id = mod.get("modId");
            // A missing or repeated modId only skips that entry with a warning in this stub, where
            // FML fails the load with an error.
            if (id == null || !ids.add(id.toString())) {
                LOGGER.warn("Skipping mod entry {} in {}: {}", id, url, id == null ? "no modId" : "already loaded");
                continue;
            }
            Object version = mod.get("version");
            String v = version == null ? "1" : version.toString();
            if (v.contains("${file.jarVersion}")) {
                v = v.replace("${file.jarVersion}", jarVersion(root));
            }
            new ModInfo(file, mod, v);
        }
        return file;
    }

    /** Implementation-Version of the root's manifest, "0.0NONE" without one (as FML). */
    private static String jarVersion(Path root) {
        try {
            Manifest manifest = null;
            if (Files.isDirectory(root)) {
                Path mf = root.resolve("META-INF/MANIFEST.MF");
                if (Files.exists(mf)) {
                    try (InputStream in = Files.newInputStream(mf)) {
                        manifest = new Manifest(in);
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    manifest = jar.getManifest();
                }
            }
            String v = manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
            return v == null ? "0.0NONE" : v;
        } catch (IOException e) {
            return "0.0NONE";
        }
    }

    /** Class names in the root whose class file mentions @Mod or @Mod.EventBusSubscriber. */
    private static List<String> scanAnnotated(Path root) throws IOException {
        List<String> found = new ArrayList<>();
        if (Files.isDirectory(root)) {
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(root)) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
            }
            for (Path p : classes) {
                if (mentionsAnnotation(Files.readAllBytes(p))) {
                    found.add(className(root.relativize(p).toString().replace('\\', '/')));
                }
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    if (!e.getName().endsWith(".class")) {
                        continue;
                    }
                    try (InputStream in = jar.getInputStream(e)) {
                        if (mentionsAnnotation(readAll(in))) {
                            found.add(className(e.getName()));
                        }
                    }
                }
            }
        }
        return found;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean mentionsAnnotation(byte[] bytes) {
        // Classes are picked by a raw byte search of the class file for the annotation descriptor,
        // not by reading its annotations as FML's scan does. A class that only references the
        // descriptor is listed too; constructMods in Runner keeps only the classes where the
        // annotation is present.
        return indexOf(bytes, MOD_DESC) >= 0 || indexOf(bytes, SUBSCRIBER_DESC) >= 0;
    }

    private static int indexOf(byte[] data, byte[] pattern) {
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
