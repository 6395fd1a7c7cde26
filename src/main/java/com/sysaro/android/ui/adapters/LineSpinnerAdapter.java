/*
 * Spinner adapter over a list of strings. The closed spinner shows an item unchanged in an
 * EmojiconTextView, while the drop-down entry shows it at 18 dip with emoji codes replaced through
 * EmojiUtils.
 */
package com.sysaro.android.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;
import com.sysaro.android.emoji.EmojiUtils;

import java.util.ArrayList;

public final class LineSpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> items;
    
    public LineSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
        // The row layout is always spinner_one_line_item, whatever textViewResourceId holds. items
        // refers to the same list object that was given to super.
        super(context, R.layout.spinner_one_line_item, objects);
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The text is set again only when the inflated view is an EmojiconTextView; any other view
        // keeps the text that ArrayAdapter put there.
        if(view instanceof EmojiconTextView) {
        	EmojiconTextView tv = (EmojiconTextView) view;
        	tv.setText(items.get(position));
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The drop-down row must contain android.R.id.text1, or the calls on tv throw
        // NullPointerException.
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        tv.setText(EmojiUtils.replaceEmojiCodes(items.get(position)));
        return view;
    }
}
