/*
 * Builds a channel-count label for a pack. It counts the pack's channel ids that are present in
 * the Channels singleton, then appends the noun form that agrees with that number.
 */
package tv.alnera.limepremium.Utils;

import java.util.LinkedHashMap;

import tv.alnera.limepremium.Data.Channel;
import tv.alnera.limepremium.Data.Channels;
import tv.alnera.limepremium.Data.PackData;

public class WordDescription {

    public static String generateDescriptionChannels(PackData packData) {
        return checkIs(Integer.toString(generateCountChannels(packData)));
    }

    /**
     * Ids missing from the loaded channel map are skipped, so the count can be lower than the
     * length of the pack's id list.
     */
    private static int generateCountChannels(PackData packData) {
        int countChannel = 0;
        LinkedHashMap<Long, Channel> channelsLinked = Channels.getInstance().getChannels();
        for (long ids : packData.getChannels()) {
            Channel channel = channelsLinked.get(ids);
            if (channel != null) countChannel++;
        }
        return countChannel;
    }

    private static String checkIs(String number) {
        String result;
        // If the tens digit is not 1, the last digit picks the form: "21" uses 1 and "34" uses 4.
        // Single digits and 10–19 (also "112") use the whole number, so "12" gets the same form as
        // 5 and above.
        if (number.length() > 1 && number.charAt(number.length() - 2) != '1') {
            result = number + getDescription(Integer.parseInt(String.valueOf(number.charAt(number.length() - 1))));
        } else {
            result = Integer.parseInt(number) + getDescription(Integer.parseInt(number));
        }
        return result;
    }

    private static String getDescription(int number) {
        String result;
        if (number > 1 && number < 5) {
            result = " телеканала";
        } else if (number == 1) {
            result = " телеканал";
        } else {
            result = " телеканалов";
        }
        return result;
    }
}
