/*
 * Builds a confirmation dialog without a title bar, picking an Arabic or default layout from the
 * stored language preference. The constructor resolves the language, inflates the layout, wires
 * the close icon to dismiss, finds the yes, no and alternate positive buttons, then styles them
 * grey or colored depending on Helper.isGrayscale, and finally applies language-specific fonts.
 * Both styling methods branch on each button background's drawable type: bitmap backgrounds are
 * replaced, while shape backgrounds are recolored in place. The views are kept in fields; nothing
 * here sets their text or button click listeners.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmationDialogueBox extends Dialog {
    TextView title, detail;
    ImageView closeBtn;
    Button mYesButton, mNoButton, positiveButton;
    Context context;
    /**
     * Defaults to English until the constructor reads the preference; setTypeFace calls equals on
     * this field, so it must not end up null.
     */
    String mCurrentLanguage = Languages.English.name();

    public ConfirmationDialogueBox(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Pick the layout for the current language
        mCurrentLanguage = Helper.getPreferenceByKey("CURRENT_LANGUAGE", context);

        // A missing preference falls back to English, which keeps the equals calls here and in
        // setTypeFace away from null.
        if (mCurrentLanguage == null)
            mCurrentLanguage = Languages.English.name();

        // Only an exact match of the Arabic enum name picks the Arabic layout; any other value,
        // including an unrecognised language, gets the default layout.
        if (mCurrentLanguage.equals(Languages.Arabic.name()))
            setContentView(R.layout.activity_confirmation_dialog_ar);
        else
            setContentView(R.layout.activity_confirmation_dialog);

        // These lookups must come after setContentView, because findViewById searches the layout
        // it inflated; each text view gets its language font right after it is found.
        title = (TextView) findViewById(R.id.dialog_title_tv);
        setTypeFace(title);
        detail = (TextView) findViewById(R.id.confirmation_title);
        setTypeFace(detail);
        closeBtn = (ImageView) findViewById(R.id.dialog_close_iv);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mYesButton = (Button) findViewById(R.id.yes_btn);
        mNoButton = (Button) findViewById(R.id.no_btn);
        // This button is recolored by both styling methods like the other two, but the constructor
        // sets no font on it.
        positiveButton=(Button)findViewById(R.id.alternate_positive_btn);

        // The buttons must be found before this branch, because both methods read their current
        // backgrounds.
        if (Helper.isGrayscale(context)) {
            setDialogToGrayScale();
        } else {
            setDialogToColored();
        }

        setTypeFace(mYesButton);
        setTypeFace(mNoButton);

    }

    /**
     * For each button, a bitmap background is replaced by a new BitmapDrawable wrapping
     * Helper.toGrayscale's result. A shape background keeps its object, but its fill is set via
     * Helper.getGreyVersionForColor from a fixed color resource, not from its current fill. The
     * close icon and both text views are then greyed as well.
     */
    private void setDialogToGrayScale() {

        Drawable posBackgroundDrawable = mYesButton.getBackground();
        Drawable negBackgroundDrawable = mNoButton.getBackground();
        Drawable altPosBackgroundDrawable = positiveButton.getBackground();

        if (posBackgroundDrawable != null) {
            if (posBackgroundDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) posBackgroundDrawable).getBitmap();
                mYesButton.setBackground(new BitmapDrawable(context.getResources(), Helper.toGrayscale(bitmap)));
            } else if (posBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) posBackgroundDrawable).setColor(Helper.getGreyVersionForColor(context.getResources().getColor(R.color.login_green)));
            }
        }

        if (negBackgroundDrawable != null) {
            if (negBackgroundDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) negBackgroundDrawable).getBitmap();
                mNoButton.setBackground(new BitmapDrawable(context.getResources(), Helper.toGrayscale(bitmap)));
            } else if (negBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) negBackgroundDrawable).setColor(Helper.getGreyVersionForColor(context.getResources().getColor(R.color.color_edit_text_bg)));
            }
        }

        if (altPosBackgroundDrawable != null) {
            if (altPosBackgroundDrawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) altPosBackgroundDrawable).getBitmap();
                positiveButton.setBackground(new BitmapDrawable(context.getResources(), Helper.toGrayscale(bitmap)));
            } else if (altPosBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) altPosBackgroundDrawable).setColor(Helper.getGreyVersionForColor(context.getResources().getColor(R.color.login_green)));
            }
        }

        closeBtn.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) closeBtn.getDrawable()).getBitmap()));

        // Text colors are greyed from their current values, unlike the button shapes, which start
        // from fixed color resources.
        title.setTextColor(Helper.getGreyVersionForColor(title.getCurrentTextColor()));
        detail.setTextColor(Helper.getGreyVersionForColor(detail.getCurrentTextColor()));

    }

    /**
     * Restores color: bitmap backgrounds are swapped for fixed drawable resources rather than the
     * layout's own, and shape backgrounds get the same color resources the grey path starts from.
     * The close icon and text colors are left as they are.
     */
    private void setDialogToColored () {

        Drawable posBackgroundDrawable = mYesButton.getBackground();
        Drawable negBackgroundDrawable = mNoButton.getBackground();
        Drawable altPosBackgroundDrawable = positiveButton.getBackground();

        if (posBackgroundDrawable != null) {
            if (posBackgroundDrawable instanceof BitmapDrawable) {
                mYesButton.setBackgroundResource(R.drawable.login_box);
            } else if (posBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) posBackgroundDrawable).setColor(context.getResources().getColor(R.color.login_green));
            }
        }

        if (negBackgroundDrawable != null) {
            if (negBackgroundDrawable instanceof BitmapDrawable) {
                mNoButton.setBackgroundResource(R.drawable.register_box);
            } else if (negBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) negBackgroundDrawable).setColor(context.getResources().getColor(R.color.color_edit_text_bg));
            }
        }

        if (altPosBackgroundDrawable != null) {
            if (altPosBackgroundDrawable instanceof BitmapDrawable) {
                positiveButton.setBackgroundResource(R.drawable.login_box);
            } else if (altPosBackgroundDrawable instanceof GradientDrawable) {
                ((GradientDrawable) altPosBackgroundDrawable).setColor(context.getResources().getColor(R.color.login_green));
            }
        }
    }

    /**
     * Maps the view's current style to a font file for the active language: bold to the heavy
     * face, normal to the regular face, italic to the light face, and any other style to the
     * regular face. For example, a BOLD_ITALIC view (style 3) fails all three checks and gets the
     * regular face. A language other than Arabic or English leaves the font unchanged.
     */
    protected void setTypeFace(TextView tv){

        // A null view also lands in the catch below, so the call silently does nothing.
        try {
            int typefaceCode = tv.getTypeface().getStyle();

            if (mCurrentLanguage.equals(Languages.Arabic.name())) {
                if (typefaceCode == Typeface.BOLD) {
                    tv.setTypeface(TypeFaces.get(context, "FrutigerLTArabic-75Black.ttf"));
                } else if (typefaceCode == Typeface.NORMAL) {
                    tv.setTypeface(TypeFaces.get(context, "FrutigerLTArabic-55Roman.ttf"));
                } else if (typefaceCode == Typeface.ITALIC) {
                    tv.setTypeface(TypeFaces.get(context, "FrutigerLTArabic-45Light.ttf"));
                } else {
                    tv.setTypeface(TypeFaces.get(context, "FrutigerLTArabic-55Roman.ttf"));
                }
            } else if (mCurrentLanguage.equals(Languages.English.name())) {
                if (typefaceCode == Typeface.BOLD) {
                    tv.setTypeface(TypeFaces.get(context, "Avenir-Heavy.ttf"));
                } else if (typefaceCode == Typeface.NORMAL) {
                    tv.setTypeface(TypeFaces.get(context, "Avenir-Medium.ttf"));
                } else if (typefaceCode == Typeface.ITALIC) {
                    tv.setTypeface(TypeFaces.get(context, "Avenir-Book.ttf"));
                } else {
                    tv.setTypeface(TypeFaces.get(context, "Avenir-Medium.ttf"));
                }
            }
        } catch (NullPointerException npe){
            // Views without a typeface keep their default font
        }

    }

}
