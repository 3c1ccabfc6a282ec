package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.fragments.PrivateNotificationFragment;
import ae.gov.jalbenex.salama.fragments.PublicNotificationFragment;
import ae.gov.jalbenex.salama.helpers.Helper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * The private and public notifications in two tabs, private first (index 0 in English, the
 * right-hand index 1 in Arabic). Each tab shows the unread count its fragment reports.
 */
public class NotificationsActivity extends ToolbarActivity {

    private HashMap<Integer, Fragment> mFragments;

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notifications;
    }

    @Override
    protected int getCustomTabViewLayout() {
        return R.layout.tab_notifications;
    }

    @Override
    protected int getCustomTabViewTextId() {
        return R.id.tab_title;
    }

    /**
     * The tab at the position, holding the notifications_count badge its fragment updates.
     */
    @Override
    public View getCustomTabView(int position) {
        return super.getCustomTabView(position);
    }

    /**
     * Built once: the pager asks twice, and the fragments keep their last instance for the
     * log-in screens to reload.
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        if (mFragments == null) {
            mFragments = new HashMap<>();

            Bundle privateArgs = new Bundle();
            privateArgs.putBoolean(PrivateNotificationFragment.ARG_IS_PRIVATE, true);
            Fragment privateFragment = PrivateNotificationFragment.newInstance(privateArgs,
                    getStringForSelectedLanguage(R.string.private_notifications));

            Bundle publicArgs = new Bundle();
            publicArgs.putBoolean(PublicNotificationFragment.ARG_IS_PRIVATE, false);
            Fragment publicFragment = PublicNotificationFragment.newInstance(publicArgs,
                    getStringForSelectedLanguage(R.string.public_notifications));

            boolean arabic = Helper.isArabic(this);
            mFragments.put(arabic ? 1 : 0, privateFragment);
            mFragments.put(arabic ? 0 : 1, publicFragment);
        }
        return mFragments;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        if (Helper.isArabic(this)) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * The public fragment's unread count; the badges add the stored private count for a
     * logged-in user.
     */
    public void setNotificationsCount(int publicCount) {
        updateNotificationCount(withPrivateNotificationsCount(publicCount));
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entity) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }
}
