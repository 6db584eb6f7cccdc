/*
 * Wraps a Lettuce Redis client that holds two pub/sub connections, one used only for publishing
 * and one for subscriptions, so publishing never shares the subscribing connection. subscribe
 * scans an object for @Subscribe methods, subscribes to each named channel on Redis, and stores a
 * handler per channel that calls the method by reflection. One listener on the subscribe
 * connection looks up the incoming channel in the shared concurrent map and runs its handlers in
 * order. close shuts both connections before the client.
 */
package soltavex.shibapi.common.api.redis;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import soltavex.shaded.lettuce.core.RedisClient;
import soltavex.shaded.lettuce.core.RedisURI;
import soltavex.shaded.lettuce.core.pubsub.RedisPubSubAdapter;
import soltavex.shaded.lettuce.core.pubsub.StatefulRedisPubSubConnection;

public class ShibaRedisClient implements AutoCloseable {
	private final RedisClient redisClient;
	private final RedisURI uri;
	private final StatefulRedisPubSubConnection<String, String> publish;
	private final StatefulRedisPubSubConnection<String, String> subscribe;
	/**
	 * Copy-on-write handler lists let the listener thread iterate safely while subscribe appends
	 * new handlers.
	 */
	private final Map<String, List<BiConsumer<String, String>>> subscriptions = Maps.newConcurrentMap();

	public ShibaRedisClient(ShibaRedisConfig config) {
		this(config.getHost(), config.getPort(), config.getPassword());
	}

	public ShibaRedisClient(String host, String port, String password) {
		// The port arrives as text, so a non-numeric value throws NumberFormatException before any
		// connection is opened.
		uri = RedisURI.builder().withHost(host).withPort(Integer.parseInt(port)).withPassword(password).build();
		redisClient = RedisClient.create(uri);
		publish = redisClient.connectPubSub();
		subscribe = redisClient.connectPubSub();
		subscribe.addListener(new RedisPubSubAdapter<String, String>() {

			@Override
			public void message(String channel, String message) {
				// A message on a channel with no registered handler falls back to an empty list
				// and is dropped.
				for (BiConsumer<String, String> handler : subscriptions.getOrDefault(channel,
						Collections.emptyList())) {
					handler.accept(channel, message);
				}
			}

		});
	}

	public RedisClient getRedisClient() {
		return redisClient;
	}

	public RedisURI getUri() {
		return uri;
	}

	public StatefulRedisPubSubConnection<String, String> getPublish() {
		return publish;
	}

	public StatefulRedisPubSubConnection<String, String> getSubscribe() {
		return subscribe;
	}

	public void publish(String channel, String message) {
		// The returned future is not awaited, so a failed publish is never reported to the caller.
		publish.async().publish(channel, message);
	}

	public void subscribe(Object listener) throws UnsupportedOperationException {
		// getMethods returns only public methods, inherited ones included, so non-public annotated
		// methods are never registered.
		for (Method method : listener.getClass().getMethods()) {
			Subscribe annotation = method.getAnnotation(Subscribe.class);
			if (annotation != null) {
				subscribe.async().subscribe(annotation.value());
				for (String channelName : annotation.value()) {
					subscriptions.computeIfAbsent(channelName, key -> Lists.newCopyOnWriteArrayList()).add((channel, message) -> {
						try {
							// The method receives (channel, message), so it must take exactly two
							// String parameters. Invocation errors are printed, not rethrown, so
							// the remaining handlers for the channel still run.
							method.invoke(listener, channel, message);
						} catch (InvocationTargetException | IllegalAccessException e) {
							e.printStackTrace();
						}
					});
				}
			}
		}
	}

	@Override
	public void close() throws Exception {
		publish.close();
		subscribe.close();
		redisClient.close();
	}
}
