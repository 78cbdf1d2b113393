/*
 * Lists the signed-in user's coupons. When opened from the order confirmation flow, it lets the
 * user pick one and hands it back to the caller. onCreate reads the "flag" extra to choose between
 * the all-coupons query and a query that also sends the order "money". It builds the views before
 * loading data, because the response callbacks write into the list and adapter that initViews
 * creates. Both queries copy their results into one result object shared with the adapter, and
 * tapping an eligible row returns that coupon as JSON with RESULT_OK.
 */
package com.order.fastcadence.activity.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.MyCouponAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CouponsListResult;

import java.util.ArrayList;

public class MyCouponActivity extends BaseActivity {

	private ListView listview;
	private TextView tv_nocoupon;
	private MyCouponAdapt adapt;
	private int page;
	private CouponsListResult couponsListResult = new CouponsListResult();
	/**
	 * Stays true unless the caller's flag is "OrderComfirmationFragment"; it decides which query
	 * initData runs.
	 */
	private boolean isAll = true;
	/**
	 * Read only in selection mode, where it is passed to getCouponsListFull.
	 */
	private String money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		if (TextUtils.equals("OrderComfirmationFragment",
				getIntent().getStringExtra("flag"))) {
			isAll = false;
			money = getIntent().getStringExtra("money");
		}
		initViews();
		initTitle();
		initData();
	}

	private void initData() {
		if (isAll) {
			DingCanApi.getCouponsListAll(String.valueOf(UserCache.getInstance()
					.getUser().getUserid()), UserCache.getInstance().getUser()
					.getTicket(), page, new OnApiDataReceivedCallback() {

				@Override
				public void onResponse(ResponseResult responseResult) {
					// status is parsed as an integer, so it must be numeric text; 0 means success,
					// and any other value shows the server's info as a toast.
					switch (Integer.valueOf(responseResult.getStatus())) {
					case 0:
						CouponsListResult couponsListResult1 = (CouponsListResult) responseResult;
						// Clears and refills the object the adapter was built on rather than
						// replacing it, so notifyDataSetChanged shows the new rows. In this mode
						// an empty result just leaves the list empty.
						couponsListResult.data.clear();
						for (CouponsListResult.Coupon coupon : couponsListResult1.data) {
							couponsListResult.data.add(coupon);
						}
						adapt.notifyDataSetChanged();
						break;
					default:
						toast(responseResult.getInfo());
						break;
					}
				}

			});
		} else {
			DingCanApi.getCouponsListFull(String.valueOf(UserCache
					.getInstance().getUser().getUserid()), UserCache
					.getInstance().getUser().getTicket(), page, money,
					new OnApiDataReceivedCallback() {

						@Override
						public void onResponse(ResponseResult responseResult) {
							switch (Integer.valueOf(responseResult.getStatus())) {
							case 0:
								CouponsListResult couponsListResult1 = (CouponsListResult) responseResult;
								couponsListResult.data.clear();
								// In selection mode an empty result shows the no-coupon text and
								// skips the adapter refresh.
								if (couponsListResult1.data.size() == 0) {
									tv_nocoupon.setVisibility(View.VISIBLE);
								} else {
									for (CouponsListResult.Coupon coupon : couponsListResult1.data) {
										couponsListResult.data.add(coupon);
									}
									adapt.notifyDataSetChanged();
								}

								break;
							default:
								toast(responseResult.getInfo());
								break;
							}
						}

					}

			);
		}
	}

	private void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		tv_nocoupon = (TextView) findViewById(R.id.coupon_tv);
		// The list must exist before the adapter is built and before initData's callbacks add to
		// it.
		couponsListResult.data = new ArrayList<CouponsListResult.Coupon>();
		adapt = new MyCouponAdapt(this, couponsListResult);
		listview.setAdapter(adapt);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only rows whose isused equals 60 react, and only in selection mode; the flag is
				// re-read from the intent and matches isAll. The chosen coupon goes back to the
				// caller as fastjson text under "couponsListResult".
				if (couponsListResult.data.get(position).isused == 60) {
					if (TextUtils.equals("OrderComfirmationFragment",
							getIntent().getStringExtra("flag"))) {
						Intent intent = new Intent();
						intent.putExtra("couponsListResult", JSON
								.toJSONString(couponsListResult.data.get(position)));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}
			}
		});
	}

	private void initTitle() {
		title = (CustomTitle) findViewById(R.id.ctitle);
		setBack();
		showTitle("我的优惠券");
	}

}
