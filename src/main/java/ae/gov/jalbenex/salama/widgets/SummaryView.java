/*
 * Builds a card view from a SummaryViewModel and shows it as this view's only child. The
 * constructor reads the stored language and the grayscale flag, then computes the text sizes and
 * margins. It inflates the Arabic or English card layout. constructCard fills that layout with an
 * image, a title, a caption, a row of gateways and, for collapsible models, a details section.
 * Then addCardToLayout attaches the card. Each row of fields comes from createFormRowEn (label,
 * value, button) or createFormRowAr (the same views in reverse). When grayscale mode is on, colors
 * and images are swapped for gray versions.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.viewmodels.SummaryViewModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The card keeps its built views in fields so that the expand and collapse methods can reach them
 * after construction. mCardView must be inflated before constructCard runs, because every lookup
 * by id goes through it.
 */
public class SummaryView extends LinearLayout {

    /**
     * Whether the details section is shown. onExpand and onCollapse set it, and the default expand
     * listener and animateArrow read it to choose their branch.
     */
    protected boolean     mExpanded = false;
    LinearLayout          mCardContainer;
    LinearLayout          mCardDetails;
    LinearLayout          mCardView;
    ImageButton           mExpandBtn;
    ImageButton           mSettingsBtn;
    ImageButton           mBackBtn;
    /**
     * Holds the stored language preference. It is compared against the Languages enum names to
     * pick layouts and typefaces, and it falls back to English when no preference is stored.
     */
    String                mCurrentLang = "";

    ImageLoader           imageLoader;
    DisplayImageOptions   options;

    /**
     * Text sizes in density-independent units, filled by initDimensions and passed to
     * TextView.setTextSize, which treats a bare number as scaled pixels.
     */
    int                   textSizeSmall = 0;
    int                   textSizeMedium = 0;
    int                   textSizeLarge = 0;

    /**
     * Margin sizes in raw pixels from dimension resources. unitXSmall is used as the padding
     * between a row button's text and its icon.
     */
    int                   unitSmall;
    int unitXSmall;
    int                   unitLarge;
    int                   unitMedium;

    /**
     * Read once in the constructor, so a change to the grayscale setting affects only cards built
     * afterwards.
     */
    boolean                      isGrayScale;

    /**
     * Builds the summary card for the current language from the given view model.
     * 
     * @param context : context
     * @param summaryViewModel : content of the summary card
     */
    public SummaryView(Context context, SummaryViewModel summaryViewModel ) {
        super(context);
        // The grayscale flag and the language must be known before initDimensions and
        // constructCard run, because both decide colors, layouts and typefaces while the views are
        // built.
        isGrayScale = Helper.isGrayscale(context);
        setOrientation(LinearLayout.VERTICAL);
        mCurrentLang = Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext());
        if (mCurrentLang == null) {
            mCurrentLang = Languages.English.name();
        }

        initDimensions();

        // The language picks between two card layouts. Both must contain the ids card_container,
        // settings_btn, back_btn, expand_btn, card_details and separator, which later code looks
        // up.
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            mCardView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.summary_card_view_ar, null);
        } else if (mCurrentLang.equals(Languages.English.name())) {
            mCardView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.summary_card_view, null);
        }

        // The image loader is a shared singleton. It is given a default configuration here, before
        // constructCard can call loadImage for a URL image.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The card is filled before it is attached. The addCardToLayout step then puts the
        // finished card into this layout at full width and wrapped height.
        constructCard(summaryViewModel);
        addCardToLayout();
    }

    private void initDimensions() {

        // Dimension pixels are divided by the screen density to get values for setTextSize. For
        // example, a 28 px small text size at density 2.0 gives 14, and the int cast drops any
        // fraction, so 27 px gives 13.
        float dpi = getResources().getDisplayMetrics().density;

        int textSizeSmallPx = getResources().getDimensionPixelOffset(R.dimen.text_size_small);
        textSizeSmall = (int) ((float) textSizeSmallPx / dpi);

        int textSizeMediumPx = getResources().getDimensionPixelOffset(R.dimen.text_size_medium);
        textSizeMedium = (int) ((float) textSizeMediumPx / dpi);

        // These margins stay in pixels because they are used directly as layout margins and
        // padding, not as text sizes.
        unitSmall = getResources().getDimensionPixelSize(R.dimen.margin_small);
        unitXSmall = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        unitLarge = getResources().getDimensionPixelSize(R.dimen.margin_large);

    }

    protected void addCardToLayout() {
        // The card is added with MATCH_PARENT width so that it fills this vertical LinearLayout
        // horizontally and grows downward with its content.
        addView(mCardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds views to mCardContainer in a fixed top-to-bottom order: image, title, caption or
     * caption fields, gateways, and then the collapsible details. The settings and back buttons
     * come from the inflated layout, not from new views. The return value is the same container
     * that is filled in place.
     */
    private View constructCard(final SummaryViewModel summaryViewModel) {

        mCardContainer = (LinearLayout) mCardView.findViewById(R.id.card_container);

        mSettingsBtn = (ImageButton) mCardView.findViewById(R.id.settings_btn);
        mBackBtn = (ImageButton) mCardView.findViewById(R.id.back_btn);

        // When settings are visible, a listener supplied by the model takes priority. Otherwise a
        // default listener toggles a context menu from the model's menu items, and it does nothing
        // if those items are null.
        if (summaryViewModel.isSettingsVisible()) {

            // if summary caller does ont want to show the options menu directly where we display
            // them
            // but has its on implementation to show the menu display somewhere else the summary
            // view
            if (summaryViewModel.getSettingsOnClickListener() != null) {
                mSettingsBtn.setOnClickListener(summaryViewModel.getSettingsOnClickListener());
            } else {

                mSettingsBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (summaryViewModel.getMenuItems() != null) {
                            OptionsMenuManager.getInstance().toggleContextMenuFromView(v, summaryViewModel.getMenuItems());
                        }
                    }
                });
            }

            mSettingsBtn.setVisibility(View.VISIBLE);

        } else {

            // When settings are hidden, the model's listener, which may be null, is still
            // assigned, and the button is removed from the layout with GONE.
            mSettingsBtn.setOnClickListener(summaryViewModel.getSettingsOnClickListener());

            mSettingsBtn.setVisibility(GONE);

        }

        if (summaryViewModel.getOnBackClickListener() != null) {

            mBackBtn.setOnClickListener(summaryViewModel.getOnBackClickListener());
        }

        // A single image view is built and configured here, and one of the four branches below
        // decides its content. The image comes from a resource id, a bitmap, a URL, or a
        // placeholder or default avatar.
        int summaryImageSize = getResources().getDimensionPixelSize(R.dimen.summary_image_size);
        final CircleImageView summaryImage = new CircleImageView(getContext());
        summaryImage.setLayoutParams(new LinearLayout.LayoutParams(summaryImageSize, summaryImageSize));

        // A border color of 0 means the model set none, so the gray border resource is used. Any
        // non-zero value, including a fully transparent color other than 0, is used as it is.
        if (summaryViewModel.getSummaryImageBorderColor() != 0) {
            summaryImage.setBorderColor(summaryViewModel.getSummaryImageBorderColor());
        } else {
            summaryImage.setBorderColor(getResources().getColor(R.color.color_image_border_gray));
        }

        summaryImage.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.home_user_image_border_width));
        if (isGrayScale) {
            summaryImage.setBorderColor(Helper.getGreyVersionForColor(summaryImage.getBorderColor()));
        }

        // A resource id wins over a bitmap, and a bitmap wins over a URL. For example, a model
        // with both a resource id and a URL shows the resource, and no download starts.
        if (summaryViewModel.getSummaryImageResource() != 0) {
            summaryImage.setImageResource(summaryViewModel.getSummaryImageResource());

            mCardContainer.addView(summaryImage);
        } else if (summaryViewModel.getSummaryImageBitmap() != null) {
            summaryImage.setImageBitmap(summaryViewModel.getSummaryImageBitmap());
            mCardContainer.addView(summaryImage);
        } else if (summaryViewModel.getSummaryImageUrl() != null) {

            // create progression wheel

            final CircularProgressView circularProgressView = new CircularProgressView(getContext());

            // The progress wheel is half the image size and centered in a RelativeLayout, so it
            // sits over the middle of the image. For example, a 100 px image gets a 50 by 50 px
            // wheel.
            RelativeLayout.LayoutParams circularProgressLayoutParams = new RelativeLayout.LayoutParams(summaryImageSize / 2, summaryImageSize / 2);

            circularProgressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            circularProgressView.setLayoutParams(circularProgressLayoutParams);
            circularProgressView.setColor(getResources().getColor(R.color.color_primary));
            // Grayscale mode turns the wheel's primary color gray, so that the wheel matches the
            // rest of the card.
            if (getContext() != null && Helper.isGrayscale(getContext())) {
                circularProgressView.setColor(Helper.getGreyVersionForColor(circularProgressView.getColor()));
            }
            circularProgressView.setIndeterminate(true);


            // layout holding the image with the progress wheel on top of it
            RelativeLayout summaryImageLayout = new RelativeLayout(getContext());
            // The RelativeLayout wraps its content, so its size follows the image. The wheel is
            // added after the image, so it is drawn on top of it.
            summaryImageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            circularProgressView.startAnimation();

            // show the placeholder image while loading and on failure
            if (summaryViewModel.getSummaryPlaceHolderImageResource() != 0) {
                // The placeholder is set on the image right away, so it is visible while the
                // download runs. The same resource is also given to the loader options as the
                // image to show on failure.
                summaryImage.setImageResource(summaryViewModel.getSummaryPlaceHolderImageResource());
                options = new DisplayImageOptions.Builder()
                        .showImageOnFail(summaryViewModel.getSummaryPlaceHolderImageResource()).cacheInMemory(true)
                        .cacheOnDisk(true).build();

            }

            // loadImage hands the result to the listener instead of drawing into a view. The
            // callbacks therefore hide the wheel and set the bitmap themselves. They run after
            // this constructor has returned.
            imageLoader.loadImage(summaryViewModel.getSummaryImageUrl(), options,
                    new ImageLoadingListener() {


                        @Override
                        public void onLoadingStarted(String imageUr, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                View view, FailReason failReason) {

                            // On failure the wheel is hidden and the image keeps whatever drawable
                            // it already has, normally the placeholder. In grayscale mode that
                            // drawable is converted again from its bitmap.
                            circularProgressView.setVisibility(View.GONE);
                            if(isGrayScale && summaryImage.getDrawable() != null){
                                summaryImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) summaryImage.getDrawable()).getBitmap()));

                            }

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {
                            // The downloaded bitmap replaces the placeholder. Grayscale conversion
                            // has to happen here, because the conversion after the branches ran
                            // before the download finished.
                            circularProgressView.setVisibility(View.GONE);

                            summaryImage.setImageBitmap(loadedImage);
                            if(isGrayScale){
                                summaryImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) summaryImage.getDrawable()).getBitmap()));

                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {
                            // A cancelled load is treated like a failure: the wheel is hidden, and
                            // in grayscale mode the current drawable is converted to gray.
                            circularProgressView.setVisibility(View.GONE);

                            if(isGrayScale && summaryImage.getDrawable() != null){
                                summaryImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) summaryImage.getDrawable()).getBitmap()));

                            }

                        }

                    } // image loading listener

                    ); // image loading begins

            // add image and progress wheel layout
            summaryImageLayout.addView(summaryImage);
            // For a URL image, the container gets the wrapper layout holding the image and the
            // wheel, not the bare image view as in the other branches.
            summaryImageLayout.addView(circularProgressView);
            mCardContainer.addView(summaryImageLayout);


        } else {
            // With no image source at all, the model's placeholder is used if it is non-zero, and
            // the bundled user avatar drawable otherwise.
            if (summaryViewModel.getSummaryPlaceHolderImageResource() != 0) {

                summaryImage.setImageResource(summaryViewModel.getSummaryPlaceHolderImageResource());

                mCardContainer.addView(summaryImage);
            } else {
                summaryImage.setImageResource(R.drawable.user_avatar);

                mCardContainer.addView(summaryImage);
            }
        }


        // This step converts whatever the image holds right now. For a URL image that is the
        // placeholder, because the downloaded bitmap arrives later and is converted in its
        // callback.
        if(isGrayScale){
            if (summaryImage.getDrawable() != null) {
                summaryImage.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) summaryImage.getDrawable()).getBitmap()));
            }
            summaryImage.setBorderColor(Helper.getGreyVersionForColor(summaryImage.getBorderColor()));

        }

        // The title is added only when present. It gets a top margin from resources, centered
        // text, the small text size and a heavy typeface chosen by language.
        if (summaryViewModel.getSummaryTitle() != null) {

            TextView summaryTitle = new TextView(getContext());
            LinearLayout.LayoutParams summaryTitleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            summaryTitleLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.summary_title_top_margin);
            summaryTitle.setLayoutParams(summaryTitleLayoutParams);
            summaryTitle.setText(summaryViewModel.getSummaryTitle());
            summaryTitle.setGravity(Gravity.CENTER);
            summaryTitle.setTextSize(textSizeSmall);

            // Typefaces are chosen only for Arabic and English. Any other language value leaves
            // the default typeface.
            if (mCurrentLang.equals(Languages.Arabic.name())) {
                summaryTitle.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-75Black.ttf"));
            } else if (mCurrentLang.equals(Languages.English.name())) {
                summaryTitle.setTypeface(TypeFaces.get(getContext(), "Avenir-Heavy.ttf"));
            }

            mCardContainer.addView(summaryTitle);

        }

        // A plain caption string takes priority. Only when it is null does a non-empty caption
        // field list get used instead.
        if (summaryViewModel.getSummaryCaption() != null) {

            TextView summaryCaption = new TextView(getContext());
            summaryCaption.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            summaryCaption.setText(summaryViewModel.getSummaryCaption());
            summaryCaption.setGravity(Gravity.CENTER);
            summaryCaption.setTextSize(textSizeSmall);

            if (mCurrentLang.equals(Languages.Arabic.name())) {
                summaryCaption.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
            } else if (mCurrentLang.equals(Languages.English.name())) {
                summaryCaption.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
            }

            mCardContainer.addView(summaryCaption);

        } else if (summaryViewModel.getCaptionFieldList() != null && summaryViewModel.getCaptionFieldList().size() > 0) {

            // All caption fields share one horizontal row. createFormRowEn appends to the row it
            // is given and returns that same row, so the loop keeps adding views side by side.
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            for (SummaryViewModel.FormField formField : summaryViewModel.getCaptionFieldList()) {
                row = createFormRowEn(row, formField);
            }

            mCardContainer.addView(row);


        }


        // Gateways are built only for a non-empty list. This also keeps the division by the list
        // size in createGateways from seeing zero.
        if (summaryViewModel.getGatewaysList() != null && summaryViewModel.getGatewaysList().size() > 0) {

            createGateways(summaryViewModel);
        }

        // The details section and the expand button setup exist only for collapsible models. For
        // others, mCardDetails stays null.
        if (summaryViewModel.isCollapsible()) {

            constructCardDetails(summaryViewModel);
        }

        return mCardContainer;

    }

    /**
     * Lays the gateways out as equal columns in one centered horizontal container under the
     * previous content. Each column stacks a round image or a count bubble above a caption.
     */
    private void createGateways(SummaryViewModel summaryViewModel) {
        // summary container
        LinearLayout gatewayContainer = new LinearLayout(getContext());
        // The container spans the card width with an extra-small top margin, and its children are
        // centered horizontally.
        LayoutParams gatewayContainerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gatewayContainerLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
        gatewayContainer.setGravity(Gravity.CENTER);
        gatewayContainer.setOrientation(LinearLayout.HORIZONTAL);
        gatewayContainer.setLayoutParams(gatewayContainerLayoutParams);

        // create gateway column

        int weight = 10 / summaryViewModel.getGatewaysList().size();
        // The column weight is 10 divided by the gateway count in integer math. For example, 3
        // gateways each get weight 3 and 4 gateways each get weight 2. Equal weights split the
        // width evenly whatever their total.
        int gatewayImageSize = getResources().getDimensionPixelSize(R.dimen.summary_gateway_image_size);

        for (SummaryViewModel.Gateways gateways : summaryViewModel.getGatewaysList()) {
            LinearLayout gatewayColumn = new LinearLayout(getContext());
            // Columns get width 0, so that LinearLayout shares the container width among them by
            // weight. Each column also gets an extra-small left margin.
            LayoutParams gatewayColumnLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            // set gateway column properties
            gatewayColumnLayoutParams.weight = weight;
            gatewayColumnLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.margin_xsmall);
            gatewayColumn.setLayoutParams(gatewayColumnLayoutParams);
            gatewayColumn.setGravity(Gravity.CENTER);
            gatewayColumn.setOrientation(LinearLayout.VERTICAL);


            // create image
            View gatewayView;
            // A gateway shows either an image or its count as text. Both kinds take the gateway
            // size from resources and the gateway's click listener.
            if (gateways.getIsImage()) {
                gatewayView = new CircleImageView(getContext());
                gatewayView.setLayoutParams(new LinearLayout.LayoutParams(gatewayImageSize, gatewayImageSize));
                 gatewayView.setOnClickListener(gateways.getOnClickListener());

                // A resource id takes priority over a bitmap for the gateway image.
                if (gateways.getGatewayImageResource() != 0) {
                    ((CircleImageView) gatewayView).setImageResource(gateways.getGatewayImageResource());
                } else if (gateways.getGatewayImageBitmap() != null) {
                    ((CircleImageView) gatewayView).setImageBitmap(gateways.getGatewayImageBitmap());
                }
                // In grayscale mode the gateway image is replaced by a gray copy made from the
                // bitmap of its current drawable.
                if (isGrayScale) {
                    ((CircleImageView) gatewayView).setImageBitmap(Helper.toGrayscale(((BitmapDrawable) (((CircleImageView) gatewayView).getDrawable())).getBitmap()));
                }

            } else {

                gatewayView = new TextView(getContext());
                LinearLayout.LayoutParams gatewayViewLayoutParam = new LinearLayout.LayoutParams(gatewayImageSize, gatewayImageSize);

                gatewayView.setLayoutParams(gatewayViewLayoutParam);
                ((TextView) gatewayView).setGravity(Gravity.CENTER);
                ((TextView) gatewayView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.summary_gateway_text_size));
                ((TextView) gatewayView).setTextColor(getResources().getColor(R.color.value_grey));
                // The count text uses the gateway text size in raw pixels, the grey value color
                // and a typeface chosen by language.
                if (mCurrentLang.equals(Languages.Arabic.name())) {
                    ((TextView) gatewayView).setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
                } else if (mCurrentLang.equals(Languages.English.name())) {
                    ((TextView) gatewayView).setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
                }
                // The round background comes from a drawable resource. The cast below needs that
                // resource to produce a GradientDrawable, so changing the drawable to another
                // shape type would throw.
                gatewayView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.transparent_circle));

                // Counts above 999 go through Helper.formatNumber with 0 as its second argument.
                // Counts of 999 or less are shown as plain digits, so 999 shows as "999" and 1000
                // takes the formatted path.
                if(gateways.getGatewayCount()>999){
                    ((TextView)gatewayView).setText(Helper.formatNumber(Double.valueOf(gateways.getGatewayCount()),0));

                }else{
                    ((TextView)gatewayView).setText(""+gateways.getGatewayCount());

                }
                gatewayView.setOnClickListener(gateways.getOnClickListener());
                // The fill color of the round background is set to transparent.
                GradientDrawable drawable = (GradientDrawable) gatewayView.getBackground(); // the shape can be xml ref or actual java code
                drawable.setColor(getResources().getColor(android.R.color.transparent));


            }

            // The caption under each gateway uses the label grey color, the gateway title, a
            // language-chosen typeface and the small text size.
            TextView gatewayCaption = new TextView(getContext());
            gatewayCaption.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams gatewayCaptionLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            gatewayCaption.setLayoutParams(gatewayCaptionLayoutParam);
            gatewayCaption.setTextColor(getResources().getColor(R.color.label_grey));
            gatewayCaption.setText(gateways.getGatewayTitle());

            if (mCurrentLang.equals(Languages.Arabic.name())) {
                gatewayCaption.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-55Roman.ttf"));
            } else if (mCurrentLang.equals(Languages.English.name())) {
                gatewayCaption.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
            }
            gatewayCaption.setTextSize(textSizeSmall);

            gatewayColumn.addView(gatewayView);
            gatewayColumn.addView(gatewayCaption);

            gatewayContainer.addView(gatewayColumn);

        }

        // This check repeats the caller's guard. It ensures the container is attached only when
        // the list has items.
        if (summaryViewModel.getGatewaysList() != null && summaryViewModel.getGatewaysList().size() > 0) {
            mCardContainer.addView(gatewayContainer);
        }
    }


    /**
     * Fills a caller-supplied container with one horizontal row per form field, using
     * left-to-right rows. It looks up the expand button through this view's own tree, so it only
     * finds it after the card has been attached by addCardToLayout.
     */
    protected void constructCardDetailsEn(LinearLayout detailContainer, SummaryViewModel summaryViewModel) {

        mExpandBtn = (ImageButton) findViewById(R.id.expand_btn);
        mExpandBtn.setVisibility(GONE);

        for (SummaryViewModel.FormField formField : summaryViewModel.getFormFieldList()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            // A field with its own non-empty sub-field list is shown as all its sub-fields side by
            // side in one row. The parent field's own label and value are not shown. A field
            // without sub-fields becomes a single label and value pair.
            if (formField.getFormFieldList() != null && formField.getFormFieldList().size() > 0) {
                for (SummaryViewModel.FormField formField_internal : formField.getFormFieldList()) {
                    row = createFormRowEn(row, formField_internal);
                }

            } else {

                row = createFormRowEn(row, formField);
            }

            detailContainer.addView(row);

        }
    }

    /**
     * Sets up the built-in details section inside the card. It hides the expand button and wires
     * its click listener, then fills card_details with one row per form field. Finally it applies
     * the model's initial expanded state.
     */
    private void constructCardDetails(SummaryViewModel summaryViewModel) {


        mCardDetails = (LinearLayout) mCardView.findViewById(R.id.card_details);
        mExpandBtn = (ImageButton) mCardView.findViewById(R.id.expand_btn);
        mExpandBtn.setVisibility(GONE);
        // A model-supplied expand listener replaces the default toggle completely. In that case
        // mExpanded changes only if the caller calls onExpand or onCollapse itself.
        if (summaryViewModel.getOnExpandListener() != null) {
            mExpandBtn.setOnClickListener(summaryViewModel.getOnExpandListener());
        } else {
            mExpandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default listener toggles between the two states. For example, a first
                    // click on a collapsed card calls onExpand, and the next click calls
                    // onCollapse.
                    if (!mExpanded) {
                        onExpand();
                    } else {
                        onCollapse();
                    }

                }
            });

        }


        // Rows are added in the order of the form field list. Rows with sub-fields place all the
        // sub-fields in one horizontal row.
        for (SummaryViewModel.FormField formField : summaryViewModel.getFormFieldList()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            if (formField.getFormFieldList() != null && formField.getFormFieldList().size() > 0) {
                for (SummaryViewModel.FormField formField_internal : formField.getFormFieldList()) {
                    row = createFormRowEn(row, formField_internal);

                }

            } else {

                row = createFormRowEn(row, formField);
            }

            mCardDetails.addView(row);

        }

        // The initial expanded state is applied only after all the rows exist. A model that is not
        // marked expanded leaves the details in whatever visibility the inflated layout gives
        // them.
        if (summaryViewModel.isExpanded()) {
            onExpand();
        }

    }

    /**
     * Shows the details and the separator and records the state. It needs mCardDetails, which is
     * set only by constructCardDetails for collapsible models.
     */
    public void onExpand() {
        mExpanded = true;
        mCardDetails.setVisibility(VISIBLE);
        mCardView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the details and the separator with GONE, so they take no space. It needs the same
     * precondition as onExpand.
     */
    public void onCollapse() {
        mExpanded = false;
        mCardDetails.setVisibility(GONE);
        mCardView.findViewById(R.id.separator).setVisibility(View.GONE);
    }

    /**
     * Works like constructCardDetailsEn but searches mCardView directly, so it does not depend on
     * the card being attached. It also gives each row full width and extra-small top and bottom
     * margins.
     */
    protected void constructCardDetails(LinearLayout detailContainer, SummaryViewModel summaryViewModel) {

        mExpandBtn = (ImageButton) mCardView.findViewById(R.id.expand_btn);
        mExpandBtn.setVisibility(GONE);

        for (SummaryViewModel.FormField formField : summaryViewModel.getFormFieldList()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParam.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_xsmall), 0,
                    getResources().getDimensionPixelSize(R.dimen.margin_xsmall));
            row.setLayoutParams(rowParam);

            if (formField.getFormFieldList() != null && formField.getFormFieldList().size() > 0) {
                for (SummaryViewModel.FormField formField_internal : formField.getFormFieldList()) {
                    row = createFormRowEn(row, formField_internal);

                }

            } else {

                row = createFormRowEn(row, formField);
            }

            detailContainer.addView(row);

        }
    }

    /**
     * The Arabic version of the detail builder. Each row is built by createFormRowAr, so its views
     * appear in reverse order. Like the English version, it finds the expand button through this
     * view's tree, which needs the card to be attached.
     */
    protected void constructCardDetailsAr(LinearLayout detailContainer, SummaryViewModel summaryViewModel) {

        mExpandBtn = (ImageButton) findViewById(R.id.expand_btn);
        mExpandBtn.setVisibility(GONE);

        for (SummaryViewModel.FormField formField : summaryViewModel.getFormFieldList()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);

            if (formField.getFormFieldList() != null && formField.getFormFieldList().size() > 0) {
                for (SummaryViewModel.FormField formField_internal : formField.getFormFieldList()) {
                    row = createFormRowAr(row, formField_internal);
                }

            } else {

                row = createFormRowAr(row, formField);
            }

            detailContainer.addView(row);

        }
    }

    /**
     * Rotates the expand button forward when expanded and backward when collapsed. setFillAfter
     * keeps the final rotation after the animation ends. It needs mExpandBtn, which one of the
     * detail construct methods sets.
     */
    protected void animateArrow() {

        if (mExpanded) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);
            rotateAnimation.setFillAfter(true);
            mExpandBtn.setAnimation(rotateAnimation);
            rotateAnimation.start();

        } else {
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);
            rotateAnimation.setFillAfter(true);
            mExpandBtn.setAnimation(rotateAnimation);
            rotateAnimation.start();
        }

    }

    /**
     * Has no body, so calling it changes nothing.
     */
    public void setShadow() {

    }

    /**
     * Appends the label, the value and the optional action button of a form field to the row,
     * in left-to-right order.
     *
     * @param row : row the views are added to
     * @param formField : field to display
     */
    private LinearLayout createFormRowEn(LinearLayout row, SummaryViewModel.FormField formField) {

        // The label shows its text in all caps with the field's label color. In grayscale mode the
        // label grey color resource replaces that color.
        TextView label = new TextView(getContext());
        label.setText(formField.getLabel());
        label.setTextColor(formField.getLabelColor());
        if (isGrayScale) {
            label.setTextColor(getResources().getColor(R.color.label_grey));
        }
        label.setAllCaps(true);

        if (mCurrentLang.equals(Languages.Arabic.name())) {
            label.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            label.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        }



        // A non-zero label weight gives the label width 0 and that weight. For example, a label
        // weight of 1 and a value weight of 2 give the value two thirds of the row's free width. A
        // weight of 0 leaves the default wrapped layout.
        if (formField.getLabelWeight() != 0) {
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            labelLayoutParams.weight = formField.getLabelWeight();
            label.setLayoutParams(labelLayoutParams);
        }

        // A gravity of 0 means none was set, so the TextView keeps its default gravity.
        if (formField.getLabelGravity() != 0) {
            label.setGravity(formField.getLabelGravity());
        }

        // The value follows the same rules as the label, with the value color and the value grey
        // color for grayscale mode.
        TextView value = new TextView(getContext());
        value.setText(formField.getValue());
        value.setTextColor(formField.getValueColor());
        if (isGrayScale) {
            value.setTextColor(getResources().getColor(R.color.value_grey));
        }
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            value.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            value.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        }

        // The value margin is applied as a left margin only inside the weighted branch. A field
        // with a margin but a value weight of 0 gets no margin.
        if (formField.getValueWeight() != 0) {
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            valueLayoutParams.weight = formField.getValueWeight();
            if (formField.getValueMargin() != 0) {
                valueLayoutParams.leftMargin = formField.getValueMargin();
            }

            value.setLayoutParams(valueLayoutParams);


        }

        if (formField.getValueGravity() != 0) {
            value.setGravity(formField.getValueGravity());
        }
        // The button stays null unless the field is clickable and has an image. Only a non-null
        // button is appended after the value.
        Button image = null;

        // For a clickable field without an image, the value text itself gets the field's listener,
        // which may be null.
        if (formField.isClickable()) {

            if (formField.isImageAvailable()) {
                //create button with background image

                image = new Button(getContext(), null, 0);

                // With an image weight, the button wraps its content, takes that weight and sits
                // at the bottom right of its slot.
                if (formField.getImageWeight() != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                    layoutParams.weight = formField.getImageWeight();
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    image.setLayoutParams(layoutParams);
                }
                // A button with text shows the text with the row image as an icon on its left and
                // no background. A button without text uses the row image as its whole background.
                if (formField.getImageText() != null) {
                    image.setText(formField.getImageText());
                    if (isGrayScale) {
                        image.setTextColor(getResources().getColor(R.color.value_grey));
                    } else {
                        image.setTextColor(getResources().getColor(R.color.red));
                    }
                    image.setBackground(null);
                    // The extra-small text size is turned from pixels into a setTextSize value the
                    // same way initDimensions does. For example, 24 px at density 2.0 gives 12.
                    int textSizeDp = getResources().getDimensionPixelSize(R.dimen.text_size_xsmall);
                    float dpi = getResources().getDisplayMetrics().density;
                    image.setTextSize((float) textSizeDp / dpi);
                    image.setCompoundDrawablePadding(unitXSmall);

                    // setCompoundDrawables draws the drawable at its own bounds, so the bounds are
                    // set here in pixels before attaching the drawable as the left icon.
                    Drawable img = ContextCompat.getDrawable(getContext(), formField.getRowImageResource());
                    img.setBounds(0, 0, 45, 55);
                    image.setCompoundDrawables(img, null , null , null);

                } else {

                    image.setBackgroundResource(formField.getRowImageResource());
                }


                // The button's listener is set only when the field has one. Otherwise the button
                // keeps no listener.
                if (formField.getOnClickListener() != null) {
                    image.setOnClickListener(formField.getOnClickListener());

                }
            } else {
                value.setOnClickListener(formField.getOnClickListener());
            }
        }

        // Views are appended label first, then value, then the optional button. The same row is
        // returned so that callers can keep appending further fields to it.
        row.addView(label);
        row.addView(value);
        if (image != null) {

            row.addView(image);
        }

        return row;

    }

    /**
     * Builds the same views as createFormRowEn but appends them in reverse order: button, value,
     * label. In a left-to-right row the label therefore ends up at the right edge.
     */
    private LinearLayout createFormRowAr(LinearLayout row, SummaryViewModel.FormField formField) {

        TextView label = new TextView(getContext());
        TextView value = new TextView(getContext());

        // Both text views get their typeface up front from the current language, the same light or
        // book face for label and value.
        if (mCurrentLang.equals(Languages.Arabic.name())) {
            label.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
            value.setTypeface(TypeFaces.get(getContext(), "FrutigerLTArabic-45Light.ttf"));
        } else if (mCurrentLang.equals(Languages.English.name())) {
            label.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
            value.setTypeface(TypeFaces.get(getContext(), "Avenir-Book.ttf"));
        }


        label.setText(formField.getLabel());
        label.setTextColor(formField.getLabelColor());
        if (isGrayScale) {
            label.setTextColor(getResources().getColor(R.color.label_grey));
        }

        // The weight and gravity rules match createFormRowEn. A zero weight keeps the wrapped
        // default, and a zero gravity keeps the default gravity.
        if (formField.getLabelWeight() != 0) {
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            labelLayoutParams.weight = formField.getLabelWeight();
            label.setLayoutParams(labelLayoutParams);
        }

        if (formField.getLabelGravity() != 0) {
            label.setGravity(formField.getLabelGravity());
        }

        value.setText(formField.getValue());
        value.setTextColor(formField.getValueColor());
        if (isGrayScale) {
            value.setTextColor(getResources().getColor(R.color.value_grey));
        }

        // As in the English builder, the value's left margin is applied only when the value has a
        // non-zero weight.
        if (formField.getValueWeight() != 0) {
            LinearLayout.LayoutParams valueLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            valueLayoutParams.weight = formField.getValueWeight();
            if (formField.getValueMargin() != 0) {
                valueLayoutParams.leftMargin = formField.getValueMargin();
            }

            value.setLayoutParams(valueLayoutParams);


        }

        if (formField.getValueGravity() != 0) {
            value.setGravity(formField.getValueGravity());
        }
        Button image = null;

        // Clickability works as in createFormRowEn. An image field gets a button, and any other
        // field makes the value text clickable.
        if (formField.isClickable()) {

            if (formField.isImageAvailable()) {
                image = new Button(getContext(), null, 0);

                // Unlike the English builder, a weighted button gets width 0 here, so its width
                // comes entirely from its weight.
                if (formField.getImageWeight() != 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);

                    layoutParams.weight = formField.getImageWeight();
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

                    image.setLayoutParams(layoutParams);
                }
                // Red is set first and replaced by the value grey color in grayscale mode. The
                // result matches the English builder's if-else.
                if (formField.getImageText() != null) {

                    image.setText(formField.getImageText());
                    image.setTextColor(getResources().getColor(R.color.red));
                    if (isGrayScale) {
                        image.setTextColor(getResources().getColor(R.color.value_grey));
                    }
                    image.setBackground(null);
                    // The pixel size is converted for setTextSize by dividing by the density. For
                    // example, 24 px at density 2.0 gives 12.
                    int resource = getResources().getDimensionPixelSize(R.dimen.text_size_xsmall);
                    float dpi = getResources().getDisplayMetrics().density;
                    float textSizeXsmall = (float) resource / dpi;
                    image.setTextSize(textSizeXsmall);
                    image.setCompoundDrawablePadding(unitXSmall);
                    // The icon gets explicit bounds because setCompoundDrawables uses the
                    // drawable's own bounds when it draws the icon.
                    Drawable img = ContextCompat.getDrawable(getContext(), formField.getRowImageResource());
                    img.setBounds(0, 0, 45, 55);
                    image.setCompoundDrawables(img, null, null, null);

                } else {

                    image.setBackgroundResource(formField.getRowImageResource());
                }

                if (formField.getOnClickListener() != null) {
                    image.setOnClickListener(formField.getOnClickListener());

                }
            } else {
                value.setOnClickListener(formField.getOnClickListener());
            }
        }

        // The button, if any, goes first, so in a left-to-right row it appears at the far left,
        // before the value and the label.
        if (image != null) {

            row.addView(image);
        }

        row.addView(value);
        row.addView(label);

        return row;

    }
}
