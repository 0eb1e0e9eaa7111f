/*
 * Single entry point that forwards login, registration, password-reset and logout requests to one
 * helper each, all sharing the same Context and AuthListener.
 */
package tv.alnera.limepremium.fragments.loginRegister.connection;

import android.content.Context;

public class LoadDataAuth {

    private final Context context;
    private LoadDataRegistration loadDataRegistration;
    private LoadDataLogin loadDataLogin;
    private LogoutClass logoutClass;
    private LoadDataForget loadDataForget;

    public LoadDataAuth(Context context) {
        this.context = context;
    }

    /**
     * Must run before any connect or outPut call, since the helpers stay null until then; calling
     * it again replaces them with helpers bound to the new listener.
     */
    public void init(AuthListener authListener) {
        loadDataRegistration = new LoadDataRegistration(context, authListener);
        loadDataLogin = new LoadDataLogin(context, authListener);
        loadDataForget = new LoadDataForget(context, authListener);
        logoutClass = new LogoutClass(context, authListener);
    }

    public void connectLogin(String email, String password){
        loadDataLogin.connectLogin(email, password);
    }

    public void connectRegister(String email, String password){
        loadDataRegistration.connectRegister(email, password);
    }

    public void connectForget(String email){ loadDataForget.connectForget(email);}

    public void outPut(){logoutClass.logout();}

}
