/*
 * Connects a ShibaRedisClient built from a default ShibaRedisConfig and registers a listener whose
 * @Subscribe method names two of the three channels published to. Each delivery is recorded as
 * channel=message. After the client is closed, the recorded list must hold exactly the two
 * subscribed messages, in publish order.
 */
package soltavex.shibapi.common.api.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** S12: a client from the default config (127.0.0.1:6379, blank password) publishes, @Subscribe methods receive. */
class ShibaRedisClientTest {

    public static class Listener {
        final List<String> got = new CopyOnWriteArrayList<>();

        @Subscribe({ShibaRedisChannels.BAN_PLAYER, ShibaRedisChannels.UNBAN_PLAYER})
        public void onBan(String channel, String message) {
            got.add(channel + "=" + message);
        }
    }

    @Test
    void publishedMessagesReachTheSubscribedMethodsOnTheirChannels() throws Exception {
        Listener listener = new Listener();
        try (ShibaRedisClient client = new ShibaRedisClient(new ShibaRedisConfig())) {
            client.subscribe(listener);
            // Waits for a reply on the subscribe connection before anything is published.
            client.getSubscribe().sync().ping();
            client.publish(ShibaRedisChannels.BAN_PLAYER, "Dev");
            client.publish(ShibaRedisChannels.BAN_IP, "1.2.3.4");
            client.publish(ShibaRedisChannels.UNBAN_PLAYER, "Dev");
            // Waits up to 100 × 50 ms, five seconds, for the two expected messages; the extra 200
            // ms after that gives a stray ban_ip delivery time to show up as a third entry.
            for (int i = 0; i < 100 && listener.got.size() < 2; i++) {
                TimeUnit.MILLISECONDS.sleep(50);
            }
            TimeUnit.MILLISECONDS.sleep(200);
        }
        assertEquals(2, listener.got.size(), listener.got.toString());
        assertEquals("[ban_player=Dev, unban_player=Dev]", listener.got.toString());
    }
}
