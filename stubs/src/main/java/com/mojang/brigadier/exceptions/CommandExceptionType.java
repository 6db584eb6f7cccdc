// Stand-in for the host (brigadier, as bundled with Minecraft 1.16.5): marks a kind of syntax error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
