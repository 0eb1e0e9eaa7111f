/*
 * Asks the user to confirm removing one channel from favourites. Only the yes button calls
 * removeFromFavorite with the given id. The no button, back or a tap outside just closes the
 * dialog.
 */
package tv.alnera.limepremium.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import tv.alnera.limepremium.R;
import tv.alnera.limepremium.favoriteChannels.ViewModel.FavoritesViewModel;

public class FavDialog {
    public void showFavDialog(Context context,
                                     FavoritesViewModel mFavoritesViewModel,
                                     long favoriteId,
                                     String channelName){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fav_message_durk);
        dialog.setCancelable(true);
        TextView textTotal=dialog.findViewById(R.id.textViewAbout);
        // The prompt is a fixed string resource, the same for every channel.
        textTotal.setText(R.string.remove_chanel_from_favorits);
        dialog.findViewById(R.id.setYes).setOnClickListener(v -> {
            mFavoritesViewModel.removeFromFavorite(favoriteId);

            dialog.dismiss();
        });
        dialog.findViewById(R.id.setNo).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();

    }

}
