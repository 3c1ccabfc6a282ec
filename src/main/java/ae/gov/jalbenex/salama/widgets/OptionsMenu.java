/*
 * Builds a fixed-width vertical popup that inflates an Arabic or English layout from the stored
 * CURRENT_LANGUAGE preference, then adds one styled Button per MenuItem into its menu_items
 * container. Each button is tagged with its MenuItem. If the menu is built with the button pressed
 * before the previous dismissal, that button's tag picks out the item whose alternate label and
 * listener are shown. The cancel button is bound when the view attaches and asks the
 * OptionsMenuManager singleton to hide the menu. dismiss detaches the view from its parent.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.entities.MenuItem;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Context menu that shows one button per menu item, laid out for the current language.
 */
public class OptionsMenu extends LinearLayout {

    /**
     * Pixel width computed once from 240dp; init uses it as the layout width.
     */
    private static final int CONTEXT_MENU_WIDTH = Helper.dpToPx(240);
    Context context;
    /**
     * Stays -1 until bindToItem is called.
     */
    private int feedItem = -1;
    private MenuItem mLastMenuItemPressed;
    private Button mLastPressedBeforeDismissal;
    private boolean showAlternate = false;
    /**
     * Buttons in the same order as mMenuItems.
     */
    private List<Button> mMenuViews = new ArrayList<>();
    private List<MenuItem> mMenuItems;
    private LinearLayout mMenuContainer;
    private OnFeedContextMenuItemClickListener onItemClickListener;
    public OptionsMenu(Context context, List<MenuItem> menuItems) {
        super(context);
        this.context = context;
        mMenuItems = menuItems;
        init();
    }

    /**
     * Only a Button is kept; any other view is ignored, and no item then shows its alternate
     * option.
     */
    public OptionsMenu(Context context, List<MenuItem> menuItems, View lastPressedBeforeDismissal) {
        super(context);
        this.context = context;
        mMenuItems = menuItems;
        if(lastPressedBeforeDismissal instanceof Button){
            mLastPressedBeforeDismissal = (Button) lastPressedBeforeDismissal;
        }
        init();
    }

    private void init() {
        // Both layouts must contain menu_items and btnCancel, which the lookup below and the
        // injector rely on.
        if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())){
            LayoutInflater.from(getContext()).inflate(R.layout.view_context_menu_ar, this, true);
        }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())){
            LayoutInflater.from(getContext()).inflate(R.layout.view_context_menu, this, true);
        }
        mMenuContainer = (LinearLayout) findViewById(R.id.menu_items);
        setBackgroundResource(R.drawable.bg_container_shadow);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(CONTEXT_MENU_WIDTH, LayoutParams.WRAP_CONTENT));
        // Must run before createMenu so the remembered item is known when the buttons are built.
        if(mLastPressedBeforeDismissal != null){
            checkLastPressedMenuItem();
        }
        createMenu();
    }
    private void checkLastPressedMenuItem() {
        // The tag is the MenuItem set by createMenu, so a button from an earlier menu maps back to
        // its item.
        if(mLastPressedBeforeDismissal.getTag() != null) {
            mLastMenuItemPressed = (MenuItem) mLastPressedBeforeDismissal.getTag();
        }
    }

    private void createMenu() {
        if(mMenuItems!=null){
            for (MenuItem menuitem : mMenuItems) {
                // the item pressed before the last dismissal may show its alternate option
                boolean  showAlternate = false;
                // Matching uses MenuItem.equals, so a new but equal item from the new list still
                // counts; with no remembered item this is false.
                if(menuitem.equals(mLastMenuItemPressed)){
                    showAlternate = mLastMenuItemPressed.getShowAlternate();
                }
                Button button = new Button(getContext());
                // The alternate pair replaces both the click listener and the label, not just the
                // text.
                if(showAlternate){
                    button.setOnClickListener(menuitem.getAlternateOptionClickListener());
                    button.setText(menuitem.getAlternateOptionName());
                }else{
                    button.setOnClickListener(menuitem.getOptionClickListener());
                    button.setText(menuitem.getOptionName());
                }

                button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_context_menu));
                button.setTypeface(TypeFaces.get(getContext(), "Avenir-Medium.ttf"));
                button.setTextColor(getResources().getColor(R.color.btn_context_menu_text_gray));
                // In grayscale mode the gray text color is replaced by its grey version.
                if(Helper.isGrayscale(context)){
                    button.setTextColor(Helper.getGreyVersionForColor(getResources().getColor(R.color.btn_context_menu_text_gray)));
                }
                // The language typeface replaces Avenir-Medium set above; Arabic text is
                // right-aligned and English left-aligned, and any other language keeps the first
                // typeface and the default gravity.
                if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.Arabic.name())){
                    button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    button.setTypeface(TypeFaces.get(context, "FrutigerLTArabic-45Light.ttf"));
                }else if(Helper.getPreferenceByKey("CURRENT_LANGUAGE", context).equals(Languages.English.name())){
                    button.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    button.setTypeface(TypeFaces.get(context, "Avenir-Book.ttf"));
                }
                // Lets a later menu, through hideContextMenu(View) and checkLastPressedMenuItem,
                // recognise which item this button showed.
                button.setTag(menuitem);
                mMenuContainer.addView(button);
                mMenuViews.add(button);
            }
        } else {
            // A null list only raises a toast; the menu is still built, showing just its inflated
            // layout.
            Toast.makeText(getContext(), "Menu items are missing.", Toast.LENGTH_LONG).show();
        }
    }

    public void bindToItem(int feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binding happens on each attach, which wires btnCancel through the generated injector.
        ButterKnife.inject(this);
    }

    /**
     * Needs the menu to have a parent; removal triggers the manager's detach callback, which
     * clears its reference.
     */
    public void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @OnClick(R.id.btnCancel)
    public void onCancelClick() {
        // Going through the manager runs the dismiss animation before removal.
        OptionsMenuManager.getInstance().hideContextMenu();
    }



    public void setOnFeedMenuItemClickListener(OnFeedContextMenuItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stored by setOnFeedMenuItemClickListener; each callback receives the feed item index.
     */
    public interface OnFeedContextMenuItemClickListener {
        void onSharePhotoClick(int feedItem);
        void onCopyShareUrlClick(int feedItem);
        void onReportClick(int feedItem);
        void onCancelClick(int feedItem);
    }

}
