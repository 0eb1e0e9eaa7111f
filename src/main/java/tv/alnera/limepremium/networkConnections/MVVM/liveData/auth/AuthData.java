/*
 * Carries one auth result to observers. Three constructors cover the three outcomes: a screen
 * action with its restore-password flag, a screen action with an error message, and a logout. A
 * logout leaves currentScreen and errorMessage null and isSuccess false.
 */
package tv.alnera.limepremium.networkConnections.MVVM.liveData.auth;

public class AuthData {
    private String currentScreen;
    private boolean isSuccess;
    private String errorMessage;
    private boolean isRestorePassword;
    private boolean isLogout;

    public AuthData(String currentScreen, boolean isSuccess, boolean isRestorePassword) {
        this.currentScreen = currentScreen;
        this.isSuccess = isSuccess;
        this.isRestorePassword = isRestorePassword;
    }

    public AuthData(String currentScreen, boolean isSuccess, String errorMessage) {
        this.currentScreen = currentScreen;
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }

    /**
     * Only isLogout is set here, so readers should check it before relying on currentScreen, which
     * stays null.
     */
    public AuthData(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isRestorePassword() {
        return isRestorePassword;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isLogout() {
        return isLogout;
    }
}
