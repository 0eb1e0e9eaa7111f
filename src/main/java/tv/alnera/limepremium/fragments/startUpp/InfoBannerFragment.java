/*
 * Shows a startup banner (image, title, shortened description and an action button) and then hands
 * control back to StartAppFragment. newInstance packs the banner fields into arguments, onCreate
 * unpacks them, and onCreateView finds the views before showBanner fills them and picks the button
 * behaviour by banner type. For types 10 and 20 a Timer leaves the banner after the delay. Any
 * value from the activity's OnBackPressedViewModel, the default type, or the timer all leave
 * through startChannelsContFragment, which cancels the timer and asks StartAppFragment, found by
 * tag, to continue. A private preferences entry records which banner's button was pressed.
 */
package tv.alnera.limepremium.fragments.startUpp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.util.Timer;
import java.util.TimerTask;

import tv.alnera.limepremium.Analytics.EventAppCenter;
import tv.alnera.limepremium.GlideApp;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.IDefaultValues;
import tv.alnera.limepremium.backPressed.OnBackPressedViewModel;
import tv.alnera.limepremium.fragments.FragmentOperations;
import tv.alnera.limepremium.networkConnections.MVVM.liveData.infoBanner.BannerData;
import tv.alnera.limepremium.themeHelper.StatusBarChanger;

public class InfoBannerFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read by onCreate; if the two sides disagree,
     * onCreate silently gets default values.
     */
    private static final String IS_SKIPABLE = "is_skipable";

    private boolean is_skipable;

    private static final String DELAY_SHOW = "delayShow";

    private static final String PACK_ID = "packId";

    private static final String IMAGE_URL = "imageUrl";

    private static final String TITLE = "title";

    private static final String DESCRIPTION = "description";

    private static final String BANNER_TYPE = "bannerType";

    private static final String ID_BANNER = "idBanner";

    private static final String DETAIL_URL = "detail_url";

    private static final String BUTTON_TEXT = "button_text";

    private String buttonText;

    private ImageView imageBanner;

    private TextView textBanner;

    private TextView title_banner;

    private Button btnIntoBanner;

    /**
     * Created only for banner types 10 and 20 and stays null otherwise, so
     * startChannelsContFragment checks it before cancelling.
     */
    private Timer bannerTimer;

    private String _description;

    private String title;

    private String _imageURL;

    private int _id_banner;

    private int _packID;

    private SharedPreferences sharPreferences;

    /**
     * Key in the "isShowBanner" preferences: showBanner resets it to 0, and the type 10 button
     * writes the banner id, so a nonzero value means the button was pressed.
     */
    private final String stringShowInfo = "SHOW_BANNER_INFO";

    private TextView skip_banner;

    private IDefaultValues defaultValues;

    private int _delayShow;

    private int _bannerType;

    private TextView more_details;

    private SpannableString text;

    private String detail_url;


    @Override
    public void onAttach(Context context) {
        // The host activity must implement IDefaultValues or this cast throws ClassCastException;
        // the status bar is hidden so the banner covers the full screen.
        sharPreferences = context.getSharedPreferences("isShowBanner", Context.MODE_PRIVATE);
        defaultValues = (IDefaultValues) context;
        new StatusBarChanger().setInvisibleStatusBar(getActivity());
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments every field keeps its default: type 0 falls to the default branch of
        // showBanner and the banner is left at once.
        if (getContext() != null && getArguments() != null) {
            _bannerType = getArguments().getInt(BANNER_TYPE);
            _description = getArguments().getString(DESCRIPTION);
            title = getArguments().getString(TITLE);
            _imageURL = getArguments().getString(IMAGE_URL);
            _id_banner = getArguments().getInt(ID_BANNER);
            // Defaults to -1 when newInstance skipped the key because the pack id was the string
            // "null"; type 20 treats -1 and 0 as no pack.
            _packID = getArguments().getInt(PACK_ID, -1);
            detail_url = getArguments().getString(DETAIL_URL);
            _delayShow = getArguments().getInt(DELAY_SHOW);
            is_skipable = getArguments().getBoolean(IS_SKIPABLE);
            buttonText = getArguments().getString(BUTTON_TEXT, null);

        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // The view model is activity-scoped, so back presses reported through it reach this
        // fragment; any emitted value, true or false, leaves the banner.
        OnBackPressedViewModel backFragmentViewModel = new ViewModelProvider(requireActivity()).get(OnBackPressedViewModel.class);
        backFragmentViewModel.getBackPressedLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                startChannelsContFragment();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_banner_fragment, container, false);

        imageBanner = view.findViewById(R.id.image_banner);
        title_banner = view.findViewById(R.id.title_banner);

        title_banner.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        title_banner.setShadowLayer(30, 0, 0, getResources().getColor(R.color.black));

        btnIntoBanner = view.findViewById(R.id.btn_sub);
        textBanner = view.findViewById(R.id.textBanner);
        skip_banner = view.findViewById(R.id.skip_banner);
        more_details = view.findViewById(R.id.more_details);

        // Runs only after every view field above is assigned, because showBanner uses all of them.
        showBanner();
        return view;
    }

    private void showBanner() {
        // The label is underlined through HTML; a click opens a dialog with the full, uncut
        // description.
        more_details.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_details) + "</u>"));
        more_details.setOnClickListener(v -> new Dialogs(getContext(), getActivity()).showInfo(_description));

        // The image is loaded only when a URL was given; otherwise the ImageView keeps its layout
        // default.
        if (_imageURL != null) {
            GlideApp
                    .with(getContext())
                    .load(_imageURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .fitCenter()
                    .into(imageBanner);
        }

        if (title != null)
            title_banner.setText(title);

        skip_banner.setOnClickListener(view -> getActivity().onBackPressed());
        // The skip label is wired in every case but hidden when the banner is not skippable.
        if (!is_skipable) {
            skip_banner.setVisibility(View.GONE);
        }
        if (buttonText != null) {
            btnIntoBanner.setText(buttonText);
        }

        // Type 10 always shows the button, type 20 shows it only with a real pack id, and any
        // other type skips the banner during view creation.
        switch (_bannerType) {
            case 10:
                btnIntoBanner.setVisibility(View.VISIBLE);
                btnIntoBanner.setOnClickListener(view -> {
                    // Stores the banner id and sends the metric before opening the link, so both
                    // happen even when no app can open it.
                    SharedPreferences.Editor editor = sharPreferences.edit();
                    editor.putInt(stringShowInfo, _id_banner);
                    editor.apply();
                    sendAppMetric(_id_banner);
                    // The link opens only when it is neither empty nor the literal "null"; if no
                    // activity can handle it, the error is printed and the banner stays.
                    if (!detail_url.equals("null") && !detail_url.isEmpty())
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(detail_url)));
                        } catch(ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                });
                break;
            case 20:
                // Example: pack id 0 or a missing key (-1) leaves the button hidden, so only the
                // timer, skip or back press can leave the banner.
                if (_packID != 0 && _packID != -1) {
                    btnIntoBanner.setVisibility(View.VISIBLE);
                    btnIntoBanner.setOnClickListener(view -> {
                        sendAppMetric(_id_banner);
                        // When the subscription dialog reports that it opened, the timer is
                        // cancelled so the delay does not close the banner underneath it;
                        // bannerTimer is already set because showBanner creates it before any
                        // click.
                        if(new Dialogs(getContext(), getActivity()).openSubscription(_packID, defaultValues.getDefaultValues().getPackDataArrayList()))
                            bannerTimer.cancel();
                    });
                }
                break;
            default:
                startChannelsContFragment();
                break;
        }

        // Reset on every showing, so a value left from an earlier banner is cleared.
        SharedPreferences.Editor editor = sharPreferences.edit();
        editor.putInt(stringShowInfo, 0);
        editor.apply();

        // The full text is set before cutText so the layout pass measures the uncut description.
        textBanner.setText(parseTextDescription());
        textBanner.setLinksClickable(true);
        textBanner.setMovementMethod(LinkMovementMethod.getInstance());

        cutText();

        // Timer runs its task on a background thread, so the switch is posted to the UI thread;
        // the null check skips it once the fragment is detached. The delay is in milliseconds:
        // 5000 leaves after five seconds.
        if (_bannerType == 10 || _bannerType == 20) {
            bannerTimer = new Timer();
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> startChannelsContFragment());
                    }
                }
            }, _delayShow);
        }
    }

    /**
     * Cancelling first keeps the timer from firing a second switch later. If no fragment has the
     * tag "StartAppFragment" nothing happens and the banner stays; otherwise the back stack, which
     * holds the banner, is cleared after the switch.
     */
    public void startChannelsContFragment() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        StartAppFragment startAppFragment = (StartAppFragment) getParentFragmentManager().findFragmentByTag("StartAppFragment");
        if (startAppFragment != null) {
            startAppFragment.startChannelContFragment();
            FragmentOperations.clearBackStack(getParentFragmentManager());
        }
    }

    private String parseTextDescription() {
        Spanned spanned = Html.fromHtml(_description);
        text = new SpannableString(spanned);

        // `text` keeps the parsed HTML. The returned string has its newlines removed
        // so it reads as one paragraph.
        return text.toString().replace("\n", "");
    }

    // Shortens the description to three lines with an ellipsis once the layout is known
    private void cutText() {
        textBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs once; the setText below causes another layout
                // that would otherwise call it again.
                textBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (textBanner.getLineCount() > 3) {
                    // getLineEnd(2) is the end offset of the third line; dropping 3 characters
                    // leaves room for "...". Example: the third line ends at 120, so 117
                    // characters plus "..." make 120 again.
                    int endOfLastLine = textBanner.getLayout().getLineEnd(2);
                    SpannableStringBuilder mySpannable = new SpannableStringBuilder(textBanner.getText().subSequence(0, endOfLastLine - 3));
                    mySpannable.append("...");
                    textBanner.setText(mySpannable);
                } else {
                    // The whole description fits, so the "more details" link is hidden.
                    more_details.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Sends an analytics event with a fixed subject, the banner id, the current time in whole
     * seconds and the device id.
     */
    private void sendAppMetric(int bannerNumber) {
        EventAppCenter.centerTrack(getContext(), new EventAppCenter.Builder()
                .subject("Баннер подписка")
                .bannerNumber(bannerNumber)
                .time(System.currentTimeMillis() / 1000)
                .deviceId(true)
                .build());
    }

    /**
     * The pack id is stored only when it is not the string "null"; any other non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    public static Fragment newInstance(BannerData sportBanner) {
        Bundle arguments = new Bundle();
        InfoBannerFragment fragment = new InfoBannerFragment();
        arguments.putInt(BANNER_TYPE, sportBanner.getType());
        arguments.putString(DESCRIPTION, sportBanner.getDescription());
        arguments.putString(TITLE, sportBanner.getTitle());
        arguments.putString(IMAGE_URL, sportBanner.getImageUrl());
        arguments.putInt(ID_BANNER, sportBanner.getId());
        if (!sportBanner.getPack_id().equals("null"))
            arguments.putInt(PACK_ID, Integer.parseInt(sportBanner.getPack_id()));
        arguments.putInt(DELAY_SHOW, sportBanner.getDelay());
        arguments.putBoolean(IS_SKIPABLE, sportBanner.isIs_skipable());
        arguments.putString(DETAIL_URL, sportBanner.getDetail_url());
        arguments.putString(BUTTON_TEXT, sportBanner.getButtonText());
        fragment.setArguments(arguments);
        return fragment;
    }

}
