/*
 * Common base for the app's screens: it builds each screen in a fixed order, keeps a side menu in
 * step with the user stored in preferences, and handles log-in, log-out and WebView cookies. The
 * user type string from Helper ("Guest", "Employer", "Employee", "G2G") chooses the menu header,
 * what the profile and log-out rows do, and whether the stored private notification count is added
 * to the public one. UpdateResideMenu rereads those preferences on every resume, so a log-in or
 * log-out made on another screen shows up when any screen comes back. Fonts and grey are applied
 * by walking the view tree recursively, after the subclass hooks have built their views.
 */
package ae.gov.jalbenex.salama.base;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.NotificationsInfoBE;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employee;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Employer;
import ae.gov.jalbenex.molservices.Entities.DataEntities.Person;
import ae.gov.jalbenex.molservices.Globals.Languages;
import ae.gov.jalbenex.salama.AboutUsActivity;
import ae.gov.jalbenex.salama.EmployeePageActivity;
import ae.gov.jalbenex.salama.EmployerPageActivity;
import ae.gov.jalbenex.salama.G2GServiceActivity;
import ae.gov.jalbenex.salama.LoginActivity;
import ae.gov.jalbenex.salama.MainActivity;
import ae.gov.jalbenex.salama.NotificationsActivity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.ReachUsActivity;
import ae.gov.jalbenex.salama.SettingsActivity;
import ae.gov.jalbenex.salama.ShareActivity;
import ae.gov.jalbenex.salama.helpers.Helper;
import ae.gov.jalbenex.salama.helpers.TypeFaces;
import ae.gov.jalbenex.salama.widgets.ConfirmationDialogueBox;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.com.special.ResideMenu.Adapters.CheckItem;
import com.special.ResideMenu.com.special.ResideMenu.Adapters.EntryItem;
import com.special.ResideMenu.com.special.ResideMenu.Adapters.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. Subclasses set isMenuRequired, shouldInterceptTouch (and drawPager) before
 * super.onCreate; onCreate then reads the grayscale setting, sets the layout of
 * getLayoutResourceId() (its "_ar" twin in Arabic, when there is one), runs initializeControls(),
 * attachListeners() and populateObject(), applies the app's fonts (and grey colours) and puts the
 * side menu under the screen. loadData(params) is where a screen starts its request and
 * populateScreen(entity) where it shows the reply.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Extra on the restarted home intent; logout puts its startG2GLogin flag here for the home
     * screen to read.
     */
    public static final String START_G2G_ARG = "START_G2G_ARG";

    /** The activity created or resumed last; the login screens refresh its menu. */
    private static BaseActivity mInstance;

    /**
     * Filled from the saved setting in onCreate; setUpMenu also reads it to grey the menu view.
     */
    protected boolean isGrayscale = false;
    /**
     * Read only at the end of onCreate, so a change made after super.onCreate has no effect.
     */
    protected boolean isMenuRequired = true;
    /** false: the side menu does not open with a swipe from its edge (the screen keeps its swipes). */
    protected boolean shouldInterceptTouch = true;
    /**
     * Null until setUpMenu runs, and null for good when isMenuRequired is false; onBackPressed,
     * UpdateResideMenu, updateNotificationCount and logout all check for that.
     */
    protected ResideMenu resideMenu;
    protected NotificationsInfoBE mNotificationsInfoBE;
    /** The logged-in Employer or Employee as stored under LOGGED_IN_USER; null for a guest or G2G. */
    protected Person mCurrentUser;
    /**
     * Kept in a field so the button listeners, which run later, can dismiss the dialog they belong
     * to; each confirmLogout call replaces it.
     */
    private ConfirmationDialogueBox mDialogue;

    /**
     * Null until the first onCreate; mInstance is private and only ever set here, never cleared,
     * so it keeps the last screen created or resumed.
     */
    public static BaseActivity getInstance() {
        return mInstance;
    }

    protected abstract int getLayoutResourceId();

    /**
     * Runs right after setContentView, so findViewById works here; fonts and grey are applied only
     * after this, attachListeners and populateObject have all returned.
     */
    protected abstract void initializeControls();

    protected abstract void attachListeners();

    protected abstract void populateScreen(BusinessEntity entity);

    protected abstract void loadData(BusinessRequestParams requestParams);

    protected abstract void populateObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform onCreate must run before setContentView and any view lookup below.
        super.onCreate(savedInstanceState);
        // Set before any subclass hook runs, so getInstance already returns this screen from
        // inside them.
        mInstance = this;
        // Read before initializeControls, which subclasses use to grey their own views.
        isGrayscale = Helper.isGrayscale(this);

        setContentView(Helper.getIdForSelectedLanguage(getLayoutResourceId(), this));
        initializeControls();
        attachListeners();
        populateObject();

        // android.R.id.content is the frame that holds the layout just set, so walking it reaches
        // every view the hooks inflated or added.
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            setFont((ViewGroup) content, Helper.isArabic(this));
            if (isGrayscale)
                setGrayscale(content);
        }

        // The menu is built last; setUpMenu fonts and greys the menu view itself, since that walk
        // is separate from the one above.
        if (isMenuRequired) {
            setUpMenu();
        }
    }

    /**
     * The menu follows a log-in or log-out made on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mInstance = this;
        // Also runs on the first start, right after onCreate, so a new screen's menu is filled
        // here too.
        UpdateResideMenu();
    }

    @Override
    public void onBackPressed() {
        // With the menu open, Back only closes it; the screen finishes on a second press.
        if (resideMenu != null && resideMenu.isOpened()) {
            resideMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    protected String getStringForSelectedLanguage(int resId) {
        return Helper.getStringForSelectedLanguage(resId, this);
    }

    // region side menu

    private void setUpMenu() {
        boolean arabic = Helper.isArabic(this);
        // Passes the language as the name of the Languages constant.
        resideMenu = new ResideMenu(this, arabic ? Languages.Arabic.name() : Languages.English.name());
        resideMenu.attachToActivity(this);
        // Only the edge swipe is switched; the menu can still be opened from code.
        resideMenu.setSwipeEnabled(shouldInterceptTouch);
        // The header rows (profile, notifications, settings, log-out) are told apart by view id in
        // onMenuRowClick.
        resideMenu.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuRowClick(v.getId());
            }
        });
        resideMenu.setMenuItems(getMenuItems(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Section headers are not EntryItems, so tapping one does nothing and leaves the
                // menu open.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof EntryItem) {
                    resideMenu.closeMenu();
                    openScreen(((EntryItem) item).intent);
                }
            }
        });
        ViewGroup menuView = (ViewGroup) resideMenu.getMenuView();
        setFont(menuView, arabic);
        if (isGrayscale)
            setGrayscale(menuView);
    }

    /**
     * The screens only the menu opens: home, about us, the three pages of reach us, the G2G
     * service and share.
     */
    private ArrayList<CheckItem> getMenuItems() {
        ArrayList<CheckItem> items = new ArrayList<>();
        Intent home = new Intent(this, MainActivity.class);
        // With the SINGLE_TOP that openScreen adds, an existing home screen is brought forward and
        // gets onNewIntent, and the screens above it are finished.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.home), home));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.about_us), new Intent(this, AboutUsActivity.class)));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.g2g), new Intent(this, G2GServiceActivity.class)));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.share), new Intent(this, ShareActivity.class)));

        // A non-clickable header; the three rows after it open the same activity in different
        // modes through the VIEW_MODE extra.
        items.add(new SectionItem(getStringForSelectedLanguage(R.string.reach_us)));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.contact_us),
                new Intent(this, ReachUsActivity.class).putExtra(ReachUsActivity.VIEW_MODE, ReachUsActivity.VIEW_MODE_GET_IN_TOUCH)));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.locate_us),
                new Intent(this, ReachUsActivity.class).putExtra(ReachUsActivity.VIEW_MODE, ReachUsActivity.VIEW_MODE_LOCATION)));
        items.add(new EntryItem(getStringForSelectedLanguage(R.string.ask_us),
                new Intent(this, ReachUsActivity.class).putExtra(ReachUsActivity.VIEW_MODE, ReachUsActivity.VIEW_MODE_CONTACT_US)));
        return items;
    }

    private void onMenuRowClick(int id) {
        resideMenu.closeMenu();
        // Any type other than the three handled leaves the profile row doing nothing: a G2G user
        // tapping it only closes the menu.
        String userType = Helper.getUserType(this);
        if (id == com.special.ResideMenu.R.id.profile_info_rl) {
            switch (userType) {
                case "Guest":
                    login();
                    break;
                case "Employer":
                    openScreen(new Intent(this, EmployerPageActivity.class));
                    break;
                case "Employee":
                    // The employee page is opened with EMPLOYEE_ID set to an empty string, not an
                    // id.
                    openScreen(new Intent(this, EmployeePageActivity.class).putExtra(EmployeePageActivity.EMPLOYEE_ID, ""));
                    break;
                default:
                    break;
            }
        } else if (id == com.special.ResideMenu.R.id.notifications_ll) {
            openScreen(new Intent(this, NotificationsActivity.class));
        } else if (id == com.special.ResideMenu.R.id.settings_ll) {
            openScreen(new Intent(this, SettingsActivity.class));
        } else if (id == com.special.ResideMenu.R.id.logout_ll) {
            // Matches the label set in UpdateResideMenu: for a guest this row reads log-in; every
            // other type, G2G included, gets the confirmation.
            if (userType.equals("Guest")) {
                login();
            } else {
                confirmLogout(getStringForSelectedLanguage(R.string.logout_confirmation), false);
            }
        }
    }

    /**
     * A screen already on top gets the intent again (onNewIntent) instead of a second copy.
     */
    private void openScreen(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Redraws the menu for the stored user: the profile header (guest, G2G or the logged-in user),
     * the log-in/log-out row and the notifications count.
     */
    public void UpdateResideMenu() {
        // Screens without a menu skip all of this, so mCurrentUser is not refreshed for them.
        if (resideMenu == null)
            return;
        String userType = Helper.getUserType(this);
        mCurrentUser = loadCurrentUser(userType);
        ImageView photo = resideMenu.getProfilePhoto();

        if (mCurrentUser != null) {
            resideMenu.setProfile(mCurrentUser.getName(), mCurrentUser.getPersonCode());
            if (photo != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.user_avatar)
                        .showImageForEmptyUri(R.drawable.user_avatar)
                        .showImageOnFail(R.drawable.user_avatar)
                        .cacheInMemory(true)
                        .build();
                // A user with no photo gives a null URI, which the options above turn into the
                // default avatar.
                String content = mCurrentUser.getPhoto() != null ? mCurrentUser.getPhoto().getContent() : null;
                ImageLoader.getInstance().displayImage(content, photo, options);
            }
        } else if (userType.equals("G2G")) {
            resideMenu.setProfile(getStringForSelectedLanguage(R.string.g2g), "");
            if (photo != null)
                photo.setImageResource(R.drawable.g2g_person_image);
        } else {
            resideMenu.setProfile(getStringForSelectedLanguage(R.string.guest), getStringForSelectedLanguage(R.string.login));
            if (photo != null)
                photo.setImageResource(R.drawable.user_avatar);
        }

        // Every type but "Guest" counts as logged in, G2G included.
        boolean loggedIn = !userType.equals("Guest");
        resideMenu.setLogouttext(getStringForSelectedLanguage(loggedIn ? R.string.logout_text : R.string.login));
        resideMenu.setLogoutIcon(loggedIn);

        // Example: NOTIFICATIONS_COUNT "3" and PRIVATE_NOTIFICATIONS_COUNT "2" show 5 for an
        // employer and 3 for a guest; a missing key counts as 0.
        updateNotificationCount(withPrivateNotificationsCount(parseCount(Helper.getPreferenceByKey("NOTIFICATIONS_COUNT", this))));
    }

    /**
     * The public count plus, for a logged-in user, the stored private count.
     */
    protected int withPrivateNotificationsCount(int publicCount) {
        // Same rule as the menu count, so NotificationsActivity's badge and the menu agree.
        if (Helper.getUserType(this).equals("Guest"))
            return publicCount;
        return publicCount + parseCount(Helper.getPreferenceByKey("PRIVATE_NOTIFICATIONS_COUNT", this));
    }

    private Person loadCurrentUser(String userType) {
        // No stored user, or an empty one, means no header details whatever the type.
        String json = Helper.getPreferenceByKey("LOGGED_IN_USER", this);
        if (json == null || json.equals(""))
            return null;
        try {
            // Only the two person types are parsed; for G2G or guest a stored JSON is ignored and
            // null is returned.
            if (userType.equals("Employer"))
                return new Gson().fromJson(json, Employer.class);
            if (userType.equals("Employee"))
                return new Gson().fromJson(json, Employee.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return null;
    }

    private static int parseCount(String count) {
        try {
            // Examples: null or "" give 0, "12" gives 12, and "abc" or a value too large for an
            // int throws and gives 0 below.
            return count == null || count.equals("") ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shows the count on the menu's notifications row.
     */
    protected synchronized void updateNotificationCount(int notificationCount) {
        if (resideMenu != null)
            resideMenu.setNotificationsCount(notificationCount);
    }

    // endregion

    // region session

    /**
     * Opens the login screen; the result comes back to onActivityResult with
     * MainActivity.REQUEST_CODE_LOGIN.
     */
    protected void login() {
        // The login screen reports back to this activity, not to the one that opened the menu.
        startActivityForResult(new Intent(this, LoginActivity.class), MainActivity.REQUEST_CODE_LOGIN);
    }

    /**
     * Asks before logging out. Yes clears the stored user and token and restarts the home screen,
     * which opens the login at once when startG2GLogin is true (to log in again as a G2G user).
     */
    protected void confirmLogout(String message, final boolean startG2GLogin) {
        // No and the last listener only dismiss, so nothing is stored or cleared unless Yes is
        // tapped.
        mDialogue = Helper.showDialouge(this,
                getStringForSelectedLanguage(R.string.logout_text),
                message,
                getStringForSelectedLanguage(R.string.yes),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before logout starts a new task that finishes this activity.
                        mDialogue.dismiss();
                        logout(startG2GLogin);
                    }
                },
                getStringForSelectedLanguage(R.string.no),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogue.dismiss();
                    }
                },
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogue.dismiss();
                    }
                });
    }

    private void logout(boolean startG2GLogin) {
        // The label changes at once, before the restart below replaces the screen.
        if (resideMenu != null)
            resideMenu.setLogouttext(getStringForSelectedLanguage(R.string.login));
        // Clears the stored user and token, and resets the private count to "0" so the next
        // session does not inherit it.
        Helper.addPreference("LOGGED_IN_USER", null, this);
        Helper.addPreference("ACCESS_TOKEN", null, this);
        Helper.addPreference("PRIVATE_NOTIFICATIONS_COUNT", "0", this);

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(START_G2G_ARG, startG2GLogin);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task, so Back cannot return to
        // screens of the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sets the given cookies for the URL, after removing the old ones, for the WebViews.
     */
    protected void initializeCookie(String baseUrl, List<String> cookies) {
        // The sync manager is created before the cookie manager is used, and sync at the end
        // pushes the new cookies to storage.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(this);
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // Removes the cookies of every site, not only baseUrl; an empty list leaves no cookies at
        // all.
        manager.removeAllCookie();
        for (String cookie : cookies) {
            manager.setCookie(baseUrl, cookie);
        }
        syncManager.sync();
    }

    // endregion

    // region fonts and grey

    protected int getActionBarSize() {
        TypedArray attributes = getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Converted to pixels; a theme without the attribute gives 0.
        int size = (int) attributes.getDimension(0, 0);
        attributes.recycle();
        return size;
    }

    private void setFont(ViewGroup group, boolean arabic) {
        // Only direct children are looped over here; nested groups are handled by the recursive
        // call, and TextView subclasses such as buttons and edit fields get fonts too.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                if (arabic)
                    setTypeFaceAr((TextView) v);
                else
                    setTypeFaceEn((TextView) v);
            } else if (v instanceof ViewGroup) {
                setFont((ViewGroup) v, arabic);
            }
        }
    }

    /**
     * Bold, normal and italic text get the app's Arabic fonts; other styles keep theirs.
     */
    protected void setTypeFaceAr(TextView textView) {
        setTypeFace(textView, "FrutigerLTArabic-75Black.ttf", "FrutigerLTArabic-55Roman.ttf", "FrutigerLTArabic-45Light.ttf");
    }

    protected void setTypeFaceEn(TextView textView) {
        setTypeFace(textView, "Avenir-Heavy.ttf", "Avenir-Medium.ttf", "Avenir-Book.ttf");
    }

    private void setTypeFace(TextView textView, String bold, String normal, String italic) {
        if (textView == null)
            return;
        // A view with no typeface counts as normal. Example: BOLD_ITALIC matches none of the three
        // styles, so font is null and the view is left as it is.
        int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
        String font = style == Typeface.BOLD ? bold : style == Typeface.NORMAL ? normal : style == Typeface.ITALIC ? italic : null;
        Typeface typeface = font != null ? TypeFaces.get(this, font) : null;
        // A font that cannot be loaded leaves the view's own.
        if (typeface != null)
            textView.setTypeface(typeface);
    }

    /**
     * Greys the view (and, for a group, every view in it): text colours, button backgrounds or
     * their icons, bitmap images, progress colours.
     */
    protected void setGrayscale(View view) {
        if (view == null)
            return;
        // Order matters: a Button is a TextView, so it takes the text branch and then has its
        // background greyed.
        if (view instanceof CircularProgressView) {
            CircularProgressView progressView = (CircularProgressView) view;
            progressView.setColor(Helper.getGreyVersionForColor(progressView.getColor()));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(Helper.getGreyVersionForColor(textView.getCurrentTextColor()));
            if (view instanceof Button)
                setGrayscaleBackground((Button) view);
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Falls back to the background, but the grey result is always set as the image;
            // vector, shape and other non-bitmap drawables are left alone.
            Drawable drawable = imageView.getDrawable() != null ? imageView.getDrawable() : imageView.getBackground();
            if (drawable instanceof BitmapDrawable)
                imageView.setImageBitmap(Helper.toGrayscale(((BitmapDrawable) drawable).getBitmap()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                setGrayscale(group.getChildAt(i));
        }
    }

    private void setGrayscaleBackground(Button button) {
        Drawable background = button.getBackground();
        // A bitmap background is replaced by a grey copy; any other non-null background, such as a
        // state list, is left alone, and the icons are greyed only when there is no background.
        if (background instanceof BitmapDrawable) {
            button.setBackground(new BitmapDrawable(getResources(),
                    Helper.toGrayscale(((BitmapDrawable) background).getBitmap())));
        } else if (background == null) {
            // Four entries (left, top, right, bottom); null or non-bitmap entries are passed back
            // unchanged.
            Drawable[] icons = button.getCompoundDrawables();
            for (int i = 0; i < icons.length; i++) {
                if (icons[i] instanceof BitmapDrawable)
                    icons[i] = new BitmapDrawable(getResources(), Helper.toGrayscale(((BitmapDrawable) icons[i]).getBitmap()));
            }
            button.setCompoundDrawablesWithIntrinsicBounds(icons[0], icons[1], icons[2], icons[3]);
        }
    }

    // endregion
}
