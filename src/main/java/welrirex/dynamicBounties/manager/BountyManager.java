/*
 * Each target's total is one map entry: additions sum into it, clearing drops it, and an absent
 * target reads as 0. Rankings are new lists sorted highest first.
 */
package welrirex.dynamicBounties.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// The open bounties by target, in memory; bounties from several placers add up.
public class BountyManager {

    private final Map<UUID, Double> bounties = new HashMap<>();

    public void addBounty(UUID target, double amount) {
        bounties.merge(target, amount, Double::sum);
    }

    public double getBounty(UUID target) {
        return bounties.getOrDefault(target, 0.0);
    }

    public boolean hasBounty(UUID target) {
        return getBounty(target) > 0;
    }

    public void clearBounty(UUID target) {
        bounties.remove(target);
    }

    /**
     * A negative limit makes Stream.limit throw, and equal totals come out in no set order.
     */
    public List<Map.Entry<UUID, Double>> getTopBounties(int limit) {
        return bounties.entrySet().stream()
                .sorted(Map.Entry.<UUID, Double>comparingByValue().reversed())
                .limit(limit)
                .toList();
    }
}
