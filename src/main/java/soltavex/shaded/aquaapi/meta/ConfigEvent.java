/*
 * Defines event types for the Forge event bus around a config's lifecycle: registration, reading,
 * writing and deletion. Every event carries the Config it concerns through the shared base
 * constructor. Register copies the owner id, class holder, current instance and storage out of the
 * config when it is built, and keeps the path as the one value a handler may replace. Read, Write
 * and Delete each add the Configuration object the operation is about.
 */
package soltavex.shaded.aquaapi.meta;

import net.minecraftforge.eventbus.api.Event;

import soltavex.shaded.aquaapi.file.ClassHolder;
import soltavex.shaded.aquaapi.file.Config;
import soltavex.shaded.aquaapi.file.datatypes.Configuration;
import soltavex.shaded.aquaapi.file.storage.Storage;

/*
 * File manager events
 */
public abstract class ConfigEvent extends Event
{
    private final Config config;

    /**
     * Private, so only the nested classes below can extend this event.
     */
    private ConfigEvent(Config config)
    {
        this.config = config;
    }

    public Config getConfig()
    {
        return this.config;
    }

    public static class Register extends ConfigEvent
    {
        private final String modID;
        private String path;
        private final ClassHolder classes;
        private final Configuration instance;
        private final Storage storage;

        /**
         * The owner id, classes, instance and storage are read from the config once, here, so
         * later changes to the config are not reflected in an existing event.
         */
        public Register(Config config, String path)
        {
            super(config);
            this.modID = config.getOwner();
            // Unlike the other fields the path is not final, because setPath lets a handler change
            // it after construction.
            this.path = path;
            this.classes = config.getClasses();
            this.instance = config.get();
            this.storage = config.getStorage();
        }

        public String getModID()
        {
            return modID;
        }

        public String getPath()
        {
            return path;
        }

        /**
         * Lets a handler replace the path; whoever reads getPath after the handlers run sees the
         * new value.
         */
        public void setPath(String path)
        {
            this.path = path;
        }

        public ClassHolder getClasses()
        {
            return classes;
        }

        public Configuration getInstance()
        {
            return instance;
        }

        public Storage getStorage()
        {
            return storage;
        }
    }

    public static class Read extends ConfigEvent
    {
        /**
         * Read, Write and Delete share this shape: the config plus the specific Configuration
         * object involved.
         */
        private final Configuration object;

        public Read(Config config, Configuration object)
        {
            super(config);
            this.object = object;
        }

        public Configuration getObject()
        {
            return this.object;
        }
    }

    public static class Write extends ConfigEvent
    {
        private final Configuration object;

        public Write(Config config, Configuration object)
        {
            super(config);
            this.object = object;
        }

        public Configuration getObject()
        {
            return this.object;
        }
    }

    public static class Delete extends ConfigEvent
    {
        private final Configuration object;

        public Delete(Config config, Configuration object)
        {
            super(config);
            this.object = object;
        }

        public Configuration getObject()
        {
            return this.object;
        }
    }
}
