/*
 * Maps the installer package reported for the app to a store enum.
 */
package tv.alnera.limepremium.billing;

import android.content.Context;

/**
 *  Java class Installers
 *  determines which store installed the app
 */
public class Installers {

    public enum InstallerEnum {
        GOOGLE,
        HUAWEI,
        APK
    }

    /**
     * Looks up the installer of a fixed package name, not the calling context's own, and a null
     * result or any installer other than the two listed yields APK.
     */
    public static Installers.InstallerEnum getInstaller (Context context) {
        String installLocation =  context.getPackageManager().getInstallerPackageName("tv.alnera.limepremium");
        if (installLocation == null){
            return Installers.InstallerEnum.APK;
        }
        switch (installLocation) {
            case "com.android.vending":
                return Installers.InstallerEnum.GOOGLE;
            case "com.huawei.appmarket":
                return Installers.InstallerEnum.HUAWEI;
            default:
                return Installers.InstallerEnum.APK;
        }
    }
}
