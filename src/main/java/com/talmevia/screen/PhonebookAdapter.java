/*
 * Binds a list of Phonebook entries to a list view. Each row shows seven text columns at a fixed
 * dip font size, and a numeric status string for each column picks a blue, red or transparent
 * background. The second column's status also picks an up, down or no-change arrow. Row views are
 * recycled through a ViewHolder kept in each row's tag. Tapping a row's depth area stops
 * MarketWatch's posted runner, finishes the hosting activity and opens MarketDepth for that row's
 * symbol, and setPhoneList swaps the whole list and redraws.
 */
package com.talmevia.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class PhonebookAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Text size in dip, applied to every column on every bind.
	 */
	private int fontsize;
	/**
	 * Must be an Activity, because the row click casts it to Activity to finish it. It is also
	 * used to show the toast and to start MarketDepth.
	 */
	private Context context1;

	/**
	 * Held by reference and read directly by getCount, getItem and getView.
	 */
	private List<Phonebook> listPhonebook;

	public PhonebookAdapter(Context context, List<Phonebook> listPhonebook,
			int fontsize1) {
		this.context1 = context;
		this.listPhonebook = listPhonebook;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fontsize = fontsize1;
	}

	@Override
	public int getCount() {
		return listPhonebook.size();
	}

	@Override
	public Object getItem(int location) {
		return listPhonebook.get(location);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the entry.
		return position;
	}

	public void setPhoneList(List<Phonebook> list) {
		this.listPhonebook = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final Phonebook entry = listPhonebook.get(position);

		// On a row's first use the layout is inflated and its ten child views are looked up once
		// and cached in a holder. Recycled rows then reuse the holder instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listscrip, parent, false);

			holder = new ViewHolder();
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.mwh_scrip_row_next_image);

			holder.column0 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row_name);
			holder.column1 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row1_textleft);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.mwh_scrip_row_arrow_image);
			holder.column2 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row1_textcenter);
			holder.column3 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row1_textright);
			holder.column4 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row2_textleft);
			holder.column5 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row2_textcenter);
			holder.column6 = (TextView) convertView
					.findViewById(R.id.mw_scrip_row2_textright);
			holder.nextmktdepth = (LinearLayout) convertView
					.findViewById(R.id.sybllinearlayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.column0.setText(entry.getcol0());
		holder.column0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		holder.image2.setImageResource(R.drawable.detailview);
		holder.column1.setText(entry.getcol1());
		holder.column1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		// Status strings are parsed as integers, and a non-numeric value throws
		// NumberFormatException. 0 gives blue with an up arrow, 1 gives red with a down arrow and
		// 2 gives transparent with no change. Any other number sets nothing, so a recycled row
		// keeps the background and arrow of its previous entry.
		int strcl11 = Integer.parseInt(entry.getcol1st());
		switch (strcl11) {
		case 0:
			holder.column1.setBackgroundResource(R.drawable.gradient_blue);
			holder.image1.setImageResource(R.drawable.up);
			break;
		case 1:
			holder.column1.setBackgroundResource(R.drawable.gradient_red);
			holder.image1.setImageResource(R.drawable.down);
			break;
		case 2:
			holder.column1.setBackgroundResource(R.drawable.gradient_transparent);
			holder.image1.setImageResource(R.drawable.nochange);
			break;
		}

		holder.column2.setText(entry.getcol2());
		holder.column2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		// Columns 2 to 6 use the same 0/1/2 mapping for the background only. Other values leave a
		// recycled row's old background in the same way.
		int strcl2 = Integer.parseInt(entry.getcol2st());
		switch (strcl2) {
		case 0:
			holder.column2.setBackgroundResource(R.drawable.gradient_blue);
			break;
		case 1:
			holder.column2.setBackgroundResource(R.drawable.gradient_red);
			break;
		case 2:
			holder.column2.setBackgroundResource(R.drawable.gradient_transparent);
			break;
		}
		holder.column3.setText(entry.getcol3());
		holder.column3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		int strcl3 = Integer.parseInt(entry.getcol3st());
		switch (strcl3) {
		case 0:
			holder.column3.setBackgroundResource(R.drawable.gradient_blue);
			break;
		case 1:
			holder.column3.setBackgroundResource(R.drawable.gradient_red);
			break;
		case 2:
			holder.column3.setBackgroundResource(R.drawable.gradient_transparent);
			break;
		}
		holder.column4.setText(entry.getcol4());
		holder.column4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		int strcl4 = Integer.parseInt(entry.getcol4st());
		switch (strcl4) {
		case 0:
			holder.column4.setBackgroundResource(R.drawable.gradient_blue);
			break;
		case 1:
			holder.column4.setBackgroundResource(R.drawable.gradient_red);
			break;
		case 2:
			holder.column4.setBackgroundResource(R.drawable.gradient_transparent);
			break;
		}
		holder.column5.setText(entry.getcol5());
		holder.column5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		int strcl5 = Integer.parseInt(entry.getcol5st());
		switch (strcl5) {
		case 0:
			holder.column5.setBackgroundResource(R.drawable.gradient_blue);
			break;
		case 1:
			holder.column5.setBackgroundResource(R.drawable.gradient_red);
			break;
		case 2:
			holder.column5.setBackgroundResource(R.drawable.gradient_transparent);
			break;
		}
		holder.column6.setText(entry.getcol6());
		holder.column6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);
		int strcl6 = Integer.parseInt(entry.getcol6st());
		switch (strcl6) {
		case 0:
			holder.column6.setBackgroundResource(R.drawable.gradient_blue);
			break;
		case 1:
			holder.column6.setBackgroundResource(R.drawable.gradient_red);
			break;
		case 2:
			holder.column6.setBackgroundResource(R.drawable.gradient_transparent);
			break;
		}

		// A fresh listener is attached on every bind so that it captures the current entry, not
		// the one the recycled view showed before.
		holder.nextmktdepth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes any pending posts of MarketWatch.runner from MarketWatch.hand before
				// this screen is left.
				MarketWatch.hand.removeCallbacks(MarketWatch.runner);
				String sentsyblname = entry.getcol0();
				Toast.makeText(context1, entry.getcol0(), Toast.LENGTH_SHORT)
						.show();
				((Activity) context1).finish();
				Intent intent = new Intent(context1, MarketDepth.class);
				intent.putExtra("sentsymbol", sentsyblname);
				// Reorder-to-front brings an existing MarketDepth instance forward instead of
				// stacking a new one. The symbol travels under the "sentsymbol" extra.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context1.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * One instance lives in each inflated row's tag for as long as that row view exists.
	 */
	public class ViewHolder {
		public TextView column0, column1, column2, column3, column4, column5,
				column6;
		public ImageView image1, image2;
		public LinearLayout nextmktdepth;
	}

}
