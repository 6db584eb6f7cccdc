/*
 * Configurable reward entry that holds a name, a display item, a list of command templates, a
 * message and a weight. runCommands expands each command and the message with the caller's
 * argument map through TextHelper. It passes the commands to the current server and then may
 * deliver the message. RewardGroup picks which Reward runs and decides whether its message is
 * sent.
 */
package soltavex.shibapi.api.config.objects;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.util.TextHelper;

@ConfigSerializable
public class Reward {

    private String name;
    private String displayItem;
    /**
     * Starts as an empty list so that addCommand works on an instance made by the no-argument
     * constructor.
     */
    private List<String> commands = Lists.newArrayList();
    private String message;
    private boolean broadcastMessage;
    /**
     * Boxed weight read by RewardGroup, which only puts rewards whose weight is above zero into
     * its weighted pick.
     */
    private Double weight;

    public Reward() {
    }

    /**
     * Fills the fields that the no-argument path leaves unset: an empty message, no broadcast, and
     * a display item taken as the string form of a fixed item.
     */
    public Reward(String nameIn, Double weightIn, List<String> commandsIn) {
        this.name = nameIn;
        this.weight = weightIn;
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show up here.
        this.commands = commandsIn;
        this.message = "";
        this.displayItem = Items.field_151121_aF.toString();
        this.broadcastMessage = false;
    }

    /**
     * Commands run one by one in list order, and each is expanded with mappedArgs first. The
     * message follows only when sendMessage is true. It goes through TextHelper.broadcastMessage
     * when broadcastMessage is set, and otherwise through TextHelper.sendMessage to this player's
     * command source.
     */
    public void runCommands(ServerPlayerEntity player, Map<String, String> mappedArgs, boolean sendMessage) {
        for (String command : commands) {
            // Each template becomes a text component with the arguments substituted. Its plain
            // string is what the server receives, with a command source obtained from the server
            // object rather than from the player.
            ServerLifecycleHooks.getCurrentServer().func_195571_aL().func_197059_a(ServerLifecycleHooks.getCurrentServer().func_195573_aM(), TextHelper.buildTextComponent(command, mappedArgs).func_150265_g());
        }
        if (sendMessage) {
            if (broadcastMessage) {
                TextHelper.broadcastMessage(message, mappedArgs);
            } else {
                TextHelper.sendMessage(player.func_195051_bN(), message, mappedArgs);
            }
        }
    }

    public String getName() {
        return name;
    }

    public Double getWeight() {
        return weight;
    }

    /**
     * Returns the live list; RewardGroup.addReward appends to it directly.
     */
    public List<String> getCommands() {
        return commands;
    }

    public String getMessage() {
        return message;
    }

    public void setName(String nameIn) {
        this.name = nameIn;
    }

    public void setWeight(Double weightIn) {
        this.weight = weightIn;
    }

    public void addCommand(String commandIn) {
        commands.add(commandIn);
    }

    /**
     * Takes an int, so this removes by position; an index outside the list makes List.remove
     * throw.
     */
    public void removeCommand(int index) {
        commands.remove(index);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisplayItem() {
        return displayItem;
    }

    public void setDisplayItem(String displayItem) {
        this.displayItem = displayItem;
    }

    public boolean isBroadcastMessage() {
        return broadcastMessage;
    }

    public void setBroadcastMessage(boolean broadcastMessage) {
        this.broadcastMessage = broadcastMessage;
    }
}
