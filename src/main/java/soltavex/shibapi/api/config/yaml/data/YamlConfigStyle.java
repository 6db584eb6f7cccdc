package soltavex.shibapi.api.config.yaml.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import soltavex.shaded.configurate.yaml.NodeStyle;

/**
 * Visible at runtime on the config class; block style is used unless another is given.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface YamlConfigStyle {

    /**
     * The style to initialize the yaml config with.
     *
     * @return The {@link NodeStyle} to initialize the config with.
     */
    NodeStyle value() default NodeStyle.BLOCK;

}
