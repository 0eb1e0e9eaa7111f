/*
 * Sends a reset request for an email on a new thread and turns the outcome into an AuthListener
 * call.
 */
package tv.alnera.limepremium.fragments.loginRegister.connection;

import android.content.Context;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.RegisterFolder.RegisterClass;

public class LoadDataForget {

    private final Context context;
    private final AuthListener authListener;

    public LoadDataForget(Context context, AuthListener authListener) {
        this.context = context;
        this.authListener = authListener;
    }

    public void connectForget(final String email) {
        new Thread(() -> RegisterClass.connectForget((isSuccess, errorMessage) -> {
            if (isSuccess){
                // Success here is reported as successSendMessage, not successAuth, and nothing is
                // stored.
                authListener.successSendMessage();
            } else {
                // A failure without a message falls back to a string resource, so errorAuth always
                // receives text.
                if (errorMessage == null){
                    String message = context.getResources().getString(R.string.playlist_load_error_message);
                    authListener.errorAuth(message);
                } else authListener.errorAuth(errorMessage);
            }
        }, email)).start();
    }

}
