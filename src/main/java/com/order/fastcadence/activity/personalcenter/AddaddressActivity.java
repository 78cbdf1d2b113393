/*
 * Form for adding a delivery address. A region picker with three linked WheelViews over the
 * AddressData tables updates the shared fields cityTxt, Province_code and City_code as the wheels
 * turn, and a Handler refreshes the region label from cityTxt. Saving validates the form, then
 * sends the user id and ticket from UserCache, the two region codes and the typed details to
 * DingCanApi.addAddress. Status 0 toasts and closes the screen; any other status toasts the server
 * message.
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
 * @ClassName: AddaddressActivity
 * @Description: 增加收货地址Activity
 */
public class AddaddressActivity extends BaseActivity implements View.OnClickListener {
    private BaseActivity mContext;
    private View addressSelected, personal_data_address;
    private TextView personal_data_address_value, add_save;
    /**
     * Province and City are defaults until the picker is opened. cityTxt is built from them at
     * construction with no separator, so the label first shows the two joined directly.
     */
    private String Province = "北京";  //省
    private String City = "北京市内";  //市
    private String Ccity; //区县
    private String cityTxt = Province + City;//省市区联动
    private String districtString;// 区县地址
    private String cityString; //市
    private EditText personal_data_nickname_value, personal_data_winning_value, personal_data_specialty_value, personal_data_phone_value, personal_data_mobile_value;
    private WheelView country, city, ccity;
    /**
     * These are the province and city codes sent on save. The defaults apply if the picker is
     * never opened; building the picker overwrites them.
     */
    private int Province_code = 11;
    private int City_code = 1101;
    private LayoutInflater layoutInflater;
    private String Name;
    private String Address;
    private String Mobile;
    private String Zcode;
    private String Phone;
    PopupWindow pop;
    private PickerView address_one;
    private PickerView address_two;
    private PickerView address_three;


    /**
     * The no-argument constructor binds this Handler to the looper of the thread that creates the
     * activity. Message 1 copies cityTxt into the region label, and other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    personal_data_address_value.setText(cityTxt);
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        mContext = this;
        initTitle();
        initViews();

    }

    private void initViews() {
        personal_data_address = findViewById(R.id.personal_data_address);
        personal_data_address_value = (TextView) findViewById(R.id.personal_data_address_value);

        personal_data_nickname_value = (EditText) findViewById(R.id.personal_data_nickname_value);
        personal_data_specialty_value = (EditText) findViewById(R.id.personal_data_specialty_value);
        personal_data_winning_value = (EditText) findViewById(R.id.personal_data_winning_value);
        personal_data_phone_value = (EditText) findViewById(R.id.personal_data_phone_value);
        personal_data_mobile_value = (EditText) findViewById(R.id.personal_data_mobile_value);
        add_save = (TextView) findViewById(R.id.add_save);
        add_save.setOnClickListener(this);
        personal_data_address.setOnClickListener(this);
        personal_data_address_value.setOnClickListener(this);
        personal_data_address_value.setText(cityTxt);
        layoutInflater = LayoutInflater.from(this);
        addressSelected = layoutInflater.inflate(R.layout.person_address_windowsview, null);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("增加地址");
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_address:
                //选择地区
                View view = buildRegionPicker();
                MyAlertDialog dialog1 = new MyAlertDialog(mContext).builder().setView(view);
                dialog1.setPositiveButton("保存", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The positive button only shows the current cityTxt. The codes were
                        // already updated by the wheel listeners.
                        toast(cityTxt);
                        personal_data_address_value.setText(cityTxt);
                    }
                });
                dialog1.show();
                break;
            case R.id.add_save:
                AddSave();
                break;
            default:
                break;
        }
    }

    private void AddSave() {
        // The checks run in order and stop at the first failure. Postcode and landline are
        // optional. The mobile number must be exactly 11 characters after trimming, so
        // "1380013800" (10 characters) is rejected, and its characters are not checked to be
        // digits.
        if (TextUtils.isEmpty(cityTxt)) {
            toast("请选择地区");
        } else if (TextUtils.isEmpty(personal_data_nickname_value.getText().toString().trim())) {
            toast("请填写详细地址");
        } else if (TextUtils.isEmpty(personal_data_winning_value.getText().toString().trim())) {
            toast("请填写收件人姓名");
        } else if (TextUtils.isEmpty(personal_data_mobile_value.getText().toString().trim())) {
            toast("请填写手机号");
        } else if (personal_data_mobile_value.getText().toString().trim().length() != 11) {
            toast("请填写正确手机号");
        } else {
            SaveAdress();
        }
    }

    private void SaveAdress() {
        Name = personal_data_winning_value.getText().toString().trim(); //收件人
        Address = personal_data_nickname_value.getText().toString().trim();//详细地址
        Mobile = personal_data_mobile_value.getText().toString().trim();//手机号
        Zcode = personal_data_specialty_value.getText().toString().trim();//邮编号
        Phone = personal_data_phone_value.getText().toString().trim();//固话座机
        // The codes are sent as decimal strings, for example "11" and "1101" by default. Neither
        // cityTxt nor the county choice is part of the request.
        DingCanApi.addAddress(UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), Province_code + "", City_code + "", Address, Name, Zcode, Phone, Mobile, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                switch (Integer.valueOf(responseResult.getStatus())) {
                    case 0:
                       toast("保存成功");
                        finish();
                        break;
                    default:
                        toast(responseResult.getInfo());
                        break;
                }
            }
        });
    }

    // 展开Address地址
    private View buildRegionPicker() {
        // All three wheels and their listeners are recreated on each call. Only the province wheel
        // gets an adapter directly here; the city and county wheels get theirs from updateCities
        // and updatecCities when the wheel above them changes.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.wheelcity_cities_layout, null);
        country = (WheelView) contentView.findViewById(R.id.wheelcity_country);
        country.setVisibleItems(3);
        country.setViewAdapter(new CountryAdapter(mContext));


        city = (WheelView) contentView.findViewById(R.id.wheelcity_city);
        city.setVisibleItems(0);
        ccity = (WheelView) contentView.findViewById(R.id.wheelcity_ccity);
        ccity.setVisibleItems(0);

        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilding the city wheel for the new province also resets the city and county
                // wheels to item 0, so the indexes read next are valid for that province. Both
                // codes change, because the province changed.
                updateCities(city, AddressData.CITIES, newValue);
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " "
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];

                Province_code = AddressData.P_ID[country.getCurrentItem()];
                City_code = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()];

                handler.sendEmptyMessage(1);
            }
        });

        city.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A city change rebuilds only the county wheel for the current province and the
                // new city, and resets it to 0. Province_code stays as it is.
                updatecCities(ccity, AddressData.COUNTIES, country.getCurrentItem(), newValue);
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " "
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];

                City_code = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()];
                handler.sendEmptyMessage(1);
            }
        });

        ccity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A county change alters only the label text. Neither code depends on the county,
                // so both stay as they are.
                cityTxt = AddressData.PROVINCES[country.getCurrentItem()] + " "
                        + AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()]
                        + " "
                        + AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
                handler.sendEmptyMessage(1);
            }
        });
        // Each wheel starts at index 1, and the fields are then recomputed from the current
        // indexes. Province 1, city 1, county 1 gives PROVINCES[1] + " " + CITIES[1][1] + " " +
        // COUNTIES[1][1][1], with codes P_ID[1] and C_ID[1][1]. The trailing spaces on Province
        // and City match the format the listeners build.
        country.setCurrentItem(1);
        city.setCurrentItem(1);
        ccity.setCurrentItem(1);
        Province = AddressData.PROVINCES[country.getCurrentItem()] + " ";
        City = AddressData.CITIES[country.getCurrentItem()][city.getCurrentItem()] + " ";
        Ccity = AddressData.COUNTIES[country.getCurrentItem()][city.getCurrentItem()][ccity.getCurrentItem()];
        cityTxt = Province + City + Ccity;
        Province_code = AddressData.P_ID[country.getCurrentItem()];
        City_code = AddressData.C_ID[country.getCurrentItem()][city.getCurrentItem()];
        personal_data_address_value.setText(cityTxt);
        return contentView;
    }


    /**
     * Updates the city wheel
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // The parameter city hides the field of the same name. The county wheel comes from the
        // ccity field and the current province index, and index must be a valid row of cities.
        // Selecting item 0 and rebuilding the counties for city 0 keeps both lower wheels
        // consistent with the new province.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
        updatecCities(ccity, AddressData.COUNTIES, country.getCurrentItem(), 0);
    }

    /**
     * Updates the ccity wheel
     */
    private void updatecCities(WheelView city, String ccities[][][], int index, int index2) {
        // Both call sites pass the ccity wheel as the city parameter. ccities[index][index2] is
        // the county list for province index and city index2, and the wheel is reset to its first
        // entry.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(mContext, ccities[index][index2]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }


    /**
     * @ClassName: CountryAdapter
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] = AddressData.PROVINCES;

        /**
         * Constructor
         */
        protected CountryAdapter(Context context) {
            // Each row inflates wheelcity_country_layout, and the text from getItemText goes into
            // its wheelcity_country_name view.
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
            // The province wheel has one row per entry in AddressData.PROVINCES. Its index is used
            // directly for P_ID, CITIES, C_ID and COUNTIES in the listeners.
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }
}
