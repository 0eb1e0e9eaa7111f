/*
 * Validates the sign-in form, marking bad fields with errors or showing a toast, and returns
 * whether submission may proceed. The password is checked first, then the agreement flag. Reset
 * mode discards both of those results. The email is checked last and always counts, so a bad email
 * also takes focus last.
 */
package tv.alnera.limepremium.fragments.loginRegister;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

public class ValidData {

    private final Context context;
    private final Pattern pattern;

    public ValidData(Context context) {
        pattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,5}$", Pattern.CASE_INSENSITIVE);
        this.context = context;
    }

    public boolean isValid(EditText email, EditText password, boolean isCheck, boolean isForget) {
        boolean isValid = true;

        if (password.getText().toString().length() < 4) {
            password.setError("Пароль должен состоять " + "как минимум из 4 символов");
            password.requestFocus();
            isValid = false;
        }

        if (!isCheck) {
            Toast.makeText(context, "Для продолжения необходимо принять условия " +
                    "пользовательского соглашения", Toast.LENGTH_LONG).show();
            isValid = false;
        }

        // The password error and toast still appear on screen, but in reset mode they no longer
        // block submission.
        if (isForget) {
            isValid = true;
        }

        if (!isValidEmail(email.getText().toString())) {
            email.setError("Ваша почта неверная");
            email.requestFocus();
            isValid = false;
        }

        return isValid;
    }

    private boolean isValidEmail(String target) {
        return pattern.matcher(target).matches();
    }
}
