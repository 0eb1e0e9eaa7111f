/*
 * Builds the quality-choice buttons from a list of track positions and the shared
 * position-to-label map, and remembers the chosen label in default SharedPreferences. initView
 * rebuilds the button group from scratch; each click saves its label, redraws highlights through
 * setDefaultView and publishes the track position to the player view model. getPositionByName
 * turns the saved label back into a map key. init must run before initView because it creates the
 * layout params the buttons are added with.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.bitrate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.Utils.SizesUtil;
import tv.alnera.limepremium.fragments.videoContent.helpers.VideoPlayerData;
import tv.alnera.limepremium.videoPlayer.playerModels.basePlayer.models.initialViews.PlayerControlViews;

public class BitrateHelper {

    private static final String KEY_QUALITY_STATE = "quality_state";

    private final LinkedHashMap<Integer, String> qualityMap;

    private final PlayerControlViews playerControlViews;
    private final SharedPreferences sharedPreferences;
    private final VideoPlayerData videoPlayerData;
    private LinearLayout.LayoutParams params;

    private String selectedItem;

    public BitrateHelper(LinkedHashMap<Integer, String> qualityMap, PlayerControlViews playerControlViews, VideoPlayerData videoPlayerData) {
        this.qualityMap = qualityMap;
        this.playerControlViews = playerControlViews;
        this.videoPlayerData = videoPlayerData;

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(videoPlayerData.getContext());
        // Until a choice is saved, the first quality from SettingsData is the starting selection.
        selectedItem = sharedPreferences.getString(KEY_QUALITY_STATE, SettingsData.getInstance().getQuality().get(0));
    }

    public void init() {
        initLayoutParams();
    }

    public void initView(List<Integer> bitrate) {
        ArrayList<Button> btnList = new ArrayList<>();
        playerControlViews.getGroup_quality().removeAllViews();

        // With at most one label, for example the empty map left when no tracks were read, the
        // button is hidden and the position list is never touched.
        if (qualityMap.size() <= 1) {
            playerControlViews.getBtn_quality().setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < bitrate.size(); i++) {
            btnList.add(new Button(videoPlayerData.getContext()));
        }

        //invert layout
        for (int i = btnList.size() - 1; i >= 0; i--) {
            // Buttons are added from the last list entry to the first, so for positions [0, 3, 5,
            // 7] labelled AUTO, LOW, MID, HIGH the group gets HIGH first and AUTO last.
            Button btnTag = btnList.get(i);
            int finalI = i;

            btnTag.setTextSize(11.5f);
            btnTag.setPadding(0, 0, 0, 0);
            btnList.get(i).setBackgroundResource(R.drawable.quality_setting_btn);
            btnTag.setText(qualityMap.get(bitrate.get(i)));
            btnTag.setOnClickListener(v -> {
                selectedItem = btnTag.getText().toString();
                sharedPreferences.edit().putString(KEY_QUALITY_STATE, selectedItem).apply();
                setDefaultView(btnList, bitrate);
                // finalI keeps this button's index, so the click publishes its own position, such
                // as 5 for MID in the example above.
                videoPlayerData.getPlayerViewModel().getSelectBitrateLiveData().setValue((bitrate.get(finalI)));
            });

            playerControlViews.getGroup_quality().addView(btnTag, params);
        }

        setDefaultView(btnList, bitrate);
    }

    private void setDefaultView(ArrayList<Button> btnList, List<Integer> buttons) {
        playerControlViews.getGroup_quality().setVisibility(View.GONE);

        Map<String, Integer> qualityClone = generatePositionByName(buttons);

        // A saved label not offered by the current tracks falls back to the label under key 0 and
        // highlights that button instead.
        if(qualityClone.containsKey(selectedItem)) {
            playerControlViews.getBtn_quality().setText(selectedItem);
            clearBackgroundBtns(btnList);
        } else {
            playerControlViews.getBtn_quality().setText(qualityMap.get(0));
            btnList.get(qualityClone.get(qualityMap.get(0))).setBackgroundResource(R.drawable.quality_setting_active);
        }
    }

    private void clearBackgroundBtns(ArrayList<Button> buttons) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).getText().toString().equals(selectedItem)) {
                buttons.get(i).setBackgroundResource(R.drawable.quality_setting_active);
            } else {
                buttons.get(i).setBackgroundResource(R.drawable.quality_setting_btn);
            }
        }
    }

    private void initLayoutParams() {
        int buttonHeight = SizesUtil.calculateDpToPx(videoPlayerData.getContext(), 30);
        int buttonWidth = SizesUtil.calculateDpToPx(videoPlayerData.getContext(), 70);
        params = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        params.setMargins(1, 1, 1, 1);
    }

    /**
     * Maps each label to its index in the position list; filling from the end means a label shared
     * by two positions keeps the lower index.
     */
    private Map<String, Integer> generatePositionByName(List<Integer> bitrate) {
        Map<String, Integer> generatedQualityMap = new HashMap<>();
        for (int i = bitrate.size() - 1; i >= 0; i--) {
            generatedQualityMap.put(qualityMap.get(bitrate.get(i)), i);
        }
        return generatedQualityMap;
    }

    /**
     * Returns the key of the last entry whose label equals the selection, or 0 when none matches.
     */
    public int getPositionByName() {
        int result = 0;
        for (Map.Entry<Integer, String> item : qualityMap.entrySet()) {
            if (item.getValue().equals(selectedItem)) result = item.getKey();
        }
        return result;
    }
}
