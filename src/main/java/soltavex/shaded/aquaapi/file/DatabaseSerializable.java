package soltavex.shaded.aquaapi.file;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a Data class as a column of its Database table. The column is named after the
 * field in lower case. DatabaseAnnotationProcessor checks the field's Java type against the
 * DatabaseEncoders.Defaults field named like type (upper case), when there is one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DatabaseSerializable {

    /**
     * SQL column type as written in CREATE TABLE, e.g. "BIGINT", "LONGTEXT" or "VARCHAR(36)".
     * The constants of DatabaseEncoders.Defaults can be used here.
     */
    String type();

    /**
     * Name of the DatabaseEncoders pair that turns the value into SQL text and back.
     */
    String encoder() default DatabaseEncoders.DEFAULT;

    /**
     * Written around each encoded value in queries. With "'" the value is escaped as a string
     * literal; an empty mark writes the value bare.
     */
    String quoteMark() default "'";

    boolean primaryKey() default false;

    boolean autoIncrement() default false;

    boolean uniqueKey() default false;

    boolean notNull() default false;
}
