// Stand-in for the host (Minecraft 1.16.5): a parsed target selector (@p, @a, @r, @s, @e with name/limit/sort options) or a player
// name/UUID. Only players exist as entities here, so every selector selects among the online players.
package net.minecraft.command.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import net.minecraft.command.CommandSource;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.math.vector.Vector3d;

public class EntitySelector {
    private static final SimpleCommandExceptionType SELECTOR_NOT_ALLOWED = new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));
    private static final Random RANDOM = new Random();

    enum Sort { NEAREST, FURTHEST, RANDOM, ARBITRARY }

    private final boolean self;
    private final String playerName;
    private final UUID uuid;
    private final String nameFilter;
    private final boolean nameNegated;
    private final int limit;
    private final Sort sort;
    private final boolean checkPermission;

    EntitySelector(boolean self, String playerName, UUID uuid, String nameFilter, boolean nameNegated, int limit, Sort sort, boolean checkPermission) {
        this.self = self;
        this.playerName = playerName;
        this.uuid = uuid;
        this.nameFilter = nameFilter;
        this.nameNegated = nameNegated;
        this.limit = limit;
        this.sort = sort;
        this.checkPermission = checkPermission;
    }

    /** selectPlayers */
    public List<ServerPlayerEntity> func_197342_d(CommandSource source) throws CommandSyntaxException {
        if (checkPermission && !source.func_197034_c(2)) {
            throw SELECTOR_NOT_ALLOWED.create();
        }
        PlayerList players = source.func_197028_i().func_184103_al();
        List<ServerPlayerEntity> result = new ArrayList<>();
        if (playerName != null) {
            ServerPlayerEntity player = players.func_152612_a(playerName);
            if (player != null) {
                result.add(player);
            }
            return result;
        }
        if (uuid != null) {
            ServerPlayerEntity player = players.func_177451_a(uuid);
            if (player != null) {
                result.add(player);
            }
            return result;
        }
        if (self) {
            if (source.func_197022_f() instanceof ServerPlayerEntity) {
                result.add((ServerPlayerEntity) source.func_197022_f());
            }
        } else {
            result.addAll(players.func_181057_v());
        }
        if (nameFilter != null) {
            result.removeIf(player -> player.func_200200_C_().getString().equals(nameFilter) == nameNegated);
        }
        Vector3d pos = source.func_197036_d();
        Comparator<ServerPlayerEntity> byDistance = Comparator.comparingDouble(player -> distanceSq(player, pos));
        switch (sort) {
            case NEAREST:
                result.sort(byDistance);
                break;
            case FURTHEST:
                result.sort(byDistance.reversed());
                break;
            case RANDOM:
                Collections.shuffle(result, RANDOM);
                break;
            default:
                break;
        }
        return result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }

    private static double distanceSq(ServerPlayerEntity player, Vector3d pos) {
        double dx = player.func_226277_ct_() - pos.field_72450_a;
        double dy = player.func_226278_cu_() - pos.field_72448_b;
        double dz = player.func_226281_cx_() - pos.field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }
}
