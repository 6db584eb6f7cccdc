/*
 * Holds the mod's global options as one Configuration object stored by AquaConfig under the key
 * atlantis. getSettings returns the stored copy, with a shared DEFAULTS instance as the fallback,
 * whose values come from the field initializers and the constructor. Most members are plain
 * getters and setters. The derived ones are getDatabaseName, which applies the remap table;
 * getMissingCallbacksSeverity, which turns a flag into a log level; and
 * getParsedPinnedDecorations, which resolves item ids once and caches them until save clears the
 * cache.
 */
package soltavex.shaded.aquaapi;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import soltavex.shaded.aquaapi.file.AquaConfig;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;

public class Settings implements Configuration {
    /**
     * Single shared fallback: getSettings hands out this very object, so calling a setter on it
     * changes the defaults that every later caller sees.
     */
    private static final Settings DEFAULTS = new Settings();

    private int threads = -1;
    private boolean useAsyncAutosaver = true;
    private long asyncSaveDelaySeconds = 60; //1 minutes
    private long dataSaveDelay = 30;
    private long saveCombineDelay = 100;
    private long scheduledTaskDelay = 500;
    private long doubleClickDelay = 500;
    /**
     * Read by AtlantisLogger.info on every call; while this is true, info messages go out at debug
     * level.
     */
    private boolean hideLoadMessages = true;
    private long skinRefetchGapMillis = 1209600000;
    private boolean backwardsCompatible = true;
    private boolean tridentPublicMessage = true;
    private boolean modIDPrefixOnTableNames = false;
    private boolean warnForMissingCallbacks = true;
    /**
     * Connection properties seeded by the constructor. setHikariProperties stores the caller's map
     * by reference, and the getter returns the live map, so edits made through either change these
     * settings directly.
     */
    private Map<String, String> hikariProperties = Maps.newHashMap();
    /**
     * Maps a requested database name to the name to use instead; getDatabaseName reads it.
     */
    private Map<String, String> remappedDatabaseNames = Maps.newHashMap();
    /**
     * Default list of sixteen stained glass pane ids, which are turned into items only when
     * getParsedPinnedDecorations is first called.
     */
    private List<ResourceLocation> pinnedDecorations = Lists.newArrayList(ResourceLocation.func_208304_a("white_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("orange_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("magenta_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("light_blue_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("yellow_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("lime_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("pink_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("gray_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("light_gray_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("cyan_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("purple_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("blue_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("brown_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("green_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("red_stained_glass_pane"),
                                                                                ResourceLocation.func_208304_a("black_stained_glass_pane"));

    //CACHE FIELDS#
    private transient List<Item> parsedPinnedDecorations = null;

    /**
     * Fills the defaults that need statements rather than initializers: MySQL Connector/J style
     * connection options, with driverClassName naming that driver's class, plus one sample entry
     * in the database remap table.
     */
    public Settings() {
        hikariProperties.put("cachePrepStmts", "true");
        hikariProperties.put("prepStmtCacheSize", "250");
        hikariProperties.put("prepStmtCacheSqlLimit", "2048");
        hikariProperties.put("useServerPrepStmts", "true");
        hikariProperties.put("cacheCallableStmts", "true");
        hikariProperties.put("alwaysSendSetIsolation", "false");
        hikariProperties.put("cacheServerConfiguration", "true");
        hikariProperties.put("elideSetAutoCommits", "true");
        hikariProperties.put("useLocalSessionState", "true");
        hikariProperties.put("characterEncoding", "UTF-8");
        hikariProperties.put("passwordCharacterEncoding", "UTF-8");
        hikariProperties.put("useUnicode", "true");
        hikariProperties.put("maxLifetime", "1800000"); //30 minutes
        hikariProperties.put("driverClassName", "com.mysql.cj.jdbc.Driver");

        remappedDatabaseNames.put("exampleold", "exampleremap");
    }

    public int getThreads() {
        return threads;
    }


    public void setThreads(int threads) {
        this.threads = threads;
    }

    public boolean isUseAsyncAutosaver() {
        return useAsyncAutosaver;
    }

    public void setUseAsyncAutosaver(boolean useAsyncAutosaver) {
        this.useAsyncAutosaver = useAsyncAutosaver;
    }

    public long getAsyncSaveDelaySeconds() {
        return asyncSaveDelaySeconds;
    }

    public void setAsyncSaveDelaySeconds(long asyncSaveDelaySeconds) {
        this.asyncSaveDelaySeconds = asyncSaveDelaySeconds;
    }

    public long getDataSaveDelay() {
        return dataSaveDelay;
    }

    public void setDataSaveDelay(long dataSaveDelay) {
        this.dataSaveDelay = dataSaveDelay;
    }

    public long getSaveCombineDelay() {
        return saveCombineDelay;
    }

    public void setSaveCombineDelay(long saveCombineDelay) {
        this.saveCombineDelay = saveCombineDelay;
    }

    public long getScheduledTaskDelay() {
        return scheduledTaskDelay;
    }

    public void setScheduledTaskDelay(long scheduledTaskDelay) {
        this.scheduledTaskDelay = scheduledTaskDelay;
    }

    public long getDoubleClickDelay() {
        return doubleClickDelay;
    }

    public void setDoubleClickDelay(long doubleClickDelay) {
        this.doubleClickDelay = doubleClickDelay;
    }


    public long getSkinRefetchGapMillis() {
        return skinRefetchGapMillis;
    }

    public void setSkinRefetchGapMillis(long skinRefetchGapMillis) {
        this.skinRefetchGapMillis = skinRefetchGapMillis;
    }

    public boolean isHideLoadMessages() {
        return hideLoadMessages;
    }

    public void setHideLoadMessages(boolean hideLoadMessages) {
        this.hideLoadMessages = hideLoadMessages;
    }

    public void setBackwardsCompatible(boolean backwardsCompatible) {
        this.backwardsCompatible = backwardsCompatible;
    }

    public boolean isBackwardsCompatible() {
        return backwardsCompatible;
    }

    public void setTridentPublicMessage(boolean tridentPublicMessage) {
        this.tridentPublicMessage = tridentPublicMessage;
    }

    public boolean isTridentPublicMessage() {
        return tridentPublicMessage;
    }

    public void setModIDPrefixOnTableNames(boolean modIDPrefixOnTableNames) {
        this.modIDPrefixOnTableNames = modIDPrefixOnTableNames;
    }

    public boolean isModIDPrefixOnTableNames() {
        return modIDPrefixOnTableNames;
    }

    public void setWarnForMissingCallbacks(boolean warnForMissingCallbacks) {
        this.warnForMissingCallbacks = warnForMissingCallbacks;
    }

    public boolean isWarnForMissingCallbacks() {
        return warnForMissingCallbacks;
    }

    /**
     * Gives callers a level to pass to AtlantisLogger.log for missing callbacks:
     * warnForMissingCallbacks set to true gives WARN, and set to false gives DEBUG.
     */
    public AtlantisLogger.Severity getMissingCallbacksSeverity() {
        return warnForMissingCallbacks ? AtlantisLogger.Severity.WARN : AtlantisLogger.Severity.DEBUG;
    }

    public void setHikariProperties(Map<String, String> hikariProperties) {
        this.hikariProperties = hikariProperties;
    }

    public Map<String, String> getHikariProperties() {
        return hikariProperties;
    }

    public void setRemappedDatabaseNames(Map<String, String> remappedDatabaseNames) {
        this.remappedDatabaseNames = remappedDatabaseNames;
    }

    public Map<String, String> getRemappedDatabaseNames() {
        return remappedDatabaseNames;
    }

    /**
     * Returns the remapped name, or the input unchanged. With the constructor's table, exampleold
     * becomes exampleremap, while any other name such as users comes back as users.
     */
    public String getDatabaseName(String value) {
        return this.remappedDatabaseNames.getOrDefault(value, value);
    }

    public void setPinnedDecorations(List<ResourceLocation> pinnedDecorations) {
        this.pinnedDecorations = pinnedDecorations;
    }

    public List<ResourceLocation> getPinnedDecorations() {
        return pinnedDecorations;
    }

    /**
     * Builds the cache on the first call by looking up each id in the Forge item registry, then
     * removes a null entry if one is there. Later calls return the same list object until save
     * resets the field, so a caller that edits the returned list changes the cache.
     */
    public List<Item> getParsedPinnedDecorations() {
        if (parsedPinnedDecorations == null) {
            parsedPinnedDecorations = Lists.newArrayList();
            for (ResourceLocation rl : getPinnedDecorations()) {
                parsedPinnedDecorations.add(ForgeRegistries.ITEMS.getValue(rl));
            }
            parsedPinnedDecorations.remove(null);
        }
        return parsedPinnedDecorations;
    }

    @Override
    public void save() {
        // Clearing the cache first means the next getParsedPinnedDecorations call rebuilds it from
        // the pinned ids as they stand after this save.
        this.parsedPinnedDecorations = null;
        Configuration.super.save();
    }

    public static Settings getSettings() {
        // AquaConfig is asked on every call rather than a reference being held here, so a config
        // loaded or replaced later is picked up. DEFAULTS is only the fallback passed in.
        return AquaConfig.getOrElse("atlantis", Settings.class, DEFAULTS);
    }
}
