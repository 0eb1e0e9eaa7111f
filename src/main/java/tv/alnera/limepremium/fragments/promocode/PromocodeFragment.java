/*
 * Inflates the promo-code layout and attaches a vertical LinearLayoutManager to one of its views;
 * it sets no adapter, observes no data and handles no clicks.
 */
package tv.alnera.limepremium.fragments.promocode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.limepremium.R;

public class PromocodeFragment extends Fragment {

    /**
     * Held only so its layout manager can be set; nothing else reads it.
     */
    private RecyclerView recyclerView;

    public PromocodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promocode_fragment, container, false);

        recyclerView = view.findViewById(R.id.promo_code_item_title_text_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }
}
