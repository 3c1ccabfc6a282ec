/*
 * Inflates the favorites layout into this LinearLayout and binds the given list of favorites to
 * its ListView through a FavoritesListAdapter. The constructor does all the setup, so a click
 * listener can be attached any time after construction. The list passed in goes to the adapter as
 * the same reference.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.FavoritesListAdapter;
import ae.gov.jalbenex.salama.entities.FavoritesEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class FavoritesView extends LinearLayout {

    LayoutInflater inflater;
    private ListView favListView;
    FavoritesListAdapter adapter;
    Context context;

    public FavoritesView(Context context, ArrayList<FavoritesEntity> favList) {
        super(context);
        initViews(context, favList);

    }

    private void initViews(Context context,ArrayList<FavoritesEntity> favList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_favorites, this);
        this.context = context;
        favListView = (ListView) findViewById(R.id.favorites_list);

        adapter = new FavoritesListAdapter(context, favList);
        favListView.setAdapter(adapter);

    }

    /**
     * Passes the listener directly to the inner ListView, so clicks report positions in the
     * adapter's list.
     */
    public void setFavListItemClickListner(AdapterView.OnItemClickListener listner) {
        favListView.setOnItemClickListener(listner);

    }
}
