/*
 * Base for Android fragments that builds each screen's view tree and restyles it from stored
 * preferences. The framework calls onAttach first, which keeps the host activity as both context
 * and listener. The preference lookups, font loading and listener calls all depend on that.
 * onCreate hands the arguments to the subclass. onCreateView picks an Arabic layout variant when
 * one exists, lets the subclass bind its controls, swaps fonts by language, optionally greys out
 * text, images and progress spinners, then tells the listener the view is ready. It also offers an
 * in-place error overlay and a session-expired dialog that clears the login preferences and
 * restarts the main activity in a fresh task.
 */
package ae.gov.jalbenex.salama.fragments;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;


/**
 * Subclasses supply the layout id and bind views, read arguments and fill in data through the
 * abstract hooks below.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set from the host activity in onAttach and called in onCreateView without a null check, so
     * the view must only be built while the fragment is attached.
     */
    protected OnFragmentInteractionListener mListener;
    public String fragmentTitle;
    /**
     * Assigned only when onAttach receives a non-null activity; every preference read, font load
     * and logout intent uses it as the Context.
     */
    public Activity mActivity;
    /**
     * Kept in a field so the dialog's button listeners can dismiss it; they read it at click time,
     * after showDialouge has returned and the field is set.
     */
    private ConfirmationDialogueBox mDialogue;
    /**
     * Re-read from preferences on each onCreateView; it also selects the simpler no-internet
     * detail text in showErrorView.
     */
    protected Boolean isGrayscale = false;

    public String getFragmentTitle() {
        return fragmentTitle;
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    /**
     * Also serves as the base name for the Arabic layout lookup in getProperLayoutResourceId.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Receives the freshly inflated root before fonts and grayscale are applied, so views the
     * subclass adds here get restyled too, while views added later do not.
     */
    protected abstract void initializeControls(View rootView);

    /**
     * Receives getArguments() from onCreate, which is null when no arguments were set on the
     * fragment.
     */
    protected abstract void initializationBundle(Bundle arguments);

    protected abstract void populateControls();

    /**
     * The preference is stored as text; Boolean.valueOf yields true only for "true" in any letter
     * case, so any other value or a missing key leaves grayscale off.
     */
    private void setIsGrayscale() {
        String grayscale = Helper.getPreferenceByKey("ARG_GRAYSCALE", mActivity);
        if (grayscale != null)
            isGrayscale = Boolean.valueOf(grayscale);
        else
            isGrayscale = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializationBundle(getArguments());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null)
            mActivity = activity;

        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Only the transition to visible triggers onVisible; becoming hidden calls nothing extra.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            onVisible();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read before initializeControls so subclass code can already consult isGrayscale while
        // binding views.
        setIsGrayscale();
        View v = inflater.inflate(getProperLayoutResourceId(), container, false);
        initializeControls(v);

        // A layout whose root is a single non-group view gets neither the font pass nor grayscale.
        if (v instanceof ViewGroup) {
            setFont((ViewGroup) v);

            if (isGrayscale)
                setGrayscale((ViewGroup) v);
        }

        //Notify the listener that Fragment initialization is complete
        Bundle bundle = new Bundle();
        bundle.putBoolean("FRAGMENT_INITIALIZATION_COMPLETE", true);
        // Sent every time onCreateView runs, including when the view is rebuilt for a fragment
        // that was created earlier.
        mListener.onFragmentInteraction(bundle);
        return v;
    }

    /**
     * Walks the tree depth-first; the root group itself is never converted, only its descendants.
     * Buttons count as TextViews and are handled there.
     */
    protected void setGrayscale(ViewGroup Group) {
        int cnt = Group.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = Group.getChildAt(i);

            if (v instanceof TextView || v instanceof ImageView
                    || v instanceof CircularProgressView) {

                convertToGray(v);

            } else if (v instanceof ViewGroup) {
                setGrayscale((ViewGroup) v);
            }
        }
    }

    /**
     * Text colour is always greyed for text views. For buttons, a bitmap background is replaced by
     * a grey copy. A gradient background is filled with the grey of login_green whatever its
     * current colour. Compound drawables are greyed only when the button has no background at all.
     */
    private void convertToGray(View view) {
        if (view instanceof CircularProgressView) {

            CircularProgressView cv = (CircularProgressView) view;

            if (cv != null)
                cv.setColor(Helper.getGreyVersionForColor(cv.getColor()));
        } else if (view instanceof TextView) {
            TextView textView = ((TextView) view);
            textView.setTextColor(Helper.getGreyVersionForColor(((TextView) view)
                    .getCurrentTextColor()));
            if (view instanceof Button) {
                Button button = (Button) view;
                Drawable backgroundDrawable = button.getBackground();
                Drawable[] drawable = button.getCompoundDrawables();
                if (backgroundDrawable != null) {

                    if (backgroundDrawable instanceof BitmapDrawable) {

                        Bitmap bitmap = ((BitmapDrawable) backgroundDrawable)
                                .getBitmap();
                        button.setBackground(new BitmapDrawable(getResources(),
                                Helper.toGrayscale(bitmap)));
                    } else if (backgroundDrawable instanceof GradientDrawable) {
                        ((GradientDrawable) backgroundDrawable).setColor(Helper.getGreyVersionForColor((getResources()
                                .getColor(R.color.login_green))));
                    }

                } else if (drawable != null && drawable.length > 0) {

                    // Indexes follow getCompoundDrawables order: 0 left, 1 top, 2 right, 3 bottom.
                    // Slots that are null or not bitmaps are left as they are.
                    for (int index = 0; index < drawable.length; index++) {

                        if (drawable[index] instanceof BitmapDrawable) {

                            Bitmap bitmap = ((BitmapDrawable) drawable[index])
                                    .getBitmap();

                            convertBitmapToGrayCompound(button, bitmap, index);
                        }
                    }
                }
            }

        } else if (view instanceof ImageView) {
            ImageView target = (ImageView) view;
            if (target.getTag() != null)
                Log.d("BaseFragment", target.getTag().toString());
            // The image source wins. The background is used only when there is no source, and its
            // grey copy is then installed with setImageBitmap as the image content, while the
            // original background stays in place.
            Drawable drawable = target.getDrawable();
            Drawable drawableBackground = target.getBackground();

            if (drawable != null) {
                if (target.getDrawable() instanceof BitmapDrawable) {

                    Bitmap bitmap = ((BitmapDrawable) target.getDrawable())
                            .getBitmap();
                    convertBitmapToGray(target, bitmap);
                }
            } else {
                if (drawableBackground != null
                        && drawableBackground instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawableBackground)
                            .getBitmap();
                    convertBitmapToGray(target, bitmap);
                }
            }

        }
    }

    private void convertBitmapToGray(ImageView target, Bitmap bitmap) {
        Bitmap greyBitmap = Helper.toGrayscale(bitmap);

        target.setImageBitmap(greyBitmap);
    }

    /**
     * Rebuilds all four compound slots, passing the current drawables through so only the one at
     * location changes. Any location outside 0 to 3 changes nothing.
     */
    private void convertBitmapToGrayCompound(Button target, Bitmap bitmap,
                                             int location) {
        Bitmap greyBitmap = Helper.toGrayscale(bitmap);
        Drawable[] current = target.getCompoundDrawables();
        /** 0 is Left **/
        if (location == 0) {
            target.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(
                    getResources(), greyBitmap), current[1], current[2], current[3]);
        }
        /** 1 is Top **/
        else if (location == 1) {
            target.setCompoundDrawablesWithIntrinsicBounds(current[0],
                    new BitmapDrawable(getResources(), greyBitmap), current[2], current[3]);
        }
        /** 2 is Right **/
        else if (location == 2) {
            target.setCompoundDrawablesWithIntrinsicBounds(current[0], current[1],
                    new BitmapDrawable(getResources(), greyBitmap), current[3]);
        }
        /** 3 is Bottom **/
        else if (location == 3) {
            target.setCompoundDrawablesWithIntrinsicBounds(current[0], current[1], current[2],
                    new BitmapDrawable(getResources(), greyBitmap));
        }

    }

    /**
     * Example: if the layout resolves to "pkg:layout/fragment_home" in Arabic mode, the code looks
     * up "pkg:layout/fragment_home_ar". getIdentifier with empty type and package parses that
     * fully qualified name and returns 0 when it is absent, which falls back to the base layout.
     */
    private int getProperLayoutResourceId() {
        int resouceid;
        String language = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);
        if (language != null) {
            // Languages.valueOf throws IllegalArgumentException if the stored text is not an enum
            // constant name, so such a value aborts view creation here.
            if (Languages.valueOf(language).equals(Languages.Arabic)) {
                String englishResouceName = getResources().getResourceName(
                        getLayoutResourceId());

                String arabicResourceName = englishResouceName + "_ar";

                resouceid = (getResources().getIdentifier(arabicResourceName,
                        "", ""));
                if (resouceid == 0)
                    resouceid = getLayoutResourceId();
            } else {
                resouceid = getLayoutResourceId();
            }
        } else
            resouceid = getLayoutResourceId();
        return resouceid;
    }

    /**
     * Same depth-first walk as setGrayscale, but only text views (buttons included) are restyled.
     */
    protected void setFont(ViewGroup group) {
        int cnt = group.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                setTypeface((TextView) v);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v);
            }
        }
    }

    /**
     * TextView.getTypeface can return null. The resulting exception is caught and printed, and the
     * view keeps its inflated font. Any language value other than Arabic, or none at all, gets the
     * English fonts.
     */
    private void setTypeface(TextView textView) {
        try {

            int style = textView.getTypeface().getStyle();
            String mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);
            if (mCurrentLanguage != null) {
                if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                    setArabicFont(style, textView);
                } else {
                    setEnglishFont(style, textView);
                }
            } else
                setEnglishFont(style, textView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches the exact style value only. A BOLD_ITALIC view, for example, matches none of the
     * three branches and keeps its current typeface.
     */
    public void setEnglishFont(int style, TextView textView) {
        if (style == Typeface.BOLD)
            textView.setTypeface(TypeFaces.get(mActivity, "Avenir-Heavy.ttf"));
        else if (style == Typeface.NORMAL)
            textView.setTypeface(TypeFaces.get(mActivity, "Avenir-Medium.ttf"));
        else if (style == Typeface.ITALIC)
            textView.setTypeface(TypeFaces.get(mActivity, "Avenir-Book.ttf"));
    }

    /**
     * Same style mapping as setEnglishFont: bold, normal and italic map to the heavy, regular and
     * light Arabic faces, and other styles are left unchanged.
     */
    public void setArabicFont(int style, TextView textView) {
        if (style == Typeface.BOLD)
            textView.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-75Black.ttf"));
        else if (style == Typeface.NORMAL)
            textView.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-55Roman.ttf"));
        else if (style == Typeface.ITALIC)
            textView.setTypeface(TypeFaces.get(mActivity, "FrutigerLTArabic-45Light.ttf"));
    }

    /**
     * Empty default; subclasses override it to react when setUserVisibleHint reports the page as
     * visible.
     */
    protected void onVisible() {

    }

    /**
     * A null or empty key becomes the internal-server-error string, and "UNAUTHORIZED" in any case
     * shows the session dialog instead of an overlay. rootView must be a ViewGroup for the cast
     * below.
     */
    protected void showErrorView(String errorKey, View rootView) {
        if (errorKey == null)
            errorKey = getString(R.string.INTERNAL_SERVER_ERROR);
        if (errorKey.equals(""))
            errorKey = getString(R.string.INTERNAL_SERVER_ERROR);

        if (errorKey.equalsIgnoreCase("UNAUTHORIZED")) {
            showSessionDialog();
            return;
        }

        if (rootView != null && getActivity() != null) {
            final ViewGroup group = (ViewGroup) rootView;
            LayoutInflater mInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the error layout's own root layout params are dropped;
            // viewParams is supplied explicitly when the view is added.
            View view = mInflater.inflate(R.layout.error_layout, null);
            RelativeLayout.LayoutParams viewParams;
            viewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (rootView instanceof LinearLayout) {
                viewParams.addRule(RelativeLayout.ALIGN_BASELINE);
            } else if (rootView instanceof RelativeLayout) {
                viewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            RelativeLayout errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
            ImageView errorImage = (ImageView) view
                    .findViewById(R.id.error_img);
            TextView errorTitle = (TextView) view
                    .findViewById(R.id.error_msg);

            TextView errorDetail = (TextView) view
                    .findViewById(R.id.error_detail);

            // Fonts are set only when the preference names Arabic or English exactly; otherwise
            // the error texts keep their inflated fonts.
            if (Languages.Arabic.name().equals(Helper.getPreferenceByKey("CURRENT_LANGUAGE",
                    mActivity))) {
                setArabicFont(errorDetail.getTypeface().getStyle(), errorDetail);
                setArabicFont(errorTitle.getTypeface().getStyle(), errorTitle);
            } else if (Languages.English.name().equals(Helper.getPreferenceByKey("CURRENT_LANGUAGE",
                    mActivity))) {
                setEnglishFont(errorDetail.getTypeface().getStyle(),
                        errorDetail);
                setEnglishFont(errorTitle.getTypeface().getStyle(), errorTitle);
            }
            // Keys are compared with the string resources' text, not with resource ids. An
            // unmatched key still adds the inflated overlay but leaves its views as the XML
            // defines them.
            if (errorKey.equals(getString(R.string.INTERNAL_SERVER_ERROR))) {
                errorLayout.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.icon_serverbusy);
                errorTitle
                        .setText(getStringForSelectedLanguage(R.string.server_busy));
                errorDetail.setText("");
                errorDetail.setVisibility(View.GONE);

            } else if (errorKey.equals(getString(R.string.ENTITY_NOT_FOUND))) {
                errorLayout.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.icon_serverbusy);
                errorTitle
                        .setText(getStringForSelectedLanguage(R.string.no_data_available));
                errorDetail.setText("");
                errorDetail.setVisibility(View.GONE);

            } else if (errorKey.equals(getString(R.string.INTERNET_NOT_AVAILABLE))) {
                errorLayout.setVisibility(View.VISIBLE);

                errorImage.setImageResource(R.drawable.icon_noconnection);

                // In Arabic mode this asks for the name with "_ar" appended again, e.g.
                // "internet_not_available_ar_ar", and falls back to the given id when that does
                // not exist.
                errorTitle
                        .setText(getStringForSelectedLanguage(R.string.internet_not_available_ar));

                // The detail string is parsed as HTML. Grayscale mode uses the simpler detail
                // variant.
                if (isGrayscale) {
                    errorDetail.setText(Html
                            .fromHtml(getStringForSelectedLanguage(R.string.internet_not_available_detail_simple)));
                } else {
                    errorDetail.setText(Html
                            .fromHtml(getStringForSelectedLanguage(R.string.internet_not_available_detail)));
                }

                errorDetail.setVisibility(View.VISIBLE);

                // Tapping the icon, title or detail opens the system Settings screen so the user
                // can restore connectivity.
                View.OnClickListener listner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(
                                Settings.ACTION_SETTINGS));
                    }
                };

                errorImage.setOnClickListener(listner);
                errorTitle.setOnClickListener(listner);
                errorDetail.setOnClickListener(listner);

            }

            // Each call appends another error view as the last child, so in a RelativeLayout it is
            // drawn over earlier children; nothing here removes a previous one.
            group.addView(view, viewParams);
        }
    }

    /**
     * Returns an empty string when the fragment is not attached. In Arabic mode it looks for an
     * "_ar" twin by name, e.g. "pkg:string/server_busy" becomes "pkg:string/server_busy_ar", and
     * uses the base string when no such resource exists. As with layouts, an unrecognised stored
     * language makes valueOf throw.
     */
    protected String getStringForSelectedLanguage(int id) {
        String language;
        if ((mActivity == null) || !isAdded())
            return "";

        int resouceid;
        String selectedLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", mActivity);

        if (selectedLanguage != null) {
            if (Languages.valueOf(selectedLanguage).equals(Languages.Arabic)) {
                String englishResouceName = getResources().getResourceName(id);

                String arabicResourceName = englishResouceName + "_ar";

                resouceid = (getResources().getIdentifier(arabicResourceName,
                        "", ""));

                if (resouceid == 0)
                    language = getString(id);
                else
                    language = getString(resouceid);
            } else {
                language = getString(id);
            }
        } else {
            language = getString(id);
        }
        return language;
    }

    /**
     * Both listeners passed to showDialouge, the one after the OK label and the last argument,
     * dismiss the dialog and log out, so either way the dialog closes and the session ends.
     */
    protected void showSessionDialog() {
        mDialogue = Helper
                .showDialouge(
                        mActivity,
                        getStringForSelectedLanguage(R.string.session_expired_title),
                        getStringForSelectedLanguage(R.string.session_expired_message),
                        getStringForSelectedLanguage(R.string.ok),
                        true,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialogue.dismiss();
                                onLogout();
                            }
                        }, getStringForSelectedLanguage(R.string.close),
                        false, null, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDialogue.dismiss();
                                onLogout();
                            }
                        });
    }

    /**
     * Clears the user and token preferences by storing null and resets the private notification
     * count to "0" before leaving.
     */
    private void onLogout() {
        // make user logout
        Helper.addPreference("LOGGED_IN_USER",
                null, mActivity);
        Helper.addPreference("ACCESS_TOKEN",
                null, mActivity);

        Helper.addPreference("ACCESS_TOKEN", null, mActivity);

        Helper.addPreference("PRIVATE_NOTIFICATIONS_COUNT", "0", mActivity);
        Intent intent = new Intent(mActivity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the existing task, so Back cannot
        // return to screens from the expired session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
