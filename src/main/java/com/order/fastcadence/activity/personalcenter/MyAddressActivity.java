/*
 * Lists the user's saved addresses and can act as a picker. The list is reloaded from the server
 * in onResume, so it is fetched on first display and again after returning from
 * AddaddressActivity, which the add button opens. When launched with flag
 * OrderComfirmationFragment, tapping an address returns it as JSON with RESULT_OK and closes the
 * screen; launched any other way, taps do nothing.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.MyAddressAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.AddressListResult;

import java.util.ArrayList;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    private TextView add_address;
    private ListView listview;
    /**
     * Same object as this, kept as a Context for building intents inside listener code.
     */
    private BaseActivity mContext;
    private MyAddressAdapt adapt;
    private int page = 1;
    /**
     * Its data list is created once in initViews and handed to the adapter; later loads clear and
     * refill it in place, so the adapter and the click handler see the same entries.
     */
    private AddressListResult addressListResult = new AddressListResult();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        mContext = this;
        initTitle();
        initViews();
    }

    private void initViews() {
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        addressListResult.data = new ArrayList<AddressListResult.Address>();
        adapt = new MyAddressAdapt(this, addressListResult);
        listview.setAdapter(adapt);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.equals("OrderComfirmationFragment", getIntent().getStringExtra("flag"))) {
                    Intent intent = new Intent();
                    // position indexes the same list the adapter shows, so the returned JSON
                    // matches the tapped row; the caller reads it under the AddressListResult key.
                    intent.putExtra("AddressListResult", JSON.toJSONString(addressListResult.data.get(position)));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("地址编辑");
        setBack();
    }

    private void initData() {
        // Requests only page 1; a successful reply replaces the whole list, so repeated resumes do
        // not duplicate entries.
        DingCanApi.getAddressList(UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(), page, new OnApiDataReceivedCallback() {
                    @Override
                    public void onResponse(ResponseResult result) {
                        switch (Integer.valueOf(result.getStatus())) {
                            case 0:
                                AddressListResult addressListResult1 = (AddressListResult) result;
                                addressListResult.data.clear();
                                for (AddressListResult.Address address : addressListResult1.data) {
                                    addressListResult.data.add(address);
                                }
                                adapt.notifyDataSetChanged();
                                break;
                            default:
                                toast(result.getInfo());
                                break;

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent_address = new Intent(mContext, AddaddressActivity.class);
                startActivityByAniamtion(intent_address);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in onCreate picks up addresses added on the screen opened
        // from this one.
        super.onResume();
        initData();
    }
}
