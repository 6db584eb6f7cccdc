/*
 * Named, weighted collection of Reward entries keyed by name. runReward draws one reward and runs
 * it with the caller's argument map. The draw is weighted by each reward's positive weight and
 * falls back to an unweighted pick when no weight is positive. The group's own message decides
 * whether the drawn reward's message is shown: an empty group message lets it through, and any
 * other value suppresses it. The weighted collection is rebuilt from the map on every draw, so
 * edits to rewards take effect at once.
 */
package soltavex.shibapi.api.config.objects;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.DefaultTypes;
import soltavex.shibapi.api.util.RandomCollection;
import soltavex.shibapi.api.util.RandomHelper;

@ConfigSerializable
@DefaultTypes(Reward.class)
public class RewardGroup {

    public String name = "";
    public Double weight = 0D;
    private String message = "";

    /**
     * Keyed by the name passed to addReward or addRewards, which can differ from a Reward's own
     * name if it is renamed later.
     */
    public Map<String, Reward> rewards = Maps.newHashMap();

    public RewardGroup() {
    }

    public RewardGroup(String nameIn, Double weightIn) {
        this.name = nameIn;
        this.weight = weightIn;
    }
    public RewardGroup(String nameIn) {
        this.name = nameIn;
        this.weight = 0D;
    }

    /**
     * The group message itself is not sent here; it only acts as the switch for the reward's
     * message.
     */
    public void runReward(ServerPlayerEntity player, Map<String, String> mappedArgs) {
        if (message.isEmpty()) {
            getRandomReward().runCommands(player, mappedArgs, true);
        } else {
            getRandomReward().runCommands(player, mappedArgs, false);
        }
    }

    public Map<String, Reward> getRewards() {
        return rewards;
    }

    /**
     * Appends to an existing reward only when that reward already has at least one command, and
     * weightIn is ignored in that case. A missing reward, or one with an empty command list, is
     * replaced by a new Reward that holds just commandIn at weightIn. Example: "gold" holds ["give
     * a"]; addReward("gold", 5.0, "give b") gives ["give a", "give b"] at the old weight.
     */
    public void addReward(String nameIn, Double weightIn, String commandIn) {
        if (rewards.containsKey(nameIn) && rewards.get(nameIn).getCommands().size() > 0)
            rewards.get(nameIn).getCommands().add(commandIn);
        else
            rewards.put(nameIn, new Reward(nameIn, weightIn, Lists.newArrayList(commandIn)));
    }

    public void addRewards(String nameIn, Double weightIn, List<String> commandsIn) {
        // Replaces any reward already under this name and keeps the caller's list without copying
        // it.
        rewards.put(nameIn, new Reward(nameIn, weightIn, commandsIn));
    }

    /**
     * Rewards whose weight is zero or below never enter the weighted draw. Only when no reward has
     * a positive weight does the pick fall back to RandomHelper over all values. The weighted
     * collection yields map keys, which are looked up again here.
     */
    public Reward getRandomReward() {
        RandomCollection randomCollection = getRandomCollection();
        if (randomCollection.isEmpty())
            return RandomHelper.getRandomElementFromCollection(rewards.values());
        else
            return rewards.get(randomCollection.next());
    }

    /**
     * Example: weights a=3.0, b=0.0 and c=1.0 give a collection holding only a and c, with weights
     * 3.0 and 1.0.
     */
    public RandomCollection getRandomCollection() {
        RandomCollection rewardCollection = new RandomCollection();
        for (Map.Entry<String, Reward> entry : rewards.entrySet()) {
            if (entry.getValue().getWeight() > 0)
                rewardCollection.add(entry.getValue().getWeight(), entry.getKey());
        }
        return rewardCollection;
    }

    public void setWeight(Double weightIn) {
        this.weight = weightIn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
