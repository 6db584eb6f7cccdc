/*
 * Annotation holding a list of classes; RewardGroup and ShibaGuiConfig put the types they hold in
 * it.
 */
package soltavex.shibapi.api.config.data;

public @interface DefaultTypes {

    Class<?>[] value();

}
