/*
 * Shows favourites as rows with a title and a red star that is filled when the item is marked
 * favourite and empty when it is not. A row is inflated from a single layout only when there is
 * none to recycle, and it is tagged with a ViewHolder that caches its title and star views. Every
 * getView call recolours the row by position parity and rebinds both the title and the star.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.FavoritesEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoritesListAdapter extends ArrayAdapter<FavoritesEntity> {
    private Context context;
    ArrayList<FavoritesEntity> favoritesList;
    private LayoutInflater inflater;

    public FavoritesListAdapter(Context context, ArrayList<FavoritesEntity> favoritesList) {
        super(context, 0, favoritesList);
        this.context = context;
        this.favoritesList = favoritesList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final FavoritesEntity rowData = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.favorites_cell, null);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Odd positions get the cell colour and even positions the alternate colour; this runs on
        // every call because recycled rows keep their old background.
        if (position % 2 == 1) {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell_alternate));
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        TextView favTitle = holder.getFavTitle();
        ImageView favImage = holder.getFavImage();

        favTitle.setText(rowData.getTitle());


        // Both branches set an image, so a recycled row never shows the previous item's star.
        if (rowData.isFavorite()) {
            favImage.setImageResource(R.drawable.star_red_filled);
        } else {
            favImage.setImageResource(R.drawable.star_red_empty);
        }

        return view;
    }

    /**
     * Looks up the title and star views with findViewById on first use and returns the cached
     * views afterwards.
     */
    private class ViewHolder {
        private View mRow;
        private TextView favTitle = null;
        private ImageView favImage = null;

        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getFavTitle() {
            if (favTitle == null){
                favTitle = (TextView) mRow.findViewById(R.id.favorites_title);
            }
            return favTitle;
        }

        public ImageView getFavImage() {
            if (favImage==null){
                favImage = (ImageView) mRow.findViewById(R.id.favorites_image);
            }
            return favImage;
        }
    }
}
