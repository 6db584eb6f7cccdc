/*
 * Runtime-retained type annotation that names Configurate scalar serializer classes to pair with
 * the annotated type.
 */
package soltavex.shibapi.api.config.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import soltavex.shaded.configurate.serialize.ScalarSerializer;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Serializers {
    Class<? extends ScalarSerializer<?>>[] value();
}
