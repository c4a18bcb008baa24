/*
 * Feeds the activity's list of ListEntry objects to a ListView. Each row inflates textview_lista
 * only when no recycled view is offered, then sets its pass TextView to the entry's text in white.
 * The adapter holds the very list that check() clears and refills, and refreshList wraps it in a
 * new adapter after each rebuild.
 */
package com.caltetia.registeridadmob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class EntryAdapter extends BaseAdapter{

    protected Activity activity ;
    
    /**
     * Raw list; every element must be a ListEntry, or the casts in getItemId and getView throw
     * ClassCastException.
     */
    ArrayList entries;

    public EntryAdapter (Activity activity, ArrayList entries)
    {
        super();
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public int getCount() 
    {
        return entries.size();
    }

    @Override
    public Object getItem(int position) 
    {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        // The row id is the entry's index, which check() sets to the line's position in the system
        // file, counting from 0.
        return ((ListEntry)entries.get(position)).getIndex();
    }

    int contador = 0;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);                     
            // Inflated with no parent, so the layout's root LayoutParams are not applied.
            view = inflater.inflate(R.layout.textview_lista, null);
        }

        ListEntry entry = (ListEntry) entries.get(position);
        
            TextView textView = view.findViewById(R.id.pass);
			
        	textView.setText(entry.getText());
			textView.setTextColor(Color.WHITE);
       
        return view;
    }
private boolean visible = true;	

}
