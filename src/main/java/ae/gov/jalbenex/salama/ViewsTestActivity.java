/*
 * Test screen that fills a content layout with an EmployeesListView built from hard-coded sample
 * data. The parallel arrays ids, name, nationality and profession are read at the same index to
 * build each EmployeeEntity. This happens after the base toolbar setup has run and content_ll has
 * been found. No fragment pages are supplied, and the remaining hooks are empty.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.molservices.Business.BusinessRequestParams;
import ae.gov.jalbenex.molservices.Entities.BusinessEntities.BusinessEntity;
import ae.gov.jalbenex.salama.base.ToolbarActivity;
import ae.gov.jalbenex.salama.entities.EmployeeEntity;
import ae.gov.jalbenex.salama.widgets.EmployeesListView;
import ae.gov.jalbenex.salama.widgets.ProfileDetailsView;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewsTestActivity extends ToolbarActivity {
    ProfileDetailsView profileView;
    LinearLayout contentLayout;
    private View.OnClickListener mSaveNCloseListner;



    /**
     * Label, value and editable-flag arrays line up by index, five entries each; the first entry
     * is the only non-editable one.
     */
    String[] titles = {"Name","City","State","Country","Contact"};
    String[] value = {"Sam","Dubai","Dubai","UAE","12345"};
    Boolean[] isEditAbles = {false,true,true,true,true};



    /**
     * Index i across ids, name, nationality and profession describes one sample employee; each of
     * the four arrays holds five entries.
     */
    int[] ids = {1,2,3,4,5};

    String[] name = {
            "Sam Carter",
            "Alex Morgan",
            "Jordan Lee",
            "Taylor Reed",
            "Chris Bennett"
    };

    String[] nationality = {
            "Pakistan",
            "Afghanistan",
            "Sri Lanka",
            "Bangladesh",
            "Iran"
    };

    String[] profession = {
            "Software Developer",
            "Software Developer",
            "Software Developer",
            "Software Developer",
            "Project Coordinator"
    };

    @Override
   protected int getToolbarTitle() {
        return R.string.title_activity_view_test;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_views_test;
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void initializeControls() {
        // Set before calling super so the flag is already false when the base setup runs.
        drawPager = false;
        super.initializeControls();
       // content_ll must exist in activity_views_test, because the list view is appended to it
       // below.
       contentLayout = (LinearLayout) findViewById(R.id.content_ll);

        ArrayList<EmployeeEntity> empList = new ArrayList<>();
        // Builds only indices 0 and 1, so the list gets the first two entries of each array and
        // the other three are not used here.
        for (int i = 0; i < 2; i++) {
            EmployeeEntity emp = new EmployeeEntity();
            emp.setId(ids[i]);
            emp.setNationality(nationality[i]);
            emp.setProfession(profession[i]);
            // The user image field is given the profession text at the same index.
            emp.setUserImage(profession[i]);
            emp.setUsername(name[i]);
            empList.add(emp);
        }


        // The view is created in code from this activity and the list, then added as the last
        // child of contentLayout.
        EmployeesListView emplistview = new EmployeesListView(this,empList);
        contentLayout.addView(emplistview);
    }




    @Override
    protected void attachListeners() {

    }

    @Override
    protected void populateScreen(BusinessEntity entityData) {

    }

    @Override
    protected void loadData(BusinessRequestParams requestParams) {

    }

    @Override
    protected void populateObject() {

    }

    @Override
    protected HashMap<Integer, Fragment> getFragmentBundle() {
        // Returns null, so no pager fragments are supplied for this screen.
        return null;
    }
}
