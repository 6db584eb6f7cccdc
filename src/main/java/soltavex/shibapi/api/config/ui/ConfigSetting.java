/*
 * Runtime-retained field annotation that carries a numeric range, a slider flag and a restart flag
 * for a setting. The range defaults to the int limits, widened to double.
 */
package soltavex.shibapi.api.config.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigSetting {

    double minValue() default Integer.MIN_VALUE;

    double maxValue() default Integer.MAX_VALUE;

    boolean useSlider() default false;

    boolean requiresRestart() default false;

}
