/*
 * Provides a navigation-drawer screen built from two HomeFragment pages and a fixed layout and
 * toolbar title. Every other lifecycle and interaction hook is left empty, so its behavior comes
 * from NavigationDrawerActivity and from the fragments themselves.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.NavigationDrawerActivity;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.fragments.HomeFragment;

import android.app.Fragment;
import android.os.Bundle;

import java.util.HashMap;

public class NavDrawerDemo extends NavigationDrawerActivity implements OnFragmentInteractionListener {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_nav_drawer_demo;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.toolbar_demo_activity_name;
    }

    @Override
    protected void initializeControls() {

    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity businessEntity) {

    }

    @Override
    protected void loadData(BusinessRequestParams params) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {

        // Keys 0 and 1 are the page indices, while the "position" values in the bundles are 1 and
        // 2.
        HashMap<Integer,Fragment> fragmentList = new HashMap<>();
        Bundle b1 = new Bundle();
        b1.putInt("position", 1);


        // The second argument is the page's title text, "Home" here and "Home Two" for the next
        // page.
        Fragment f = HomeFragment.newInstance(b1,"Home");

        Bundle b2 = new Bundle();
        b2.putInt("position", 2);

        Fragment f2 = HomeFragment.newInstance(b2,"Home Two");

        fragmentList.put(0,f);
        fragmentList.put(1,f2);
        return fragmentList;
    }

    @Override
    public void displayFragmentByPosition(int position, Bundle b1) {

    }

    @Override
    public void displayFragmentByTag(String tag, Bundle b1) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }
}
