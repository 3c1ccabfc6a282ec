/*
 * Builds an expandable summary card whose body is a swipeable pager with a page indicator. Page
 * zero holds card details built for the current language. Each further page renders one summary
 * page from the model as a title plus rows of three tappable gateway columns, or as a spinner when
 * the page is marked delayed. The constructor builds every page view up front into mPageViews,
 * which the inner adapter serves by position. Expanding and collapsing only toggle the pager
 * container and separator. When delayed data arrives, recreatePages finds the tagged delayed page,
 * hides its spinner, appends gateways to it and notifies the adapter.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewPagerModel;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

public class SummaryViewPager extends SummaryView {

    LinearLayout mViewPagerContainer;
    CirclePageIndicator mPageIndicator;
    ViewPager mViewPager;
    /**
     * Page views in pager order: index 0 is the details form, and indices 1 to n follow the
     * model's summary pages in list order. The adapter reads this list directly, so it must be
     * filled before the adapter is attached.
     */
    List<View> mPageViews = new ArrayList<>();
    SummaryViewPagerModel mSummaryViewPagerModel;

    /**
     * Created only when the model has at least one page and stays null otherwise, so recreatePages
     * must only be called after the constructor has built the pager.
     */
    private SlideAdapter mPageAdapter;
    /**
     * Pixel sizes read from dimension resources by initializeDimensions, before any page view is
     * built.
     */
    int unitSmall, unitXSmall, unitLarge, mProfileViewPagerHeight, unitMedium;


    public SummaryViewPager(Context context, SummaryViewPagerModel model) {
        super(context, model);
        // Must run before any page is built, because constructCard and createGatewayRow read
        // unitSmall and the indicator padding reads unitXSmall.
        initializeDimensions();
        mSummaryViewPagerModel = model;
        mViewPagerContainer = (LinearLayout)findViewById(R.id.pager_container_card_details);

        // Only a non-null, non-empty page list builds the pager. Otherwise a short toast is shown
        // and no pager, indicator or adapter is created.
        if (mSummaryViewPagerModel.getSummaryPageList() != null &&
                mSummaryViewPagerModel.getSummaryPageList().size() > 0) {


            // Holds page indicator
            mPageIndicator = new CirclePageIndicator(getContext());

            mViewPager = new ViewPagerHeightLock(getContext());

            RelativeLayout.LayoutParams vpLayoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mViewPager.setLayoutParams(vpLayoutParam);

            LinearLayout llFormContainer = new LinearLayout(getContext());
            llFormContainer.setOrientation(LinearLayout.VERTICAL);
            llFormContainer.setGravity(Gravity.CENTER_VERTICAL);

            // A null language, or one that is neither Arabic nor English, leaves the details
            // container empty, but it is still added as page zero below.
            String currentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext());

            if (currentLanguage != null) {
                if (currentLanguage.equals(Languages.Arabic.name())) {
                    constructCardDetailsAr(llFormContainer, mSummaryViewPagerModel);
                } else if (currentLanguage.equals(Languages.English.name())) {
                    constructCardDetails(llFormContainer, mSummaryViewPagerModel);
                }
            }
            mPageViews.add(llFormContainer);

            // Create pages and add it to the viewpager
            for (SummaryViewPagerModel.SummaryPage page : mSummaryViewPagerModel.getSummaryPageList()) {
                LinearLayout container = new LinearLayout(getContext());
                container.setOrientation(LinearLayout.VERTICAL);
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                // A delayed page is tagged with its SummaryPage here, which is how
                // getDelayedViewFromPager finds it later.
                constructCard(container, page);
                mPageViews.add(container);
            }

            mPageAdapter = new SlideAdapter(getContext());
            // Attached only after all pages are in mPageViews, since getCount reports the list
            // size.
            mViewPager.setAdapter(mPageAdapter);

            // Assigns view pager to indicator to provide connection between the two
            mPageIndicator.setViewPager(mViewPager);
            mPageIndicator.setPadding(unitXSmall, unitXSmall, unitXSmall, unitXSmall);


            // Added in this order so the indicator follows the pager inside the container.
            mViewPagerContainer.addView(mViewPager);
            mViewPagerContainer.addView(mPageIndicator);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mExpandBtn
                    .getLayoutParams();
            // Moves the expand button below the pager container. The cast requires the button's
            // parent to be a RelativeLayout.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.pager_container_card_details);
            mExpandBtn.setLayoutParams(layoutParams);

        } else {
            Toast.makeText(getContext(), "Please enter a page for the pager", Toast.LENGTH_SHORT).show();
        }
    }


    // Reads all dimensions needed at initialization time
    // Dimensions are obtained from resources
    private void initializeDimensions() {
        unitSmall = getResources().getDimensionPixelSize(R.dimen.margin_small);
        unitXSmall = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        unitLarge = getResources().getDimensionPixelSize(R.dimen.margin_large);
        mProfileViewPagerHeight = getResources().getDimensionPixelSize(R.dimen.profile_view_pager_height);

    }

    /**
     * Basic implementation of pager adapter over the prepared page views
     */
    public class SlideAdapter extends PagerAdapter {

        /**
         * Context kept from construction and used in instantiateItem to look up the inflater
         * service.
         */
        private Context parentRef;

        SlideAdapter(Context context) {
            this.parentRef = context;
        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key, because instantiateItem returns the view itself, so
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) parentRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // No view is created here. The prebuilt view is attached, and the same instance is
            // reattached whenever the pager instantiates that position again after destroyItem.
            container.addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        /**
         * Not a PagerAdapter override. It exists so getDelayedViewFromPager can scan pages by
         * index.
         */
        public View getItem(int position) {
            return mPageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Only detaches the view from the pager. It stays in mPageViews for later reuse.
            container.removeView((View) view);
        }
    }

    @Override
    public void onExpand() {
        mExpanded = true;
        mViewPagerContainer.setVisibility(VISIBLE);
        findViewById(R.id.separator).setVisibility(VISIBLE);
    }

    @Override
    public void onCollapse() {
        mViewPagerContainer.setVisibility(GONE);
        mExpanded = false;
        findViewById(R.id.separator).setVisibility(GONE);
    }

    /**
     * Uses only the first entry of the list. It needs a delayed page to exist, and that page's
     * container must still hold the spinner with id progress_view. The new gateways are appended
     * under the existing title.
     */
    public void recreatePages(List<SummaryViewPagerModel.SummaryPage> summaryPageList) {
        SummaryViewPagerModel.SummaryPage page = summaryPageList.get(0);
        LinearLayout container = getDelayedViewFromPager();
        CircularProgressView progressView = (CircularProgressView) container.findViewById(R.id.progress_view);
        progressView.setVisibility(GONE);
        constructCardArbitrary(container, page);
        // The page count is unchanged. This call only tells the pager that page content changed.
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first page whose tag is a delayed SummaryPage, or null if none matches. Only
     * constructCard sets tags, and only on delayed pages, so the details page at index 0 never
     * matches.
     */
    private LinearLayout getDelayedViewFromPager() {
        LinearLayout result = null;
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            View view = mPageAdapter.getItem(i);
            if (view != null && view instanceof LinearLayout && view.getTag() != null) {
                SummaryViewPagerModel.SummaryPage currentPage = (SummaryViewPagerModel.SummaryPage) view.getTag();
                if (currentPage.isDelayed()) {
                    result = (LinearLayout) view;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Unlike constructCard, this adds no title and skips the multiple-of-three check. All gateways
     * go into one horizontal row, because count reaches a multiple of the list size only at the
     * last gateway. For example, 4 gateways give counts 1 to 4, and 4 % 4 == 0 only at the end, so
     * the card gets a single row of four columns.
     */
    private View constructCardArbitrary(LinearLayout card,
                                   SummaryViewPagerModel.SummaryPage page) {

        if (page.getGatewaysList() != null && page.getGatewaysList().size() > 0) {
            // Start making the gateway

            int count = 0;
            LinearLayout gatewayContainer = new LinearLayout(getContext());
            gatewayContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            for (SummaryViewModel.Gateways gateways : page.getGatewaysList()) {
                count++;
                gatewayContainer.setOrientation(LinearLayout.HORIZONTAL);

                createGatewayRow(gatewayContainer, gateways);

                if (count % page.getGatewaysList().size() == 0) {
                    card.addView(gatewayContainer);
                    gatewayContainer =  new LinearLayout(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = unitSmall;
                    gatewayContainer.setLayoutParams(layoutParams);
                }
            }
        }
        return card;
    }


    /**
     * Fills one summary page: a centred, upper-cased title, then either a spinner for a delayed
     * page or gateway rows of three. The card is returned for chaining, and callers here ignore
     * the result.
     */
    private View constructCard(LinearLayout card,
                                            SummaryViewPagerModel.SummaryPage summaryPageList) {
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(unitSmall, 0, unitSmall, unitSmall);
        TextView title = new TextView(getContext());
        // mCurrentLang selects the title font. Any other language keeps the default typeface.
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            title.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            title.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        }

        title.setText(summaryPageList.getPageTitle());
        title.setGravity(Gravity.CENTER);
        title.setAllCaps(true);
        title.setTextColor(getResources().getColor(R.color.value_grey));

        float scale = getResources().getDisplayMetrics().density;
        // Converts the pixel dimension back to dp so it can be passed as a dip size. For example,
        // 32 px at density 2.0 gives 16 dp, which the TextView scales back to 32 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getDimensionPixelSize(R.dimen.text_size_medium) / scale);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(unitSmall, 0, unitSmall, unitSmall);
        title.setLayoutParams(layoutParams);
        card.addView(title);


        // A delayed page gets only a spinner and a tag, even if it already has gateways. Its
        // content is added later by recreatePages through constructCardArbitrary.
        if (summaryPageList.isDelayed()) {
            CircularProgressView progressView = new CircularProgressView(getContext());
            progressView.setColor(getResources().getColor(R.color.color_primary));
            progressView.setId(R.id.progress_view);
            progressView.setThickness(6);
            progressView.setIndeterminate(true);

            // The spinner size is given in raw pixels, not dp.
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(100, 100);
            progressParams.gravity = Gravity.CENTER_HORIZONTAL;
            progressView.setLayoutParams(progressParams);
            progressView.startAnimation();

            card.addView(progressView);
            card.setTag(summaryPageList);
        } else if (summaryPageList.getGatewaysList() != null && summaryPageList.getGatewaysList().size() > 0) {
            // Start making the gateway
            if (summaryPageList.getGatewaysList().size() % 3 != 0) {
                // When the gateway count is not a multiple of three, the page shows only its title
                // and a toast, and no gateways are drawn.
                Toast.makeText(getContext(), "Current implemention requires the number of gateways to be divisible by 3", Toast.LENGTH_SHORT).show();
            } else {

                int count = 0;
                LinearLayout gatewayContainer = new LinearLayout(getContext());
                gatewayContainer.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                for (SummaryViewModel.Gateways gateways : summaryPageList.getGatewaysList()) {
                    count++;
                    gatewayContainer.setOrientation(LinearLayout.HORIZONTAL);

                    createGatewayRow(gatewayContainer, gateways);

                    // Every third gateway closes the current row and starts a new one. For
                    // example, 6 gateways close rows after counts 3 and 6, giving two rows. Each
                    // row after the first gets a top margin of unitSmall, and the first row has
                    // none.
                    if (((count % 3) == 0)) {
                        card.addView(gatewayContainer);
                        gatewayContainer =  new LinearLayout(getContext());
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams1.topMargin = unitSmall;
                        gatewayContainer.setLayoutParams(layoutParams1);
                    }
                }
            }
        }
        return card;
    }

    /**
     * Adds one vertical column, an image above a title, to the given horizontal row.
     */
    private void createGatewayRow(LinearLayout gatewayContainer, SummaryViewModel.Gateways gateways) {
        LinearLayout columnContainer = new LinearLayout(getContext());
        columnContainer.setOrientation(LinearLayout.VERTICAL);
        // Zero width with a weight makes columns share the row width in proportion to their
        // weights. For example, weights 1, 1 and 2 give a quarter, a quarter and a half.
        LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        columnLayoutParams.weight = gateways.getGatewayWeight();
        columnContainer.setLayoutParams(columnLayoutParams);

        // The listener is set on the whole column, so a tap on either the image or the text
        // triggers it.
        if (gateways.getOnClickListener() != null)
            columnContainer.setOnClickListener(gateways.getOnClickListener());


        // Create image views and add it to layout
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(gateways.getGatewayImageResource());

        // Create text views and add it to layout
        TextView textView = new TextView(getContext());
        textView.setText(gateways.getGatewayTitle());
        // Reads the language preference again and picks lighter fonts than the page title uses.
        // Other languages keep the default typeface.
        if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.Arabic.name())) {
            textView.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        } else if (Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.English.name())) {
            textView.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(gateways.getGatewayTitleColor());

        columnContainer.addView(imageView);
        columnContainer.addView(textView);
        gatewayContainer.addView(columnContainer);
    }

}
