/*
 * Runtime-retained annotation for types that carries one path string, which is empty unless one is
 * given.
 */
package soltavex.shibapi.api.config.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigPath {
    String value() default "";
}
