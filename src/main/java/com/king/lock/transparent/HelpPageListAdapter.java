/*
 * Feeds a list view from two parallel arrays, one label and one drawable per position. getView
 * inflates the row layout only when no recycled view is passed in, and keeps that row's text and
 * image views in a holder stored as the view's tag, so rebinding a recycled row only sets its
 * label and picture. The row count comes from the string array alone, so the drawable array must
 * be at least as long.
 */
package com.king.lock.transparent;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpPageListAdapter extends BaseAdapter {
	/**
	 * Row labels; its length is the row count, and getItem returns entries from it directly.
	 */
	String[] s_list;
	Drawable[] image_list;
	LayoutInflater mInflater;
	private Context context;
	public static final int REQUEST_PASSPORT_PURCHASE = 2012;

	TextView txt_name, txt_product;
	ImageView img_thumbnail, img_resubmit, img_share;
	RelativeLayout rawlayout;
	AlertDialog.Builder alertDialog;

	public HelpPageListAdapter(Context ctx, String[] list, Drawable[] image) {

		this.s_list = list;
		this.image_list = image;

		context = ctx;
		mInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return s_list.length;
	}

	public String getItem(int position) {
		return s_list[position];
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		// General ListView optimization code.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.help_listraw, null);
			holder = new AppViewHolder();
			holder.txtProductName = (TextView) convertView
					.findViewById(R.id.row_product);
			holder.imgLogo = (ImageView) convertView
					.findViewById(R.id.row_thumbimage);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the findViewById lookups are not
			// repeated.
			holder = (AppViewHolder) convertView.getTag();
		}

		// Indexing with the label's position throws ArrayIndexOutOfBoundsException if the drawable
		// array is shorter than the label array.
		Drawable img = image_list[position];
		holder.setImgLogo(img);

		String txt = s_list[position];
		holder.setTxtProductName(txt);

		return convertView;
	}

	public class AppViewHolder {
		private TextView txtProductName;
		private ImageView imgLogo;

		public void setTxtProductName(String str) {
			txtProductName.setText(str);
		}

		public void setImgLogo(Drawable img) {
			imgLogo.setImageDrawable(img);
		}
	}
}
