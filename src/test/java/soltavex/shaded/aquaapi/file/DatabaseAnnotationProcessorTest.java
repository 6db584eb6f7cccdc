/*
 * Compiles a one-field Wallet class with the system compiler on the test class path, so the
 * annotation processor shipped in the build runs over it. An INT SQL type on a String field must
 * fail with a message naming both types. A free-text bigint type on a long must compile.
 */
package soltavex.shaded.aquaapi.file;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import soltavex.testing.Host;

/** A4: javac, given the built mod on its class path, runs the processor from META-INF/services. */
class DatabaseAnnotationProcessorTest {

    @Test
    void rejectsAFieldWhoseJavaTypeTheSqlTypeDoesNotAllow() throws Exception {
        StringWriter bad = new StringWriter();
        assertFalse(compile(bad, "@DatabaseSerializable(type = DatabaseEncoders.Defaults.INT) String coins;"));
        assertTrue(bad.toString().contains("Unsupported SQL type INT for JVM type java.lang.String"), bad.toString());

        StringWriter good = new StringWriter();
        assertTrue(compile(good, "@DatabaseSerializable(type = \"bigint\") long coins;"), good.toString());
    }

    /**
     * Returns whether compilation succeeded, with diagnostics written to out. Each call writes and
     * compiles into the same scratch directory, overwriting the previous source.
     */
    static boolean compile(StringWriter out, String field) throws Exception {
        Path dir = Host.runDir("javac");
        Path source = dir.resolve("Wallet.java");
        Files.write(source, ("import soltavex.shaded.aquaapi.file.*;\nclass Wallet {\n" + field + "\n}\n")
                .getBytes(StandardCharsets.UTF_8));
        // getSystemJavaCompiler returns null when no compiler is available, so the test needs a
        // JDK.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        return javac.getTask(out, null, null, Arrays.asList("--release", "8", "-d", dir.toString(),
                "-cp", System.getProperty("java.class.path")), null,
                javac.getStandardFileManager(null, null, null).getJavaFileObjects(source.toFile())).call();
    }
}
