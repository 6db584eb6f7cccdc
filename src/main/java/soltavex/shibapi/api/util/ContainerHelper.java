package soltavex.shibapi.api.util;

import java.util.Locale;

import net.minecraft.inventory.container.ContainerType;

public class ContainerHelper {

  /**
   * Returns the ContainerType by name. The naming convention is takenfrom {@link net.minecraft.inventory.container.ContainerType}
   *
   * @param containerType the container type as string.
   * @return a valid {@link ContainerType}
   */
  public static ContainerType<?> getContainerType(String containerType) {
    // Null and unrecognised names both fall back to the same type as "9x1", so this never returns
    // null.
    if(containerType == null) {
      return ContainerType.field_221507_a;
    }
    // Matching is case-insensitive, and Locale.ROOT keeps lowercasing independent of the server
    // locale, e.g. "9X3" matches "9x3".
    switch (containerType.toLowerCase(Locale.ROOT)) {
      case "9x1":
        return ContainerType.field_221507_a;
      case "9x2":
        return ContainerType.field_221508_b;
      case "9x3":
        return ContainerType.field_221509_c;
      case "9x4":
        return ContainerType.field_221510_d;
      case "9x5":
        return ContainerType.field_221511_e;
      case "9x6":
        return ContainerType.field_221512_f;
      case "anvil":
        return ContainerType.field_221514_h;
      case "beacon":
        return ContainerType.field_221515_i;
      case "blast":
        return ContainerType.field_221516_j;
      case "brewing":
        return ContainerType.field_221517_k;
      case "cartography":
        return ContainerType.field_226625_v_;
      case "crafting":
        return ContainerType.field_221518_l;
      case "enchantment":
        return ContainerType.field_221519_m;
      case "furnace":
        return ContainerType.field_221520_n;
      case "grindstone":
        return ContainerType.field_221521_o;
      case "hopper":
        return ContainerType.field_221522_p;
      case "lectern":
        return ContainerType.field_221523_q;
      case "loom":
        return ContainerType.field_221524_r;
      case "merchant":
        return ContainerType.field_221525_s;
      case "shulker":
        return ContainerType.field_221526_t;
      case "smithing":
        return ContainerType.field_234650_u_;
      case "smoker":
        return ContainerType.field_221527_u;
      case "stonecutter":
        return ContainerType.field_221529_w;
      default:
        return ContainerType.field_221507_a;
    }
  }

  /**
   * Returns the ammount of rows  for the given container type.
   * It uses the same naming convention as {@link #getContainerType(String)}.
   * All containers that don't have the 9 colum style will return 1
   *
   * @param containerType the container type as string.
   * @return the row count for the given container
   */
  public static int getRowCount(String containerType) {
    // Must agree with getContainerType names. A shulker reports 3 rows, like "9x3".
    if(containerType == null) {
      return 1;
    }
    // Any name not listed, including "anvil" or "hopper", reports 1 row.
    switch (containerType.toLowerCase(Locale.ROOT)) {
      case "9x1":
        return 1;
      case "9x2":
        return 2;
      case "9x3":
      case "shulker":
        return 3;
      case "9x4":
        return 4;
      case "9x5":
        return 5;
      case "9x6":
        return 6;
      default:
        return 1;
    }
  }

  /**
   * Returns the ammount of columns for the given container type.
   * It uses the same naming convention as {@link #getContainerType(String)}.
   * All containers that don't have the 9 colum style will return 1
   *
   * @param containerType the container type as string.
   * @return the column count for the given container
   */
  public static int getColumnCount(String containerType) {
    // Nine columns for the "9xN" layouts and shulker. Every other name, and null, gives 1.
    if(containerType == null) {
      return 1;
    }
    switch (containerType.toLowerCase(Locale.ROOT)) {
      case "9x1":
      case "9x2":
      case "9x4":
      case "9x3":
      case "shulker":
      case "9x5":
      case "9x6":
        return 9;
      default:
        return 1;
    }
  }
}
