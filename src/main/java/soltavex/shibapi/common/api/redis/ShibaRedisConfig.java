package soltavex.shibapi.common.api.redis;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;

/**
 * Connection settings for {@link ShibaRedisClient}, populated by Configurate's object mapper when
 * the enclosing config loads. The port stays text; the client parses it. A blank password
 * connects to a Redis that has none.
 */
@ConfigSerializable
public class ShibaRedisConfig {
    private String host = "127.0.0.1";
    private String port = "6379";
    private String password = "";

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getPassword() {
        return password;
    }
}
