/*
 * Carries a mod id and a ShibaTask on the Forge event bus; the nested TaskCreated subclass is the
 * event that TaskProxy posts when it loads a task file that was not there before.
 */
package soltavex.shibapi.api.tasks.events;

import net.minecraftforge.eventbus.api.Event;

import soltavex.shibapi.api.tasks.ShibaTask;

public class TaskEvent extends Event {

  protected String modid;
  protected ShibaTask task;

  public TaskEvent(final String modid, final ShibaTask task) {
    this.modid = modid;
    this.task = task;
  }

  public String getModID() {
    return modid;
  }

  public ShibaTask getTask() {
    return task;
  }

  /**
   * Adds no data of its own, so listeners can tell a creation apart from other TaskEvents by type
   * alone.
   */
  public static class TaskCreated extends TaskEvent {

    public TaskCreated(String modid, ShibaTask task) {
      super(modid, task);
    }

  }

}
