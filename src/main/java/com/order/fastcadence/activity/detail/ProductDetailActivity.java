/*
 * Shows one product handed over as a JSON string in the SELECT_ITEM extra, along with two notice
 * texts and a list of its comments, both fetched from DingCanApi when the page opens. From here
 * the user can open the full comment list, add the product to the shared shopping cart, buy it at
 * once, return to the cart, or share it to WeChat Moments from the title bar. The cart badge
 * follows ShoppingCartCache through the Observer callback from onCreate until onDestroy. Buying
 * needs a logged-in user in UserCache; otherwise a notice dialog appears.
 */
package com.order.fastcadence.activity.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.MainActivity;
import com.order.fastcadence.R;
import com.order.fastcadence.adapt.CommentAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.ShopCartCaipinList;
import com.order.fastcadence.cache.ShoppingCartCache;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.constant.Constants;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.order.fastcadence.http.MImageLoader;
import com.order.fastcadence.wedgit.CustomTitle;
import com.order.fastcadence.wedgit.EmbellishDialog;
import com.order.fastcadence.wedgit.MListView;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.CainpinCommentDetailListResult;
import com.talvivel.changsha.volley.dingcan_beans.Caipin;
import com.talvivel.changsha.volley.dingcan_beans.Notes;
import com.talvivel.changsha.weixinpay.WeixinPayApi;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener,Observer{
    private ImageView iv_image;
    private TextView tv_name, tv_price, tv_content, tv_more,tv_carnumb,tv_time,tv_note;
    private RelativeLayout RLshopCarJump;
    private LinearLayout LLadd2shopcar,LLbuyNow;
    private MListView mListView;

    /**
     * Parsed in initDatas; initTitle and initViews read its title, picture, price and content, so
     * initDatas must run before them.
     */
    private Caipin datas;
    private BaseActivity mContext;
    /**
     * Kept in a field so the cancel callback can reach the dialog it belongs to.
     */
    private EmbellishDialog dialog;

    /**
     * Set from the notes response; its first entry fills tv_note and its second fills tv_time.
     */
    private Notes notes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ShoppingCartCache.getInstance().addObserver(this);
        mContext = this;
        initDatas();
        initText();
        initTitle();
        initViews();
    }

    private void initText() {
        DingCanApi.getnotes(new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if (responseResult.getStatus().equals("0")){
                    notes = (Notes) responseResult;
                    // Reads entries 1 and 0, so a successful response needs at least two notes.
                    tv_time.setText(notes.data.get(1).content);
                    tv_note.setText(notes.data.get(0).content);
                }else {
                    toast(responseResult.getInfo());
                }
            }
        });

    }

    private void initDatas() {
        String mdata = getIntent().getStringExtra("SELECT_ITEM");
        datas = JSON.parseObject(mdata, Caipin.class);
        // Fetches this product's comments by its id; a successful response becomes the embedded
        // list's adapter, and any other status leaves the list without one.
        DingCanApi.getCaipinCommentDetailList(datas.id, 10, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult responseResult) {
                if (Integer.valueOf(responseResult.getStatus())==0) {
                    CainpinCommentDetailListResult comments = (CainpinCommentDetailListResult) responseResult;
                    mListView.setAdapter(new CommentAdapt(ProductDetailActivity.this, comments));
                    mListView.setFocusable(false);
                }
            }
        });
    }

    private void initViews() {
        iv_image = (ImageView) findViewById(R.id.product_detail_iv);
        tv_time = (TextView) findViewById(R.id.product_detail_time);
        tv_note = (TextView) findViewById(R.id.product_detail_note);
        tv_more = (TextView) findViewById(R.id.product_detail_more_comment);
        tv_name = (TextView) findViewById(R.id.product_detail_tv_name);
        tv_price = (TextView) findViewById(R.id.product_detail_tv_price);
        tv_content = (TextView) findViewById(R.id.product_detail_tv_content);
        tv_carnumb = (TextView) findViewById(R.id.product_detail_cart_number);
        // Needs tv_carnumb found above; it draws the current count once, and later changes arrive
        // through update().
        updateShortCartIcon();
        tv_more.setOnClickListener(this);
        LLadd2shopcar = (LinearLayout) findViewById(R.id.add_shopcar);
        LLbuyNow = (LinearLayout) findViewById(R.id.start_to_pay_id);
        RLshopCarJump = (RelativeLayout) findViewById(R.id.product_detail_shopcar);
        mListView = (MListView) findViewById(R.id.product_detail_listview);
        mListView.setOnScrollListener(scrollListener);
        LLadd2shopcar.setOnClickListener(this);
        LLbuyNow.setOnClickListener(this);
        RLshopCarJump.setOnClickListener(this);
        MImageLoader.displayImage(this, datas.picture, iv_image);
        tv_name.setText(datas.title);
        tv_price.setText(datas.price + "元/份");
        tv_content.setText(datas.content);
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    private void initTitle(){
        title = (CustomTitle) findViewById(R.id.ctitle);
        // Uses the parsed product's title, which is why this runs after initDatas.
        showTitle(datas.title);
        setBack();
        setRightImage(R.drawable.icon_shard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap; cancel closes it and confirm shares.
                dialog = new EmbellishDialog(mContext,3,new EmbellishDialog.CancelButtonOnClickListener(){
                    @Override
                    public void cancelButtonOnClick() {
                        dialog.cancel();
                    }
                },new EmbellishDialog.ConfirmButtonOnClickListener() {
                    @Override
                    public void confirmButtonOnClick() {
                        shardToWX();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("分享");
                dialog.setContent("是否分享到微信朋友圈？");
                dialog.setPositiveText("确定");
                dialog.showDialog();
            }
        });
    }
    private void shardToWX(){
        // Shares the product's title and content with the app logo as thumbnail, pointing at the
        // fixed share address in Constants.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shard_app_logo);
        WeixinPayApi.WXshard(Constants.WX_SHARD_ADDRESS,datas.title,datas.content,thumb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_detail_more_comment:
                //评论详情页
                Intent i = new Intent();
                i.setClass(this, ProductCommentActivity.class);
                // The comment page pages through the comments for this id.
                i.putExtra("CaipinId", datas.id);
                startActivityByAniamtion(i);
                break;
            case R.id.product_detail_shopcar:
                //跳转到购物车
                Intent intent = new Intent();
                // Returns RESULT_OK with no extras, unlike the customized page, which adds
                // SELECT_PAY_TYPE.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.add_shopcar:
                // Sets the quantity on this page's product object to 1 before each add; how
                // repeated adds of the same product are combined is up to the cache.
                datas.total = 1;
                ShoppingCartCache.getInstance().addACaiPinToShoppingCart(datas);
                toast("成功添加到购物车");
                break;
            case R.id.start_to_pay_id:
                // Buying skips the cart: the product alone is wrapped in a new ShopCartCaipinList,
                // serialized to JSON and passed to the order confirmation page with false.
                if (isUserLogin()){
                    ShopCartCaipinList shopCartCaipinList = new ShopCartCaipinList();
                    shopCartCaipinList.data = new ArrayList<>();
                    shopCartCaipinList.data.add(datas);
                    String mdata = JSON.toJSONString(shopCartCaipinList);
                    OrderComfirmationActivity.startToPay(this,mdata,false);
                }else{
                    dialogForUser();
                }
                break;
        }
    }

    /**
     * 打开商品详情页，并等待返回结果
     *
     * @param context 发起跳转的页面
     * @param caipin 商品的JSON数据
     */
    public static void jump(Activity context,String caipin) {
        Intent i = new Intent();
        i.setClass(context, ProductDetailActivity.class);
        i.putExtra("SELECT_ITEM", caipin);
        // The request code is shared with the customized page, so the caller tells the two apart by
        // the result's extras.
        context.startActivityForResult(i, MainActivity.REQUEST_DETAIL);
    }

    //更新购物车数量
    public void updateShortCartIcon(){
        // The badge shows the number of entries in the cart's data list; zero hides it and clears
        // its text.
        int shopCartNumber = ShoppingCartCache.getInstance()
                .getShoppingCart().data.size();
        if(shopCartNumber == 0){
            tv_carnumb.setVisibility(View.GONE);
        }else{
            tv_carnumb.setVisibility(View.VISIBLE);
        }
        tv_carnumb.setText(shopCartNumber==0?"":String.valueOf(shopCartNumber));
    }
    @Override
    public void update(Observable observable, Object data) {
        // Each cache notification rereads the count; the arguments are not used.
        updateShortCartIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops cache notifications once the page is destroyed.
        ShoppingCartCache.getInstance().deleteObserver(this);
    }

    public boolean isUserLogin(){
        // Logged in here means UserCache holds a non-null user.
        if (UserCache.getInstance().getUser()!=null){
            return true;
        }else {
            return false;
        }
    }
    public void dialogForUser(){
        // Shows a notice with a single button whose listener does nothing; pressing the button
        // closes the dialog.
        AlertDialog loginDialog = new AlertDialog.Builder(getActivity() ).create();
        // 设置对话框消息
        loginDialog.setMessage("您还未登录!");
        // 添加选择按钮并注册监听
        loginDialog.setButton("取消", listener);
        loginDialog.show();
    }

    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which){
                default:
                    break;
            }
        }
    };
}
