// Stand-in for the host (Forge 1.16.5): keys of the extensions a mod container holds.
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ExtensionPoint<T> {
    /** The network display test: the version this side reports, and the test of the remote one. */
    public static final ExtensionPoint<Pair<Supplier<String>, BiPredicate<String, Boolean>>> DISPLAYTEST = new ExtensionPoint<>();

    private ExtensionPoint() {
    }
}
