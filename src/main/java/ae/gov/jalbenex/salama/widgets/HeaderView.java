/*
 * Builds a header card from a HeaderViewModel and plays its entrance animations. The constructor
 * reads the grayscale flag and the stored language, inflates the Arabic or English card layout,
 * and hands it to constructCard, which binds views, listeners, image, title and caption and hides
 * what the model leaves unset. initHeaderAnimations later starts a chain: the header row slides
 * in, and when it ends the list card pushes in and one header image scales in, whose own end
 * slides in the title and caption. The view fields filled by constructCard are shared with every
 * animation method, so the view must be constructed before it is animated.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.viewmodels.HeaderViewModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ScaleInAnimation;
import com.easyandroidanimations.library.SlideInAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shared header layout
 */
public class HeaderView extends LinearLayout {
    private boolean mExpanded = false;
    ImageButton mExpandBtn, mBackBtn,mOptionsBtn;
    TextView mHeaderTitle, mHeaderCaption,mHeaderImageText;
    CircleImageView mHeaderImageCircleView;
    LinearLayout mCardViewHeader;
    LinearLayout mCardDetails;
    LinearLayout mCardContainer;
    HeaderViewModel mHeaderViewModel;
    public static final String FONT_USED_MEDIUM = "Avenir-Medium.ttf";
    public static final String FONT_USED_HEAVY = "Avenir-Heavy.ttf";
    public static final String FONT_USED_LIGHT = "Avenir-Roman.ttf";
    /**
     * Holds the process-wide ImageLoader singleton, used only for URL header images.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    Context mContext;
    LinearLayout mCardView;
    RelativeLayout mBorderCenterImageRL;
    ImageView mBorderCenterImageView;

    /**
     * Read once in the constructor for constructCard, while the URL-loading callbacks query
     * Helper.isGrayscale again at the moment they run.
     */
    boolean isGrayScale;



    public HeaderView(Context context, final HeaderViewModel headerViewModel) {
        super(context);
        // Must be set before constructCard, since every image and colour branch there checks it.
        isGrayScale = Helper.isGrayscale(context);
        mContext = context;
        mHeaderViewModel = headerViewModel;

        setOrientation(VERTICAL);

        // Create imageloader
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // A failed URL load shows the user_avatar drawable, and loaded images are cached in memory
        // and on disk so later headers with the same URL reuse them.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.user_avatar)     // If something fails
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        // The layout follows the CURRENT_LANGUAGE preference compared against the enum names, with
        // Arabic getting its own header_card_view_ar layout.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())){
            mCardView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.header_card_view_ar, null);
        }
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())){
            mCardView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.header_card_view, null);
        }

        // Has to run after inflation because every lookup goes through mCardView; its returned
        // container is not used here.
        constructCard(headerViewModel);

        addView(mCardView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds the model onto the inflated card. Order matters: the count branch hides either the
     * circle or the count text, then border mode hides both, so a bordered image wins over any
     * count. mHeaderTitle and mHeaderCaption are looked up only when the model supplies text and
     * stay null otherwise.
     */
    private View constructCard(final HeaderViewModel headerViewModel) {
        // Header
        mCardViewHeader = (LinearLayout)mCardView.findViewById(R.id.card_view_header);
        mCardContainer = (LinearLayout)mCardView.findViewById(R.id.card_container);
        mExpandBtn = (ImageButton)mCardView.findViewById(R.id.expand_btn);

        mBackBtn = (ImageButton)mCardView.findViewById(R.id.back_btn);
        mBorderCenterImageRL = (RelativeLayout) mCardView.findViewById(R.id.header_center_image_border_rl);
        mBorderCenterImageView = (ImageView)mCardView.findViewById(R.id.header_center_image_border_image);
        mHeaderImageCircleView = (CircleImageView)mCardView.findViewById(R.id.header_image_circleimage);
        mHeaderImageText = (TextView)mCardView.findViewById(R.id.header_image_text);
        mOptionsBtn = (ImageButton)mCardView.findViewById(R.id.options_btn);

        // When menu items exist, the separator and expand button are hidden and the options button
        // opens a context menu; the items are read again from the model at click time.
        if(headerViewModel.getMenuItems() != null){
            mCardView.findViewById(R.id.separator).setVisibility(View.GONE);
            mExpandBtn.setVisibility(View.GONE);
            mOptionsBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OptionsMenuManager.getInstance().toggleContextMenuFromView(mOptionsBtn,headerViewModel.getMenuItems());
                }
            });
        }

        // Runs after the menu branch, so a model with menu items but isOptionButtonVisible false
        // ends with a hidden button that still has its listener.
        if(!headerViewModel.isOptionButtonVisible()){
            mOptionsBtn.setVisibility(GONE);
        }else{
            mOptionsBtn.setVisibility(VISIBLE);
        }
        // Expand button
        if(headerViewModel.getHeaderExpandOnClickListener() != null)
            mExpandBtn.setOnClickListener(headerViewModel.getHeaderExpandOnClickListener());

        // Back button
        if(headerViewModel.getHeaderOnBackClickListener() != null){
            // The same back listener goes on the back button and all three header image views, so
            // tapping the header image also acts as back.
            mBackBtn.setOnClickListener(headerViewModel.getHeaderOnBackClickListener());
            mHeaderImageCircleView.setOnClickListener(headerViewModel.getHeaderOnBackClickListener());
            mBorderCenterImageRL.setOnClickListener(headerViewModel.getHeaderOnBackClickListener());
            mHeaderImageText.setOnClickListener(headerViewModel.getHeaderOnBackClickListener());
        }


        // Image circle
        if(headerViewModel.getHeaderImageCount() == 0){
            if(headerViewModel.getHeaderImageResource() != 0){
                mHeaderImageCircleView.setImageResource(headerViewModel.getHeaderImageResource());
                if(isGrayScale){
                    // Replaces the drawable just set with a gray copy of its bitmap, which
                    // requires the resource to decode to a BitmapDrawable for the cast to succeed.
                    mHeaderImageCircleView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)mHeaderImageCircleView.getDrawable()).getBitmap()));
                }
            }
            else if(headerViewModel.getHeaderImageBitmap() != null){
                mHeaderImageCircleView.setImageBitmap(headerViewModel.getHeaderImageBitmap());

                if(isGrayScale){
                    mHeaderImageCircleView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)mHeaderImageCircleView.getDrawable()).getBitmap()));
                }
            }
            else if(headerViewModel.getHeaderImageURL() != null){
                // Loading is asynchronous, so each callback grays whatever drawable the view holds
                // when it runs, after a completed or failed load or a cancellation.
                imageLoader.displayImage(headerViewModel.getHeaderImageURL(), mHeaderImageCircleView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if(Helper.isGrayscale(mContext)){
                            ((CircleImageView)view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable)((CircleImageView)view).getDrawable()).getBitmap()));
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        if(Helper.isGrayscale(mContext)){
                            ((CircleImageView)view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable)((CircleImageView)view).getDrawable()).getBitmap()));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if(Helper.isGrayscale(mContext)){
                            ((CircleImageView)view).setImageBitmap(Helper.toGrayscale(((BitmapDrawable)((CircleImageView)view).getDrawable()).getBitmap()));
                        }
                    }
                });
            }
            mHeaderImageText.setVisibility(View.GONE);
        }else{

            // Counts of 1000 and above go through Helper.formatNumber with zero decimals; 999 and
            // below are shown as plain digits, so 42 shows as "42".
            if(headerViewModel.getHeaderImageCount() > 999){
                mHeaderImageText.setText(Helper.formatNumber(Double.valueOf(headerViewModel.getHeaderImageCount()).doubleValue(), 0));
            }
            else
                mHeaderImageText.setText(headerViewModel.getHeaderImageCount() + "");


            // A colour of 0 means unset and keeps the layout colour; in grayscale the gray version
            // overwrites the colour set just above.
            if(headerViewModel.getHeaderImageTextColor() != 0){
                mHeaderImageText.setTextColor(headerViewModel.getHeaderImageTextColor());

                if(isGrayScale){
                    mHeaderImageText.setTextColor(Helper.getGreyVersionForColor(headerViewModel.getHeaderImageTextColor()));
                }
            }

            if(headerViewModel.getHeaderImageColor() != 0){
                // The circle drawable becomes the badge background behind the count, tinted with
                // the model colour or its gray version.
                GradientDrawable bgShape = (GradientDrawable)ContextCompat.getDrawable(getContext(), R.drawable.circle);

                if(isGrayScale){
                    bgShape.setColor(Helper.getGreyVersionForColor(headerViewModel.getHeaderImageColor()));
                }else{
                    bgShape.setColor(headerViewModel.getHeaderImageColor());
                }

                mHeaderImageText.setBackground(bgShape);
            }

            // In count mode only the text badge shows, so the circle image is removed from layout.
            mHeaderImageCircleView.setVisibility(View.GONE);
        }

        /// Center image with border
        if(headerViewModel.isBorderCenterImage()){
            // Prepare view for animation
            mHeaderImageCircleView.setVisibility(View.GONE);
            // Both plain header images are hidden so only the bordered image appears; the
            // animation chain also picks the bordered path first, so they stay hidden.
            mHeaderImageText.setVisibility(View.GONE);

            // Only a resource id fills the bordered image, and it is grayed the same way as the
            // circle.
            if(headerViewModel.getHeaderImageResource() != 0){
                mBorderCenterImageView.setImageResource(headerViewModel.getHeaderImageResource());
                if(isGrayScale){
                    mBorderCenterImageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable)mBorderCenterImageView.getDrawable()).getBitmap()));
                }
            }
        }
        else{
            // Outside border mode the bordered container and its image are removed from layout.
            mBorderCenterImageRL.setVisibility(View.GONE);
            mBorderCenterImageView.setVisibility(View.GONE);
        }



        // Title
        if(headerViewModel.getHeaderTitle() != null){
            // Found only when a title exists, so initHeaderTitleAnimation must check for null.
            mHeaderTitle = (TextView)mCardView.findViewById(R.id.header_title);
            mHeaderTitle.setText(headerViewModel.getHeaderTitle());

            if(headerViewModel.getHeaderTitleColor() != 0) {
                mHeaderTitle.setTextColor(headerViewModel.getHeaderTitleColor());

                if(isGrayScale){
                    mHeaderTitle.setTextColor(Helper.getGreyVersionForColor(headerViewModel.getHeaderTitleColor()));
                }
            }

            // The size is in dip; 0 keeps the layout's size.
            if(headerViewModel.getHeaderTitleTextSize() != 0)
                mHeaderTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerViewModel.getHeaderTitleTextSize());

        }


        // Caption
        if(headerViewModel.getHeaderCaption() == null || headerViewModel.getHeaderCaption().equals("")){

        }else{
            // Looked up only for a non-empty caption; each image animation repeats the same
            // null-or-empty test before starting initHeaderCaptionAnimation, which dereferences
            // this field.
            mHeaderCaption = (TextView)mCardView.findViewById(R.id.header_caption);
            mHeaderCaption.setText(headerViewModel.getHeaderCaption());


            if(headerViewModel.getHeaderCaptionColor() != 0){
                mHeaderCaption.setTextColor(headerViewModel.getHeaderCaptionColor());

                if(isGrayScale){
                    mHeaderCaption.setTextColor(Helper.getGreyVersionForColor(headerViewModel.getHeaderCaptionColor()));
                }
            }
        }



        // Non-collapsible headers lose the separator and expand button, the same views hidden by
        // the menu branch.
        if(!headerViewModel.isCollapsible()){
            mCardView.findViewById(R.id.separator).setVisibility(View.GONE);
            mExpandBtn.setVisibility(View.GONE);
        }

        return mCardContainer;
    }



    /**
     * Public entry to the animation chain; the Handler is bound to the calling thread's Looper, so
     * this must be called on a thread that has one, and the 200 ms delay defers the first slide.
     * listCardView is passed through to be pushed in once the header row has finished.
     */
    public void initHeaderAnimations(final LinearLayout listCardView){

        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                initCardRootAnimation(listCardView);
            }
        }, 200);
    }

    /**
     * The header row slides in for 400 ms, from the right for English and from the left for
     * Arabic, becoming visible only when the animation starts.
     */
    private void initCardRootAnimation(final LinearLayout listCardView) {
        // Start animation
        SlideInAnimation slide = new SlideInAnimation(mCardViewHeader);
        slide.setDuration(400);
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.English.name())){
            slide.setDirection(Animation.DIRECTION_RIGHT);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.Arabic.name())){
            slide.setDirection(Animation.DIRECTION_LEFT);
        }

        slide.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Just unhide it
                mCardViewHeader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Card list animation
                initCardListAnimation(listCardView);

                // Initialize header image animation
                // The choice of image animation mirrors constructCard. The bordered image wins
                // over any count; otherwise a count of 0 picks the circle and a non-zero count
                // animates the count text.
                if(mHeaderViewModel.isBorderCenterImage()) {
                    initHeaderBorderCenterImageAnimation();
                }
                else if(mHeaderViewModel.getHeaderImageCount() == 0) {
                    initHeaderCircleAnimation();
                }
                else{
                    initHeaderImageTextAnimation();
                }
            }
        });
        slide.animate();
    }


    /**
     * The circle image scales in for 300 ms, then the title and, if present, the caption follow.
     */
    private void initHeaderCircleAnimation() {
        // Start animation
        ScaleInAnimation scale = new ScaleInAnimation(mHeaderImageCircleView);
        scale.setDuration(300);

        scale.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeaderImageCircleView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initHeaderTitleAnimation();

                // Caption
                if(mHeaderViewModel.getHeaderCaption() == null || mHeaderViewModel.getHeaderCaption().equals("")){

                }else {
                    initHeaderCaptionAnimation();
                }
            }
        });
        scale.animate();
    }

    /**
     * Same 300 ms scale-in as the circle, applied to the bordered container, which border mode
     * left unhidden in constructCard.
     */
    private void initHeaderBorderCenterImageAnimation() {
        // Start animation
        ScaleInAnimation scale = new ScaleInAnimation(mBorderCenterImageRL);
        scale.setDuration(300);

        scale.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBorderCenterImageRL.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initHeaderTitleAnimation();

                // Caption
                if(mHeaderViewModel.getHeaderCaption() == null || mHeaderViewModel.getHeaderCaption().equals("")){

                }else {
                    initHeaderCaptionAnimation();
                }
            }
        });
        scale.animate();
    }


    /**
     * Scales in the count badge for 300 ms, then chains the title and caption like the other two
     * image animations.
     */
    private void initHeaderImageTextAnimation() {
        // Start animation
        ScaleInAnimation scale = new ScaleInAnimation(mHeaderImageText);
        scale.setDuration(300);

        scale.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeaderImageText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                initHeaderTitleAnimation();

                // Caption
                if(mHeaderViewModel.getHeaderCaption() == null || mHeaderViewModel.getHeaderCaption().equals("")){

                }
                else {
                    initHeaderCaptionAnimation();
                }
            }
        });
        scale.animate();
    }


    private void initHeaderTitleAnimation() {
        // Returns early for headers built without a title, since mHeaderTitle was never looked up.
        if(mHeaderTitle == null)
            return;

        // Start animation
        SlideInAnimation slide = new SlideInAnimation(mHeaderTitle);

        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.Arabic.name())){
            slide.setDirection(Animation.DIRECTION_LEFT);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.English.name())){
            slide.setDirection(Animation.DIRECTION_RIGHT);
        }

        // The title slides in for 200 ms, shorter than the 400 ms header row.
        slide.setDuration(200);

        slide.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeaderTitle.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        slide.animate();
    }



    /**
     * Sets no duration, so the library default applies; callers must only reach this when a
     * caption exists, or mHeaderCaption is null.
     */
    private void initHeaderCaptionAnimation() {


        // Start animation
        SlideInAnimation slide = new SlideInAnimation(mHeaderCaption);
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.Arabic.name())){
            slide.setDirection(Animation.DIRECTION_LEFT);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.English.name())){
            slide.setDirection(Animation.DIRECTION_RIGHT);
        }
        slide.setListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHeaderCaption.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        slide.animate();

    }

    private void initCardListAnimation(final LinearLayout listCardView) {

        // Loaded once up front so cardAnimation is never null even if the language matches neither
        // branch below.
        android.view.animation.Animation cardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);


        // English pushes the list in from the right and Arabic from the left, matching the header
        // slide direction.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.English.name())) {
            cardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        }
        else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", getContext()).equals(Languages.Arabic.name())){
            cardAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        }
        cardAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                listCardView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });
        // The list card stays hidden until this animation's start callback makes it visible.
        listCardView.setAnimation(cardAnimation);
    }
}
