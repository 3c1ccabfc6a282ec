/*
 * Fills a list of notification rows with a title and a date, alternating the background color by
 * position. Views are found lazily through a holder kept as the row's tag. Each row's id is stored
 * on its details icon so that the icon's click handler can read it back from the view.
 */
package ae.gov.jalbenex.salama.adapters;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.Notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NotificationsListAdapter extends ArrayAdapter<Notification> {

    private Context context = null;

    ArrayList<Notification> notificationsList = null;

    private LayoutInflater inflater = null;


    public NotificationsListAdapter(Context context, ArrayList<Notification> notificationsList) {
        // Handing the list to ArrayAdapter lets getItem and getCount come from the superclass;
        // resource 0 is passed because getView inflates its own layout.
        super(context, 0, notificationsList);
        this.context = context;
        this.notificationsList = notificationsList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Notification rowData = getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notifications_list_cell, null);

            // Created once per inflated row; later binds of a recycled row take it from the tag.
            ViewHolder holder = new ViewHolder(convertView);

            // holding views to avoid re-lookuping during scroll
            convertView.setTag(holder);
        }

        // Odd positions get color_bg_list_cell and even ones get the alternate color, reapplied on
        // each bind because a recycled row keeps its previous color.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell));// set background color  for even rows
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_bg_list_cell_alternate)); // set background color  for odd rows
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        TextView notificationtitle = holder.getNotificationTitle();
        TextView notificationDate = holder.getNotificationDate();
        ImageView moreDetailsImage = holder.getMoreDetailsImage();

        notificationtitle.setText(rowData.getNotificationTitle());
        notificationDate.setText(rowData.getNotificationDate());


        // Uses the same key as the news adapter, a string resource id, apart from the holder tag;
        // the long cast in the listener unboxes, so it works only when getId yields a Long.
        moreDetailsImage.setTag(R.string.key_news_id, rowData.getId());

        moreDetailsImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long newsId = (long) v.getTag(R.string.key_news_id);

            }
        });

        return convertView;
    }

    /**
     * The Class ViewHolder is used to keep references of views inside List Item
     */
    private class ViewHolder {

        private View mRow;
        private TextView notificationTitle = null;
        private TextView notificationDate = null;
        private ImageView moreDetailsImage = null;

        /**
         * Keeps just the row; each getter finds its view on first use and caches it for later
         * binds.
         */
        public ViewHolder(View row) {
            mRow = row;
        }

        public TextView getNotificationTitle() {
            if (notificationTitle == null) {
                notificationTitle = (TextView) mRow.findViewById(R.id.notifications_title);
            }
            return notificationTitle;
        }

        public TextView getNotificationDate() {
            if (notificationDate == null) {
                notificationDate = (TextView) mRow.findViewById(R.id.notifications_date);
            }
            return notificationDate;
        }

        public ImageView getMoreDetailsImage() {
            if (moreDetailsImage == null) {
                moreDetailsImage = (ImageView) mRow.findViewById(R.id.more_details_image);
            }
            return moreDetailsImage;
        }
    }
}
