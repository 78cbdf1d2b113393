/*
 * Personal-center screen that shows the logged-in user's avatar and nickname and routes each menu
 * entry to its activity. isUserLogin treats the user as logged in whenever UserCache holds a user
 * object. With no user cached, every entry except settings and exit shows a not-logged-in dialog
 * instead of opening a screen. The exit button clears the user and shopping-cart caches when a
 * user exists. It then opens LoginActivity and finishes the host activity, and its label reads 登录
 * when no user is cached.
 */
package com.order.fastcadence.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.order.fastcadence.R;
import com.order.fastcadence.activity.loginregister.LoginActivity;
import com.order.fastcadence.activity.personalcenter.MessageCenterActivity;
import com.order.fastcadence.activity.personalcenter.MyAddressActivity;
import com.order.fastcadence.activity.personalcenter.MyCouponActivity;
import com.order.fastcadence.activity.personalcenter.MyOrderActivity;
import com.order.fastcadence.activity.personalcenter.MyPrizeActivity;
import com.order.fastcadence.activity.personalcenter.PersonalDataActivity;
import com.order.fastcadence.activity.personalcenter.SettingActivity;
import com.order.fastcadence.base.BaseFragment;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.http.MImageLoader;

public class PersonFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Menu rows are kept as plain Views because only their clicks are used.
     */
    private View personal_data, my_order, my_coupon,my_prize, message_center, setting, my_address;
    private Button exit_button;
    private ImageView iv_headimg;
    private TextView tv_name;
    /**
     * Found by the same id as exit_button, so both fields refer to one button.
     */
    private Button bu_exit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the list fragments, a fresh view is inflated each time, so initViews and its
        // listeners run again for every new view.
        View view = inflater.inflate(R.layout.person_layout, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        personal_data = v.findViewById(R.id.personal_data);
        my_order = v.findViewById(R.id.my_order);
        my_coupon = v.findViewById(R.id.my_coupon);
        my_prize = v.findViewById(R.id.my_prize);
        exit_button = (Button) v.findViewById(R.id.exit_button);
        message_center = v.findViewById(R.id.message_center);
        setting = v.findViewById(R.id.setting);
        my_address = v.findViewById(R.id.my_address);
        iv_headimg = (ImageView) v.findViewById(R.id.head_image);
        tv_name = (TextView) v.findViewById(R.id.name);
        bu_exit = (Button)v.findViewById(R.id.exit_button);
        // The header is filled only for a logged-in user. Otherwise the layout's default header
        // stays, and the exit button is relabelled as login.
        if (isUserLogin()) {
            MImageLoader.displayImage(getActivity(), UserCache.getInstance().getUser().getHeadimg(), iv_headimg);
            tv_name.setText(UserCache.getInstance().getUser().getNickname());
        }else{
            bu_exit.setText("登录");
        }
        // This is the same view as the my_prize field, looked up again by its id.
        v.findViewById(R.id.my_prize).setOnClickListener(this);
        my_address.setOnClickListener(this);
        message_center.setOnClickListener(this);
        my_coupon.setOnClickListener(this);
        personal_data.setOnClickListener(this);
        my_order.setOnClickListener(this);
        exit_button.setOnClickListener(this);
        setting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads UserCache on each resume so the header shows the current avatar and nickname.
        // When no user is cached, nothing is cleared, and the header keeps whatever it showed
        // before.
        if (isUserLogin()) {
            MImageLoader.displayImage(getActivity(), UserCache.getInstance().getUser().getHeadimg(), iv_headimg);
            tv_name.setText(UserCache.getInstance().getUser().getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches one of the views given this listener in initViews. The two exit fields
        // share one id, so a single case covers both.
        switch (v.getId()){
            //个人资料
            case R.id.personal_data:
                if (isUserLogin()) {
                    Intent intent_persondata = new Intent(getActivity(), PersonalDataActivity.class);
                    startActivity(intent_persondata);
                }else{
                    dialogForUser();
                }
                break;
            //我的订单
            case R.id.my_order:
                if (isUserLogin()) {
                    Intent intent_order = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent_order);
                }else{
                    dialogForUser();
                }
                break;
            //我的优惠券
            case R.id.my_coupon:
                if (isUserLogin()) {
                    Intent intent_coupon = new Intent(getActivity(), MyCouponActivity.class);
                    startActivity(intent_coupon);
                }else{
                    dialogForUser();
                }
                break;
            //我的奖品
            case R.id.my_prize:
                if (isUserLogin()) {
                    // Unlike the other entries, this screen is opened through MyPrizeActivity.jump
                    // with a null second argument, not a plain Intent.
                    MyPrizeActivity.jump(getActivity(), null);
                }else{
                    dialogForUser();
                }
                break;
            //消息中心
            case R.id.message_center:
                if (isUserLogin()) {
                    Intent intent_messagecenter = new Intent(getActivity(), MessageCenterActivity.class);
                    startActivity(intent_messagecenter);
                }else{
                    dialogForUser();
                }
                break;
            //收货地址
            case R.id.my_address:
                if (isUserLogin()) {
                    Intent intent_address = new Intent(getActivity(), MyAddressActivity.class);
                    startActivity(intent_address);
                }else{
                    dialogForUser();
                }
                break;
            //设置
            case R.id.setting:
                // Settings is the one entry that opens without a login check.
                Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent_setting);
                break;
            //退出登陆
            case R.id.exit_button:
                // Cache clearing happens only when a user exists. With no user, the button goes
                // straight to the login screen, matching its 登录 label.
                if(isUserLogin()){
                    //退出登录时，清除用户数据和购物车数据
                    UserCache.getInstance().clear();
                    ShoppingCartCache.getInstance().clearShoppingCart(getContext());}

                // This runs in both cases, so the button always leads to LoginActivity.
                Intent intent_exit = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent_exit);
                // Finishing the host activity ends it instead of leaving it under the login
                // screen.
                getActivity().finish();

                break;

        }

    }

    /**
     * Login state here is only whether a user object is cached; no server check is made.
     */
    public boolean isUserLogin() {
        return UserCache.getInstance().getUser() != null;
    }

    /**
     * Listener for the not-logged-in dialog's button. AlertDialog dismisses itself when a button
     * is pressed, so the listener adds no behaviour of its own.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_NEGATIVE:{
                    break;
                }
            }
        }
    };

    /**
     * The dialog only tells the user they are not logged in; it offers a single 取消 button and no
     * path to LoginActivity.
     */
    public void dialogForUser(){
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity()).create();
        loginDialog.setMessage("您还未登录!");
        loginDialog.setButton("取消", listener);
        loginDialog.show();
    }
}
