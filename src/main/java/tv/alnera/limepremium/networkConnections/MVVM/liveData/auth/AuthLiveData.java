/*
 * Routes login, registration, password-reset and logout requests through LoadDataAuth and reports
 * each result as an AuthData. The constructor registers one listener with LoadDataAuth. Each
 * request first stores its screen name in currentScreen, and the listener reads that field when a
 * result arrives in order to label it. Because the field is shared, every result is labelled with
 * the screen of the most recent request.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.auth;

import androidx.lifecycle.LiveData;

import tv.alnera.limepremium.LogEvent;
import tv.alnera.limepremium.fragments.loginRegister.connection.AuthListener;
import tv.alnera.limepremium.fragments.loginRegister.connection.LoadDataAuth;

public class AuthLiveData extends LiveData<AuthData> {

    private final LoadDataAuth loadDataAuth;
    private String currentScreen;
    private final String LOGOUT = "logout";

    public AuthLiveData(LoadDataAuth loadDataAuth) {
        this.loadDataAuth = loadDataAuth;
        loadDataAuth.init(new AuthListener() {
            @Override
            public void successAuth() {
                String message = "success load auth action:" + currentScreen;
                LogEvent.logRequestTV(AuthLiveData.class, message);
                // A result arriving after logout becomes the logout-only AuthData, so observers
                // can tell it apart from screen actions.
                if (currentScreen.equals(LOGOUT)) {
                    postValue(new AuthData(true));
                } else {
                    postValue(new AuthData(currentScreen, true, false));
                }
            }

            @Override
            public void errorAuth(String errorMessage) {
                String message = "error load auth action:" + currentScreen;
                LogEvent.logRequestTV(AuthLiveData.class, message);
                postValue(new AuthData(currentScreen, false, errorMessage));
            }

            @Override
            public void successSendMessage() {
                String message = "restore success load auth action:" + currentScreen;
                LogEvent.logRequestTV(AuthLiveData.class, message);
                // Posts a success with the restore-password flag true, which keeps this result
                // distinct from an ordinary success.
                postValue(new AuthData(currentScreen, true, true));
            }
        });
    }

    public void connect(String currentScreen, String email, String password) {
        this.currentScreen = currentScreen;

        // A screen name other than the three below matches no case, so no request is sent and
        // nothing is posted, although currentScreen has already changed.
        switch (currentScreen) {
            case "subscribeScreenLogin":
                loadDataAuth.connectLogin(email, password);
                break;

            case "subscribeScreenRegister":
                loadDataAuth.connectRegister(email, password);
                break;

            case "subscribeScreenForget":
                // Only the email is sent here; the password argument is ignored.
                loadDataAuth.connectForget(email);
                break;
        }
    }

    public void logout() {
        // Set before outPut so that the listener labels the result as a logout.
        currentScreen = LOGOUT;
        loadDataAuth.outPut();
    }
}
