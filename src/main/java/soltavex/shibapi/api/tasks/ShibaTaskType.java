/*
 * Lists the kinds of task that ShibaTask.getType can resolve.
 */
package soltavex.shibapi.api.tasks;

public enum ShibaTaskType {
    CAPTURE_POKEMON,
    DEFEAT_POKEMON,
    DEFEAT_POKEMON_RAID,
    CRAFT_ITEM,
    SMELT_ITEM
}
