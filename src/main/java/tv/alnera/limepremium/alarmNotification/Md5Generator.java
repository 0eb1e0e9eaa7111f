/*
 * Builds the key for reminder maps: the MD5 of start time, channel id and title joined as text, as
 * 32 lowercase hex digits. The same three values give the same key, which lets create, cancel,
 * receive and load find one entry.
 */
package tv.alnera.limepremium.alarmNotification;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Generator {


    public static String generateMD5(long timeStart, long channelId, String telecastTitle) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // No separator is used, so start 12 with channel 34 and start 123 with channel 4 both
            // give "1234" before the title and get the same key.
            String s = String.valueOf(timeStart) + channelId + telecastTitle;
            // Encoded with the platform default charset.
            byte[] messageDigest = md.digest(s.getBytes());
            BigInteger number = new BigInteger(1, messageDigest);
            // BigInteger drops leading zero digits, so the hash can be shorter than 32 characters;
            // the padding below restores the full length.
            String md5 = number.toString(16);
            return appendZerosToOriginHash(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "null";
    }

    private static String appendZerosToOriginHash(String originMd5) {
        String newMd5 = originMd5;
        while ((newMd5.length() < 32)) {
            newMd5 = "0" + newMd5;
        }
        return newMd5;
    }
}
