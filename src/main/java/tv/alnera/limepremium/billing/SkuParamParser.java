/*
 * Turns a trial period string in years, weeks and days form into a day count, counting a year as
 * 365 days.
 */
package tv.alnera.limepremium.billing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SkuParamParser {

    public static int getPromoDays (String freeTrialPeriod) {

        //Sku parser
        int total = 0;
        if (freeTrialPeriod == null) return total;

        // Example: P1Y2W3D gives 365 + 14 + 3 = 382 and P7D gives 7; null, or text not starting
        // with P, gives 0.
        Pattern pattern = Pattern.compile("^P((\\d+)Y)?((\\d+)W)?((\\d+)D)?");
        Matcher matcher = pattern.matcher(freeTrialPeriod);
        while (matcher.find()) {
            if (matcher.group(1) != null) {
                total += Integer.parseInt(matcher.group(2)) * 365;
            }
            if (matcher.group(3) != null) {
                total += Integer.parseInt(matcher.group(4)) * 7;
            }
            if (matcher.group(5) != null) {
                total += Integer.parseInt(matcher.group(6));
            }
        }

        return total;
    }
}
