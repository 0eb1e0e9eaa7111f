/*
 * Static helpers for the fragment back stack and tag lookup. Both clearing methods do nothing once
 * state is saved, because the FragmentManager rejects pops after onSaveInstanceState with an
 * IllegalStateException.
 */
package tv.alnera.limepremium.fragments;

import androidx.fragment.app.FragmentManager;

public class FragmentOperations {

    public static void clearBackStack(FragmentManager supportFragmentManager) {
        if (!supportFragmentManager.isStateSaved()) {
            // popBackStack is asynchronous, so the count does not drop during the loop; with 3
            // entries, 3 pops are queued.
            for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++){
                supportFragmentManager.popBackStack();
            }
        }
    }

    public static void clearFragmentFromBackStackByName(FragmentManager supportFragmentManager, String name) {
        if (!supportFragmentManager.isStateSaved()) {
            for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++){
                // Each call pops the named entry and everything above it; the call is queued once
                // per current entry.
                supportFragmentManager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Returns false when the manager is null or a fragment with this tag exists.
     */
    public static boolean checkIsNotOpened(FragmentManager fragmentManager, String fragmentTag) {
        return fragmentManager != null && fragmentManager.findFragmentByTag(fragmentTag) == null;
    }
}
