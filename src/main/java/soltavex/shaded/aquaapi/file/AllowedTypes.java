package soltavex.shaded.aquaapi.file;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AllowedTypes {

    /**
     * Kept in the class file, so DatabaseAnnotationProcessor sees it when code is compiled against
     * the built mod; it cannot be read by reflection at runtime.
     */
    Class<?>[] value();
}
