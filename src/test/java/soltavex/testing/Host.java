package soltavex.testing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import net.minecraftforge.runner.Runner;

/**
 * Drives the stand-in Forge server the way the README starts it: as a process reading its console
 * ({@link #console}), or inside the test's JVM ({@link InProcess}, one per test class since the
 * mod's state is static).
 */
public final class Host {

    private Host() {
    }

    /** A new, empty run folder under the build directory. */
    public static Path runDir(String name) throws IOException {
        Path base = Paths.get("runs").toAbsolutePath();
        Files.createDirectories(base);
        return Files.createTempDirectory(base, name + "-");
    }

    /** Starts the runner in dir, types the lines at its console, and returns all it printed. */
    public static String console(Path dir, String... lines) throws Exception {
        Console console = new Console(dir);
        console.send(lines);
        return console.finish();
    }

    /** The runner as a process, as ./run.sh starts it, with its console at hand. */
    public static final class Console {
        private final Process process;
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final Thread reader;

        public Console(Path dir) throws IOException {
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    Runner.class.getName()).directory(dir.toFile()).redirectErrorStream(true).start();
            reader = new Thread(() -> copy(process.getInputStream(), out));
            reader.start();
        }

        public void send(String... lines) throws IOException {
            OutputStream in = process.getOutputStream();
            for (String line : lines) {
                in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            in.flush();
        }

        /** Waits until the output holds the text, at most a minute. */
        public String await(String text) throws InterruptedException {
            for (int i = 0; i < 600 && !output().contains(text); i++) {
                Thread.sleep(100);
            }
            return output();
        }

        public String output() {
            synchronized (out) {
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        }

        /** Closes the console (the runner stops at the end of its input) and returns all it printed. */
        public String finish() throws Exception {
            process.getOutputStream().close();
            if (!process.waitFor(3, TimeUnit.MINUTES)) {
                process.destroyForcibly();
            }
            reader.join(10000);
            return output();
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                synchronized (out) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException ignored) {
        }
    }

    public static String read(Path dir, String file) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
    }

    /**
     * The runner in this JVM, working in the JVM's folder (its config/ is cleared first), with
     * what the server prints captured.
     */
    public static final class InProcess implements AutoCloseable {
        public final Runner runner = new Runner();
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final PrintStream original = System.out;

        /** files: path and text pairs written into the cleared folder before the start. */
        public InProcess(String... files) throws IOException {
            deleteTree(Paths.get("config"));
            for (int i = 0; i + 1 < files.length; i += 2) {
                Path file = Paths.get(files[i]);
                Files.createDirectories(file.getParent());
                Files.write(file, files[i + 1].getBytes(StandardCharsets.UTF_8));
            }
            System.setOut(new PrintStream(out, true, "UTF-8"));
            runner.start();
        }

        /**
         * Handles the console lines and returns what the server printed meanwhile; log lines, which
         * other threads (the heartbeat) may write at any time, are left out.
         */
        public String handle(String... lines) {
            int from = output().length();
            for (String line : lines) {
                runner.handle(line);
            }
            return output().substring(from).replaceAll("(?m)^\\[\\d\\d:\\d\\d:\\d\\d\\] \\[.*\n", "");
        }

        public String output() {
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        @Override
        public void close() {
            runner.stop();
            System.setOut(original);
        }
    }

    public static void deleteTree(Path path) throws IOException {
        File file = path.toFile();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child.toPath());
            }
        }
        Files.deleteIfExists(path);
    }
}
