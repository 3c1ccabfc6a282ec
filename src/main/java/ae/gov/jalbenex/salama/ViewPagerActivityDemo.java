/*
 * Demo screen that supplies its pager base class with two HomeFragment pages. getFragmentBundle
 * builds the position-to-fragment map. The display and interaction callbacks do nothing.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ViewPagerActivity;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.fragments.HomeFragment;

import android.app.Fragment;
import android.os.Bundle;

import java.util.HashMap;

public class ViewPagerActivityDemo extends ViewPagerActivity implements OnFragmentInteractionListener {



    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_view_pager_activity_demo;
    }

    /**
     * Delegates wholly to the base setup.
     */
    @Override
    protected void initializeControls() {
        super.initializeControls();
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

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // Keys are page positions, 0 and 1, each mapped to a newly created fragment.
        HashMap<Integer, Fragment> fragmentPositionMap = new HashMap<>();
        Bundle bundle = new Bundle();
        // Both fragments receive param1 and param2 set to "10"; only their titles, "Home" and
        // "Home Two", tell them apart.
        bundle.putString("param1", "10");
        bundle.putString("param2", "10");
        Fragment fragmentDemo = HomeFragment.newInstance(bundle,"Home");

        // A separate Bundle is built so the two fragments do not share one argument object.
        Bundle bundle2 = new Bundle();
        bundle2.putString("param1", "10");
        bundle2.putString("param2", "10");
        Fragment fragmentDemo2 = HomeFragment.newInstance(bundle2,"Home Two");

        fragmentPositionMap.put(0, fragmentDemo);
        fragmentPositionMap.put(1, fragmentDemo2);
        return fragmentPositionMap;
    }

    /**
     * Ignores the request; neither the tag nor the bundle is used.
     */
    @Override
    public void displayFragmentByTag(String fragmentTag, Bundle bundle) {

    }

    @Override
    public void displayFragmentByPosition(int index, Bundle bundle) {

    }

    /**
     * Interaction callbacks from fragments are accepted and discarded.
     */
    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }
}
