package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.callbacks.OnFragmentInteractionListener;
import ae.gov.jalbenex.salama.fragments.HomeFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.Toast;

import java.util.HashMap;

public class ToolbarActivityDemo extends ToolbarActivity implements OnFragmentInteractionListener {
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_toolbar_activity_demo;
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.toolbar_demo_activity_name;
    }

    @Override
    protected void initializeControls() {
        // The null check runs after the base class has set up its controls, so it reflects
        // whatever the base class assigned to mViewPager.
        super.initializeControls();

        // TODO remove this demo code
        if (mViewPager == null)
            Toast.makeText(this, "Null hai pager bay", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity result) {

    }

    @Override
    protected void loadData(BusinessRequestParams parameters) {

    }

    @Override
    protected void populateObject() {

    }

    /**
     * return the bundle that will be used inside interface to display fragments
     *
     * @return hash map contains the bundle to use inside interface
     */
    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // TODO remove this hard coding and use POJO
        HashMap<Integer, Fragment> pageBundle = new HashMap<>();

        // Each fragment gets its own Bundle. If one were reused and the fragment kept the
        // reference, the second putInt would overwrite the first page's position.
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        Fragment fragmentHome = HomeFragment.newInstance(bundle, "Home");

        bundle = new Bundle();
        bundle.putInt("position", 2);
        Fragment fragmentHomeTwo = HomeFragment.newInstance(bundle, "Home Two");

        // Map keys are zero-based page indices, while the "position" stored in each bundle is
        // one-based: key 0 holds position 1 and key 1 holds position 2.
        pageBundle.put(0, fragmentHome);
        pageBundle.put(1, fragmentHomeTwo);

        return pageBundle;
    }


    /**
     * load the required fragment by tag
     *
     * @param tag    name of the fragment that will be opened
     * @param bundle bundle contains the data of the fragment
     */
    @Override
    public void displayFragmentByTag(String tag, Bundle bundle) {

    }

    /**
     * load the required fragment by its position
     *
     * @param position position if the required fragment
     * @param bundle   bundle contains the data of the fragment
     */
    @Override
    public void displayFragmentByPosition(int position, Bundle bundle) {

    }

    @Override
    public void onFragmentInteraction(Bundle bundle) {

    }


}
