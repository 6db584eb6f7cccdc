package soltavex.shaded.aquaapi.file;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a configuration class as a lang file. Each public String field declared on it becomes an
 * entry, keyed by the lowercased field name, that AquaConfig.format fills with arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Lang {
}
