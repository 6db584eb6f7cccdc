/*
 * Shared Redis pub/sub channel names for server switching, empty-server notices and player and IP
 * bans, so publishers and @Subscribe handlers use identical strings.
 */
package soltavex.shibapi.common.api.redis;

public class ShibaRedisChannels {
    public static final String SERVER_SWITCH = "server_switch";
    public static final String SERVER_EMPTY = "server_empty";
    public static final String BAN_PLAYER = "ban_player";
    public static final String UNBAN_PLAYER = "unban_player";
    public static final String BAN_IP = "ban_ip";
    public static final String UNBAN_IP = "unban_ip";
}
