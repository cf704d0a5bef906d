/*
 * Supplies rows for a list of plain strings: each row reuses the recycled view when one is passed
 * in, otherwise inflates about_list_item, then writes the string at the row's position into its
 * lv_textview.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.soltevio.android.R;

public class AboutListAdapter extends ArrayAdapter<String> {

    public Context context;
    /**
     * The same array handed to the superclass; getView reads each row's text from it by position.
     */
    public String[] items;

    public AboutListAdapter(Context context, String[] items) {
        // The -1 resource id is never inflated here, because getView is overridden and builds
        // every row itself.
        super(context, -1, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 2. Get rowView from inflater
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.about_list_item, null);
            }
        }
        TextView text = null;

        // 3. Get the text view from the rowView
        if (convertView != null) {
            // If the inflater or the text view is missing, each null check lets the method fall
            // through and return whatever convertView holds, which can be null.
            text = convertView.findViewById(R.id.lv_textview);
        }

        // 4. Set the text for textView
        if (text != null) {
            text.setText(items[position]);
        }

        // 5. return convertView
        return convertView;
    }
}
