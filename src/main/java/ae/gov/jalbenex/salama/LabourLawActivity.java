/*
 * Fetches the labour law through an asynchronous BusinessProvider and shows a spinner until the
 * request reports back to this activity through the BusinessClient callbacks. When data arrives
 * without entity errors, it builds a header card and turns each chapter into a group whose
 * children are that chapter's subtitle captions. It shows these groups in an animated expandable
 * list and starts the header animation once layout has run. Searching rebuilds the same shared
 * items list in place, so the adapter sees the change after a notify. Tapping a subtitle finds the
 * matching LabourLaw by its captions and opens the details screen with it.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessClient;
import ae.gov.jalbenex.molservices.Business.BusinessProvider;
import ae.gov.jalbenex.molservices.Business.BusinessRequest;
import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Business.BusinessServices;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.LabourLawListBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.widgets.AnimatedExpandableListView;
import ae.gov.jalbenex.salama.widgets.HeaderView;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabourLawActivity extends ToolbarActivity implements BusinessClient {

    LinearLayout mHeaderCardView;
    LinearLayout mListCardView;
    HeaderView mHeaderView;

    LinearLayout mRootLayout;
    RelativeLayout mMainLayout;
    AnimatedExpandableListView mListView;
    CircularProgressView mProgressView;

    Map<String, List<String>> labourLawCollection;
    List<String> groupList;
    List<String> childList;

    /**
     * The adapter keeps this same list reference through setData, so onSearch clears and refills
     * it instead of replacing it; a new list would leave the adapter showing stale rows.
     */
    List<GroupItem> items;
    private ExpandableListAdapter adapter;
    private BusinessProvider dataManager;
    LabourLawListBE lawListBE;

    /**
     * Holds the last trimmed query; an empty string means the full unfiltered list is shown.
     */
    String searchQuery;

    private int previousGroup = -1;

    @Override
    protected void initializeControls() {
        // Set before super.initializeControls so the base class reads false while it sets up the
        // screen.
        drawPager = false;
        super.initializeControls();



        searchQuery = "";
        mSearchButton.setVisibility(View.VISIBLE);

        mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mHeaderCardView = (LinearLayout) findViewById(R.id.card_container);
        mListCardView = (LinearLayout) findViewById(R.id.list_view_card);
        // The list card starts invisible and is later passed to the header's animation setup in
        // initAnimations.
        mListCardView.setVisibility(View.INVISIBLE);

        mProgressView = (CircularProgressView) findViewById(R.id.progress_view);

        mListView = (AnimatedExpandableListView) findViewById(R.id.labour_law_list);

        // The spinner stays on until onDataReceived or onErrorOccurred hides it.
        mProgressView.setVisibility(View.VISIBLE);
        mProgressView.startAnimation();

        // The request starts last, after every view it later touches in its callbacks has been
        // looked up.
        LoadLabourLawData();

    }

    /**
     * Sends GET_LABOUR_LAW with empty parameters and the stored access token; the result arrives
     * through onDataReceived or onErrorOccurred on this activity.
     */
    private void LoadLabourLawData() {

        BusinessRequestParams pack = new BusinessRequestParams();

        BusinessRequest request = new BusinessRequest(BusinessServices.GET_LABOUR_LAW,pack);
        request.setAccessToken(Helper.getAccessToken(this));

        // Only the Arabic and English preference values are matched here, each creating a provider
        // in that language.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.Arabic.name())) {
            dataManager = new BusinessProvider(request, this, Languages.Arabic);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", this).equals(Languages.English.name())){
            dataManager = new BusinessProvider(request, this, Languages.English);
        }

        dataManager.execute();
    }

    @Override
    protected View getLayoutContentView() {
        return mMainLayout;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_labour_law;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void onSearch(String query) {

        super.onSearch(query);

        // Searching before the data has arrived does nothing.
        if (lawListBE == null || lawListBE.getLabourLawList() == null) {
            return;
        }

        // The query is trimmed, so a query of only spaces counts as empty and restores the full
        // list.
        final String s = query.trim();
        searchQuery = s;

        // Non-empty query: a chapter is kept if any article under any of its subtitles contains
        // the query, case-insensitively, in its own caption or its nested law article's caption.
        // Only matching subtitles become children. For example, with the query "leave", a chapter
        // with subtitles A, holding "Annual Leave", and B, with no match, is kept with child A
        // only. Kept chapters are marked expanded so getGroupView opens them.
        if (!s.equals( "")) {
            items.clear();

            for (int i = 0; i < lawListBE.getLabourLawList().size(); i++) {

                GroupItem parentItem = new GroupItem();

                parentItem.titleHeading = "";
                parentItem.titleText = lawListBE.getLabourLawList().get(i).getCaption();
                parentItem.isExpanded = true;

                boolean isFound = false;

                for (int j = 0; j < lawListBE.getLabourLawList().get(i).getLawSubTitles().size(); j++) {

                    ChildItem childItem = new ChildItem();
                    childItem.title = lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getCaption();

                    boolean isChildFound = false;

                    for (int k = 0; k < lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getLawArticles().size(); k++) {

                        if (lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getLawArticles().get(k).getCaption().trim().toLowerCase().contains(s.toLowerCase()) ||
                                lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getLawArticles().get(k).getLawArticle().getCaption().trim().toLowerCase().contains(s.toLowerCase())) {
                            isFound = true;
                            isChildFound = true;
                        }
                    }
                    if (isChildFound) {
                        parentItem.items.add(childItem);
                        isFound = isChildFound;
                    }

                }

                if (isFound) {
                    items.add(parentItem);
                }
            }

        }
        else {

            // Every group open in the current, possibly filtered, list is collapsed before
            // rebuilding, using the old group count, so open rows do not carry over into the
            // restored list.
            for (int j = 0; j < adapter.getGroupCount(); j++)
                mListView.collapseGroup(j);
            items.clear();

            for (int i = 0; i < lawListBE.getLabourLawList().size(); i++) {

                GroupItem parentItem = new GroupItem();

                parentItem.titleHeading = "";
                parentItem.titleText = lawListBE.getLabourLawList().get(i).getCaption();
                // The restored list matches loadListData: every chapter collapsed and every
                // subtitle present.
                parentItem.isExpanded = false;

                for (int j = 0; j < lawListBE.getLabourLawList().get(i).getLawSubTitles().size(); j++) {

                    ChildItem childItem = new ChildItem();
                    childItem.title = lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getCaption();
                    parentItem.items.add(childItem);
                }

                items.add(parentItem);
            }

        }

        // The adapter is told to redraw because its list was changed in place.
        adapter.notifyDataSetChanged();

    }

    /**
     * One child row, holding only a subtitle caption.
     */
    private static class ChildItem
    {
        String title;
    }

    /**
     * Cached on a child row through its tag; the subtitle view is looked up once per inflated row
     * and then reused.
     */
    private static class ChildHolder
    {
        TextView subtitle;

        private View mRow;

        public ChildHolder (View row)
        {
            mRow = row;
        }


        private TextView getSubtitle(){

            if(subtitle==null)
            {
                subtitle = (TextView) mRow.findViewById(R.id.subtitle_heading);
            }
            return subtitle;
        }

    }

    /**
     * One chapter row; isExpanded sets the arrow icon and lets getGroupView open the group by
     * itself.
     */
    private static class GroupItem
    {
        String titleHeading;
        String titleText;
        boolean isExpanded;
        List<ChildItem> items = new ArrayList<>();
    }

    /**
     * Adapter over the shared GroupItem list; positions always index into the current, possibly
     * filtered, list and not into lawListBE.
     */
    private class ExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter
    {
        private Context mContext;
        private LayoutInflater inflater;
        private List<GroupItem> items;

        public ExpandableListAdapter(Context context)
        {
            inflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        public void setData(List<GroupItem> items)
        {
            this.items = items;

        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child and group ids are their positions, which hasStableIds reports as stable.
            return childPosition;
        }


        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildItem item = getChild(groupPosition, childPosition);
            ChildHolder holder;
            // A recycled row keeps its ChildHolder in its tag, so a new holder is made only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_labour_law_child_item, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // Rows take alternating colours by group position, odd groups white and even groups
            // the home-screen background. Children use their group's colour, so group 3 and all
            // its subtitles are white.
            if(groupPosition % 2 !=0)
            {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));

            }
            else
            {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_home_screen_bg));

            }

            TextView subtitle = holder.getSubtitle();
            subtitle.setText(item.title);
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            GroupItem item = getGroup(groupPosition);


            // The group row is inflated again on every call, from the Arabic or English layout
            // chosen by the language preference.
            LayoutInflater infalInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mContext).equals(Languages.Arabic.name()))
            {
                convertView = infalInflater.inflate(R.layout.row_labour_law_group_item_ar, null);
            }
            if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", mContext).equals(Languages.English.name()))
            {
                convertView = infalInflater.inflate(R.layout.row_labour_law_group_item, null);
            }

            if(groupPosition % 2 !=0)
            {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));

            }
            else
            {
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_home_screen_bg));

            }


            TextView titleHeading = (TextView) convertView.findViewById(R.id.title_heading);
            TextView titleText = (TextView) convertView.findViewById(R.id.title_text);
            ImageView arrowImage = (ImageView) convertView.findViewById(R.id.expand_row_icon);
            titleHeading.setText(item.titleHeading);
            titleText.setText(item.titleText);

            // Groups flagged as expanded, such as search matches, are opened here when drawn,
            // without a tap.
            if (item.isExpanded) {
                arrowImage.setImageResource(R.drawable.arow_gray_up);

                //Expand the group item
                mListView.expandGroup(groupPosition);
            } else {
                arrowImage.setImageResource(R.drawable.arow_gray_down);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

    }


    /**
     * Looks up a group row's title views lazily and caches them; the arrow view is looked up again
     * on each call.
     */
    private static class GroupHolder
    {
        TextView titleHeading;
        TextView titleText;
        ImageView arrowImage;
        private View mRow;

        public GroupHolder (View row)
        {
            mRow = row;
        }

        private TextView getTitleHeading(){

            if(titleHeading==null)
            {
                titleHeading = (TextView) mRow.findViewById(R.id.title_heading);
            }
            return titleHeading;
        }

        private TextView getTitleText(){

            if(titleText==null)
            {
                titleText = (TextView) mRow.findViewById(R.id.title_text);
            }
            return titleText;
        }
        private ImageView getArrowImage(){
            arrowImage = (ImageView) mRow.findViewById(R.id.expand_row_icon);
            return arrowImage;

        }
    }

    @Override
    public void onStart(BusinessRequest request) {

    }

    /**
     * On failure the spinner is hidden and the base class shows an error view for the given
     * message key.
     */
    @Override
    public void onErrorOccurred(BusinessRequest request, String messageKey) {

        mProgressView.setVisibility(View.GONE);
        super.showErrorView(messageKey);
    }

    @Override
    public void onProgressUpdate(BusinessRequest request, int percentage) {

    }

    /**
     * A null result, or one with entity errors, leaves only the spinner hidden and builds no list.
     */
    @Override
    public void onDataReceived(BusinessRequest request, BusinessEntity result) {

        mProgressView.setVisibility(View.GONE);


        if (result != null)
        {
            // The result is cast to LabourLawListBE, the entity type this request's handler relies
            // on.
            lawListBE = (LabourLawListBE) result;

            if (lawListBE.getEntityErrors().size() == 0) {

                // The header is built before initAnimations because the animation listener uses
                // mHeaderView; loadListData creates items and the adapter that onSearch then works
                // with.
                createHeaderViewCards();

                loadListData();

                initAnimations();

            }
        }

    }

    private void createHeaderViewCards() {

        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEstablishmentHeader(headerViewModel);


        mHeaderView = new HeaderView(this, headerViewModel);
        mHeaderCardView.addView(mHeaderView);
    }

    /**
     * Builds the full list with every chapter collapsed, one group per chapter and one child per
     * subtitle, then sets a new adapter holding that list.
     */
    private void loadListData()
    {
        items = new ArrayList<>();
        for (int i = 0; i < lawListBE.getLabourLawList().size(); i++) {
            GroupItem parentItem = new GroupItem();

            parentItem.titleHeading = "";
            parentItem.titleText = lawListBE.getLabourLawList().get(i).getCaption();
            parentItem.isExpanded = false;

            for (int j = 0; j < lawListBE.getLabourLawList().get(i).getLawSubTitles().size(); j++) {

                ChildItem childItem = new ChildItem();
                childItem.title = lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getCaption();
                parentItem.items.add(childItem);
            }

            items.add(parentItem);
        }

        adapter = new ExpandableListAdapter(this);
        adapter.setData(items);
        mListView.setAdapter(adapter);

        //OnCLICK Method:
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {


                // The tap toggles by the list's real expanded state and stores the new state in
                // isExpanded, so a redraw shows the matching arrow. Returning true consumes the
                // tap, so only the animated expand or collapse runs.
                if (mListView.isGroupExpanded(groupPosition))
                {
                    items.get(groupPosition).isExpanded = false;
                    int pos = groupPosition;
                    ImageView view = (ImageView) v.findViewById(R.id.expand_row_icon);
                    mListView.collapseGroupWithAnimation(pos);
                }
                else {
                    items.get(groupPosition).isExpanded = true;
                    int pos = groupPosition;
                    ImageView view = (ImageView) v.findViewById(R.id.expand_row_icon);
                    mListView.expandGroupWithAnimation(pos);
                }

                return true;
            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Any exception raised while looking up the tapped row is printed and swallowed;
                // the tap is still reported as handled.
                try {
                    String groupTitle = adapter.getGroup(groupPosition).titleText;
                    String childTitle = adapter.getChild(groupPosition,childPosition).title;

                    chapters:
                    for (int i = 0; i < lawListBE.getLabourLawList().size(); i++) {

                        for (int j = 0; j < lawListBE.getLabourLawList().get(i).getLawSubTitles().size(); j++) {

                            // Matches by caption, not position, because filtered positions differ
                            // from those in lawListBE. Only the clicked chapter is matched, and
                            // the first match ends both loops.
                            if (TextUtils.equals(lawListBE.getLabourLawList().get(i).getCaption(), groupTitle) &&
                                    lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j).getCaption().toLowerCase().trim().equals(childTitle.toLowerCase().trim())) {

                                LabourLaw labourLaw = lawListBE.getLabourLawList().get(i).getLawSubTitles().get(j);



                                // The details screen receives the chapter title and the matched
                                // subtitle's LabourLaw object as extras.
                                Intent intent = new Intent(LabourLawActivity.this, LabourLawDetailsActivity.class);

                                intent.putExtra(LabourLawDetailsActivity.GROUP_TITLE, groupTitle);
                                intent.putExtra(LabourLawDetailsActivity.CHILD_OBJECT, labourLaw);
                                startActivity(intent);

                                break chapters;
                            }
                        }
                    }

                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                return true;
            }
        });

    }

    private void initAnimations() {

        // The listener runs after the next layout pass, when the views have been measured, then
        // removes itself so the header animation is set up once.
        ViewTreeObserver vto = mRootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                mHeaderView.initHeaderAnimations(mListCardView);

                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    /**
     * Removes a global layout listener on any API level: below 16 it calls
     * removeGlobalOnLayoutListener, because removeOnGlobalLayoutListener was added in API 16.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener){

        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Sets up a fixed, non-collapsible header with the localized labour-law title and image; its
     * back action closes this screen.
     */
    private void createEstablishmentHeader(HeaderViewModel headerViewModel) {

        headerViewModel.setHeaderTitle(getStringForSelectedLanguage(R.string.labour_law));
        headerViewModel.setHeaderImageResource(R.drawable.labour_body);
        headerViewModel.setIsOptionButtonVisible(false);
        headerViewModel.setIsBorderCenterImage(true);
        headerViewModel.setIsCollapsible(false);

        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entity) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

}
