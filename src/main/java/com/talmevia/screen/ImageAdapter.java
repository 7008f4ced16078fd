/*
 * Fills a grid with one cell per symbol, showing the symbol, the matching text from a second list,
 * and a background chosen by a status code. The three lists are read at the same position, so they
 * must be the same length; getCount follows the symbol list alone. Touching any part of a cell
 * switches the market depth screen to that symbol. It clears MarketDepth's shared stack, cancels
 * pending runner callbacks, clears the highlight of its first fifteen text views, then posts the
 * runner again.
 */
package com.talmevia.screen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private final ArrayList<String> mdsymbol;
    private final ArrayList<String> mdsymbolltp;
    private final ArrayList<String> mdltpstatus;

    public ImageAdapter(Context context,ArrayList<String> symbol,ArrayList<String> sybltp,ArrayList<String> mdltpstatus) {
      this.context = context;
        this.mdsymbol=symbol;
        this.mdsymbolltp=sybltp;
        this.mdltpstatus=mdltpstatus;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled view is reused as is and only a fresh one is inflated, so every field below
        // must be set again on each call to replace values left over from another position.
        if (convertView == null) {

            View view = new View(context);

            convertView = inflater.inflate(R.layout.mobile, null);
        }

        TextView imageView = (TextView)convertView.findViewById(R.id.grid_item_image);
        imageView.setText(mdsymbol.get(position));

        TextView textViewAndroid = (TextView) convertView.findViewById(R.id.grid_item_label);
        textViewAndroid.setText(mdsymbolltp.get(position));
        LinearLayout mobilelayout= (LinearLayout) convertView.findViewById(R.id.mobilelayout);
        // background follows the price status: 0 up, 1 down, 2 unchanged
        switch(Integer.parseInt(mdltpstatus.get(position))){
           // The status string must parse as an integer or getView throws NumberFormatException;
           // -1 leaves whatever background the view already had, which on a recycled view may come
           // from another cell.
           case -1:
                break;
            case 0:
                mobilelayout.setBackgroundResource(R.drawable.gradient_blue);
                break;
            case 1:
                mobilelayout.setBackgroundResource(R.drawable.gradient_red);
                break;
            case 2:
                mobilelayout.setBackgroundResource(R.drawable.custom_mdgridview );

            default:
                break;
        }
        // Returning false lets the touch go on to other handlers. The pending callbacks are
        // removed before posting, so the runner is not queued twice. The symbol is read from the
        // view at touch time, not at bind time.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MarketDepth.stack.clear();
                MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
                MarketDepth.symbolName=imageView.getText().toString().trim();
                for(int i=0;i<15;i++) {
                    MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
                }
                MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);

                return false;
            }
        });
        textViewAndroid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MarketDepth.stack.clear();
                MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
                MarketDepth.symbolName=imageView.getText().toString().trim();
                for(int i=0;i<15;i++) {
                    MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
                }
                MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);

                return false;
            }
        });
        mobilelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                MarketDepth.stack.clear();
                MarketDepth.mktdepthhandler.removeCallbacks(MarketDepth.mktdepthrunner);
                MarketDepth.symbolName=imageView.getText().toString().trim();
                for(int i=0;i<15;i++) {
                    MarketDepth.text[i].setBackgroundColor(Color.TRANSPARENT);
                }
                MarketDepth.mktdepthhandler.post(MarketDepth.mktdepthrunner);

                return false;
            }
        });


        return convertView;
    }


    @Override
    public int getCount() {
        return mdsymbol.size();
    }

    /**
     * Items have no object or id of their own: getItem gives null and getItemId gives 0 for every
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
