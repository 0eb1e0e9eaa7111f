/*
 * Offers, once, to switch the channel region to match the device country from TechData. show()
 * exits at once when the stored flag is false, and it only builds the prompt for four country
 * codes, appending the country name to the layout's question text. Confirming applies the matching
 * region and clears the flag. Cancelling only clears the flag. saveInSharedPref uses the dialog
 * field that show() assigns, so it must only run from the dialog's own buttons.
 */
package tv.alnera.limepremium.fragments.channelFragm.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import tv.alnera.limepremium.Data.Regions;
import tv.alnera.limepremium.Data.SettingsData;
import tv.alnera.limepremium.Data.TechData;
import tv.alnera.limepremium.R;
import tv.alnera.limepremium.activity.ChannelsActivity;

public class RegionalDialog {

    private Dialog dialog;
    private final Context context;
    private final SharedPreferences sharedPref;

    public RegionalDialog(Context context, SharedPreferences sharedPref) {
        this.context = context;
        this.sharedPref = sharedPref;
    }

    public void show() {
        // Defaults to true, so the prompt appears until one of the two buttons writes false.
        boolean showRegional = sharedPref.getBoolean(context.getString(R.string.show_regional_dialog), true);
        if (!showRegional) {
            return;
        }
        String country = TechData.getInstance(context).getCountry();

        dialog = new Dialog(context);
        dialog.setContentView(R.layout.regional_dialog);
        TextView dialogText = dialog.findViewById(R.id.regional_dialog_text);

        String countryText = "";
        // The country must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (country) {
            case "UA":
                countryText = "Украина";
                break;
            case "UZ":
                countryText = "Узбекистан";
                break;
            case "KZ":
                countryText = "Казахстан";
                break;
            case "TJ":
                countryText = "Таджикистан";
                break;
            default:
                // Any other code returns before anything is shown and before the flag is cleared,
                // so the prompt is tried again on the next call.
                return;
        }

        // Appends to the text already in the layout; for "KZ" this adds " Казахстан?".
        dialogText.append(" ");
        dialogText.append(countryText);
        dialogText.append("?");

        dialog.show();

        dialog.findViewById(R.id.positive_action_btn).setOnClickListener(v -> {
            setRegionalSettings(country);
            saveInSharedPref();
        });

        // Closing the dialog with back instead of a button dismisses it without writing the flag,
        // so it will be offered again.
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(v -> saveInSharedPref());
    }

    /**
     * Turns the prompt off for good (apply() writes in the background) and closes the dialog.
     */
    private void saveInSharedPref() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(context.getString(R.string.show_regional_dialog), false);
        editor.apply();
        dialog.dismiss();
    }

    /**
     * Finds regions whose name equals the country code, stores the id as a string and applies it
     * at once, as a change on the settings screen does. If several match, the last one wins.
     * Nothing is written when SettingsData is absent or has no regions. The context must be
     * ChannelsActivity, or the cast throws.
     */
    private void setRegionalSettings(String countryCode) {
        if (SettingsData.getInstance() != null && SettingsData.getInstance().getRegionals().size() > 0) {
            for (Regions regions : SettingsData.getInstance().getRegionals().values()) {
                if (regions.getName().equals(countryCode)) {
                    sharedPref.edit().putString(context.getString(R.string.pref_key_regional), String.valueOf(regions.getId())).apply();
                    SettingsData.getInstance().setiReg(String.valueOf(regions.getId()));
                    ((ChannelsActivity) context).updateRegionChannels();
                }
            }
        }
    }
}
