/*
 * Tells apart commands run from the console and those run by a player.
 */
package soltavex.shibapi.api.util;

public enum CommandType {
    CONSOLE,
    PLAYER
}
