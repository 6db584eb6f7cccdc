// Stand-in for the host (brigadier, as bundled with Minecraft 1.16.5): a message shown to users.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
