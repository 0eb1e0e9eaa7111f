/*
 * Holds the season-selector row of SerialRecyclerViewAdapter. It finds its text view once at
 * creation and writes the season title passed in on each bind.
 */
package tv.alnera.limepremium.videoPlayer.playerModels.moviePlayer.descriptionModels.recyclerViewItems.serial.serialRecycler.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;

public class SelectSerialViewHolder extends RecyclerView.ViewHolder {

    private final TextView selectedItemTextView;

    public SelectSerialViewHolder(@NonNull View itemView) {
        super(itemView);

        // Found once here, so each bind only sets text and does no view lookup.
        selectedItemTextView = itemView.findViewById(R.id.select_text_view);
    }

    public void onBind(String title) {
        selectedItemTextView.setText(title);
    }
}
