// Stand-in for the host (Minecraft 1.16.5): thrown for a malformed ResourceLocation.
package net.minecraft.util;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
