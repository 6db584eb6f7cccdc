/*
 * Finds, loads and names task YAML files under config/<modid>/tasks, and announces newly created
 * tasks on the mod's event bus. getTask checks taskExists first, then loads through
 * YamlConfigFactory, and posts TaskCreated only when no file was at the path before loading.
 */
package soltavex.shibapi.api.tasks.config;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.config.yaml.YamlConfigFactory;
import soltavex.shibapi.api.tasks.ShibaTask;
import soltavex.shibapi.api.tasks.events.TaskEvent;
import soltavex.shibapi.api.util.FileHelper;

public class TaskProxy {

  /**
   * The folder is walked recursively, so names come back from subfolders too, and the folder is
   * created if it is missing.
   */
  public static List<String> getAllTaskNames(final String configRoot) {
    return FileHelper.getYamlFileNamesInFolder(configRoot);
  }

  public static ShibaTask getTask(final String modid, final String name) {
    try {
      // Existence is checked before loading, so the answer reflects the state of the disk from
      // before getInstance ran.
      boolean taskNeedsCreated = !taskExists(modid, name);

      ShibaTask task = YamlConfigFactory.getInstance(getTaskPath(modid, name), ShibaTask.class);

      if (taskNeedsCreated) {
        Shibapi.EVENT_BUS.post(new TaskEvent.TaskCreated(modid, task));
      }

      return task;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * For example, modid "foo" and name "daily" give "config/foo/tasks/daily.yml", a path relative
   * to the working directory.
   */
  public static String getTaskPath(final String modid, final String name) {
    return "config/" + modid + "/tasks/" + name + ".yml";
  }

  public static boolean taskExists(String modid, String name) {
    return Files.exists(Paths.get(getTaskPath(modid, name)));
  }
}
