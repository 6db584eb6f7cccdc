/*
 * Empty class with no fields or methods for task progress.
 */
package soltavex.shibapi.api.tasks.config;

public class TaskProgress {
}
