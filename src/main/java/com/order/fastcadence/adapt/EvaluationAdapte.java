/*
 * Builds one rating row per dish of an order: picture, title, a free-text comment and three rating
 * bars for quality, speed and manner. User input is written straight back into the matching
 * OrderDetail.Order.data entry, so the caller reads the finished evaluation from that same order
 * object after editing. Rows are recycled through a ViewHolder in the view tag, and every bind
 * re-registers the listeners so they write to the row's current position.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.http.MImageLoader;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;

public class EvaluationAdapte extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private OrderDetail.Order order;

	public EvaluationAdapte(Context context, OrderDetail.Order order) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.order = order;
	}

	@Override
	public int getCount() {
		// A null data list counts as zero rows, so an empty order does not throw here.
		return order.data == null ? 0 : order.data.size();
	}

	@Override
	public Object getItem(int position) {
		return order.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_listview_evaluation, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.foodname = (TextView) convertView
					.findViewById(R.id.foodname);
			viewHolder.imgview = (ImageView) convertView
					.findViewById(R.id.imgview);
			viewHolder.ratingbar = (RatingBar) convertView
					.findViewById(R.id.ratingbar);
			viewHolder.ratingbar_speed = (RatingBar) convertView
					.findViewById(R.id.ratingbar_speed);
			viewHolder.ratingbar_manner = (RatingBar) convertView
					.findViewById(R.id.ratingbar_manner);
			viewHolder.cevaluation_ontent = (EditText) convertView
					.findViewById(R.id.cevaluation_ontent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MImageLoader.displayImage(context, order.data.get(position).picture,
				viewHolder.imgview);

		// A null or empty title is shown as an empty string.
		viewHolder.foodname
				.setText(TextUtils.isEmpty(order.data.get(position).title) ? ""
						: order.data.get(position).title);
		// One watcher per row: the previous one is removed, so typing updates only the row's
		// current position.
		viewHolder.cevaluation_ontent.removeTextChangedListener(viewHolder.watcher);
		viewHolder.cevaluation_ontent.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text, so "  tasty " is saved as "tasty"; this runs after
				// every edit, keeping the entry in step while the user types.
				order.data.get(position).cevaluation_ontent = s.toString()
						.trim();
			}
		});

		// The anonymous listeners need a final reference, and viewHolder itself is assigned in two
		// branches.
		final ViewHolder finalViewHolder = viewHolder;
		// Setting a new listener replaces the one from the row's previous position, so a rating
		// goes to the dish now shown.
		viewHolder.ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						finalViewHolder.ratingbar.setRating(rating);
						// The float rating is widened to double and stored as text, so 3.5 stars
						// becomes "3.5" in bar_num_quality.
						order.data.get(position).bar_num_quality = Double.toString(finalViewHolder.ratingbar.getRating());
					}
				});

		viewHolder.ratingbar_speed
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						finalViewHolder.ratingbar_speed.setRating(rating);
						// Same conversion for speed: 4 stars is stored as "4.0".
						order.data.get(position).bar_num_speed = Double.toString(finalViewHolder.ratingbar_speed.getRating());
					}
				});

		viewHolder.ratingbar_manner
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						finalViewHolder.ratingbar_manner.setRating(rating);
						// The manner rating goes to bar_num_manner; nothing is stored for a bar
						// until its rating changes.
						order.data.get(position).bar_num_manner = Double.toString(finalViewHolder.ratingbar_manner.getRating());
					}
				});

		return convertView;
	}

	private final class ViewHolder {
		TextView foodname;
		ImageView imgview;
		EditText cevaluation_ontent;
		RatingBar ratingbar;
		RatingBar ratingbar_manner;
		RatingBar ratingbar_speed;
		/**
		 * The watcher currently attached to cevaluation_ontent, kept so the next bind can remove
		 * it before adding its own.
		 */
		TextWatcher watcher;
	}
}
