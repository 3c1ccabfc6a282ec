/*
 * Builds a card-shaped profile widget from a ProfileViewModel. Each profile page becomes a
 * vertical container holding a title (with a close button when a close listener exists), a
 * spinning progress view if the page is delayed, and then either label/value form rows or a grid
 * of gateway tiles. With more than one page, the containers are kept in mPageViews and shown
 * through a ViewPager with a circle indicator; with one page, the single container goes straight
 * into the card. Typefaces follow the stored language preference, and colors and images are turned
 * grey when the helper reports grayscale mode. recreatePages later fills the delayed pager page in
 * place, so it depends on the multi-page path having created mPageAdapter.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.viewmodels.ProfileViewModel;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose only child is the inflated card; all page content is built once in
 * the constructor.
 */
public class ProfileView extends LinearLayout {

    /**
     * Pixel sizes read from dimension resources in initializeDimensions; the constructor loads
     * them before building any card because padding, margins and the pager height use them.
     */
    int unitLarge;
    int unitSmall;
    int unitXSmall;
    int unitMedium;
    int mProfileViewPagerHeight;
    /**
     * Replaced in the constructor by the stored preference; it is compared against Languages enum
     * names, and a value matching neither Arabic nor English leaves every TextView with its
     * default typeface.
     */
    private String mCurrentLang = Languages.English.name();
    /**
     * One container per page, in page order, filled only on the multi-page path; SlideAdapter
     * serves these exact view objects by position, so index i is page i.
     */
    List<View> mPageViews = new ArrayList<>();
    /**
     * mFormContainer is set only when there is a single page.
     */
    LinearLayout mCardView, mFormContainer;
    ProfileViewModel mProfileViewModel;
    /**
     * The indicator, pager and adapter are created only when there is more than one page and stay
     * null otherwise.
     */
    CirclePageIndicator mPageIndicator;
    ViewPager mViewPager;
    private SlideAdapter mPageAdapter;
    String mTitle;

    /**
     * The model must hold at least one page, since the single-page branch reads get(0). Dimensions
     * are loaded first because the container's minimum height and all card padding read them.
     */
    public ProfileView(Context context, ProfileViewModel templateController) {
        super(context);
        mProfileViewModel = templateController;
        initializeDimensions();
        setOrientation(VERTICAL);
        mCurrentLang = Helper.getPreferenceByKey("CURRENT_LANGUAGE", context);
        mCardView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.card_view, null);                //Inflate the card frame; padding and margins of its content are set by this class
        if (templateController.getProfilePages().size() > 1) {                                                           //If the total number of forms to be displayed is > 1, use pager indicator
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(VERTICAL);
            // Reserves at least the profile pager height resource for the pager plus indicator.
            container.setMinimumHeight(mProfileViewPagerHeight);
            mPageIndicator = new CirclePageIndicator(getContext());
            mViewPager = new ViewPagerHeightLock(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mViewPager.setLayoutParams(params);

            for (ProfileViewModel.ProfilePage profilePage : templateController.getProfilePages()) {                             //Each form has it's own vertical linear layout parent
                LinearLayout formContainer = new LinearLayout(getContext());
                formContainer.setOrientation(VERTICAL);
                formContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // constructCard fills formContainer in place; its return value is ignored here
                // because the container itself is what gets stored as the page.
                constructCard(formContainer, profilePage);
                mPageViews.add(formContainer);
            }

            mPageAdapter = new SlideAdapter(getContext());                                                                  //Add pagerView to the layout
            mViewPager.setAdapter(mPageAdapter);
            mPageIndicator.setViewPager(mViewPager);
            mPageIndicator.setPadding(unitXSmall, unitXSmall, unitXSmall, unitXSmall);
            container.addView(mViewPager);
            container.addView(mPageIndicator);
            mCardView.addView(container);
            addView(mCardView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            mFormContainer = new LinearLayout(getContext());
            mFormContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFormContainer.setOrientation(VERTICAL);

            // constructCard returns the same container it was given, so card is mFormContainer now
            // holding the title and content.
            View card = constructCard(mFormContainer, templateController.getProfilePages().get(0));
            mCardView.addView(card);
            addView(mCardView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

    }


    private void initializeDimensions() {                                                                               //Cache the layout dimensions used by this view
        unitSmall = getResources().getDimensionPixelSize(R.dimen.margin_small);
        unitXSmall = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        unitLarge = getResources().getDimensionPixelSize(R.dimen.margin_large);
        mProfileViewPagerHeight = getResources().getDimensionPixelSize(R.dimen.profile_view_pager_height);
    }


    private View constructCard(LinearLayout container, ProfileViewModel.ProfilePage profileItem) {                    //Build the page title, an optional progress view and the page's form or gateways
        // Collects this page's editable entities; a fresh list per card keeps pages from sharing
        // editable rows.
        List<ProfileViewModel.FormEntity> editableViews = new ArrayList<>();

        container.setOrientation(VERTICAL);
        container.setPadding(unitSmall, 0, unitSmall, unitSmall);

        createPageTitle(container, profileItem);

        // A delayed page shows an indeterminate spinner until recreatePages later hides it and
        // adds the gateways.
        if (profileItem.isDelayed()) {
            CircularProgressView progressBar = new CircularProgressView(getContext());
            progressBar.setColor(getResources().getColor(R.color.color_primary));
            // The fixed id lets recreatePages find this spinner inside the container with
            // findViewById.
            progressBar.setId(R.id.progress_view);
            progressBar.setThickness(8);
            progressBar.setIndeterminate(true);
            // 150 by 150 and the thickness of 8 are raw pixel values, not scaled by screen
            // density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(150, 150);
            layoutParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(layoutParams);
            progressBar.startAnimation();
            container.addView(progressBar);
            // Only delayed containers carry a tag; getDelayedViewFromPager relies on this to pick
            // out the page to refill.
            container.setTag(profileItem);
        }

        // Form rows take priority: a page with both form entities and gateways shows only the
        // form.
        if (profileItem.getFormEntityList() != null && profileItem.getFormEntityList().size() > 0) {                        //If it has elements in forms list, otherwise check if it contains any gateways
            createForm(container, profileItem, editableViews);
        } else if (profileItem.getGatewaysList() != null && profileItem.getGatewaysList().size() > 0) {
            createGateways(container, profileItem);
        }

        return container;
    }

    private void createPageTitle(LinearLayout container, ProfileViewModel.ProfilePage profileItem) {                //Create page title
        TextView title = new TextView(getContext());
        title.setText(profileItem.getPageTitle());
        title.setGravity(Gravity.CENTER);
        if (mCurrentLang.equals(Languages.Arabic.name()))
            title.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            title.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        title.setAllCaps(true);
        title.setTextColor(getResources().getColor(R.color.value_grey));
        // Converts the pixel dimension back to dp so setTextSize scales it again; for example 36
        // px at density 2.0 gives 18 dip, which renders as 36 px, the resource size.
        float pixels = getResources().getDisplayMetrics().density;
        float unit = getResources().getDimensionPixelSize(R.dimen.text_size_medium);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit / pixels);

        LinearLayout.LayoutParams titleParams;
        if (mProfileViewModel.getOnCloseListener() != null) {                                                           //if a listener is provided for a close button, then add weight to the title and put it together with the close button in a horizontal layout
            // Zero-growth wrap width plus weight 1 lets the title take all space left beside the
            // close button.
            titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.weight = 1;
        } else
            titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(unitSmall, unitSmall, unitSmall, unitSmall);
        title.setLayoutParams(titleParams);
        if (mProfileViewModel.getOnCloseListener() != null) {
            LinearLayout parent = new LinearLayout(getContext());
            parent.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            parent.setOrientation(HORIZONTAL);
            ImageButton closeBtn = new ImageButton(getContext());
            // Clearing the background leaves only the icon, without the default button frame.
            closeBtn.setBackground(null);
            closeBtn.setOnClickListener(mProfileViewModel.getOnCloseListener());
            closeBtn.setImageResource(R.drawable.ic_list_remove);
            LinearLayout.LayoutParams closeBtnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Bottom gravity places the button at the bottom of the horizontal title row.
            closeBtnParams.gravity = Gravity.BOTTOM;
            closeBtn.setLayoutParams(closeBtnParams);
            parent.addView(title);
            parent.addView(closeBtn);
            container.addView(parent);
        } else
            container.addView(title);
    }

    private void createGateways(LinearLayout container, ProfileViewModel.ProfilePage profileItem) {
        if (profileItem.getGatewaysList().size() % 3 != 0) {                                                             //Gateways are laid out three per row
            // When the count is not a multiple of three only the toast is shown and no tiles are
            // added; for example four gateways give a toast and an empty grid.
            Toast.makeText(getContext(), "Current implemention requires the number of gateways to be divisible by " + 3, Toast.LENGTH_SHORT).show();
        } else {
            LinearLayout row = new LinearLayout(getContext());
            row.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // With six gateways, the first row is added after the third tile and the second after
            // the sixth; the last fresh row is never added, and since the count is a multiple of
            // three it never holds any tiles.
            int rowCounter = 0;
            for (ProfileViewModel.Gateways gateways : profileItem.getGatewaysList()) {
                rowCounter++;
                // Set on every pass because each replacement row is created without an
                // orientation.
                row.setOrientation(HORIZONTAL);
                createGatewayRow(row, gateways);
                if (rowCounter % 3 == 0) {                    //If gateways have filled one row, prepare a new linear horizontal layout
                    container.addView(row);
                    row = new LinearLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a top margin so the tile rows are spaced apart.
                    params.topMargin = unitSmall;
                    row.setLayoutParams(params);

                }
            }
        }
    }

    /**
     * Read-only entities are drawn immediately in list order while editable ones are deferred to
     * the bottom; for example [A editable, B, C editable] gives row B, then a separator, the edit
     * button, row A and row C.
     */
    private void createForm(LinearLayout container, ProfileViewModel.ProfilePage profileItem, List<ProfileViewModel.FormEntity> editableViews) {
        for (ProfileViewModel.FormEntity formEntity : profileItem.getFormEntityList()) {
            if (formEntity.isEditable())
                editableViews.add(formEntity);
            else {
                LinearLayout row = new LinearLayout(getContext());
                // Read-only rows get a small vertical padding; rows built in createEditableForm do
                // not.
                row.setPadding(0, getResources().getDimensionPixelSize(R.dimen.margin_xsmall), 0, getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
                row.setOrientation(HORIZONTAL);

                // An entity with children draws each child as a label/value pair side by side in
                // one row; the parent's own label and value are not shown.
                if (formEntity.getFormEntities() != null && formEntity.getFormEntities().size() > 0) {
                    for (ProfileViewModel.FormEntity pair : formEntity.getFormEntities()) {
                        createFormEntityRow(row, pair);
                    }
                } else
                    createFormEntityRow(row, formEntity);

                container.addView(row);
            }
        }
        if (editableViews.size() > 0) {
            createEditableForm(container, editableViews);
        }
    }

    /**
     * Draws a divider line, a right-aligned edit icon, then one row per editable entity in the
     * order collected by createForm.
     */
    private void createEditableForm(LinearLayout container, List<ProfileViewModel.FormEntity> editableViews) {
        View separator = new View(getContext());
        separator.setBackgroundColor(getResources().getColor(R.color.label_grey));
        // The divider spans the full width with a height from the divider_height resource.
        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_height));
        separatorParams.setMargins(unitXSmall, unitSmall, unitXSmall, unitXSmall);
        separator.setLayoutParams(separatorParams);
        container.addView(separator);
        ImageButton editButton = new ImageButton(getContext());
        editButton.setBackground(null);
        editButton.setImageResource(R.drawable.edit_icon);
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        LinearLayout.LayoutParams editButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right gravity pushes the icon to the end of the vertical container.
        editButtonParams.gravity = Gravity.RIGHT;
        editButton.setLayoutParams(editButtonParams);
        container.addView(editButton);

        for (ProfileViewModel.FormEntity editables : editableViews) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            if (editables.getFormEntities() != null && editables.getFormEntities().size() > 0) {
                for (ProfileViewModel.FormEntity pair : editables.getFormEntities()) {
                    createFormEntityRow(row, pair);
                }
            } else
                createFormEntityRow(row, editables);

            container.addView(row);
        }
    }

    /**
     * Adds a label, a value and, when an image resource is set, a button to the given row. A
     * weight of 0 means wrap content; a nonzero weight gives zero width plus that weight, so label
     * weight 1 and value weight 2 split the leftover width one to two.
     */
    private void createFormEntityRow(LinearLayout row, ProfileViewModel.FormEntity formEntity) {

        TextView label = new TextView(getContext());
        label.setAllCaps(true);
        label.setText(formEntity.getLabel());
        label.setTextSize(14);
        if (mCurrentLang.equals(Languages.Arabic.name()))
            label.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            label.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        label.setTextColor(formEntity.getLabelColor());
        // The grey version is taken from the entity's color just applied, so grayscale mode keeps
        // relative lightness instead of a flat grey.
        if (Helper.isGrayscale(getContext()))
            label.setTextColor(Helper.getGreyVersionForColor(label.getCurrentTextColor()));
        // A gravity of 0 keeps the TextView default.
        if (formEntity.getLabelGravity() != 0)
            label.setGravity(formEntity.getLabelGravity());
        LinearLayout.LayoutParams labelParams;
        if (formEntity.getLabelWeight() != 0) {                                                                         //Apply weight to label if needed
            labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            labelParams.weight = formEntity.getLabelWeight();
        } else labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);

        TextView value = new TextView(getContext());
        value.setText(formEntity.getValue());
        value.setTextColor(formEntity.getValueColor());
        value.setTextSize(14);
        // The same entity listener serves label, value and the optional button, so a tap anywhere
        // on the pair acts alike.
        if (formEntity.getOnClickListener() != null) {
            label.setOnClickListener(formEntity.getOnClickListener());
            value.setOnClickListener(formEntity.getOnClickListener());
        }
        if (Helper.isGrayscale(getContext()))
            value.setTextColor(Helper.getGreyVersionForColor(value.getCurrentTextColor()));
        if (mCurrentLang.equals(Languages.Arabic.name()))
            value.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            value.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
        if (formEntity.getValueGravity() != 0)
            value.setGravity(formEntity.getValueGravity());
        LinearLayout.LayoutParams valueParams;
        if (formEntity.getValueWeight() != 0) {                                                                         //Apply weight to value if needed
            valueParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            valueParams.weight = formEntity.getValueWeight();
        } else valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin separates the value from its label in the row.
        valueParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        value.setLayoutParams(valueParams);

        row.addView(label);
        row.addView(value);
        // An image resource of 0 means no button is added.
        if (formEntity.getImageResource() != 0) {
            // Passing 0 as the style attribute gives a Button without the theme's default button
            // style.
            Button button = new Button(getContext(), null, 0);
            // Without an image weight the button keeps the row's default wrap-content layout
            // params when added.
            if (formEntity.getImageWeight() != 0) {
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                layoutParams.weight = formEntity.getImageWeight();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                button.setLayoutParams(layoutParams);
            }
            // With text, the image becomes a 60 by 60 pixel left compound drawable beside red text
            // with no background; without text, the image is used as the button background.
            if (formEntity.getImageText() != null) {
                button.setText(formEntity.getImageText());
                button.setTextColor(getResources().getColor(R.color.value_red));
                button.setBackground(null);
                float unit = getResources().getDimensionPixelSize(R.dimen.text_size_xsmall);
                float pixels = getResources().getDisplayMetrics().density;
                // Same pixel-to-unit conversion as the page title, but in sp, so the user's font
                // scale applies on top.
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, unit / pixels);
                button.setCompoundDrawablePadding(unitXSmall);
                Drawable img = ContextCompat.getDrawable(getContext(), formEntity.getImageResource());
                img.setBounds(0, 0, 60, 60);
                button.setCompoundDrawables(img, null, null, null);
            } else button.setBackgroundResource(formEntity.getImageResource());
            if (formEntity.getOnClickListener() != null) {
                button.setOnClickListener(formEntity.getOnClickListener());
            }
            row.addView(button);
        }
    }

    /**
     * Builds one gateway tile (image over a centered title) as a column and adds it to the row;
     * its width comes from the gateway weight, so three tiles of weight 1 each take a third.
     */
    private void createGatewayRow(LinearLayout row, ProfileViewModel.Gateways gateways) {
        LinearLayout columnContainer = new LinearLayout(getContext());
        columnContainer.setOrientation(VERTICAL);
        LayoutParams colParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        colParams.weight = gateways.getGatewayWeight();
        columnContainer.setLayoutParams(colParams);

        ImageView gatewayImage = new ImageView(getContext());
        gatewayImage.setImageResource(gateways.getGatewayImageResource());
        if (Helper.isGrayscale(getContext())) {
            // The drawable just set is read back as a bitmap and replaced with a grey copy.
            gatewayImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) gatewayImage.getDrawable()).getBitmap()));
        }
        // The listener sits on the whole column, so the image and title are tapped as one.
        if (gateways.getOnGatewayClicked() != null)
            columnContainer.setOnClickListener(gateways.getOnGatewayClicked());

        TextView gatewayTitle = new TextView(getContext());
        gatewayTitle.setText(gateways.getGatewayTitle());
        gatewayTitle.setGravity(Gravity.CENTER);
        gatewayTitle.setTextColor(gateways.getGatewayTitleColor());

        if (mCurrentLang.equals(Languages.Arabic.name()))
            gatewayTitle.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
        else if (mCurrentLang.equals(Languages.English.name()))
            gatewayTitle.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));

        columnContainer.addView(gatewayImage);
        columnContainer.addView(gatewayTitle);
        row.addView(columnContainer);
    }

    public void recreatePages(List<ProfileViewModel.ProfilePage> profilePages) {                             //Find the delayed card in the pager, hide its progress view and fill it with the first page's gateways
        // Only the first page of the list is used. This needs the pager path (mPageAdapter set)
        // and a tagged delayed container in it.
        ProfileViewModel.ProfilePage page = profilePages.get(0);
        LinearLayout gatewayContainer = getDelayedViewFromPager();
        ((CircularProgressView) gatewayContainer.findViewById(R.id.progress_view)).setVisibility(View.GONE);
        // Adds the gateways below the existing title and hidden spinner in the same container the
        // pager already holds.
        constructCardArbitrary(gatewayContainer, page);
        // The page views are the same objects, already changed in place; this only asks the pager
        // to refresh.
        mPageAdapter.notifyDataSetChanged();
    }


    /**
     * Scans pages in order and returns the first container whose tag is a delayed page, or null
     * when none is found.
     */
    private LinearLayout getDelayedViewFromPager() {
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            View view = mPageAdapter.getItem(i);
            // Only delayed containers were tagged in constructCard, so untagged pages are skipped
            // before the cast.
            if (view != null && view instanceof LinearLayout && view.getTag() != null) {
                ProfileViewModel.ProfilePage tag = (ProfileViewModel.ProfilePage) view.getTag();
                if (tag.isDelayed())
                    return (LinearLayout) view;
            }
        }

        return null;
    }

    private View constructCardArbitrary(LinearLayout container, ProfileViewModel.ProfilePage profileItem) {            //Adds all gateways of the page in a single row
        if (profileItem.getGatewaysList() != null && profileItem.getGatewaysList().size() > 0) {
            LinearLayout row = new LinearLayout(getContext());
            row.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int rowCounter = 0;
            for (ProfileViewModel.Gateways gateways : profileItem.getGatewaysList()) {
                rowCounter++;
                row.setOrientation(HORIZONTAL);
                createGatewayRow(row, gateways);
                // The counter reaches a multiple of the list size only at the last gateway, so all
                // tiles go into one row; for example four gateways are added as a single row after
                // the fourth, with no multiple-of-three rule as in createGateways.
                if (rowCounter % profileItem.getGatewaysList().size() == 0) {                         //If gateways have filled one row, prepare a new linear horizontal layout
                    container.addView(row);
                    row = new LinearLayout(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = unitSmall;
                    row.setLayoutParams(params);

                }
            }
        }

        return container;
    }

    public class SlideAdapter extends PagerAdapter {                                                                  //Simple pager adapter for view pager
        private Context parentRef;

        SlideAdapter(Context reference) {
            parentRef = reference;
        }

        @Override
        public int getCount() {
            // The page count is the number of containers built in the constructor.
            return mPageViews.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = (LayoutInflater) parentRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The stored container is reused rather than created; destroyItem removes it from the
            // pager so it can be added again when the page returns.
            container.addView(mPageViews.get(position));

            return mPageViews.get(position);
        }

        /**
         * Used by getDelayedViewFromPager to reach page views by index.
         */
        public View getItem(int index) {
            return mPageViews.get(index);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, so identity comparison matches page to view.
            return view == object;
        }
    }


}
