/*
 * Edits a delivery address: the address ID and its current address, recipient, mobile and landline
 * values arrive as intent extras and prefill the form. Tapping the region row opens a dialog with
 * three cascading wheels (province, city, county) backed by AddressData. Each wheel change
 * rewrites Province, City or cityTxt and posts a message that refreshes the region label. Tapping
 * the save text checks the form and, if it passes, sends the fields with the cached user id and
 * ticket through DingCanApi.updateAddress. The screen closes when the server returns status 0.
 */
package com.order.fastcadence.activity.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.PickerView;
import com.order.fastcadence.wedgit.wheel.AbstractWheelTextAdapter;
import com.order.fastcadence.wedgit.wheel.AddressData;
import com.order.fastcadence.wedgit.wheel.ArrayWheelAdapter;
import com.order.fastcadence.wedgit.wheel.MyAlertDialog;
import com.order.fastcadence.wedgit.wheel.OnWheelChangedListener;
import com.order.fastcadence.wedgit.wheel.WheelView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;

/**
 * @类名：修改地址
 */
public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {

    private BaseActivity mContext;
    private TextView personal_data_address_value;
    private View personal_data_address;
    private LayoutInflater layoutInflater;
    private PickerView address_one,address_two,address_three;
    private  EditText personal_data_mobile_value,personal_data_phone_value,personal_data_winning_value,personal_data_nickname_value,personal_data_specialty_value;
    PopupWindow pop;
    private WheelView country,city,ccity;
    private String cityString  ;
    private String districtString ;
    /**
     * Province and City are the region values sent to the server. They start as these defaults and
     * only the wheel listeners overwrite them, so saving without opening the picker sends these
     * two strings.
     */
    private String Province = "北京";
    private String City = "北京市内";
    /**
     * cityTxt is the region label text and the first thing AddSave checks. Its initial value joins
     * the two defaults with no separator, while the wheel listeners build it as "province city
     * county" with single spaces.
     */
    private String Zcode,Address,Mobile,Phone,Name,cityTxt = Province + City;
    private View addressSelected;
    /**
     * ID of the address being edited; it is 0 when the intent carries no "ID" extra.
     */
    private int ID;

    private TextView add_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        // initValue must run before initViews, because initViews copies the fields initValue reads
        // into the EditTexts; both need setContentView to have run first.
        mContext = this;
        initValue();
        initTitle();
        initViews();
    }

    private void initValue() {
        ID = getIntent().getIntExtra("ID",0);
        Address = getIntent().getStringExtra("Address");
        Name = getIntent().getStringExtra("Name");
        Mobile= getIntent().getStringExtra("Mobile");
        // The landline number arrives under the key "Tel" but is kept in Phone.
        Phone = getIntent().getStringExtra("Tel");
    }

    private void initViews() {
        personal_data_address =  findViewById(R.id.personal_data_address);
        personal_data_address_value = (TextView) findViewById(R.id.personal_data_address_value);
        personal_data_nickname_value = (EditText) findViewById(R.id.personal_data_nickname_value);
        personal_data_specialty_value = (EditText) findViewById(R.id.personal_data_specialty_value);
        personal_data_winning_value = (EditText) findViewById(R.id.personal_data_winning_value);
        personal_data_phone_value = (EditText) findViewById(R.id.personal_data_phone_value);
        personal_data_mobile_value = (EditText) findViewById(R.id.personal_data_mobile_value);

        // Null or empty extras become empty text. The detailed address goes into the
        // nickname-named field and the recipient name into the winning-named field; the
        // specialty-named field holds Zcode and starts empty.
        personal_data_nickname_value.setText(TextUtils.isEmpty(Address)?"":Address);
        personal_data_winning_value.setText(TextUtils.isEmpty(Name)?"":Name);
        personal_data_phone_value.setText(TextUtils.isEmpty(Phone)?"":Phone);
        personal_data_mobile_value.setText(TextUtils.isEmpty(Mobile)?"":Mobile);

        add_update = (TextView) findViewById(R.id.add_update);

        add_update.setOnClickListener(this);
        personal_data_address.setOnClickListener(this);
        personal_data_address_value.setOnClickListener(this);

        personal_data_address_value.setText(cityTxt);

        layoutInflater = LayoutInflater.from(this);
        addressSelected = layoutInflater.inflate(R.layout.person_address_windowsview, null);



    }




    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("修改地址");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_address:
            case R.id.personal_data_address_value:
                View view = buildRegionPicker();
                // A new wheel layout is built each time the dialog opens, so the wheels start
                // again at the selection set in buildRegionPicker, not at the last choice.
                MyAlertDialog dialog1 = new MyAlertDialog(mContext).builder().setView(view);
                dialog1.setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler normally keeps the label current already; confirming writes
                        // the final cityTxt to it once more.
                        toast(cityTxt);

                        personal_data_address_value.setText(cityTxt);

                    }
                });
                dialog1.show();
                break;
            case R.id.add_update:
                AddSave();
                break;
            default:
                break;
        }
    }

    private void AddSave() {


        // The checks run in order and stop at the first failure, showing one toast: region,
        // detailed address, recipient name, mobile. Landline and Zcode may be left empty.
        if (TextUtils.isEmpty(cityTxt)) {
            toast("请选择地区");
        } else if (TextUtils.isEmpty(personal_data_nickname_value.getText().toString().trim())) {
            toast("请填写详细地址");
        } else if (TextUtils.isEmpty(personal_data_winning_value.getText().toString().trim())) {
            toast("请填写收件人姓名");
        } else if (TextUtils.isEmpty(personal_data_mobile_value.getText().toString().trim())) {
            toast("请填写手机号");
        } else{
            SaveAdress();
        }

    }

    /**
     * @desc 请求保存收获地址数据
     */
    private void SaveAdress() {
        // The trimmed form values overwrite the fields that were loaded from the intent.
        Address = personal_data_nickname_value.getText().toString().trim();
        Name = personal_data_winning_value.getText().toString().trim();
        Mobile = personal_data_mobile_value.getText().toString().trim();
        Phone = personal_data_phone_value.getText().toString().trim();
        Zcode = personal_data_specialty_value.getText().toString().trim();

        // Only Province and City are sent as the region. The county chosen on the third wheel
        // appears only in cityTxt.
        DingCanApi.updateAddress(UserCache.getInstance().getUser().getUserid(),UserCache.getInstance().getUser().getTicket(),ID,Province,City,Address,Name,Zcode,Phone,Mobile, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                // The status string is parsed as an integer. 0 shows a success toast and closes
                // the screen; any other value shows the server's info text and keeps the form
                // open.
                switch (Integer.valueOf(responseResult.getStatus())) {
                    case 0:
                        toast("修改成功");
                        finish();
                        break;
                    default:
                        toast(responseResult.getInfo());
                        break;
                }
            }
        });

    }
    /**
     * Every wheel listener posts message 1, which copies cityTxt into the region label.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    personal_data_address_value.setText(cityTxt);
                    break;
            }
        }
    };
    /**
     * Builds the three-wheel picker. The city and county wheels get their items only from
     * updateCities and updatecCities, which the change listeners call.
     */
    private View buildRegionPicker() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        View layout = mInflater.inflate(R.layout.wheelcity_cities_layout, null);
        country = (WheelView) layout.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(mContext));
        city = (WheelView) layout.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        ccity = (WheelView) layout.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);
        // A province change refills the city wheel, which also resets the county wheel, and then
        // reads all three current indexes to rebuild Province, City and cityTxt.
        country.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(city, AddressData.CITIES, newValue);
                // Example: with province index p and city and county reset to 0, City becomes
                // CITIES[p][0] and cityTxt becomes "PROVINCES[p] CITIES[p][0] COUNTIES[p][0][0]".
                Province = AddressData.PROVINCES[country.getCurrentItem()];
                City = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];
                handler.sendEmptyMessage(1);
            }
        });

        // A city change refills only the county wheel, for the current province and the new city.
        // Province keeps its value.
        city.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updatecCities(ccity, AddressData.COUNTIES,
                        country.getCurrentItem(), newValue);
                City = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()];
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
                        + " "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];
                handler.sendEmptyMessage(1);
            }
        });

        // A county change rebuilds only cityTxt; Province and City keep their values.
        ccity.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()]
                        + " "
                        + AddressData.CITIES[country.getCurrentItem()][city
                        .getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city
                        .getCurrentItem()][ccity.getCurrentItem()];
                handler.sendEmptyMessage(1);
            }
        });

        // These first selections are set after all three listeners are registered.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        return layout;
    }

    /**
     * Replaces the city wheel's items with cities[index] and selects the first one. It then resets
     * the county wheel to the counties of the current province's first city, so the three indexes
     * stay in step.
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                mContext, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
        updatecCities(ccity, AddressData.COUNTIES, country.getCurrentItem(), 0);
    }

    /**
     * Replaces the given wheel's items with ccities[index][index2] and selects item 0. Here index
     * is the province and index2 the city.
     */
    private void updatecCities(WheelView city, String ccities[][][], int index,
                               int index2) {

        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
                mContext, ccities[index][index2]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }
    /**
     * Supplies the province names from AddressData.PROVINCES to the first wheel, using the
     * wheelcity_country_layout item layout with the text shown in wheelcity_country_name.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] =  AddressData.PROVINCES;

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);

            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

}
