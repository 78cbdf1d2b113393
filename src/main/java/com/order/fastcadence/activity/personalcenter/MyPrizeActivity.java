/*
 * Shows the user's gifts of the kind given by the "GET_TYPE" extra in a vertical RecyclerView and
 * lets a usable one be returned to the caller. jump is the entry point that sets that extra.
 * onCreate then builds the title, creates the adapter over mData, and only after that requests the
 * list, whose callback refills mData in place. Tapping an unused gift checks its time limit
 * against the current time before sending it back as JSON with RESULT_OK.
 */
package com.order.fastcadence.activity.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.PrizeAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.PrizeList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyPrizeActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private PrizeAdapt prizeAdapt;
	private PrizeList mData = new PrizeList();
	/**
	 * Passed unchanged to getPrize; it is null if the activity was started without the "GET_TYPE"
	 * extra.
	 */
	private String type;
	private Date enddate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prize);

		type = getIntent().getStringExtra("GET_TYPE");
		initTiele();
		initView();
		initData();
	}

	private void initData() {
		DingCanApi.getPrize(UserCache.getInstance().getUser().getUserid(),
				type, UserCache.getInstance().getUser().getTicket(),
				new OnApiDataReceivedCallback() {

					@Override
					public void onResponse(ResponseResult responseResult) {
						switch (Integer.valueOf(responseResult.getStatus())) {
						case 0:
							PrizeList listResult = (PrizeList) responseResult;
							// A null data list leaves the current rows in place. Otherwise the
							// rows are cleared and replaced one by one in the same list the
							// adapter holds.
							if (listResult.data != null) {
								mData.data.clear();
								for (int i = 0; i < listResult.data.size(); i++) {
									mData.data.add(listResult.data.get(i));
								}
								prizeAdapt.notifyDataSetChanged();
							}
							break;
						default:
							toast(responseResult.getInfo());
							break;
						}
					}
				});
	}

	private void initTiele() {
		title = (CustomTitle) findViewById(R.id.ctitle);
		showTitle("我的赠品");
		setBack();
	}

	private void initView() {
		recyclerView = (RecyclerView) findViewById(R.id.prize_recycleview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		// The list must exist before the adapter is built and before initData's callback clears
		// it.
		mData.data = new ArrayList<>();

		prizeAdapt = new PrizeAdapt(this, mData);
		recyclerView.setAdapter(prizeAdapt);
		prizeAdapt.setOnItemClickLitener(new PrizeAdapt.OnItemClickLitener() {

			@Override
			public void onItemClick(View view, int position) {
				// An is_use of "1" is checked for expiry, "2" shows a toast that the gift was
				// used, and any other value ignores the tap.
				if (mData.data.get(position).is_use.equals("1")) {
					Date nowdate = new Date(System.currentTimeMillis());
					// timelimit is parsed in "yyyy-MM-dd HH:mm:ss" form, and the gift stays usable
					// up to and including that second.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dstr = mData.data.get(position).timelimit;
					try {
						enddate = sdf.parse(dstr);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (!DateDistance(nowdate, enddate)) {
						toast("已过期");
					} else {
						Intent intent = new Intent();
						intent.putExtra("OrizeResult",
								JSON.toJSONString((mData.data.get(position))));
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				} else if (mData.data.get(position).is_use.equals("2")) {
					toast("已使用");
				}
			}
		});
	}

	public static void jump(Context context, String type) {
		Intent i = new Intent();
		i.setClass(context, MyPrizeActivity.class);
		i.putExtra("GET_TYPE", type);
		context.startActivity(i);
	}
	
	/**
	 * Returns true while nowDate is not after useDate, so equal times count as still valid. For
	 * example, a limit 1 ms ahead of now gives true and a limit 1 ms behind gives false.
	 */
	public Boolean DateDistance(Date nowDate, Date useDate) {
		if (nowDate.getTime() > useDate.getTime()) {
			return false;
		} else {
			return true;
		}
	}
}
