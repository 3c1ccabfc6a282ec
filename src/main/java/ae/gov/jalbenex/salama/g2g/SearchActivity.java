/*
 * Hosts one G2G search fragment in fragment_container, chosen by the int extra ARG_SELECTED_MODE.
 * The base class runs its setup through the overridden hooks. Only initializeControls does any
 * work here; the page bundle is null, and the data hooks are left empty.
 */
package ae.gov.jalbenex.salama.g2g;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.base.ToolbarActivity;

import android.app.Fragment;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The G2G search chosen on the home tiles (ARG_SELECTED_MODE holds the tile's id): establishments
 * (employer_ll), employers (labor_law_ll) or employees (employees_ll).
 */
public class SearchActivity extends ToolbarActivity {

    public static final String ARG_SELECTED_MODE = "ARG_SELECTED_MODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the value is already in place when the base class's
        // setup runs.
        drawPager = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.empty;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_g2g_search;
    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // No pages: the screen's single fragment goes straight into fragment_container instead.
        return null;
    }

    @Override
    protected void initializeControls() {
        super.initializeControls();
        // When the extra is missing, the mode defaults to R.id.employer_ll. That id, like any id
        // other than labor_law_ll or employees_ll, falls through to the establishment search.
        int mode = getIntent().getIntExtra(ARG_SELECTED_MODE, R.id.employer_ll);
        // A recreated screen keeps the fragment it had.
        if (getFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment;
            if (mode == R.id.labor_law_ll) {
                fragment = EmployerSearchFragment.newInstance();
            } else if (mode == R.id.employees_ll) {
                fragment = EmployeeSearchFragment.newInstance();
            } else {
                fragment = EstablishmentSearchFragment.newInstance();
            }
            // replace rather than add, so the container holds only the one search fragment.
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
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
