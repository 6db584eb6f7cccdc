// Stand-in for the host (Minecraft 1.16.5): a namespaced id "namespace:path" (namespace "minecraft" when omitted).
package net.minecraft.util;

public class ResourceLocation implements Comparable<ResourceLocation> {
    protected final String field_110626_a; // namespace
    protected final String field_110625_b; // path

    protected ResourceLocation(String[] parts) {
        this.field_110626_a = parts[0] == null || parts[0].isEmpty() ? "minecraft" : parts[0];
        this.field_110625_b = parts[1];
        if (!isValidNamespace(this.field_110626_a)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + this.field_110626_a + ':' + this.field_110625_b);
        }
        if (!isValidPath(this.field_110625_b)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + this.field_110626_a + ':' + this.field_110625_b);
        }
    }

    public ResourceLocation(String location) {
        this(split(location, ':'));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[] {namespace, path});
    }

    /** create: splits at the given separator. */
    public static ResourceLocation func_195828_a(String location, char separator) {
        return new ResourceLocation(split(location, separator));
    }

    /** tryCreate: null when the text is not a valid location. */
    public static ResourceLocation func_208304_a(String location) {
        try {
            return new ResourceLocation(location);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    protected static String[] split(String location, char separator) {
        String[] parts = new String[] {"minecraft", location};
        int i = location.indexOf(separator);
        if (i >= 0) {
            parts[1] = location.substring(i + 1);
            if (i >= 1) {
                parts[0] = location.substring(0, i);
            }
        }
        return parts;
    }

    private static boolean isValidNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    private static boolean isValidPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) return false;
        }
        return true;
    }

    /** getPath */
    public String func_110623_a() {
        return this.field_110625_b;
    }

    /** getNamespace */
    public String func_110624_b() {
        return this.field_110626_a;
    }

    @Override
    public String toString() {
        return this.field_110626_a + ':' + this.field_110625_b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation other = (ResourceLocation) o;
        return this.field_110626_a.equals(other.field_110626_a) && this.field_110625_b.equals(other.field_110625_b);
    }

    @Override
    public int hashCode() {
        return 31 * this.field_110626_a.hashCode() + this.field_110625_b.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int i = this.field_110625_b.compareTo(other.field_110625_b);
        return i != 0 ? i : this.field_110626_a.compareTo(other.field_110626_a);
    }
}
