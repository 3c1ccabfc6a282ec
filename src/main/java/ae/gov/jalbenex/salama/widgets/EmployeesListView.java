/*
 * Inflates view_employee_list into this LinearLayout and keeps references to its heading text,
 * close icon and list view.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.EmployeesListAdapter;
import ae.gov.jalbenex.salama.entities.EmployeeEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class EmployeesListView extends LinearLayout {
    LayoutInflater inflater;
    private TextView mainHeading;
    private ImageView closeBtn;
    private ListView empListView;
    private TextView employeeCount;

    EmployeesListAdapter adapter;
    Context context;

    public EmployeesListView(Context context,ArrayList<EmployeeEntity> empList) {
        super(context);
        initViews(context,empList);
    }

    private void initViews(Context context,ArrayList<EmployeeEntity> empList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly, so the findViewById calls
        // below search them.
        inflater.inflate(R.layout.view_employee_list, this);
        this.context = context;

        // Each cast must match the view type declared for that id in the layout, or a
        // ClassCastException is thrown.
        mainHeading = (TextView)findViewById(R.id.heading_text);
        closeBtn = (ImageView)findViewById(R.id.close_image);
        empListView = (ListView)findViewById(R.id.employees_list);
    }
}
