package com.talmevia.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SelectedAdapter extends ArrayAdapter<String> {

    // The selected position
    private int selectedPos = 0;

    public SelectedAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    /**
     * Sets the selected position
     *
     * @param pos The position to set
     */
    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        // inform the view of this change
        notifyDataSetChanged();
    }

    /**
     * Gets the selected position
     *
     * @return The position to get
     */
    public int getSelectedPosition() {
        return selectedPos;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.selected_row, null);
        }

        // Find the text view in the row
        TextView txtExample = (TextView) row.findViewById(R.id.txtExample);
        if (selectedPos == position) {
            txtExample.setBackgroundResource(R.drawable.gradient_red);
        } else {
            txtExample.setBackgroundColor(Color.TRANSPARENT);
        }

        txtExample.setText((position + 1) + ". " + getItem(position).toString());

        return row;
    }
}
