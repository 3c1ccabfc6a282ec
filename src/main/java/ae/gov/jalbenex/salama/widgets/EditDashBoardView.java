/*
 * Builds a card-style editor where the user picks up to nine dashboard entries from a three-column
 * grid and can reorder them by dragging. The constructor reads the saved language and builds a
 * header with a title and close icon, a centered hint text, and a row holding the draggable grid.
 * These are nested inside an inflated card layout. Selection lives on the models themselves: an
 * entry whose isEnabled() is false counts as chosen, and the inner adapter flips that flag from
 * each cell's add/delete toggle. getSelection reads the flags back in the adapter's current item
 * order.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

public class EditDashBoardView extends LinearLayout {
    /**
     * Created by constructDraggableGridLayout while the constructor runs; getSelection depends on
     * it being set.
     */
    DraggableGridAdapter mAdapter;
    /**
     * Language name read from preferences. Only the Arabic and English names pick a typeface or
     * header alignment; any other value leaves the platform defaults.
     */
    String mCurrentLang = "";
    /**
     * Sizes are kept as the pixel dimension divided by density, so they can be passed to
     * setTextSize, which reads a plain number as sp.
     */
    int textSizeXSmall = 0, textSizeSmall = 0, textSizeMedium = 0, unitMedium;
    /**
     * Held in density-independent units; constructItemLayout turns cellWidth back into pixels.
     */
    private int cellWidth, circleHeight, circleWidth;
    float screenDpi;
    /**
     * The caller's list. The adapter copies the references, so both lists point at the same model
     * objects and flag changes show through either one.
     */
    List<DashboardViewModel> itemsList;
    Context mContext;
    /**
     * Wired to the header's close icon, so it must be assigned before constructHeader runs.
     */
    View.OnClickListener closeViewListener;
    int unitSmall, unitLarge, unitXSmall;



    public EditDashBoardView(Context context, List<DashboardViewModel> dashBoardList, OnClickListener closeButtonListener) throws DashboardView.DashboardViewCountException {

        super(context);
        // Must run before the construct methods, which read the converted sizes such as
        // textSizeSmall and cellWidth.
        initializeDimensions();

        mCurrentLang = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext());
        // A missing preference falls back to English, so the later equals() checks never run on
        // null.
        if (mCurrentLang == null)
            mCurrentLang = Languages.English.name();
        // An empty list is rejected before any view is built, so the grid always has at least one
        // cell.
        if (dashBoardList.size() == 0)
            throw new DashboardView.DashboardViewCountException("Items Count should be greater then 0");

        itemsList = dashBoardList;
        closeViewListener = closeButtonListener;
        // mContext and closeViewListener are set before the construct calls below, which create
        // every view from mContext and attach the listener in the header.
        mContext = context;
        RelativeLayout mainLayout = constructHeader();
        LinearLayout cardLayout = constructCardView();
        LinearLayout rootLayout = constructRootLayout();
        // The order of addView calls fixes the vertical stack: header first, then the hint text,
        // then the row holding the grid.
        rootLayout.addView(mainLayout);
        LayoutParams LLRowParams;


        LinearLayout rowLayout = constructRowLayout();

        rowLayout.addView(constructDraggableGridLayout());
        rootLayout.addView(constructHeadingText());
        rootLayout.addView(rowLayout);


        cardLayout.addView(rootLayout);
        addView(cardLayout);
        // The whole view fills its parent in both directions, replacing any params set earlier.
        LLRowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(LLRowParams);
    }

    /**
     * initialization of dimensions
     */
    private void initializeDimensions() {
        // density is the pixels-per-dp factor, e.g. 2.0 means one dp spans two pixels.
        screenDpi = getResources().getDisplayMetrics().density;
        unitSmall = getResources().getDimensionPixelSize(R.dimen.margin_small);
        unitXSmall = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        unitLarge = getResources().getDimensionPixelSize(R.dimen.margin_large);

        int px = getResources().getDimensionPixelSize(R.dimen.text_size_small);
        // Converts pixels back to dp with truncation toward zero; e.g. 29 px at density 2.0 gives
        // 14.5, stored as 14.
        textSizeSmall = (int) (px / screenDpi);
        textSizeMedium = (int) (getResources().getDimensionPixelSize(R.dimen.text_size_medium) / screenDpi);
        textSizeXSmall = (int) (getResources().getDimensionPixelSize(R.dimen.text_size_xsmall) / screenDpi);
        circleWidth = (int) (getResources().getDimensionPixelSize(R.dimen.dashboard_circle_width) / screenDpi);
        circleHeight = (int) (getResources().getDimensionPixelSize(R.dimen.dashboard_circle_height) / screenDpi);
        // The round trip can lose up to one dp; e.g. 221 px at density 2.0 is stored as 110 and
        // later becomes 220 px in constructItemLayout.
        cellWidth = (int) (getResources().getDimensionPixelSize(R.dimen.dashboard_circle_layout_width) / screenDpi);
    }

    /*Construct card view layout*/
    public LinearLayout constructCardView() {
        // With a null parent the attach flag has no effect and the XML root's layout params are
        // dropped, so full width and content height are set explicitly below.
        LinearLayout card = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.card_view, null, true);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        card.setLayoutParams(rootParams);
        return card;
    }

    /**
     * @return TextView
     *               header text for the layout
     */
    private TextView constructHeadingText() {
        TextView heading = new TextView(mContext);
        heading.setText(Helper.getStringForSelectedLanguage(R.string.edit_dashboard_detail,mContext));
        heading.setTextColor(Color.parseColor("#A5A4A1"));
        heading.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        // Arabic and English each get a light font; other language names keep the default
        // typeface.
        if (mCurrentLang.equals(Languages.Arabic.name()))
            heading.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            heading.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        heading.setLayoutParams(lp);
        heading.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 is read as sp, but the padding below is in raw pixels, so its visible size changes
        // with screen density.
        heading.setTextSize(16);
        heading.setPadding(0, 10, 0, 20);
        return heading;
    }

    /*Get the list of selected entities*/
    public List<DashboardViewModel> getSelection() {
        // Delegates to the adapter, which rebuilds the list from the models' flags on every call
        // rather than returning its tracked list.
        return mAdapter.getSelectedItems();
    }

    /*This layout will hold the grid view of selectable items*/
    private DynamicGridView constructDraggableGridLayout() {

        final ExpandableHeightGridView gridView = new ExpandableHeightGridView(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setLayoutParams(lp);
        // The column count here and the 3 passed to the adapter must agree so the grid and adapter
        // lay out rows the same way.
        gridView.setNumColumns(3);
        gridView.setWobbleInEditMode(false);
        mAdapter = new DraggableGridAdapter(mContext, itemsList, 3);
        gridView.setAdapter(mAdapter);
        gridView.setExpanded(true);
        // Edit mode ends as soon as an item is dropped, so each further drag needs a new long
        // press.
        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                gridView.stopEditMode();
            }
        });

        // These callbacks only log; the grid and adapter do the actual reordering.
        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {
                Log.d("", "drag started at position " + position);
            }

            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {
                Log.d("", String.format("drag item position changed from %d to %d", oldPosition, newPosition));
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // A long press starts edit mode at the pressed cell so it can be dragged.
                // Returning true consumes the event, so no click follows.
                gridView.startEditMode(position);
                return true;
            }
        });

        // Plain taps do nothing; selection changes only through the small toggle view inside each
        // cell.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        return gridView;
    }

    /**
     * header for edit dashboard layout
     *
     * @return RelativeLayout
     */
    public RelativeLayout constructHeader() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        relativeLayout.setLayoutParams(rlp);

        TextView dashboardTitle = new TextView(mContext);
        dashboardTitle.setText(Helper.getStringForSelectedLanguage(R.string.edit_dashboard,mContext));
        dashboardTitle.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        // The title uses the medium-weight font for the current language; other language names
        // keep the default typeface.
        if (mCurrentLang.equals(ae.gov.jalbenex.molservices.Globals.Languages.Arabic.name()))
            dashboardTitle.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            dashboardTitle.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title stays centered for every language; only the close icon changes sides.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.summary_overflow_gear_margin);
        lp.setMargins(margin, margin, margin, margin);
        dashboardTitle.setLayoutParams(lp);
        // Tablets use the converted dimension resource; phones use a fixed 20 sp.
        if (Values.IS_TABLET)
            dashboardTitle.setTextSize(textSizeSmall);
        else
            dashboardTitle.setTextSize(20);


        ImageView moreIcon = new ImageView(mContext);
        moreIcon.setImageResource(R.drawable.ic_list_remove);
        // Tapping the icon calls the listener given to the constructor, which is how the owner
        // closes the editor.
        moreIcon.setOnClickListener(closeViewListener);
        RelativeLayout.LayoutParams ilp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits at the reading-start edge: left for Arabic, right for English. With any
        // other language no rule is added, and RelativeLayout places it top-left.
        if (mCurrentLang.equals(Languages.Arabic.name()))
            ilp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        else if (mCurrentLang.equals(Languages.English.name()))
            ilp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int titleMargin = mContext.getResources().getDimensionPixelSize(R.dimen.summary_overflow_gear_margin);
        ilp.setMargins(titleMargin, titleMargin, titleMargin, titleMargin);
        moreIcon.setLayoutParams(ilp);

        relativeLayout.addView(dashboardTitle);
        relativeLayout.addView(moreIcon);
        return relativeLayout;
    }

    /**
     * @return
     * Construct a horizontal row view which holds the grid of selectable items
     */
    public LinearLayout constructRowLayout() {
        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setBackgroundColor(Color.WHITE);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams LLParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 20 is in raw pixels, not dp.
        LLParams.topMargin = 20;
        rowLayout.setLayoutParams(LLParams);
        return rowLayout;
    }


    /**
     * @return root layout for widget
     * Returns Root layout for dashboard view
     */
    public LinearLayout constructRootLayout() {
        LinearLayout rootLayout = new LinearLayout(mContext);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_small);
        // Only bottom padding is applied, sized by margin_small in pixels.
        rootLayout.setPadding(0, 0, 0, margin);
        return rootLayout;
    }

    /**
     * Grid view adapter with all items of dash board as selectable items
     */
    public class DraggableGridAdapter extends BaseDynamicGridAdapter {
        Context mContext;
        /**
         * Tracks chosen models only to enforce the nine-item cap; getSelectedItems does not read
         * it.
         */
        List<DashboardViewModel> selectedItemsList = new ArrayList<>();
        /**
         * Holds the same model references as the caller's list and shadows the outer itemsList
         * inside the adapter.
         */
        List<DashboardViewModel> itemsList = new ArrayList<>();


        public DraggableGridAdapter(Context context, List<DashboardViewModel> items, int columnCount) {
            super(context, items, columnCount);
            mContext = context;
            itemsList.addAll(items);
            // Seeds the tracked list with models already marked chosen (isEnabled false), so
            // preselected entries count toward the cap.
            updateSelectionList();


        }

        /*updates initial selected list to selected items list*/
        private void updateSelectionList() {
            for (int i = 0; i < itemsList.size(); i++) {
                if (!itemsList.get(i).isEnabled()) {
                    selectedItemsList.add(itemsList.get(i));
                }
            }


        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout childAt;

            // Cells are built once and then recycled. The code below rewrites text, colors, icon,
            // tag and listener on every bind, so a reused cell shows its new position.
            if (convertView == null) {
                convertView = constructItemLayout();
            }

            childAt = (LinearLayout) ((RelativeLayout) convertView).getChildAt(0);

            // Children are fetched by index, which relies on constructItemLayout's order: counter
            // then label inside the inner LinearLayout, and the toggle as the root's second child.
            TextView counterText = (TextView) ((LinearLayout) ((RelativeLayout) convertView).getChildAt(0)).getChildAt(0);
            TextView itemText = (TextView) ((LinearLayout) ((RelativeLayout) convertView).getChildAt(0)).getChildAt(1);

            itemText.setText(((DashboardViewModel) getItem(position)).getLabel());
            int count = ((DashboardViewModel) getItem(position)).getCount();
            // Only counts from 1000 up go through Helper.formatNumber with zero decimals; e.g. 999
            // is shown as the plain digits "999".
            if (count > 999) {
                counterText.setText(Helper.formatNumber(Double.valueOf(count), 0));
            } else
                counterText.setText("" + ((DashboardViewModel) getItem(position)).getCount());

            // mutate() gives this view its own drawable state, so recoloring one circle does not
            // recolor other cells that share the circle resource.
            GradientDrawable drawable = (GradientDrawable) counterText.getBackground().mutate();

            // A zero count draws the cell in the disabled colors whatever its selection state, and
            // the digits are set again.
            if (((DashboardViewModel) getItem(position)).getCount() == 0) {
                counterText.setTextColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text));
                itemText.setTextColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text));
                drawable.setColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_bg));
                counterText.setText("" + ((DashboardViewModel) getItem(position)).getCount());

                // In grayscale mode the same colors are passed through Helper's grey conversion
                // and replace the ones just set.
                if (Helper.isGrayscale(mContext)) {
                    counterText.setTextColor(Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text)));
                    itemText.setTextColor(Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_text)));
                    drawable.setColor(Helper.getGreyVersionForColor(mContext.getResources().getColor(R.color.color_disable_dasboard_item_bg)));
                }

            } else {
                // The model's color is a hex string without '#', e.g. "FF0000" becomes #FF0000.
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                itemText.setTextColor(Color.parseColor("#" + ((DashboardViewModel) getItem(position)).getColor()));
                drawable.setColor(Color.parseColor("#" + ((DashboardViewModel) getItem(position)).getColor()));
                if (Helper.isGrayscale(mContext)) {
                    itemText.setTextColor(Helper.getGreyVersionForColor(Color.parseColor("#" + ((DashboardViewModel) getItem(position)).getColor())));
                    drawable.setColor(Helper.getGreyVersionForColor(Color.parseColor("#" + ((DashboardViewModel) getItem(position)).getColor())));
                }
            }


            // Reaches the toggle by walking from the counter up to the cell root and taking its
            // second child.
            TextView editableView = (TextView) ((RelativeLayout) ((LinearLayout) counterText.getParent()).getParent()).getChildAt(1);

            // isEnabled true means the model is not chosen, so the toggle shows an add icon; false
            // shows a delete icon.
            if (((DashboardViewModel) getItem(position)).isEnabled()) {
                if (getContext() != null) {
                    if (Helper.isGrayscale(getContext()))
                        editableView.setBackgroundResource(R.drawable.item_add_small_gray);
                    else
                        editableView.setBackgroundResource(R.drawable.item_add_small);
                } else
                    editableView.setBackgroundResource(R.drawable.item_add_small);

                // The tag mirrors the icon and is what the click handler reads: true for add,
                // false for delete.
                editableView.setTag(true);
            } else {
                if (getContext() != null) {
                    if (Helper.isGrayscale(getContext()))
                        editableView.setBackgroundResource(R.drawable.item_delete_small_gray);
                    else
                        editableView.setBackgroundResource(R.drawable.item_delete_small);
                } else
                    editableView.setBackgroundResource(R.drawable.item_delete_small);

                editableView.setTag(false);
            }

            // A fresh listener is attached on every bind, so the captured position always matches
            // the model this cell currently shows.
            editableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((Boolean) v.getTag()) {
                        // Adding needs fewer than nine tracked selections. For example, with eight
                        // chosen the tap makes the ninth; with nine chosen a further add tap only
                        // shows the toast.
                        if (((DashboardViewModel) getItem(position)).isEnabled() && selectedItemsList.size() < 9) {
                            // add to selected list

                            if (getContext() != null) {
                                if (Helper.isGrayscale(getContext()))
                                    editableView.setBackgroundResource(R.drawable.item_delete_small_gray);
                                else
                                    editableView.setBackgroundResource(R.drawable.item_delete_small);
                            } else
                                editableView.setBackgroundResource(R.drawable.item_delete_small);

                            // Tag, icon and model flag change together, so the next tap on this
                            // toggle takes the remove branch.
                            v.setTag(false);
                            ((DashboardViewModel) getItem(position)).setIsEnabled(false);
                            selectedItemsList.add((DashboardViewModel) getItem(position));
                            selectedItemsList.get(selectedItemsList.size() - 1).setListener(((DashboardViewModel) getItem(position)).getListener());
                        } else if (selectedItemsList.size() == 9) {
                            Toast.makeText(mContext, "9 items selected", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        if (!((DashboardViewModel) getItem(position)).isEnabled()) {
                            // indexOf finds the tracked entry by equals() before it is removed,
                            // which frees a slot under the nine-item cap.
                            int index = selectedItemsList.indexOf((DashboardViewModel) getItem(position));
                            selectedItemsList.remove(index);

                            if (getContext() != null) {
                                if (Helper.isGrayscale(getContext()))
                                    editableView.setBackgroundResource(R.drawable.item_add_small_gray);
                                else
                                    editableView.setBackgroundResource(R.drawable.item_add_small);
                            } else
                                editableView.setBackgroundResource(R.drawable.item_add_small);

                            v.setTag(true);
                            ((DashboardViewModel) getItem(position)).setIsEnabled(true);
                        }

                    }
                }
            });


            return convertView;
        }

        public List<DashboardViewModel> getSelectedItems() {
            List<DashboardViewModel> items = new ArrayList<>();
            // Walks the adapter's items in their current order and returns a new list of those
            // with isEnabled false; e.g. A(true), B(false), C(false) gives [B, C].
            for (int j = 0; j < getCount(); j++) {

                if (!((DashboardViewModel) getItem(j)).isEnabled()) {
                    items.add((DashboardViewModel) getItem(j));
                }
            }
            return items;
        }

        public RelativeLayout constructItemLayout() {
            // Builds a blank cell; getView fills in the real text, colors and toggle state.
            RelativeLayout itemRoot = new RelativeLayout(mContext);

            int width;
            // Tablets convert cellWidth from dp back to pixels; phones use a fixed 110 dp, e.g.
            // 220 px at density 2.0.
            if (Values.IS_TABLET)
                width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        cellWidth,
                        mContext.getResources().getDisplayMetrics()));
            else
                width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        110,
                        mContext.getResources().getDisplayMetrics()));


            LayoutParams LLRowParams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            itemRoot.setLayoutParams(LLRowParams);
            // The 20 px top padding is raw pixels and leaves room for the toggle above the circle.
            itemRoot.setPadding(0, 20, 0, 0);

            RelativeLayout.LayoutParams RLRowParams;

            RLRowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RLRowParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            LinearLayout itemLayout = new LinearLayout(mContext);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            itemLayout.setLayoutParams(RLRowParams);
            int h, w;
            // The counter circle is square: 100 dp on tablets, 60 dp on phones.
            if (Values.IS_TABLET) {
                h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        100,
                        mContext.getResources().getDisplayMetrics()));
                w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        100,
                        mContext.getResources().getDisplayMetrics()));
            } else {
                h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        60,
                        mContext.getResources().getDisplayMetrics()));
                w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        60,
                        mContext.getResources().getDisplayMetrics()));
            }

            TextView counterTextView = new TextView(mContext);

            LinearLayout.LayoutParams counterTextParams = new LinearLayout.LayoutParams(w, h);
            counterTextParams.topMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5,
                    mContext.getResources().getDisplayMetrics()));

            counterTextView.setLayoutParams(counterTextParams);
            // getView casts this background to GradientDrawable, so the circle resource must stay
            // a shape drawable.
            counterTextView.setBackgroundResource(R.drawable.circle);
            // Placeholder text; getView replaces both the counter and label text on every bind.
            counterTextView.setText("23");
            counterTextView.setTextColor(mContext.getResources().getColor(R.color.color_white));
            if (mCurrentLang.equals(Languages.Arabic.name()))
                counterTextView.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
            else if (mCurrentLang.equals(Languages.English.name()))
                counterTextView.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
            counterTextView.setGravity(Gravity.CENTER);
            if (Values.IS_TABLET)
                counterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_gateway_text_size));
            else
                counterTextView.setTextSize(20);
            GradientDrawable background = (GradientDrawable) counterTextView.getBackground();


            TextView labelTextView = new TextView(mContext);

            LinearLayout.LayoutParams labelTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            labelTextParams.topMargin = 20;
            labelTextView.setLayoutParams(labelTextParams);
            labelTextView.setText("text label");
            if (mCurrentLang.equals(Languages.Arabic.name()))
                labelTextView.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
            else if (mCurrentLang.equals(Languages.English.name()))
                labelTextView.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
            labelTextView.setGravity(Gravity.CENTER_HORIZONTAL);


            TextView editView = new TextView(mContext);
            int editViewHeight, editViewWidth;
            if (Values.IS_TABLET) {
                editViewHeight = getResources().getDimensionPixelSize(R.dimen.dashboard_item_add_image_size);
                editViewWidth = getResources().getDimensionPixelSize(R.dimen.dashboard_item_add_image_size);
            } else {
                editViewHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        mContext.getResources().getDisplayMetrics()));
                editViewWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20,
                        mContext.getResources().getDisplayMetrics()));
            }

            RelativeLayout.LayoutParams editViewParams = new RelativeLayout.LayoutParams(editViewWidth,
                    editViewHeight);
            // The toggle is pinned to the right edge with a 25 dp margin for every language,
            // overlapping the top of the inner layout.
            editViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            editViewParams.rightMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    25,
                    mContext.getResources().getDisplayMetrics()));




            editView.setLayoutParams(editViewParams);
            // Default add icon; getView sets the real icon for the model's state.
            editView.setBackgroundResource(R.drawable.item_add_small);
            editView.setGravity(Gravity.CENTER);
            // Only tablets set the label size; phones keep the platform default.
            if (Values.IS_TABLET)
                labelTextView.setTextSize(textSizeXSmall);




            // The order of these addView calls defines the child indexes getView depends on.
            itemLayout.addView(counterTextView);
            itemLayout.addView(labelTextView);
            itemRoot.addView(itemLayout);
            itemRoot.addView(editView);


            return itemRoot;
        }
    }

    /**
     * Exception for an invalid number of dashboard items
     */
    public class DashBoardItemsCountException extends Exception {

        /**
         * Passes the message to Exception as its detail text.
         */
        DashBoardItemsCountException(String message) {
            super(message);
        }
    }


}
