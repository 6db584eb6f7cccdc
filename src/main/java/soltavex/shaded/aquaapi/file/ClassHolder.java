/*
 * Sorts a configuration class by which of the Configuration, Data, NamedData and PlayerData types
 * it can be assigned to, keeping the class under each matching type and null under the others. For
 * a PlayerData class it also looks up, by reflection, a public constructor taking a
 * ServerPlayerEntity and public onLogin and onLogout methods taking one. Any of these that is
 * missing is logged as a warning and stored as null. The getters wrap these nullable values in
 * Optional, and the two invoke methods call the stored callbacks on an instance handed in by the
 * caller.
 */
package soltavex.shaded.aquaapi.file;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.Settings;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.datatypes.Data;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;
import soltavex.shaded.aquaapi.file.datatypes.PlayerData;

public class ClassHolder {
    private final Class<? extends Configuration> configuration;
    private final Class<? extends Data> data;
    private final Class<? extends NamedData> namedData;

    private final Class<? extends PlayerData> playerData;
    private final Constructor<? extends PlayerData> playerDataConstructor;
    private final Method playerDataOnLoginCallback;
    private final Method playerDataOnLogoutCallback;

    /**
     * simpleName appears in every warning and error message; canonicalName is only handed out
     * through its getter.
     */
    private final String simpleName;
    private final String canonicalName;

    public ClassHolder(String owner, Class<? extends Configuration> clazz) {
        simpleName = clazz.getSimpleName();
        canonicalName = clazz.getCanonicalName();

        if(Configuration.class.isAssignableFrom(clazz)) {
            configuration = clazz;
        } else {
            configuration = null;
        }

        // Config.put compares a value's exact class against this field, so a subclass instance of
        // the data class is rejected there even though it is a Data.
        if(Data.class.isAssignableFrom(clazz)) {
            data = (Class<? extends Data>) clazz;
        } else {
            data = null;
        }

        if(NamedData.class.isAssignableFrom(clazz)) {
            namedData = (Class<? extends NamedData>) clazz;
        } else {
            namedData = null;
        }

        // Locals are used because a final field assigned in a try block could not be assigned
        // again in its catch block; each value is settled here and copied into its field once at
        // the end.
        Constructor<? extends PlayerData> playerDataConstructor;
        Method playerDataOnLoginCallback;
        Method playerDataOnLogoutCallback;
        if(PlayerData.class.isAssignableFrom(clazz)) {
            playerData = (Class<? extends PlayerData>) clazz;

            try {
                // getConstructor finds only public constructors whose single parameter is exactly
                // ServerPlayerEntity; without one, getPlayerDataConstructor returns an empty
                // Optional.
                playerDataConstructor = (Constructor<? extends PlayerData>) clazz.getConstructor(ServerPlayerEntity.class);
            } catch (NoSuchMethodException e) {
                AtlantisLogger.warn("No valid ServerPlayerEntity constructor for data class " + owner + ":" + simpleName);
                playerDataConstructor = null;
            }
            try {
                // getMethod also finds inherited public methods, and the return type is not
                // checked, so any public onLogin(ServerPlayerEntity) qualifies.
                playerDataOnLoginCallback = clazz.getMethod("onLogin", ServerPlayerEntity.class);
            } catch (NoSuchMethodException e) {
                AtlantisLogger.warn("No valid ServerPlayerEntity onLogin method for data class " + owner + ":" + simpleName);
                playerDataOnLoginCallback = null;
            }
            try {
                playerDataOnLogoutCallback = clazz.getMethod("onLogout", ServerPlayerEntity.class);
            } catch (NoSuchMethodException e) {
                AtlantisLogger.warn("No valid ServerPlayerEntity onLogout method for data class " + owner + ":" + simpleName);
                playerDataOnLogoutCallback = null;
            }
        } else {
            playerData = null;
            playerDataConstructor = null;
            playerDataOnLoginCallback = null;
            playerDataOnLogoutCallback = null;
        }

        this.playerDataConstructor = playerDataConstructor;
        this.playerDataOnLoginCallback = playerDataOnLoginCallback;
        this.playerDataOnLogoutCallback = playerDataOnLogoutCallback;
    }

    /**
     * Unlike the other class getters this returns the raw field rather than an Optional, since
     * every class passed in is typed as a Configuration.
     */
    public Class<? extends Configuration> getConfigurationClass() {
        return this.configuration;
    }

    public Optional<Class<? extends Data>> getDataClass() {
        return Optional.ofNullable(this.data);
    }

    public Optional<Class<? extends NamedData>> getNamedDataClass() {
        return Optional.ofNullable(this.namedData);
    }

    public Optional<Class<? extends PlayerData>> getPlayerDataClass() {
        return Optional.ofNullable(this.playerData);
    }

    public Optional<Constructor<? extends PlayerData>> getPlayerDataConstructor() {
        return Optional.ofNullable(this.playerDataConstructor);
    }

    public Optional<Method> getPlayerDataOnLoginCallback() {
        return Optional.ofNullable(this.playerDataOnLoginCallback);
    }

    public Optional<Method> getPlayerDataOnLogoutCallback() {
        return Optional.ofNullable(this.playerDataOnLogoutCallback);
    }

    /**
     * Does nothing when no onLogin method was found. An exception thrown inside onLogin arrives
     * wrapped in InvocationTargetException and is logged as an error with its stack trace; access
     * failures are logged at the configured missing-callback severity. Neither is rethrown.
     */
    public void invokeLoginCallback(PlayerData data, ServerPlayerEntity player) {
        if(this.playerDataOnLoginCallback != null) {
            try {
                playerDataOnLoginCallback.invoke(data, player);
            } catch (IllegalAccessException e) {
                // Reflection throws IllegalAccessException when the found method cannot be reached
                // from here; the log level comes from the settings instead of being fixed.
                AtlantisLogger.log(Settings.getSettings().getMissingCallbacksSeverity(), "No valid void onLogin(ServerPlayerEntity) callback in data class " + this.simpleName);
            } catch (InvocationTargetException e) {
                AtlantisLogger.error("onLogin of data class " + this.simpleName + " failed!");
                // The cause is the exception thrown inside onLogin itself, and its trace is
                // printed to standard error rather than through the logger.
                e.getCause().printStackTrace();
            }
        }
    }

    /**
     * Works like invokeLoginCallback for the onLogout method: it does nothing when no method was
     * found and logs failures without rethrowing them.
     */
    public void invokeLogoutCallback(PlayerData data, ServerPlayerEntity player) {
        if(this.playerDataOnLogoutCallback != null) {
            try {
                playerDataOnLogoutCallback.invoke(data, player);
            } catch (IllegalAccessException e) {
                AtlantisLogger.log(Settings.getSettings().getMissingCallbacksSeverity(), "No valid void onLogout(ServerPlayerEntity) callback in data class " + this.simpleName);
            } catch (InvocationTargetException e) {
                AtlantisLogger.error("onLogout of data class " + this.simpleName + " failed!");
                e.getCause().printStackTrace();
            }
        }
    }

    public String getSimpleName() {
        return this.simpleName;
    }

    public String getCanonicalName() {
        return this.canonicalName;
    }
}
