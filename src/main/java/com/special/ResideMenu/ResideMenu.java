package com.special.ResideMenu;

import com.special.ResideMenu.com.special.ResideMenu.Adapters.CheckItem;
import com.special.ResideMenu.com.special.ResideMenu.Adapters.MenuAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Side menu that lies under the activity's screen. Opening it shrinks the screen and slides it
 * aside, uncovering the menu (layout residemenu, or residemenu_ar with the menu on the right). A
 * tap on the shrunk screen or closeMenu() brings the screen back; a swipe from the menu's edge
 * opens it when swiping is enabled.
 */
public class ResideMenu extends FrameLayout {

    /** Directions for openMenu: the side the menu is shown on. */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final float SCREEN_SCALE = 0.7f;
    /** Part of the width the shrunk screen moves aside. */
    private static final float SCREEN_SHIFT = 0.6f;
    private static final long DURATION = 250;

    private final String mLanguage;
    private final int mEdgeDirection;
    private final View mMenuView;
    private final FrameLayout mScreen;
    private final View mShadow;
    private final ListView mList;
    private final ImageView mProfilePhoto, mLogoutIcon;
    private final TextView mUserName, mUserId, mNotificationsCount, mLogoutText;
    private final int mTouchSlop, mEdgeSize;

    private boolean mOpened;
    private boolean mSwipeEnabled = true;
    private float mDownX, mDownY;
    private boolean mDownAtEdge, mSwiping, mTapClosing;

    /**
     * @param language the stored language name ("Arabic" puts the menu on the right)
     */
    public ResideMenu(Context context, String language) {
        super(context);
        mLanguage = language;
        mEdgeDirection = "Arabic".equals(language) ? DIRECTION_RIGHT : DIRECTION_LEFT;

        // The screen is child 0 so that id lookups reach the activity's views first; the drawing
        // order below puts the menu under it.
        mScreen = new FrameLayout(context);
        addView(mScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenuView = LayoutInflater.from(context).inflate(
                mEdgeDirection == DIRECTION_RIGHT ? R.layout.residemenu_ar : R.layout.residemenu, this, false);
        addView(mMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenuView.setVisibility(INVISIBLE);
        setChildrenDrawingOrderEnabled(true);

        mShadow = mMenuView.findViewById(R.id.iv_shadow);
        mList = (ListView) mMenuView.findViewById(R.id.listView_main);
        mProfilePhoto = (ImageView) mMenuView.findViewById(R.id.profile_photo);
        mUserName = (TextView) mMenuView.findViewById(R.id.user_full_name);
        mUserId = (TextView) mMenuView.findViewById(R.id.user_id);
        mNotificationsCount = (TextView) mMenuView.findViewById(R.id.notifications_count);
        mLogoutText = (TextView) mMenuView.findViewById(R.id.logout_text);
        mLogoutIcon = (ImageView) mMenuView.findViewById(R.id.logout_icon);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return childCount - 1 - i;
    }

    /**
     * Moves the activity's content under this view and puts this view in its place. Call it after
     * setContentView.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mScreen.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The window background is drawn by the decor under the menu, so the screen carries its
        // own copy to stay opaque while shrunk.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        mScreen.setBackground(a.getDrawable(0));
        a.recycle();

        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * @param direction DIRECTION_LEFT or DIRECTION_RIGHT, the side the menu appears on
     */
    public void openMenu(int direction) {
        mOpened = true;
        mMenuView.setVisibility(VISIBLE);
        float shift = getWidth() * SCREEN_SHIFT * (direction == DIRECTION_RIGHT ? -1 : 1);
        mScreen.setPivotX(getWidth() / 2f);
        mScreen.setPivotY(getHeight() / 2f);
        mScreen.animate().scaleX(SCREEN_SCALE).scaleY(SCREEN_SCALE).translationX(shift).setDuration(DURATION);
        if (mShadow != null) {
            mShadow.setPivotX(getWidth() / 2f);
            mShadow.setPivotY(getHeight() / 2f);
            mShadow.animate().scaleX(SCREEN_SCALE + 0.04f).scaleY(SCREEN_SCALE + 0.04f)
                    .translationX(shift).setDuration(DURATION);
        }
        mMenuView.setAlpha(0f);
        mMenuView.animate().alpha(1f).setDuration(DURATION);
    }

    public void closeMenu() {
        mOpened = false;
        mScreen.animate().scaleX(1f).scaleY(1f).translationX(0f).setDuration(DURATION);
        if (mShadow != null) {
            mShadow.animate().scaleX(1f).scaleY(1f).translationX(0f).setDuration(DURATION);
        }
        mMenuView.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // A menu reopened meanwhile stays shown.
                if (!mOpened) {
                    mMenuView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    /**
     * Enables or disables opening the menu with a swipe from its edge.
     */
    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mDownAtEdge = mEdgeDirection == DIRECTION_RIGHT ? mDownX >= getWidth() - mEdgeSize : mDownX <= mEdgeSize;
                // While open, the shrunk screen takes no touches of its own: a tap on it closes the
                // menu.
                mTapClosing = mOpened && isOnScreen(ev);
                return mTapClosing;
            case MotionEvent.ACTION_MOVE:
                if (!mOpened && mSwipeEnabled && mDownAtEdge) {
                    float dx = (ev.getX() - mDownX) * (mEdgeDirection == DIRECTION_RIGHT ? -1 : 1);
                    if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                        mSwiping = true;
                        openMenu(mEdgeDirection);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch no view under the finger took comes here (no more interception calls): follow a swipe from the edge.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !mOpened && mSwipeEnabled && mDownAtEdge)
            return true;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mSwiping && !mTapClosing)
            onInterceptTouchEvent(ev);
        if (mTapClosing || mSwiping) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP && mTapClosing && isOnScreen(ev)) {
                closeMenu();
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTapClosing = false;
                mSwiping = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnScreen(MotionEvent ev) {
        Rect bounds = new Rect();
        mScreen.getHitRect(bounds);
        return bounds.contains((int) ev.getX(), (int) ev.getY());
    }

    /**
     * The menu's own views, for styling (fonts, grey colours).
     */
    public View getMenuView() {
        return mMenuView;
    }

    public ImageView getProfilePhoto() {
        return mProfilePhoto;
    }

    public void setProfile(String name, String id) {
        if (mUserName != null)
            mUserName.setText(name);
        if (mUserId != null) {
            mUserId.setText(id);
            mUserId.setVisibility(id == null || id.length() == 0 ? GONE : VISIBLE);
        }
    }

    /**
     * 0 or less hides the badge.
     */
    public void setNotificationsCount(int count) {
        if (mNotificationsCount == null)
            return;
        mNotificationsCount.setText(count > 0 ? String.valueOf(count) : "");
        mNotificationsCount.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
    }

    public void setLogouttext(String text) {
        if (mLogoutText != null)
            mLogoutText.setText(text);
    }

    /**
     * Shows the log-out icon for a logged-in user, the log-in icon otherwise.
     */
    public void setLogoutIcon(boolean loggedIn) {
        if (mLogoutIcon != null)
            mLogoutIcon.setImageResource(loggedIn ? R.drawable.logout_icon : R.drawable.login_icon);
    }

    /**
     * Listens to the fixed rows: profile header, notifications, settings and log-in/log-out.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        int[] rows = {R.id.profile_info_rl, R.id.notifications_ll, R.id.settings_ll, R.id.logout_ll};
        for (int id : rows) {
            View row = mMenuView.findViewById(id);
            if (row != null)
                row.setOnClickListener(listener);
        }
    }

    /**
     * Fills the entries list: sections and entries in the given order.
     */
    public void setMenuItems(ArrayList<CheckItem> items, AdapterView.OnItemClickListener listener) {
        if (mList == null)
            return;
        mList.setAdapter(new MenuAdapter(getContext(), items, mLanguage));
        mList.setOnItemClickListener(listener);
    }
}
