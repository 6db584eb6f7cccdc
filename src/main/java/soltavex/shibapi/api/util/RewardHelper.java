/*
 * Picks reward groups from a list, either at random through RandomHelper or by name.
 */
package soltavex.shibapi.api.util;

import java.util.List;

import soltavex.shibapi.api.config.objects.RewardGroup;

public class RewardHelper {

    public static RewardGroup getRandomRewardGroup(List<RewardGroup> rewardGroupList){
        return RandomHelper.getRandomElementFromCollection(rewardGroupList);
    }

    public static RewardGroup getRewardGroup(String name, List<RewardGroup> rewardGroupList){
        for(RewardGroup rewardGroup : rewardGroupList){
            // Case is ignored and the first hit wins; no match, or a null name, yields null.
            if(rewardGroup.name.equalsIgnoreCase(name)){
                return rewardGroup;
            }
        }
        return null;
    }
}
