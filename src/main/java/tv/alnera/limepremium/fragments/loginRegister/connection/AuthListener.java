/*
 * Callbacks through which the auth helpers report success, failure or a sent message.
 */
package tv.alnera.limepremium.fragments.loginRegister.connection;

public interface AuthListener {
    void successAuth();

    void errorAuth(String error);

    void successSendMessage();
}
