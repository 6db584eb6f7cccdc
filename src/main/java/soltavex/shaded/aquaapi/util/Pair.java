/*
 * An unchangeable holder of two values, either of which may be null; equality, hash and string
 * form all come from both halves, so a pair works as a map key when both halves do.
 */
package soltavex.shaded.aquaapi.util;

import java.util.Objects;

/**
 * Two values held together. Equal when both halves are equal.
 */
public class Pair<A, B> {
    private final A a;
    private final B b;

    protected Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    public A getA() {
        return a;
    }

    public B getB() {
        return b;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Pair)) return false;
        Pair<?, ?> other = (Pair<?, ?>) obj;
        // Objects.equals lets null halves match, so Pair.of(null, 1) equals Pair.of(null, 1).
        return Objects.equals(a, other.a) && Objects.equals(b, other.b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ")";
    }
}
