/*
 * Fills a list of news rows with a title, a date and a fixed placeholder image, alternating the
 * background color by position. The views in each row are found lazily through a holder kept as
 * the row's tag. The row's news id is stored on its details icon so that the icon's click handler
 * can read it back from the view.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.NewsEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NewsListAdapter extends ArrayAdapter<NewsEntity> {

    private Context context = null;

    ArrayList<NewsEntity> newsList = null;

    private LayoutInflater inflater = null;

    public NewsListAdapter(Context context, ArrayList<NewsEntity> newsList) {
        // The list is passed to ArrayAdapter, so getItem and getCount come from the superclass;
        // resource 0 is given because getView inflates its own layout.
        super(context, 0, newsList);
        this.context = context;
        this.newsList = newsList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity rowData = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_list_cell, null);

            // The holder is created once per inflated row and reached through the tag on later
            // binds.
            ViewHolder holder = new ViewHolder(convertView);

            // holding views to avoid re-lookuping during scroll
            convertView.setTag(holder);
        }

        // Odd positions (the second, fourth, and so on) get color_bg_list_cell and even positions
        // get the alternate color; it is set on every bind because a recycled row keeps its old
        // color.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell));// set background color  for even rows
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell_alternate)); // set background color  for odd rows
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        ImageView newsImage = holder.getNewsImage();
        TextView newstitle = holder.getNewsTitle();
        TextView newsDate = holder.getNewsDate();
        ImageView moreDetailsImage = holder.getMoreDetailsImage();

        // Every row gets the same default image; no per-item image is loaded.
        newsImage.setImageResource(R.drawable.default_user_image);
        newstitle.setText(rowData.getTitle());
        newsDate.setText(rowData.getNewsDate());

        // Keyed by a string resource id so that the tag does not collide with the holder tag; the
        // int cast in the listener unboxes, so it works only when getNewsId yields an Integer.
        moreDetailsImage.setTag(R.string.key_news_id, rowData.getNewsId());

        moreDetailsImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int newsId = (int) v.getTag(R.string.key_news_id);

            }
        });

        return convertView;
    }

    /**
     * The Class ViewHolder is used to keep references of views inside List Item
     */
    private class ViewHolder {

        private View mRow;
        private ImageView newsImage = null;
        private TextView newsTitle = null;
        private TextView newsDate = null;
        private ImageView moreDetailsImage = null;

        /**
         * Stores only the row; each getter looks up its view on first call and returns the cached
         * reference after that.
         */
        public ViewHolder(View row) {
            mRow = row;
        }

        public ImageView getNewsImage() {
            if (newsImage == null) {
                newsImage = (ImageView) mRow.findViewById(R.id.news_image);
            }
            return newsImage;
        }

        public TextView getNewsTitle() {
            if (newsTitle == null) {
                newsTitle = (TextView) mRow.findViewById(R.id.news_title);
            }
            return newsTitle;
        }

        public TextView getNewsDate() {
            if (newsDate == null) {
                newsDate = (TextView) mRow.findViewById(R.id.news_date);
            }
            return newsDate;
        }

        public ImageView getMoreDetailsImage() {
            if (moreDetailsImage == null) {
                moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
            }
            return moreDetailsImage;
        }
    }
}
