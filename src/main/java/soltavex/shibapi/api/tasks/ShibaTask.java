/*
 * Describes a task read from YAML by Configurate, with a name, a type string and a numeric
 * threshold; isComplete compares a progress value with the threshold, and getType turns the stored
 * string into a ShibaTaskType.
 */
package soltavex.shibapi.api.tasks;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.yaml.AbstractYamlConfig;

@ConfigSerializable
public class ShibaTask extends AbstractYamlConfig {

  private String name;

  private String type;

  private Integer completionThreshold;

  /**
   * Configurate needs a no-argument constructor so it can fill the fields when it reads the file.
   */
  public ShibaTask() {
    // Blank Constructor for Configurate
  }

  public ShibaTask(final String name, final String type, final Integer completionThreshold) {
    this.name = name;
    this.type = type;
    this.completionThreshold = completionThreshold;

  }

  /**
   * With a threshold of 10, a value of 10 or 11 counts as complete and 9 does not; unboxing throws
   * if either Integer is null.
   */
  public boolean isComplete(final Integer value) {
    return value >= completionThreshold;
  }

  /**
   * valueOf is case-sensitive and throws IllegalArgumentException for a string that matches no
   * constant.
   */
  public ShibaTaskType getType() {
    return ShibaTaskType.valueOf(type);
  }

  public String getName() {
    return name;
  }
}
