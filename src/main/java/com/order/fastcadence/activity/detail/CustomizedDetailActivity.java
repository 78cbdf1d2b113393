/*
 * Shows one dining item handed over as a JSON string in the SELECT_ITEM extra: its picture, name
 * and content, plus a list built by CanyinAdapt from the same item. A badge on the cart icon shows
 * how many entries ShoppingCartCache holds. The activity observes that cache from onCreate until
 * onDestroy, so update() redraws the badge on each change. Callers open it through jump(). Tapping
 * the cart finishes it with RESULT_OK and SELECT_PAY_TYPE 1, so the caller can switch to the cart.
 */
package com.order.fastcadence.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.CanyinAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.MListView;
import com.talvivel.changsha.volley.dingcan_beans.CanyinList;

import java.util.Observable;
import java.util.Observer;

/**
 * 订餐
 */
public class CustomizedDetailActivity extends BaseActivity implements View.OnClickListener,Observer {
    private ImageView iv_image;
    private TextView tv_name,tv_title,tv_content,tv_carNumb;
    /**
     * Parsed from the SELECT_ITEM extra in initDatas; initViews reads its picture, name and
     * content, and hands it to the list adapter.
     */
    private CanyinList.Canyin datas;
    private RelativeLayout rl_shopcar;
    private MListView mListView;
    private BaseActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_detail);
        mContext = this;
        // Registers before the cart icon is first drawn, so later cart changes reach update()
        // until onDestroy removes the observer.
        ShoppingCartCache.getInstance().addObserver(this);
        // initDatas has to run before initViews, because initViews reads datas for the image, the
        // texts and the adapter.
        initDatas();
        initTitle();
        initViews();
    }

    private void initDatas() {
        String mdata = getIntent().getStringExtra("SELECT_ITEM");
        datas = JSON.parseObject(mdata, CanyinList.Canyin.class);
    }

    private void initTitle(){
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("私人订制");
        setBack();
    }

    private void initViews() {
        iv_image = (ImageView) findViewById(R.id.customized_detail_iv);
        tv_name = (TextView) findViewById(R.id.customized_detail_tv_name);
        tv_content = (TextView) findViewById(R.id.customized_detail_tv_content);
        tv_title = (TextView) findViewById(R.id.customized_detail_tv_title);
        tv_carNumb = (TextView) findViewById(R.id.customized_detail_cart_number);
        // This runs only after tv_carNumb has been found, because the badge method writes to it;
        // it draws the current count once, and later changes arrive through update().
        updateShortCartIcon();
        mListView = (MListView) findViewById(R.id.customized_detail_listview);
        rl_shopcar = (RelativeLayout) findViewById(R.id.customized_detail_shopcar);
        rl_shopcar.setOnClickListener(this);

        MImageLoader.displayImage(mContext,datas.picture,iv_image);
        tv_name.setText(datas.cname);
        tv_content.setText(datas.content);
        tv_title.setText(datas.cname);

        mListView.setAdapter(new CanyinAdapt(mContext, datas));
        mListView.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.customized_detail_shopcar:
                //跳转到购物车
                Intent intent = new Intent();
                // Unlike the product page's cart button, this one puts SELECT_PAY_TYPE into the
                // result, and the caller reads it after this page closes.
                intent.putExtra("SELECT_PAY_TYPE", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 打开私人订制详情页，并等待返回结果
     *
     * @param context 发起跳转的页面
     * @param datas 选中项的JSON数据
     */
    public static void jump(Activity context,String datas) {
        Intent i = new Intent();
        i.setClass(context, CustomizedDetailActivity.class);
        i.putExtra("SELECT_ITEM", datas);
        // The request code is what the caller sees in onActivityResult when this page returns a
        // result.
        context.startActivityForResult(i, MainActivity.REQUEST_DETAIL);
    }
    //更新购物车数量
    public void updateShortCartIcon(){
        // Counts the entries in the cart's data list, not their quantities: with 3 entries the
        // badge shows "3", and with none it is hidden and its text cleared.
        int shopCartNumber = ShoppingCartCache.getInstance()
                .getShoppingCart().data.size();
        if(shopCartNumber == 0){
            tv_carNumb.setVisibility(View.GONE);
        }else{
            tv_carNumb.setVisibility(View.VISIBLE);
        }
        tv_carNumb.setText(shopCartNumber==0?"":String.valueOf(shopCartNumber));
    }
    @Override
    public void update(Observable observable, Object data) {
        // Called on ShoppingCartCache's notifications; both arguments are ignored and the count is
        // reread from the cache.
        updateShortCartIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this page from the singleton cache's observers, so it gets no updates after
        // destruction and the cache stops holding a reference to it.
        ShoppingCartCache.getInstance().deleteObserver(this);
    }
}
