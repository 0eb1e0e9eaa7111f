/*
 * Renders the menu row that shows either the signed-in email with an exit button, or a sign-in
 * prompt that opens the login/register screen. Each bind reads the stored email from the "Email"
 * preferences file and the login flag from SharedPrefManager, and only when both agree the user is
 * signed in does it show the email and exit button. Tapping exit shows the spinner, hides the
 * email and button, and hands the logout to the OnClickItem callback. The spinner stays up until
 * the next onBind hides it.
 */
package tv.alnera.limepremium.fragments.menuFragment.recyclerView.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.alnera.limepremium.Preferences.SharedPrefManager;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.fragments.loginRegister.LoginRegisterFragment;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.ItemsEnum;
import tv.alnera.limepremium.fragments.menuFragment.recyclerView.OnClickItem;

public class AuthViewHolder extends BaseViewHolder {
    private final ImageView imageViewPersonImage;
    private final ImageView imageViewBtnExit;
    private final TextView textViewRegEmail;
    private final ConstraintLayout constraintLayout;
    /**
     * Receives the logout request. It is supplied by whoever constructs the holder.
     */
    private final OnClickItem onClickItem;
    private ProgressBar progressBar;

    public AuthViewHolder(View view, OnClickItem clickItem) {
        super(view);
        onClickItem = clickItem;
        progressBar = view.findViewById(R.id.progressBar);
        imageViewPersonImage = view.findViewById(R.id.image_view_person_image);
        imageViewBtnExit = view.findViewById(R.id.btn_exit);
        textViewRegEmail = view.findViewById(R.id.reg_email);
        progressBar = view.findViewById(R.id.progress_bar);
        constraintLayout = view.findViewById(R.id.login_item_container);
    }

    @Override
    public void onBind(Context context, OpenFragmentViewModel openFragmentViewModel, ItemsEnum itemsEnum) {
        setRegEmail(context, openFragmentViewModel);

        // The listener is set again on every bind, replacing the one from the previous bind.
        imageViewBtnExit.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            textViewRegEmail.setVisibility(View.GONE);
            imageViewBtnExit.setVisibility(View.GONE);
            onClickItem.logout();
        });
    }

    private void setRegEmail(Context context, OpenFragmentViewModel openFragmentViewModel) {
        // This is null when no email has ever been stored. The email is kept apart from
        // SharedPrefManager's login flag.
        String email = context.getSharedPreferences("Email", Context.MODE_PRIVATE).getString("email", null);
        // Both conditions are required, so an email left behind while the login flag is off still
        // yields the sign-in prompt.
        if (email != null && SharedPrefManager.getInstance(context).isLoggedIn()) {
            textViewRegEmail.setText(email);
            textViewRegEmail.setVisibility(View.VISIBLE);
            imageViewBtnExit.setVisibility(View.VISIBLE);
            // A holder first bound signed out still carries the sign-in listener.
            constraintLayout.setOnClickListener(null);
        } else {
            // The email view is made visible in this branch too, because an earlier exit tap may
            // have hidden it.
            textViewRegEmail.setVisibility(View.VISIBLE);
            imageViewBtnExit.setVisibility(View.GONE);
            textViewRegEmail.setText(R.string.reg_email);

            // The two fixed pre-link strings are passed unchanged to
            // LoginRegisterFragment.newInstance, and the view model opens the fragment it returns.
            constraintLayout.setOnClickListener(view -> {
                String preLink = "subscribeScreenLogin";
                String preLinkFrom = "fromDefault";
                openFragmentViewModel.addNewFragment(LoginRegisterFragment.newInstance(preLink, preLinkFrom));
            });
        }
        // This runs in both branches and clears the spinner that an exit tap left visible.
        progressBar.setVisibility(View.GONE);
    }
}
