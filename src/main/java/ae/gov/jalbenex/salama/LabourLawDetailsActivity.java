/*
 * Shows the articles of one labour-law section, received as a parcelable through the launching
 * intent, in a list under a header card whose caption is the group title passed in the same
 * intent. initializeControls binds the views, reads the intent extras, builds the header, fills
 * the list and defers the header animation until the first layout pass. onSearch refills the
 * shared article list from the section's articles, and the inner adapter then redraws each row,
 * marking every case-insensitive occurrence of the current query in red through HTML.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.DataEntities.LabourLaw;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.LabourLawDetailsEntity;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;
import ae.gov.jalbenex.salama.widgets.HeaderView;

import android.animation.LayoutTransition;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabourLawDetailsActivity extends ToolbarActivity {

    HeaderView mHeaderView;

    LinearLayout mListCardView;

    RelativeLayout mRootLayout;

    RelativeLayout mCardContainer;

    ListView mDetailsListView;

    TextView mHeadingTV;

    /**
     * Created in loadList around mList, so onSearch only changes mList and then notifies this
     * adapter.
     */
    LabourLawDetailsListAdapter mAdapter;

    /**
     * Row data backing mAdapter; onSearch clears and refills this same list instead of replacing
     * it, which keeps the adapter pointing at the current rows.
     */
    ArrayList<LabourLawDetailsEntity> mList;

    String mGroupTitle = "";
    String mChildTitle = "";
    public static String GROUP_TITLE = "GROUP_TITLE";
    public static String CHILD_OBJECT = "CHILD_OBJECT";
    /**
     * Read from the intent in initializeControls; every later step reads its article list from
     * here.
     */
    LabourLaw childLaw;
    int[] ids = {1, 2, 3};

    String[] titles = {"Article 1", "Article 2", "Article 3"};

    String[] descriptions = {"In the implementation of the provisions hereof, the following terms and pharases shall have the meaning assigned for each of them unless the content requires otherwise:\n" +
            "Employer: Every natural or juridical person employing one or more workers in return for a wage of any kind whatsoever.\n"+
            "Worker: Every male or female work permit in return for a wage of any kind whatsoever for the employer and under the",

            "Arabic shall be the language used with regards to all records, contract, files, data and others provided for herein or in any decision of regulation issued in implementation of the provisions hereof.\n"+
            "Further more Arabic shall be the language used in instructions and circulars issued by employer to his",

            "The work permit provisions hereof shall not apply to the following categories:\n"
    };

    /**
     * The trimmed query from the last search, or empty; getView checks it to decide whether to
     * highlight.
     */
    String searchQuery;

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_labour_law_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already holds false during the base setup that this
        // call starts.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();

        // initialize controls
        searchQuery = "";
        mSearchButton.setVisibility(View.VISIBLE);
        mRootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mCardContainer = (RelativeLayout) findViewById(R.id.card_container);
        mListCardView = (LinearLayout) findViewById(R.id.card_content);
        mDetailsListView = (ListView) findViewById(R.id.content_listview);
        mHeadingTV = (TextView) findViewById(R.id.description_heading);

        // Animates size changes inside the root layout, not only views being added or removed.
        mRootLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Read before createHeaderViewCards, which puts this title into the header caption.
        mGroupTitle = getIntent().getStringExtra(LabourLawDetailsActivity.GROUP_TITLE);
        childLaw = getIntent().getParcelableExtra(CHILD_OBJECT);
        mHeadingTV.setText(childLaw.getCaption());
        // Needs childLaw and mGroupTitle to be set; loadList below also reads childLaw.
        createHeaderViewCards();

        // load list data
        loadList();

        // init animations
        initAnimations();
    }

    /**
     * Header animations need measured views, so they wait for the first global layout.
     */
    private void initAnimations() {
        ViewTreeObserver vto = mRootLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mHeaderView.initHeaderAnimations(mListCardView);
                // Removing the listener makes the animations start once, not on every later layout
                // pass.
                removeOnGlobalLayoutListener(mRootLayout, this);
            }
        });
    }

    /**
     * Below API 16 only the older method name removeGlobalOnLayoutListener exists.
     */
    public static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    private void createHeaderViewCards() {
        HeaderViewModel headerViewModel = new HeaderViewModel();
        createEstablishmentHeader(headerViewModel);

        mHeaderView = new HeaderView(this, headerViewModel);
        mCardContainer.addView(mHeaderView);
        // The card stays hidden here; the header view is handed it later in initAnimations.
        mListCardView.setVisibility(View.INVISIBLE);

    }

    private void createListView(CardView cardView) {
        mDetailsListView = new ListView(this);
        cardView.addView(mDetailsListView);
    }

    /**
     * Inflates a card that fills the parent's width and sits below the view with id belowId; an id
     * of 0 leaves the card's own id unchanged.
     */
    public CardView constructCardView(int cardId, int belowId) {
        CardView card = (CardView) LayoutInflater.from(this).inflate(R.layout.card_view, null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParams.addRule(RelativeLayout.BELOW, belowId);

        if (cardId != 0) {
            card.setId(cardId);
        }
        card.setLayoutParams(rootParams);
        return card;

    }

    private void createEstablishmentHeader(HeaderViewModel headerViewModel) {
        headerViewModel.setHeaderTitle(getStringForSelectedLanguage(R.string.labour_law));
        headerViewModel.setHeaderCaption(mGroupTitle);
        headerViewModel.setHeaderImageResource(R.drawable.labour_body);
        headerViewModel.setIsOptionButtonVisible(false);
        headerViewModel.setIsBorderCenterImage(true);
        headerViewModel.setIsCollapsible(false);
        // The header's back control closes this screen.
        headerViewModel.setHeaderOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Turns each law article into a row with its id, its caption as title and the caption of its
     * nested article as description, keeping the source order.
     */
    private void loadList() {
        mList = new ArrayList<>();
        for(int i = 0; i < childLaw.getLawArticles().size(); i++){
            LabourLawDetailsEntity detail = new LabourLawDetailsEntity();
            detail.setDetailId(childLaw.getLawArticles().get(i).getId());
            detail.setTitle(childLaw.getLawArticles().get(i).getCaption());
            detail.setDescription(childLaw.getLawArticles().get(i).getLawArticle().getCaption());
            mList.add(detail);
        }

        mAdapter = new LabourLawDetailsListAdapter(this, mList);
        mDetailsListView.setAdapter(mAdapter);
    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void loadData(BusinessRequestParams businessRequestParams) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        return null;
    }

    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        // A section with no article list makes the search do nothing, so the rows stay as they
        // were.
        if(childLaw.getLawArticles() != null){
            mList.clear();
            // Trimmed so that a query of spaces alone counts as empty and brings back the full
            // list.
            searchQuery = query.trim();
            if (!searchQuery.equals("")) {

                for (int i = 0; i < childLaw.getLawArticles().size(); i++) {
                    // A row is kept when the query appears, ignoring case, in either the article
                    // caption or the nested article caption; for example "wage" keeps a row whose
                    // description mentions "Wage".
                    if (childLaw.getLawArticles().get(i).getCaption().trim().toLowerCase().contains(searchQuery.toLowerCase()) || childLaw.getLawArticles().get(i).getLawArticle().getCaption().trim().toLowerCase().contains(searchQuery.toLowerCase())) {
                        LabourLawDetailsEntity detail = new LabourLawDetailsEntity();
                        detail.setDetailId(childLaw.getLawArticles().get(i).getId());
                        detail.setTitle(childLaw.getLawArticles().get(i).getCaption());
                        detail.setDescription(childLaw.getLawArticles().get(i).getLawArticle().getCaption());
                        mList.add(detail);
                    }
                }
            } else {
                for (int i = 0; i < childLaw.getLawArticles().size(); i++) {
                    LabourLawDetailsEntity detail = new LabourLawDetailsEntity();
                    detail.setDetailId(childLaw.getLawArticles().get(i).getId());
                    detail.setTitle(childLaw.getLawArticles().get(i).getCaption());
                    detail.setDescription(childLaw.getLawArticles().get(i).getLawArticle().getCaption());
                    mList.add(detail);
                }

            }

            // Needed because mList was changed in place behind the adapter's back.
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Inner class so getView can read the activity's searchQuery; rows use row_labour_law_detail.
     */
    public class LabourLawDetailsListAdapter extends ArrayAdapter<LabourLawDetailsEntity> {

        private Context context;
        ArrayList<LabourLawDetailsEntity> detailsList;
        private LayoutInflater inflater;

        public LabourLawDetailsListAdapter(Context context, ArrayList<LabourLawDetailsEntity> detailsList) {

            super(context, 0, detailsList);
            this.context = context;
            this.detailsList = detailsList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created only for a newly inflated row; a recycled row brings its
            // holder back through its tag.
            LabourLawDetailsEntity rowData = getItem(position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_labour_law_detail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Set on every call, so a recycled row always gets the same white background.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holder = (ViewHolder)convertView.getTag();
            TextView title = holder.getTitle();
            TextView description = holder.getDescription();

            // With a query, the text is turned into HTML and parsed back into styled text; without
            // one, the plain strings are shown.
            if (!searchQuery.equals("")) {
                // the query is matched literally, case-insensitive
                String titleText = highlightMatches(rowData.getTitle().trim());
                title.setText(Html.fromHtml(titleText));

                String descText = highlightMatches(rowData.getDescription().trim());
                description.setText(Html.fromHtml(descText));

            } else {
                title.setText(rowData.getTitle());
                description.setText(rowData.getDescription());
            }

            return convertView;
        }


        /**
         * Copies the text piece by piece and wraps each match in a red font tag. For "Work &
         * worker" and query "work" the result is "<font color='#dc3948'>Work</font> &amp; <font
         * color='#dc3948'>work</font>er". Pattern.quote keeps characters such as "." or "(" in the
         * query literal.
         */
        private String highlightMatches(String text) {
            Matcher m = Pattern.compile(Pattern.quote(searchQuery), Pattern.CASE_INSENSITIVE).matcher(text);
            StringBuilder sb = new StringBuilder();
            int last = 0;
            while (m.find()) {
                sb.append(escapeForHtml(text.substring(last, m.start())));
                sb.append("<font color='#dc3948'>").append(escapeForHtml(m.group())).append("</font>");
                last = m.end();
            }
            // Appends the tail after the last match, or the whole text when nothing matched.
            sb.append(escapeForHtml(text.substring(last)));
            return sb.toString();
        }

        /**
         * Escapes HTML special characters so article text is not read as markup, and turns line
         * breaks into br tags because Html.fromHtml would otherwise fold them into spaces.
         */
        private String escapeForHtml(String s) {
            return TextUtils.htmlEncode(s).replace("\n", "<br>");
        }

        /**
         * Caches the row's two text views so findViewById runs at most once per row view.
         */
        private class ViewHolder {

            private TextView title = null;
            private TextView description = null;
            private View mRow;

            public ViewHolder(View row) {
                mRow = row;
            }

            public TextView getTitle() {
                // Looked up on first request and reused afterwards.
                if (title == null) {
                    title = (TextView) mRow.findViewById(R.id.labor_law_detail_title);
                }
                return title;
            }

            public TextView getDescription() {
                if (description == null) {
                    description = (TextView) mRow.findViewById(R.id.labor_law_detail_description);
                }
                return description;
            }

        }
    }
}
