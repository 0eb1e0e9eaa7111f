/*
 * Hosts login, registration and password-reset modes in one fragment and sends credentials through
 * LoadViewModel's auth live data. onAttach reads the starting mode from the arguments that
 * newInstance sets. onCreateView binds the views and applies that mode through setVisibilities,
 * which also records it in current. The sign button validates with ValidData, shows a progress
 * dialog and calls connect. The auth result then loads favorites or sends them, and starts a
 * playlist load. A successful playlist result saves the email and closes the fragment. The three
 * result handlers act only while loading_bar is non-null, so results arriving before the first
 * sign attempt are ignored.
 */
package tv.alnera.limepremium.fragments.loginRegister;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;
import tv.alnera.limepremium.fragments.loginRegister.connection.LoadDataAuth;
import tv.alnera.limepremium.fragments.mainFragment.mvvm.OpenFragmentViewModel;
import tv.alnera.limepremium.fragments.startUpp.OfferFragment;
import tv.alnera.limepremium.networkConnections.MVVM.viewModel.LoadViewModel;

public class LoginRegisterFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read in onAttach.
     */
    private static final String WHAT_OPEN = "whatOpen";
    private static final String FROM_CALLED = "fromCalled";
    /**
     * Mode values; also compared with the screen returned in the auth result.
     */
    public static final String OPEN_SCREEN_LOGIN = "subscribeScreenLogin";
    public static final String OPEN_SCREEN_REGISTER = "subscribeScreenRegister";
    public static final String OPEN_SCREEN_FORGET = "subscribeScreenForget";
    public static final String FROM_WELCOME_SCREEN = "fromWelcomeScreen";
    public static final String FROM_DEFAULT = "fromDefault";
    /**
     * Preferences file and key for the email of the last successful sign-in.
     */
    public static final String SHARED_PREF_NAME = "Email";
    public static final String USER_EMAIL = "email";

    private ConstraintLayout offer_block;
    private TextView lrf_question, lrf_forget_password, lrf_title, lrf_sign_text, accept_offer_text, more_details;
    private Button lrf_sign_button;
    private EditText lrf_email, lrf_password;
    private LinearLayout sign_in_block;
    private ImageView visibility_password_icon;
    private CheckBox checkbox_accept_offer;
    private boolean isShowPassword = false;
    private ActionBar supportActionBar;
    private OpenFragmentViewModel openFragmentViewModel;
    private LoadViewModel loadViewModel;
    /**
     * current is null until onCreateView calls setVisibilities; the navigation, toggle and sign
     * handlers all read it.
     */
    private String whatOpen, current, fromCalled;
    private InputMethodManager imm;

    /**
     * Replaced on each sign attempt; its being non-null is what lets the result handlers run.
     */
    private ProgressDialog loading_bar;
    private ValidData validData;
    private LoadDataAuth loadDataAuth;

    private FavoritesViewModel favoritesViewModel;
    /**
     * Latest favorites delivered by FavoritesViewModel, uploaded after registration; null if
     * nothing has been delivered yet.
     */
    private List<Long> favs;

    private IDefaultValues defaultValues;


    @Override
    public void onAttach(@NonNull Context context) {
        validData = new ValidData(context);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getArguments() is null unless the fragment was made with newInstance or given arguments,
        // in which case this throws. Missing keys default to login mode and FROM_DEFAULT.
        whatOpen = getArguments().getString(WHAT_OPEN, OPEN_SCREEN_LOGIN);
        fromCalled = getArguments().getString(FROM_CALLED, FROM_DEFAULT);
        // The host activity must implement IDefaultValues, or this cast throws ClassCastException.
        defaultValues = (IDefaultValues) context;
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Activity-scoped view models are shared with other fragments of the same activity.
        openFragmentViewModel = new ViewModelProvider(requireActivity()).get(OpenFragmentViewModel.class);
        loadViewModel = new ViewModelProvider(requireActivity()).get(LoadViewModel.class);

        // Second stage of login or registration: the auth observer below starts loadPlaylist, and
        // its outcome arrives here.
        loadViewModel.getUpdatePlayListLiveData().observe(getViewLifecycleOwner(), authData -> {
            if (authData.isSuccess()) {
                successAuth();
            } else {
                errorAuth(authData.getErrorMessage());
            }
        });

        loadViewModel.getAuthLiveData().observe(getViewLifecycleOwner(), authData -> {
            if (authData.isSuccess()) {
                // Switches on the screen carried by the result, not on current, which the user may
                // have changed meanwhile. Any other value does nothing and leaves the progress
                // dialog showing.
                switch (authData.getCurrentScreen()) {

                    case OPEN_SCREEN_LOGIN:
                        favoritesViewModel.loadFavorites();
                        loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                        break;
                    case OPEN_SCREEN_REGISTER:
                        // favs may still be null here if the favorites observer has not delivered.
                        favoritesViewModel.sendFavsToServer(favs);
                        loadViewModel.getUpdatePlayListLiveData().loadPlaylist();
                        break;
                    case OPEN_SCREEN_FORGET:
                        successSendMessage();
                        break;
                }
            } else {
                errorAuth(authData.getErrorMessage());
            }
        });

        // The auth observer above uses this field; LiveData delivers only once the view lifecycle
        // is started, after this method returns, so it is set by then.
        favoritesViewModel = new ViewModelProvider(requireActivity()).get(FavoritesViewModel.class);
        favoritesViewModel.getFavoriteChannels().observe(getViewLifecycleOwner(), favArray -> favs = favArray);
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.login_register_fragment2, container, false);
        // An empty listener makes the root view consume taps, so they do not fall through to views
        // underneath.
        view.setOnClickListener((x) -> {
        });
        Toolbar toolbar = view.findViewById(R.id.toolbar);

        // The host must be a ChannelsActivity. If there is no activity, supportActionBar stays
        // null and setVisibilities below throws.
        if (getActivity() != null) {
            ((ChannelsActivity) getActivity()).setSupportActionBar(toolbar);

            supportActionBar = ((ChannelsActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            // The up arrow leaves reset mode by returning to login in place; in the other modes it
            // acts as back.
            toolbar.setNavigationOnClickListener((x) -> {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (current.equals(OPEN_SCREEN_FORGET)) {
                    setVisibilities(OPEN_SCREEN_LOGIN);
                } else {
                    getActivity().onBackPressed();
                }
            });
        }

        lrf_title = view.findViewById(R.id.lrf_title);
        lrf_email = view.findViewById(R.id.lrf_email);
        lrf_password = view.findViewById(R.id.lrf_password);

        visibility_password_icon = view.findViewById(R.id.visibility_password_icon);
        offer_block = view.findViewById(R.id.offer_block);

        accept_offer_text = view.findViewById(R.id.accept_offer_text);
        more_details = view.findViewById(R.id.more_details);
        lrf_sign_button = view.findViewById(R.id.lrf_sign_button);
        lrf_question = view.findViewById(R.id.lrf_question);
        lrf_sign_text = view.findViewById(R.id.lrf_sign_text);
        lrf_forget_password = view.findViewById(R.id.lrf_forget_password);
        checkbox_accept_offer = view.findViewById(R.id.checkbox_accept_offer);
        sign_in_block = view.findViewById(R.id.sign_in_block);

        lrf_sign_button.setOnClickListener(signButtonListener);

        setUIListeners();
        setVisibilities(whatOpen);

        return view;
    }

    /**
     * Runs on a successful playlist load; it stores whatever email is in the field and then closes
     * the fragment through back.
     */
    public void successAuth() {
        if (loading_bar != null) {
            loading_bar.dismiss();
            saveEmail(lrf_email.getText().toString());
            getActivity().onBackPressed();
        }
    }

    public void errorAuth(String message) {
        if (loading_bar != null) {
            loading_bar.dismiss();
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.dialogError(getContext(), getActivity(), message);
        }
    }

    public void successSendMessage() {
        if (loading_bar != null) {
            loading_bar.dismiss();
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.dialogShowForget(getActivity());
        }
    }

    /**
     * An unknown code changes no views but is still stored in current.
     */
    private void setVisibilities(String enum_code) {
        switch (enum_code) {
            case OPEN_SCREEN_LOGIN:
                loginVisibility();
                break;
            case OPEN_SCREEN_REGISTER:
                registerVisibility();
                break;
            case OPEN_SCREEN_FORGET:
                forgetVisibility();
                break;
        }
        current = enum_code;
    }

    /**
     * setEditTextVisible restores the views that reset mode hides. The offer block holds the
     * agreement checkbox, which is required only here.
     */
    private void registerVisibility() {
        setEditTextVisible();
        lrf_forget_password.setVisibility(View.GONE);
        offer_block.setVisibility(View.VISIBLE);
        supportActionBar.setTitle(getResources().getText(R.string.register_text));
        lrf_title.setText(getResources().getText(R.string.about_register));
        lrf_sign_button.setText(getResources().getText(R.string.sign_up));
        lrf_question.setText(R.string.question_reg);
        lrf_sign_text.setText(R.string.sign_in);
    }

    private void loginVisibility() {
        setEditTextVisible();
        offer_block.setVisibility(View.GONE);
        lrf_forget_password.setVisibility(View.VISIBLE);
        supportActionBar.setTitle(getResources().getText(R.string.sign_in));
        lrf_title.setText(getResources().getText(R.string.about_login));
        lrf_sign_button.setText(getResources().getText(R.string.sign_in));
        lrf_question.setText(R.string.question_login);
        lrf_sign_text.setText(R.string.sign_up);
    }

    /**
     * Hides the password and mode-switch views; setEditTextVisible brings them back when login or
     * register mode is chosen.
     */
    private void forgetVisibility() {
        lrf_password.setVisibility(View.GONE);
        offer_block.setVisibility(View.GONE);
        lrf_question.setVisibility(View.GONE);
        lrf_sign_text.setVisibility(View.GONE);
        lrf_forget_password.setVisibility(View.GONE);
        visibility_password_icon.setVisibility(View.GONE);
        supportActionBar.setTitle(getResources().getText(R.string.question_forget));
        lrf_title.setText(getResources().getText(R.string.about_forget));
        lrf_sign_button.setText(getResources().getText(R.string.revert_password));
    }

    private void setEditTextVisible() {
        lrf_question.setVisibility(View.VISIBLE);
        lrf_sign_text.setVisibility(View.VISIBLE);
        visibility_password_icon.setVisibility(View.VISIBLE);
        lrf_password.setVisibility(View.VISIBLE);
    }

    private void setUIListeners() {

        // Tapping the agreement text toggles the checkbox, too.
        accept_offer_text.setOnClickListener(view -> checkbox_accept_offer.setChecked(!checkbox_accept_offer.isChecked()));

        // Opens OfferFragment through the shared view model and drops focus and the keyboard so
        // the keyboard does not stay over the new screen.
        more_details.setOnClickListener(view -> {
            openFragmentViewModel.addNewFragment(new OfferFragment());
            lrf_password.clearFocus();
            lrf_email.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });

        // Login switches to register. Register, or reset if the block is reachable there, switches
        // to login.
        sign_in_block.setOnClickListener(view -> {
            if (current.equals(OPEN_SCREEN_LOGIN)) {
                setVisibilities(OPEN_SCREEN_REGISTER);
            } else {
                setVisibilities(OPEN_SCREEN_LOGIN);
            }
        });

        lrf_forget_password.setOnClickListener(view -> setVisibilities(OPEN_SCREEN_FORGET));

        visibility_password_icon.setOnClickListener(passwordTextListener);
    }


    /**
     * Swapping the transformation method resets the cursor, so setSelection puts it back at the
     * end of the text.
     */
    private final View.OnClickListener passwordTextListener = view -> {
        if (isShowPassword) {
            lrf_password.setTransformationMethod(new PasswordTransformationMethod());
            lrf_password.setSelection(lrf_password.getText().length());
            visibility_password_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_off_gray_30dp));
            isShowPassword = false;
        } else {
            lrf_password.setTransformationMethod(new SingleLineTransformationMethod());
            lrf_password.setSelection(lrf_password.getText().length());
            visibility_password_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_visibility_gray_30dp));
            isShowPassword = true;
        }
    };


    /**
     * The third argument is true in login and reset modes, so the agreement is only enforced when
     * registering. For example, register mode with the box unchecked fails validation. The fourth
     * argument makes ValidData ignore password and agreement failures in reset mode.
     */
    private final View.OnClickListener signButtonListener = view -> {
        if (validData.isValid(lrf_email, lrf_password,
                checkbox_accept_offer.isChecked() || current.equals(OPEN_SCREEN_LOGIN) || current.equals(OPEN_SCREEN_FORGET),
                current.equals(OPEN_SCREEN_FORGET))) {

            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            loading_bar = new ProgressDialog(getContext());
            // Not cancelable, so the user cannot dismiss it; only a result handler closes it.
            loading_bar.setCancelable(false);

            loading_bar.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loading_bar.show();

            // Set after show(), because ProgressDialog builds its own layout when first shown and
            // would replace an earlier content view.
            loading_bar.setContentView(R.layout.progress_bar);
            // In reset mode the hidden password field's text is still sent along with the email.
            loadViewModel.getAuthLiveData().connect(current, lrf_email.getText().toString(), lrf_password.getText().toString());
        }
    };

    /**
     * Saves the address to the app-private "Email" preferences file, written in the background by
     * apply().
     */
    private void saveEmail(String email) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        myEdit.putString(USER_EMAIL, email);
        myEdit.apply();
    }

    /**
     * whatOpen should be one of the OPEN_SCREEN_* values; any other value leaves the initial views
     * unset.
     */
    public static LoginRegisterFragment newInstance(String whatOpen, String fromCalled) {
        Bundle args = new Bundle();
        args.putString(WHAT_OPEN, whatOpen);
        args.putString(FROM_CALLED, fromCalled);
        LoginRegisterFragment loginRegisterFragment = new LoginRegisterFragment();
        loginRegisterFragment.setArguments(args);
        return loginRegisterFragment;
    }
}
