/*
 * Treats a string as empty when it has no characters or is exactly one space; null input throws.
 */
package soltavex.shibapi.api.util;

public class CommandHelper {

  public static boolean isEmpty(String input) {
    return input.isEmpty() || input.equals(" ");
  }
}
