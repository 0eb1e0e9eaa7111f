/*
 * Same flow as login but for registering: the request runs on a new thread, a success stores the
 * returned token through SharedPrefManager and calls successAuth, and a failure calls errorAuth.
 */
package tv.alnera.limepremium.fragments.loginRegister.connection;

import android.content.Context;

import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.RegisterFolder.RegisterClass;

public class LoadDataRegistration {

    public static final String SHARED_PREF_NAME = "Email";
    public static final String USER_EMAIL = "email";
    private final Context context;
    private final AuthListener authListener;

    public LoadDataRegistration(Context context, AuthListener authListener) {
        this.context = context;
        this.authListener = authListener;
    }

    public void connectRegister(final String email, final String password) {
        new Thread(() -> RegisterClass.connectRegister((isSuccess, errorMessage) -> {
            if (isSuccess){
                // on success the second value carries the user token
                SharedPrefManager.getInstance(context).userToken(errorMessage);
                authListener.successAuth();
            } else {
                // When the failure carries no message, a string resource is used instead, so
                // errorAuth always receives text.
                if (errorMessage == null){
                    String message = context.getResources().getString(R.string.playlist_load_error_message);
                    authListener.errorAuth(message);
                } else authListener.errorAuth(errorMessage);
            }
        }, email, password)).start();
    }

}
