/*
 * Binds a list of orders to ListView rows, one row per order, with each order's dishes split into
 * breakfast, lunch and custom sections that are shown in horizontal RecyclerViews through
 * GalleryAdapt. The Status passed to the constructor picks the list being served, and getView uses
 * it to choose the labels, buttons and long-press delete menu each row gets. Clicks call
 * DingCanApi with the user id and ticket from UserCache. On a status of 0, the callbacks change
 * the shared mdata.data list and call notifyDataSetChanged so rows rebind; otherwise they show the
 * server's info text in a Toast.
 */
package com.order.fastcadence.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.order.fastcadence.R;
import com.order.fastcadence.activity.personalcenter.EvaluationActivity;
import com.order.fastcadence.activity.personalcenter.OrderDetailsActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.fragment.shopcart.OrderComfirmationActivity;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.OrderDetail;
import com.talvivel.changsha.volley.dingcan_beans.OrderListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's OrderListResult by reference, so removals and meal updates made here are
 * visible through the caller's object too.
 */
public class MyOrderingAdapt extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private OrderListResult mdata;
    /**
     * Fixed for the adapter's life; getView and the click handlers branch on the values 1, 2 and
     * 3, and other values get none of the bottom-bar or menu behavior.
     */
    private int Status;//订单状态


    /**
     * Stores data without copying it; getView and every click handler index data.data directly, so
     * that list must be non-null whenever rows exist.
     */
    public MyOrderingAdapt(Context context, OrderListResult data, int Status) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.mdata = data;
        this.Status = Status;
    }

    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of asking getView
        // for rows.
        return mdata.data == null ? 0 : mdata.data.size();
    }

    public Object getItem(int item) {
        // Indexes the list directly, with no null check of its own.
        return mdata.data.get(item);

    }

    /**
     * The position doubles as the id, so an order's id changes when rows above it are removed.
     */
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById; a recycled row reuses the
        // holder from its tag, so everything set per order below must be set again on every call,
        // or the previous order's state stays visible.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_order_state, parent, false);
            holder = new ViewHolder();
            //文本显示的控件
            holder.order_orderid = (TextView) convertView.findViewById(R.id.order_orderid);//订单编号
            holder.status = (TextView) convertView.findViewById(R.id.status);//status控制显示待支付、已送单
            holder.goods_number = (TextView) convertView.findViewById(R.id.goods_number);//商品数目+实付
            holder.pay_money = (TextView) convertView.findViewById(R.id.pay_money);//实付
            //按钮
            holder.bt_breakfast = (Button) convertView.findViewById(R.id.breakfast_bt);//确认送达早
            holder.bt_lunch = (Button) convertView.findViewById(R.id.lunch_bt);//确认送达午
            holder.bt_dingzhi = (Button) convertView.findViewById(R.id.dingzhi_bt);
            //添加菜品
            holder.order_caipin_list_id = (RecyclerView) convertView.findViewById(R.id.order_caipin_list_id);     //添加菜品（早）
            holder.rv_lunck = (RecyclerView) convertView.findViewById(R.id.order_caipin_list_id_lunch);//添加菜品（午）
            holder.rv_dingzhi = (RecyclerView) convertView.findViewById(R.id.order_caipin_list_id_dingzhi);//添加菜品（定制）
            // 菜品是否显示
            holder.ll_breakfast = (LinearLayout) convertView.findViewById(R.id.order_state_breakfast_all);
            holder.ll_lunch = (LinearLayout) convertView.findViewById(R.id.order_state_lunch_all);
            holder.ll_dingzhi = (LinearLayout) convertView.findViewById(R.id.order_state_dingzhi_all);
            //单个套餐的状态
            holder.tv_breakfast = (TextView) convertView.findViewById(R.id.breakfast_state_tv);
            holder.tv_lunch = (TextView) convertView.findViewById(R.id.lunch_state_tv);
            holder.tv_dingzhi = (TextView) convertView.findViewById(R.id.dingzhi_state_tv);
            //控制确认按钮是否显示
            holder.rl_breakfast = (RelativeLayout) convertView.findViewById(R.id.breakfast_bt_all);
            holder.rl_lunch = (RelativeLayout) convertView.findViewById(R.id.lunch_bt_all);
            holder.rl_dingzhi = (RelativeLayout) convertView.findViewById(R.id.dingzhi_bt_all);
            //底部布局
            holder.order_details = (Button) convertView.findViewById(R.id.order_details);
            holder.evaluation = (Button) convertView.findViewById(R.id.evaluation);
            holder.pay_bt = (Button) convertView.findViewById(R.id.pay_bt);
            holder.status_layout = (LinearLayout) convertView.findViewById(R.id.status_layout);
            holder.ll_all = (LinearLayout) convertView.findViewById(R.id.item_all);
            // The tag is what lets the else branch recover the holder of a recycled view.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only list 3 attaches a context menu to the whole row; its single item deletes the order
        // on the server.
        if (Status == 3) { //已取消订单需要长按删除
            holder.ll_all.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add("确认删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // On success this order is removed, not whatever row its captured
                            // position holds by then.
                            final OrderListResult.Order order = mdata.data.get(position);
                            // Sends the delete with the current user's id and ticket; status "0"
                            // removes the captured order and rebinds all rows, and any other
                            // status shows the server's info text.
                            DingCanApi.mdeleteOrder(UserCache.getInstance().getUser().getUserid(),
                                    UserCache.getInstance().getUser().getTicket(),
                                    mdata.data.get(position).orderid, new OnApiDataReceivedCallback() {
                                        @Override
                                        public void onResponse(ResponseResult response) {
                                            if ("0".equals(response.getStatus())) {
                                                mdata.data.remove(order);
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context, response.getInfo(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });
                }
            });
        }
        //获取所有的菜品
        List<OrderListResult.Cai> bdata = new ArrayList<>();//早餐数据
        List<OrderListResult.Cai> ldata = new ArrayList<>();//午餐数据
        List<OrderListResult.Cai> ddata = new ArrayList<>();//定制套餐数据
        for (OrderListResult.Cai cai : mdata.data.get(position).data) {
            if ("53".equals(cai.canyintype)) {//早餐
                bdata.add(cai);
            } else if ("54".equals(cai.canyintype)) {
                ldata.add(cai);
            } else {
                ddata.add(cai);
            }
        }
        //早餐
        if (bdata.size() > 0) {
            holder.ll_breakfast.setVisibility(View.VISIBLE);
            //早餐模型生成
            GalleryAdapt bgalleryAdapt = new GalleryAdapt(context, bdata);
            final LinearLayoutManager blayoutManager = new LinearLayoutManager(context);
            blayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.order_caipin_list_id.setLayoutManager(blayoutManager);
            holder.order_caipin_list_id.setAdapter(bgalleryAdapt);
            //控制单个订单的状态
            switch (mdata.data.get(position).breakfast) {
                case 34:
                    holder.tv_breakfast.setText("未接单");
                    break;
                case 35:
                    holder.tv_breakfast.setText("已接单");
                    break;
                case 36:
                    holder.tv_breakfast.setText("已送单");
                    break;
                case 65:
                    holder.tv_breakfast.setText("已确认");
                    break;
                case 37:
                    holder.tv_breakfast.setText("已取消");
                    break;
                default:
                    holder.tv_breakfast.setText("");
                    break;
            }
            // The label is captured so a successful confirm can set it to 已确认 at once, before the
            // rows are rebound from the updated model.
            final TextView tv = holder.tv_breakfast;
            // The confirm bar appears only in list 1 and only while the breakfast code is 36. A
            // click confirms with type "53", and on success confirmOrder sets breakfast to 65.
            if (Status == 1 && mdata.data.get(position).breakfast == 36) {//只有待解单里面已送单才有确认送达按钮
                holder.rl_breakfast.setVisibility(View.VISIBLE);
                holder.bt_breakfast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder(mdata.data.get(position).orderid, position, "53", tv);//确认送达早
                    }
                });
            } else {
                // Hidden explicitly so that a recycled row that showed the button does not keep
                // it.
                holder.rl_breakfast.setVisibility(View.GONE);
            }
        } else {
            holder.ll_breakfast.setVisibility(View.GONE);
        }
        //午餐
        if (ldata.size() > 0) {
            holder.ll_lunch.setVisibility(View.VISIBLE);
            //午餐模型生成
            GalleryAdapt lgalleryAdapt = new GalleryAdapt(context, ldata);
            final LinearLayoutManager llayoutManager = new LinearLayoutManager(context);
            llayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_lunck.setLayoutManager(llayoutManager);
            holder.rv_lunck.setAdapter(lgalleryAdapt);
            //控制单个订单的状态
            switch (mdata.data.get(position).lunch) {
                case 34:
                    holder.tv_lunch.setText("未接单");
                    break;
                case 35:
                    holder.tv_lunch.setText("已接单");
                    break;
                case 36:
                    holder.tv_lunch.setText("已送单");
                    break;
                case 65:
                    holder.tv_lunch.setText("已确认");
                    break;
                case 37:
                    holder.tv_lunch.setText("已取消");
                    break;
                default:
                    holder.tv_lunch.setText("");
                    break;
            }
            final TextView ltv = holder.tv_lunch;
            // Lunch confirms with type "54", the value confirmOrder checks before setting lunch to
            // 65.
            if (Status == 1 && mdata.data.get(position).lunch == 36) {//只有待解单里面已送单才有确认送达按钮
                holder.rl_lunch.setVisibility(View.VISIBLE);
                holder.bt_lunch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder(mdata.data.get(position).orderid, position, "54", ltv);//确认送达午
                    }
                });
            } else {
                holder.rl_lunch.setVisibility(View.GONE);
            }
        } else {
            holder.ll_lunch.setVisibility(View.GONE);
        }
        //定制
        if (ddata.size() > 0) {
            holder.ll_dingzhi.setVisibility(View.VISIBLE);
            //定制套餐模型生成
            GalleryAdapt dgalleryAdapt = new GalleryAdapt(context, ddata);
            final LinearLayoutManager dlayoutManager = new LinearLayoutManager(context);
            dlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_dingzhi.setLayoutManager(dlayoutManager);
            holder.rv_dingzhi.setAdapter(dgalleryAdapt);
            //控制单个订单的状态
            switch (mdata.data.get(position).personal) {
                case 34:
                    holder.tv_dingzhi.setText("未接单");
                    break;
                case 35:
                    holder.tv_dingzhi.setText("已接单");
                    break;
                case 36:
                    holder.tv_dingzhi.setText("已送单");
                    break;
                case 65:
                    holder.tv_dingzhi.setText("已确认");
                    break;
                case 37:
                    holder.tv_dingzhi.setText("已取消");
                    break;
                default:
                    holder.tv_dingzhi.setText("");
                    break;
            }
            final TextView dtv = holder.tv_dingzhi;
            // Custom meals confirm with type "68", the value confirmOrder checks before setting
            // personal to 65.
            if (Status == 1 && mdata.data.get(position).personal == 36) {//只有待解单里面已送单才有确认送达按钮
                holder.rl_dingzhi.setVisibility(View.VISIBLE);
                holder.bt_dingzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmOrder(mdata.data.get(position).orderid, position, "68", dtv);//确认送达定制
                    }
                });
            } else {
                holder.rl_dingzhi.setVisibility(View.GONE);
            }
        } else {
            holder.ll_dingzhi.setVisibility(View.GONE);
        }
        // Falls back to the bare prefix when orderid is null or empty; an orderid of "A1" gives
        // "单号：A1".
        holder.order_orderid.setText(TextUtils.isEmpty(mdata.data.get(position).orderid) ? "单号：" : "单号：" + mdata.data.get(position).orderid);//单号
        // Count and price are joined into the text: a total of 3 and a pay_price_need of 12.5 give
        // "共3件商品  实付：" and "¥12.5".
        holder.goods_number.setText(TextUtils.isEmpty(mdata.data.get(position).total + "") ? "共0件商品  实付：" : "共" + mdata.data.get(position).total + "件商品  实付：");//商品数量
        holder.pay_money.setText(TextUtils.isEmpty(mdata.data.get(position).pay_price_need + "") ? "¥" : "¥" + mdata.data.get(position).pay_price_need);//实付金额
        //底部布局
        if (Status == 1) {
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.VISIBLE);
            holder.evaluation.setVisibility(View.VISIBLE);
            // An ispay of 0 means unpaid. pay_bt and evaluation are re-enabled here because the
            // paid branches disable them, and this holder may have served one of those rows.
            if (TextUtils.isEmpty(mdata.data.get(position).ispay + "") || mdata.data.get(position).ispay == 0) {//待付款
                holder.pay_bt.setVisibility(View.VISIBLE);
                holder.pay_bt.setEnabled(true);
                holder.evaluation.setEnabled(true);
                holder.status.setText("待付款");
                holder.status.setTextColor(ContextCompat.getColor(context, R.color.order_status_red));
                holder.evaluation.setText("取消");//取消订单
                holder.pay_bt.setText("付款");
                // Cash-on-delivery orders keep the cancel button but hide 付款 with INVISIBLE, so
                // the bar keeps its layout space.
                if (OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(mdata.data.get(position).pay_type)) {
                    holder.pay_bt.setVisibility(View.INVISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(mdata.data.get(position).status + "")) {
                    holder.status.setText("");
                } else if (mdata.data.get(position).status == 34) {
                    holder.pay_bt.setVisibility(View.GONE);
                    holder.status.setText("待接单");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.order_status_green));
                    //待接单
                    holder.evaluation.setVisibility(View.INVISIBLE);
                    holder.evaluation.setEnabled(false);
                } else if (mdata.data.get(position).status == 35) {//已接单
                    holder.pay_bt.setVisibility(View.VISIBLE);
                    holder.status.setText("已接单");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.order_status_yellow));
                    holder.evaluation.setVisibility(View.INVISIBLE);
                    holder.evaluation.setEnabled(false);
                    holder.pay_bt.setVisibility(View.INVISIBLE);
                    holder.pay_bt.setEnabled(false);
                } else if (mdata.data.get(position).status == 36) {
                    holder.status.setText("已配送");
                    holder.status.setTextColor(ContextCompat.getColor(context, R.color.order_status_yellow));
                    holder.evaluation.setText("确认");//确认送达
                    holder.evaluation.setVisibility(View.GONE);
                    holder.pay_bt.setVisibility(View.INVISIBLE);
                    holder.pay_bt.setEnabled(false);
                }
            }
        } else if (Status == 2) {
            holder.status_layout.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            holder.pay_bt.setVisibility(View.GONE);
            holder.evaluation.setVisibility(View.VISIBLE);
            holder.evaluation.setText("评价");
        } else if (Status == 3) {
            holder.status_layout.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.black_hint));
            if (TextUtils.isEmpty(mdata.data.get(position).status + "")) {
                holder.status.setText("");
            } else if (mdata.data.get(position).status == 65) {
                holder.status.setText("已完成");
            } else if (mdata.data.get(position).status == 37) {
                holder.status.setText("已取消");
            }
        }
        //底部布局事件
        holder.order_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes orderid, the price as "money", and a "flag". A paid order gets "1" if
                // commented and "2" if not. An unpaid order whose status is not 37 gets "3" for
                // cash on delivery and "0" otherwise. An unpaid order at status 37 gets "2". For
                // example, an unpaid online order at status 34 sends "0".
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("orderid", mdata.data.get(position).orderid);
                intent.putExtra("money", mdata.data.get(position).pay_price_need);
                if (!TextUtils.isEmpty("" + mdata.data.get(position).ispay) && mdata.data.get(position).ispay != 0) {
                    if (!TextUtils.isEmpty(mdata.data.get(position).comment_status + "") && mdata.data.get(position).comment_status != 0) {
                        intent.putExtra("flag", "1");//已评价
                    } else {
                        intent.putExtra("flag", "2");//未评价
                    }
                } else {
                    if (!TextUtils.isEmpty(mdata.data.get(position).status + "") && mdata.data.get(position).status != 37) {
                        if (OrderComfirmationActivity.PAY_TYPE_CASH_ON_DELIVERY.equals(mdata.data.get(position).pay_type)) {
                            intent.putExtra("flag", "3");//货到付款
                        } else {
                            intent.putExtra("flag", "0");//待支付
                        }
                    } else {
                        intent.putExtra("flag", "2");
                    }
                }
                context.startActivity(intent);
            }
        });
        // Does nothing outside list 1. In list 1, a paid order at status 35 is cancelled, and an
        // unpaid order starts payment for the saved order with its orderid and price.
        holder.pay_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Status == 1) {
                    if (!TextUtils.isEmpty("" + mdata.data.get(position).ispay) && mdata.data.get(position).ispay != 0) {
                        if (mdata.data.get(position).status == 35) {//已接单
                        CancleOrder(mdata.data.get(position).orderid, position);//撤销订单
                        }
                    } else {
                        //立即支付
                        OrderComfirmationActivity.startToPayFromSavedOrder(context, mdata.data.get(position).orderid, mdata.data.get(position).pay_price_need);
                    }
                }
            }
        });
        // Its action depends on list and state. In list 1, a paid order at status 36 is confirmed
        // as a whole with a null type, so its row is removed on success, and an unpaid order is
        // cancelled. In list 2, it opens the evaluation screen.
        holder.evaluation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Status == 1) {
                    if (!TextUtils.isEmpty("" + mdata.data.get(position).ispay) && mdata.data.get(position).ispay != 0) {

                        if (mdata.data.get(position).status == 36) {//已送单
                            confirmOrder(mdata.data.get(position).orderid, position, null, null);//确认送达
                        }
                    } else {
                        CancleOrder(mdata.data.get(position).orderid, position);//取消订单
                    }

                } else if (Status == 2) {
                    getOrderDetails(mdata.data.get(position).orderid, position);
                }
            }
        });
        return convertView;
    }

    //查询订单详情
    private void getOrderDetails(final String id, final int position) {
        // On status 0 the response is cast to OrderDetail, and its data is serialized to JSON with
        // fastjson and sent to EvaluationActivity along with the order id.
        DingCanApi.getOrderDetail("" + UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(),
                id,
                new OnApiDataReceivedCallback() {

                    public void onResponse(ResponseResult response) {
                        // The status string is parsed with Integer.valueOf, so a non-numeric
                        // status throws NumberFormatException here, and neither branch runs.
                        switch (Integer.valueOf(response.getStatus())) {
                            case 0:
                                OrderDetail orderDetail = (OrderDetail) response;
                                Intent intent = new Intent(context, EvaluationActivity.class);
                                intent.putExtra("OrderDetails_Order", JSON.toJSONString(orderDetail.data));
                                intent.putExtra("Orderid", mdata.data.get(position).orderid);
                                context.startActivity(intent);
                                break;
                            default:
                                Toast.makeText(context, response.getInfo(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
        );
    }

    //撤销订单
    private void CancleOrder(final String id, final int position) {
        // The order object is captured before the request, so success removes that exact object
        // with List.remove(Object) rather than whatever row the position holds by then.
        final OrderListResult.Order order = mdata.data.get(position);
        DingCanApi.cancelOrder("" + UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(),
                id,
                new OnApiDataReceivedCallback() {

                    // On status 0 the order leaves the list, all rows rebind and a success Toast
                    // appears; otherwise the list is untouched and the server's info is shown.
                    public void onResponse(ResponseResult response) {
                        switch (Integer.valueOf(response.getStatus())) {
                            case 0:
                                mdata.data.remove(order);
                                notifyDataSetChanged();
                                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(context, response.getInfo(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
        );
    }

    //确认订单送达
    private void confirmOrder(final String id, final int position, final String type, final TextView tv) {
        // type names the meal. Null confirms the whole order and removes it from this list, while
        // "53", "54" or "68" confirm a single meal and keep the row.
        final OrderListResult.Order order = mdata.data.get(position);
        DingCanApi.confirmOrder("" + UserCache.getInstance().getUser().getUserid(),
                UserCache.getInstance().getUser().getTicket(),
                id,
                type,
                new OnApiDataReceivedCallback() {

                    public void onResponse(ResponseResult response) {
                        switch (Integer.valueOf(response.getStatus())) {
                            case 0:
                                if (type == null) {
                                    mdata.data.remove(order);
                                    notifyDataSetChanged();
                                } else {
                                    // The meal is confirmed (65) in the model too, so a rebound row
                                    // shows it without the confirm button.
                                    order.breakfast = "53".equals(type) ? 65 : order.breakfast;
                                    // Example: with type "54" and breakfast and lunch both 36,
                                    // lunch becomes 65 and breakfast stays 36, so after rebinding
                                    // only the breakfast confirm bar remains.
                                    order.lunch = "54".equals(type) ? 65 : order.lunch;
                                    order.personal = "68".equals(type) ? 65 : order.personal;
                                    notifyDataSetChanged();
                                    // tv is non-null whenever type is, because every caller passes
                                    // both or neither.
                                    tv.setText("已确认");
                                    Toast.makeText(context, "已确认", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                Toast.makeText(context, response.getInfo(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
        );
    }


    /**
     * Caches a row's views so recycled rows skip findViewById. Breakfast, lunch and custom each
     * get a confirm button, a section container, a state label, a dish list and a confirm bar,
     * alongside the order-wide texts and bottom-bar buttons.
     */
    private final class ViewHolder {
        Button bt_breakfast, bt_lunch, bt_dingzhi;
        TextView order_orderid, status, goods_number, pay_money;
        Button order_details, evaluation, pay_bt;
        LinearLayout status_layout, ll_all;
        LinearLayout ll_breakfast, ll_lunch, ll_dingzhi;
        TextView tv_breakfast, tv_lunch, tv_dingzhi;
        RecyclerView order_caipin_list_id, rv_lunck, rv_dingzhi;
        RelativeLayout rl_breakfast, rl_lunch, rl_dingzhi;
    }

}
