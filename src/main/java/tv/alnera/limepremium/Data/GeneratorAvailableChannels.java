/*
 * Filters the given id order down to the ids whose channel in the Channels singleton has available
 * equal to 1, keeping their order; the result is empty while no channel map is set.
 */
package tv.alnera.limepremium.Data;

import java.util.ArrayList;
import java.util.List;

public class GeneratorAvailableChannels {
    public static List<Long> generateAvailableChannels(List<Long> orderChannels) {
        List<Long> availableChannels = new ArrayList<>();

        if (Channels.getInstance().getChannels() == null) return availableChannels;

        for (Long orderChannel : orderChannels) {
            if (Channels.getInstance().getChannels().get(orderChannel) != null &&
                    Channels.getInstance().getChannels().get(orderChannel).getAvailable() == 1) {
                availableChannels.add(orderChannel);
            }
        }

        return availableChannels;
    }
}
