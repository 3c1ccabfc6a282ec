/*
 * Builds a dashboard card as a view tree in code: a header with a centred title and an overflow
 * icon, then rows of up to three circular counters with labels beneath. The constructor filters
 * the supplied items, sizes the grid and calls the construct methods in a fixed order, feeding
 * every item through constructItemLayout, which reads the shared index cursor and advances it.
 * Language preference picks fonts and mirrors the icon position; tablet mode swaps fixed sizes for
 * dimension resources; zero counts and grayscale mode recolour an item.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.molservices.Globals.Values;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.viewmodels.DashboardViewModel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DashboardView extends LinearLayout {

    //member variables
    int index = 0;
    /**
     * Holds only the items that pass the constructor's filter; every item view reads from this
     * list by position, never from the list passed in.
     */
    List<DashboardViewModel> itemsList = new ArrayList<>();
    Context mContext; // Context of the Custom Widget
    String mCurrentLang = "";
    /**
     * Number of rows, each holding three items except possibly the last.
     */
    int rowsCount;
    View.OnClickListener mEditBtnListener;
    ImageButton mEditBtn;
    int unitSmall;
    int unitMedium;
    int unitLarge;
    int unitXSmall;
    LinearLayout mCardView;
    /**
     * The three text sizes hold pixel values divided by screen density and are passed to
     * setTextSize(int), which reads them as scaled pixels.
     */
    int textSizeXSmall = 0;
    int textSizeSmall = 0;
    int textSizeMedium = 0;
    float screenDpi;

    /**
     * Throws DashboardViewCountException when no item survives the filter, so an empty or
     * all-rejected list never reaches item construction.
     */
    public DashboardView(Context context, List<DashboardViewModel> dashBoardList, View.OnClickListener editBtnListener) throws DashboardViewCountException {
        super(context);
        //first Initialize the dimension variables
        initializeDimensions();
        //set the default as English.
        mCurrentLang = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext());
        // A missing preference falls back to English; any other stored value leaves fonts unset
        // and the overflow icon without an alignment rule.
        if (mCurrentLang == null) {
            mCurrentLang = Languages.English.name();

        }
        //remove the cards based on the pref
        for (int i = 0; i < dashBoardList.size(); i++) {
            // Only items whose isEnabled() returns false are kept, in their original order.
            if (!dashBoardList.get(i).isEnabled()) {
                itemsList.add(dashBoardList.get(i));
            }
        }
        if (itemsList.size() == 0) {
            throw new DashboardViewCountException("Items Count should be greater then 0");
        }
        // The listener and context are stored before the construct calls, because constructHeader
        // attaches mEditBtnListener and every construct method builds views from mContext.
        mEditBtnListener = editBtnListener;
        mContext = context;
        // The cursor must start at zero because constructItemLayout consumes items strictly in
        // sequence.
        index = 0;
        // three items per row, the last row may be partial
        rowsCount = (itemsList.size() + 2) / 3;
        LinearLayout cardLayout = constructCardView();
        RelativeLayout mainLayout = constructHeader();
        LinearLayout rootLayout = constructRootLayout();
        rootLayout.addView(mainLayout);
        for (int i = 0; i < rowsCount; i++) {
            LinearLayout rowLayout = constructRowLayout();
            int itemsCount;
            // Takes three items or whatever remains; with seven items the third row sees 7 - 6 = 1
            // and gets one item, so the total calls equal the list size and the cursor never runs
            // past its end.
            if ((itemsList.size() - index) > 3) {
                itemsCount = 3;
            } else {
                itemsCount = (itemsList.size() - index);
            }
            for (int j = 0; j < itemsCount; j++) {
                View itemLayout = constructItemLayout();
                rowLayout.addView(itemLayout);
            }
            rootLayout.addView(rowLayout);
        }
        cardLayout.addView(rootLayout);
        addView(cardLayout);
        // These params only take effect if the parent layout does not replace them when the view
        // is added.
        LayoutParams LLRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(LLRowParams);

    }

    private void initializeDimensions() {
        screenDpi = this.getResources().getDisplayMetrics().density;
        unitSmall = getResources().getDimensionPixelSize(R.dimen.margin_small);
        unitXSmall = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        unitLarge = getResources().getDimensionPixelSize(R.dimen.margin_large);
        int textSizeSmallPx = getResources().getDimensionPixelSize(R.dimen.text_size_small);
        // Dividing by density turns pixels into density-independent units, truncated by the cast:
        // 28 px at density 2.0 gives 14.
        textSizeSmall = (int) (textSizeSmallPx / screenDpi);
        int textSizeMediumPx = getResources().getDimensionPixelSize(R.dimen.text_size_medium);
        textSizeMedium = (int) (textSizeMediumPx / screenDpi);
        int textSizeXSmallPx = getResources().getDimensionPixelSize(R.dimen.text_size_xsmall);
        textSizeXSmall = (int) (textSizeXSmallPx / screenDpi);
    }

    public RelativeLayout constructHeader() {
        //Layout Params
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(rlp);
        TextView dashboardTitle = new TextView(mContext);
        dashboardTitle.setText(ae.gov.jalbenex.salama.helpers.Helper.getStringForSelectedLanguage(R.string.dashboard, mContext));
        dashboardTitle.setAllCaps(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.summary_overflow_gear_margin);
        lp.setMargins(margin, margin, margin, margin);
        dashboardTitle.setLayoutParams(lp);
        // Tablets use the resource-based size; phones use a fixed 20 sp.
        if (Values.IS_TABLET) {
            dashboardTitle.setTextSize(textSizeSmall);
        } else {
            dashboardTitle.setTextSize(20);
        }
        //set the font face
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            dashboardTitle.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            dashboardTitle.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        }
        ImageView moreIcon = new ImageView(mContext);
        moreIcon.setImageResource(R.drawable.overflow_icon);
        moreIcon.setOnClickListener(mEditBtnListener);
        RelativeLayout.LayoutParams ilp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Arabic places the icon on the left and English on the right, mirroring the reading
        // direction.
        if (mCurrentLang.equals(Languages.Arabic.name())) {

            ilp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        } else if (mCurrentLang.equals(Languages.English.name())) {
            ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        int titleMargin = mContext.getResources().getDimensionPixelSize(R.dimen.summary_overflow_gear_margin);
        int marginTopBottom = mContext.getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        ilp.setMargins(titleMargin, titleMargin, titleMargin, marginTopBottom);
        moreIcon.setLayoutParams(ilp);
        // Padding enlarges the icon's touch area without moving it, as the margins already set its
        // position.
        moreIcon.setPadding(margin, margin, margin, margin);
        //add text to the relative layout
        relativeLayout.addView(dashboardTitle);
        //add more icon
        relativeLayout.addView(moreIcon);
        return relativeLayout;
    }

    public LinearLayout constructItemLayout() {
        LinearLayout itemLayout = new LinearLayout(mContext);
        itemLayout.setOrientation(VERTICAL);
        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        int width;
        int h, w;
        if (Values.IS_TABLET) {
            // On tablets each size is read in pixels, divided by density and converted back with
            // applyDimension, so the result is the resource's pixel size rounded: 120.4 px at
            // density 2.0 becomes 60.2 dp and then 120 px.
            width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension((R.dimen.dashboard_circle_layout_width)) / screenDpi), getResources().getDisplayMetrics()));
            h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension((R.dimen.dashboard_circle_width)) / screenDpi), getResources().getDisplayMetrics()));
            w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (getResources().getDimension((R.dimen.dashboard_circle_height)) / screenDpi), getResources().getDisplayMetrics()));
        } else {
            // On phones the item is 85 dp wide and the circle 60 by 60 dp.
            width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics()));
            h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
            w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));

        }
        LinearLayout.LayoutParams LLRowParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        // With the row's weight sum fixed at 3, each item claims one third of the spare width, so
        // a row of one or two items is not stretched to fill the row.
        LLRowParams.weight = 1;
        itemLayout.setLayoutParams(LLRowParams);
        TextView counterTextView = new TextView(mContext);
        LayoutParams counterTextParams = new LayoutParams(w, h);
        counterTextView.setLayoutParams(counterTextParams);
        // R.drawable.circle must inflate to a GradientDrawable, since its background is cast to
        // that type further down.
        counterTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle));
        //format counts greater than 999
        if (itemsList.get(index).getCount() > 999) {
            counterTextView.setText(Helper.formatNumber(Double.valueOf(itemsList.get(index).getCount()), 0));
        } else {
            counterTextView.setText("" + itemsList.get(index).getCount());
        }
        counterTextView.setTextColor(getResources().getColor(R.color.color_white));

        if (mCurrentLang.equals(Languages.Arabic.name())) {
            counterTextView.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            counterTextView.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        }
        counterTextView.setGravity(Gravity.CENTER);
        if (Values.IS_TABLET) {
            counterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_gateway_text_size));
        } else {
            counterTextView.setTextSize(20);

        }
        // Tapping the circle runs the item's own listener; the label has none.
        counterTextView.setOnClickListener(itemsList.get(index).getListener());
        // mutate() gives this circle its own drawable state, so setColor below tints only this
        // item and not every view built from the same resource.
        GradientDrawable drawable = (GradientDrawable) counterTextView.getBackground().mutate();
        TextView labelTextView = new TextView(mContext);
        LayoutParams labelTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A raw pixel margin, not scaled by density.
        labelTextParams.topMargin = 20;
        labelTextView.setLayoutParams(labelTextParams);
        // getColor() must return hex digits without a leading '#'; Color.parseColor throws
        // IllegalArgumentException otherwise, and this runs even for zero-count items.
        labelTextView.setTextColor(Color.parseColor("#" + itemsList.get(index).getColor()));
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            labelTextView.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            labelTextView.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        }
        labelTextView.setText(itemsList.get(index).getLabel());
        labelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // A count of zero overrides the item colour with the disabled text and background colours.
        if (itemsList.get(index).getCount() == 0) {
            //if the count is zero then show the item as disabled.
            counterTextView.setTextColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text));
            labelTextView.setTextColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text));
            drawable.setColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_bg));
            counterTextView.setText("" + itemsList.get(index).getCount());
            //for color blinds and visual impaired people
            if (ae.gov.jalbenex.salama.helpers.Helper.isGrayscale(mContext)) {
                counterTextView.setTextColor(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text)));
                labelTextView.setTextColor(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text)));
                drawable.setColor(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_bg)));
            }
        } else {
            // change the color according to color code passed
            labelTextView.setTextColor(Color.parseColor("#" + itemsList.get(index).getColor()));
            if (itemsList.get(index).getCount() <= 999) {
                counterTextView.setText("" + itemsList.get(index).getCount());
            }
            drawable.setColor(Color.parseColor("#" + itemsList.get(index).getColor()));

            //for color blinds and visual impaired people
            if (ae.gov.jalbenex.salama.helpers.Helper.isGrayscale(mContext)) {
                labelTextView.setTextColor(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(Color.parseColor("#" + itemsList.get(index).getColor())));
                drawable.setColor(ae.gov.jalbenex.salama.helpers.Helper.getGreyVersionForColor(Color.parseColor("#" + itemsList.get(index).getColor())));
            }
        }
        // The label gets the extra-small size only on tablets; phones keep the TextView default.
        if (Values.IS_TABLET) {
            labelTextView.setTextSize(textSizeXSmall);
        }

        itemLayout.addView(counterTextView);
        itemLayout.addView(labelTextView);
        // Advancing here is what moves the constructor's loop to the next item; calling this
        // method outside that loop would shift which item every later call shows.
        index++;
        return itemLayout;
    }

    public LinearLayout constructRowLayout() {
        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 matches the three-items-per-row rule in the constructor.
        float weights = 3.0f;
        rowLayout.setWeightSum(weights);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LLParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dashboard_rows_margin);
        rowLayout.setLayoutParams(LLParams);
        return rowLayout;
    }

    public LinearLayout constructCardView() {
        // With a null root the attach flag has no effect, so the inflated card stays unattached
        // until the constructor adds it, and the cast assumes the layout's root is a LinearLayout.
        mCardView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.card_view, null, true);
        // Params are set in code because inflating without a root leaves the card's own layout
        // attributes unapplied.
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        //set layout params
        mCardView.setLayoutParams(ilp);
        return mCardView;
    }

    public LinearLayout constructRootLayout() {
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);
        int margin = getResources().getDimensionPixelSize((R.dimen.margin_small));
        // Only bottom padding is added, spacing the last row from the card edge.
        rootLayout.setPadding(0, 0, 0, margin);
        return rootLayout;

    }


    /*
    *   Defining custom exception
    * */
    public static class DashboardViewCountException extends Exception {
        /**
         * The constructor is package-private, so only code in this package can create the
         * exception.
         */
        DashboardViewCountException(String message) {
            super(message);
        }
    }


}
