/*
 * Checks TaskProxy.getTask on an in-process server. For a name with no file, it writes the YAML
 * file and posts TaskCreated with the mod ID and the very task object it returns. For a name whose
 * file exists, it loads the file without posting anything. A listener collects the events into
 * created, so its size counts the announcements.
 */
package soltavex.shibapi.api.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import net.minecraftforge.eventbus.api.EventPriority;
import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.tasks.config.TaskProxy;
import soltavex.shibapi.api.tasks.events.TaskEvent;
import soltavex.testing.Host;

/** S14: getTask creates or loads config/MODID/tasks/NAME.yml and posts TaskCreated only for a new one. */
class TaskProxyTest {

    @Test
    void getTaskCreatesOrLoadsTheFileAndAnnouncesOnlyNewTasks() throws Exception {
        try (Host.InProcess host = new Host.InProcess()) {
            List<TaskEvent> created = new CopyOnWriteArrayList<>();
            Shibapi.EVENT_BUS.addListener(EventPriority.NORMAL, false, TaskEvent.TaskCreated.class, created::add);
            Files.createDirectories(Paths.get("config/quests/tasks"));
            // catch.yml exists before any getTask call, so it is loaded rather than created; its
            // completionThreshold of 5 makes 5 complete and 4 not.
            Files.write(Paths.get("config/quests/tasks/catch.yml"),
                    "name: catch\ntype: CAPTURE_POKEMON\ncompletionThreshold: 5\n".getBytes(StandardCharsets.UTF_8));

            ShibaTask daily = TaskProxy.getTask("quests", "daily");
            assertTrue(Files.exists(Paths.get("config/quests/tasks/daily.yml")));
            assertEquals(1, created.size());
            assertEquals("quests", created.get(0).getModID());
            assertSame(daily, created.get(0).getTask());

            ShibaTask loaded = TaskProxy.getTask("quests", "catch");
            // Asking for daily again finds the file written above and posts nothing, so created
            // stays at one.
            TaskProxy.getTask("quests", "daily");
            assertEquals(1, created.size());
            assertEquals("catch", loaded.getName());
            assertEquals(ShibaTaskType.CAPTURE_POKEMON, loaded.getType());
            assertTrue(loaded.isComplete(5));
            assertFalse(loaded.isComplete(4));
            List<String> names = TaskProxy.getAllTaskNames("config/quests/tasks");
            // Sorted because the folder listing comes back in no fixed order.
            names.sort(null);
            assertEquals("[catch, daily]", names.toString());
        }
    }
}
