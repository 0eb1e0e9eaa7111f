/*
 * Installs a Toolbar as the support action bar of a ChannelsActivity and sets its title,
 * optionally with a back arrow. The overloads differ only in whether the title is a string
 * resource or a string. The activity must be a ChannelsActivity or the cast throws, and a null
 * activity makes every method do nothing.
 */
package tv.alnera.limepremium.fragments;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import tv.alnera.limepremium.activity.ChannelsActivity;

public class ToolbarManager {

    public static void createDefaultToolbarWithBackBtn(Activity activity, Toolbar toolbar, @StringRes int res) {
        if (activity != null) {
            ((ChannelsActivity)activity).setSupportActionBar(toolbar);
            createActionBar(activity, res, true);
            // The navigation icon's click is routed to the activity's normal back handling.
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }

    public static void createDefaultToolbarWithBackBtn(Activity activity, Toolbar toolbar, String title) {
        if (activity != null) {
            ((ChannelsActivity)activity).setSupportActionBar(toolbar);
            createActionBar(activity, title, true);
            toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        }
    }

    public static void createDefaultToolbar(Activity activity, Toolbar toolbar, @StringRes int res) {
        if (activity != null) {
            ((ChannelsActivity)activity).setSupportActionBar(toolbar);
            createActionBar(activity, res, false);
        }
    }

    public static void createDefaultToolbar(Activity activity, Toolbar toolbar, String title) {
        if (activity != null) {
            ((ChannelsActivity)activity).setSupportActionBar(toolbar);
            createActionBar(activity, title, false);
        }
    }

    /**
     * Shows or hides the up arrow and sets the title; a null action bar leaves both unchanged.
     */
    private static void createActionBar(Activity activity, @StringRes int res, boolean displayBackBtn) {
        androidx.appcompat.app.ActionBar actionBar = ((ChannelsActivity)activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayBackBtn);
            actionBar.setTitle(res);
        }
    }

    private static void createActionBar(Activity activity, String title, boolean displayBackBtn) {
        androidx.appcompat.app.ActionBar actionBar = ((ChannelsActivity)activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayBackBtn);
            actionBar.setTitle(title);
        }
    }
}
