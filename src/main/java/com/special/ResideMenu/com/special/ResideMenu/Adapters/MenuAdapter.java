/*
 * Builds list rows from CheckItem entries, choosing Arabic or English layouts by the language
 * string given at construction. Items that report isSection() become header rows showing the
 * SectionItem title; others become entry rows showing the EntryItem title field.
 */
package com.special.ResideMenu.com.special.ResideMenu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.special.ResideMenu.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<CheckItem> {
    private Context context;
    private ArrayList<CheckItem> items;
    private LayoutInflater vi;
    private String lang;

    public MenuAdapter(Context context, ArrayList<CheckItem> items, String lang) {
        // Resource id 0 is passed because getView inflates its own layouts instead of using
        // ArrayAdapter's default row view.
        super(context, 0, items);
        this.context = context;
        this.items = items;
        this.lang = lang;

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        final CheckItem i = items.get(position);

        // A null item skips inflation, so the incoming convertView, possibly null, is returned
        // unchanged.
        if (i != null) {
            if (i.isSection()) {
                SectionItem si = (SectionItem) i;

                // The match is exact and case-sensitive: only "Arabic" or "English" selects a
                // layout here.
                if(lang.equals("Arabic")){
                    v = vi.inflate(R.layout.residemenu_header_ar, null);
                }else if(lang.equals("English")){
                    v = vi.inflate(R.layout.residemenu_header, null);
                }

                TextView sectionView = (TextView) v.findViewById(R.id.menu_hearder);
                sectionView.setText(si.getTitle());
            } else {
                final EntryItem ei = (EntryItem) i;

                if(lang.equals("Arabic")){
                    v = vi.inflate(R.layout.residemenu_item_ar, null);
                }else if(lang.equals("English")){
                    v = vi.inflate(R.layout.residemenu_item, null);
                }


                final TextView title = (TextView) v.findViewById(R.id.menu_entry);

                // This guards against an inflated layout that has no menu_entry view.
                if (title != null)
                    title.setText(ei.title);
            }
        }

        return v;
    }
}
