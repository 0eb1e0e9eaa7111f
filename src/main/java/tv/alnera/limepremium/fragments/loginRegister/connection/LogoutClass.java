/*
 * Logs out through RegisterClass; on success it clears the stored session via SharedPrefManager
 * and reports successAuth, otherwise errorAuth with the fixed text "error".
 */
package tv.alnera.limepremium.fragments.loginRegister.connection;

import android.content.Context;

import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.RegisterFolder.RegisterClass;

public class LogoutClass {

    private final Context context;
    private final AuthListener authListener;

    public LogoutClass(Context context, AuthListener authListener) {
        this.context = context;
        this.authListener = authListener;
    }

    public void logout(){
        // No worker thread is started here; the call is made on the caller's thread.
        RegisterClass.connectOutPut(context, isSuccess -> {
            if (isSuccess) {
                SharedPrefManager.getInstance(context).logout();
                authListener.successAuth();
            } else {
                authListener.errorAuth("error");
            }
        });
    }

}
