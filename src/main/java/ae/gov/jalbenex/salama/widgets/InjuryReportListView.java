/*
 * Wraps a ListView inflated from view_injury_report and fills it through an
 * InjuryReportListAdapter with the injuries passed to the constructor; callers can attach an item
 * click listener afterwards.
 */
package ae.gov.jalbenex.salama.widgets;

import ae.gov.jalbenex.molservices.Entities.DataEntities.Injury;
import ae.gov.jalbenex.salama.R;
import ae.gov.jalbenex.salama.adapters.InjuryReportListAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/*This class is Custom ListView for InjuryReport List*/
public class InjuryReportListView extends LinearLayout {

    InjuryReportListAdapter adapter;
    LayoutInflater inflater;
    Context context;
    private ListView injuryListView;

    public InjuryReportListView(Context context,List<Injury> injuryList) {
        super(context);
        this.initViews(context,injuryList);
    }
    private void initViews(Context context,List<Injury> injuryList){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, which is why
        // findViewById on this view finds injury_list.
        inflater.inflate(R.layout.view_injury_report,this);
        this.context = context;

        injuryListView = (ListView)findViewById(R.id.injury_list);
        adapter = new InjuryReportListAdapter(context, injuryList);

        injuryListView.setAdapter(adapter);

    }

    /**
     * Delegates to the inner list, which exists from construction on, so it can be called at any
     * time.
     */
    public void setListViewClickListner(AdapterView.OnItemClickListener listner){
        injuryListView.setOnItemClickListener(listner);
    }
}
