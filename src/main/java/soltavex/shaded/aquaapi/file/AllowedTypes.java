package soltavex.shaded.aquaapi.file;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface AllowedTypes {

    /**
     * Kept only in source, so it is absent from the class file and cannot be read by reflection at
     * runtime.
     */
    Class<?>[] value();
}
