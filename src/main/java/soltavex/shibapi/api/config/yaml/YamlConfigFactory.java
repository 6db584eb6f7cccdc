package soltavex.shibapi.api.config.yaml;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import soltavex.shaded.configurate.CommentedConfigurationNode;
import soltavex.shaded.configurate.objectmapping.ObjectMapper;
import soltavex.shaded.configurate.reference.ConfigurationReference;
import soltavex.shaded.configurate.reference.ValueReference;
import soltavex.shaded.configurate.serialize.ScalarSerializer;
import soltavex.shaded.configurate.serialize.TypeSerializerCollection;
import soltavex.shaded.configurate.util.NamingSchemes;
import soltavex.shaded.configurate.yaml.NodeStyle;
import soltavex.shaded.configurate.yaml.YamlConfigurationLoader;
import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.config.data.ConfigPath;
import soltavex.shibapi.api.config.data.Serializers;
import soltavex.shibapi.api.config.yaml.data.YamlConfigStyle;

/**
 * Loads a YAML file into an {@link AbstractYamlConfig} subclass through Configurate's object mapper.
 * A missing file (and its folders) is created with the values the class sets by default. Keys are
 * the field names as written (metricsPort, tabCompletions...). The returned object keeps its
 * reference to the file, so save() writes it back and getNode() reads it.
 */
public class YamlConfigFactory {

    /**
     * The path comes from the class's {@link ConfigPath}; a class without one cannot be loaded here.
     */
    public static <T extends AbstractYamlConfig> T getInstance(Class<T> clazz) throws IOException {
        ConfigPath configPath = clazz.getAnnotation(ConfigPath.class);
        if (configPath == null || configPath.value().isEmpty()) {
            throw new IOException("No @ConfigPath given on " + clazz.getName());
        }
        return getInstance(configPath.value(), clazz);
    }

    /**
     * The path is relative to the working directory, e.g. "config/shibapi/config.yml".
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractYamlConfig> T getInstance(String path, Class<T> clazz) throws IOException {
        final Path file = Paths.get(path);
        final boolean created = !Files.exists(file);
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }

        final YamlConfigStyle style = clazz.getAnnotation(YamlConfigStyle.class);
        final Serializers serializers = clazz.getAnnotation(Serializers.class);
        final YamlConfigurationLoader loader = YamlConfigurationLoader.builder()
                .path(file)
                .nodeStyle(style != null ? style.value() : NodeStyle.BLOCK)
                .defaultOptions(options -> options.serializers(builder -> registerSerializers(builder, serializers)))
                .build();

        final ConfigurationReference<CommentedConfigurationNode> base = ConfigurationReference.fixed(loader);
        // Configurate reports failed saves through this publisher instead of throwing.
        base.errors().subscribe(error -> Shibapi.LOGGER.error("Config " + path + " failed to " + error.getKey(), error.getValue()));

        final ValueReference<T, CommentedConfigurationNode> reference = base.referenceTo(clazz);
        final T instance = reference.get();
        if (instance == null) {
            throw new IOException("Could not map " + path + " onto " + clazz.getName());
        }
        instance.base = base;
        instance.config = (ValueReference) reference;

        if (created) {
            base.node().set(clazz, instance);
            base.save();
        }
        return instance;
    }

    private static void registerSerializers(TypeSerializerCollection.Builder builder, Serializers serializers) {
        builder.registerAnnotatedObjects(ObjectMapper.factoryBuilder().defaultNamingScheme(NamingSchemes.PASSTHROUGH).build());
        if (serializers == null) {
            return;
        }
        for (Class<? extends ScalarSerializer<?>> serializerClass : serializers.value()) {
            try {
                builder.register(serializerClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Serializer " + serializerClass.getName() + " needs a no-argument constructor", e);
            }
        }
    }
}
