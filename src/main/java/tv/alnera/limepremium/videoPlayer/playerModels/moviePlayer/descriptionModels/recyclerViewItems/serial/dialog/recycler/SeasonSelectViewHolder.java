/*
 * Holds one season dialog row. It looks up its text view once at creation and sets the title text
 * on each bind.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.dialog.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;

public class SeasonSelectViewHolder extends RecyclerView.ViewHolder {

    private final TextView seasonSelectTextView;

    public SeasonSelectViewHolder(@NonNull View itemView) {
        super(itemView);
        seasonSelectTextView = itemView.findViewById(R.id.season_select_text_view);
    }

    /**
     * Each bind overwrites the text, so a recycled row never shows a stale title.
     */
    public void onBind(String title) {
        seasonSelectTextView.setText(title);
    }
}
