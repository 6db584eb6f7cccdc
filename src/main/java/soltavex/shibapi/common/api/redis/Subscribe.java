package soltavex.shibapi.common.api.redis;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a in house annotation that tags the method to be used as a subscriber
 * This must be used with {@link ShibaRedisClient}
 * This subscribe method (a method that will be part of listener list) must always be 2 String Parameters:
 * {@link java.lang.String channel}, {@link java.lang.String message}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    /**
     * Channels to subscribe to. A message on any of them invokes the annotated method once.
     */
    String[] value();

}
