/*
 * Shows the user's messages in a list filled from the server. initView must run before initData:
 * it creates the empty list that the adapter wraps and that the response callback refills. The
 * request asks for page 1 only, once in onCreate; on status 0 the shared list is cleared, the
 * returned messages are copied in and the adapter is told to redraw, otherwise the server's info
 * text is toasted.
 */
package com.order.fastcadence.activity.personalcenter;

import android.os.Bundle;
import android.widget.ListView;

import com.order.fastcadence.R;
import com.order.fastcadence.adapt.MessageCenterAdapt;
import com.order.fastcadence.base.BaseActivity;
import com.order.fastcadence.cache.UserCache;
import com.order.fastcadence.wedgit.CustomTitle;
import com.talvivel.changsha.volley.DingCanApi;
import com.talvivel.changsha.volley.OnApiDataReceivedCallback;
import com.talvivel.changsha.volley.ResponseResult;
import com.talvivel.changsha.volley.dingcan_beans.MessageListResult;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity {
    private ListView listview;
    private MessageCenterAdapt adapt;
    /**
     * Holder whose data list backs the adapter; it is replaced once in initView and afterwards
     * only cleared and refilled, so the adapter keeps seeing the same list object.
     */
    private MessageListResult messageListResult = new MessageListResult();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        initTitle();
        initView();
        initData();
    }

    private void initData() {
        DingCanApi.getMessageList("" + UserCache.getInstance().getUser().getUserid(), UserCache.getInstance().getUser().getTicket(), page, new OnApiDataReceivedCallback() {
            @Override
            public void onResponse(ResponseResult result) {
                switch (Integer.valueOf(result.getStatus())) {
                    case 0:
                        // The local cast result shadows the field, hence the explicit
                        // MessageCenterActivity.this when writing into the shared list.
                        MessageListResult messageListResult = (MessageListResult) result;
                        MessageCenterActivity.this.messageListResult.data.clear();
                        for (MessageListResult.Message message : messageListResult.data) {
                            MessageCenterActivity.this.messageListResult.data.add(message);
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

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        messageListResult.data = new ArrayList<>();
        adapt = new MessageCenterAdapt(this, messageListResult);
        listview.setAdapter(adapt);
    }

    private void initTitle() {
        title = (CustomTitle) findViewById(R.id.ctitle);
        showTitle("消息中心");
        setBack();
    }

    /**
     * Appends two fixed sample messages to the shared list without notifying the adapter.
     */
    private void getData() {
        MessageListResult.Message message = new MessageListResult.Message();
        message.id = 1;
        message.title = "你好";
        message.content = "真好吃";
        messageListResult.data.add(message);
        MessageListResult.Message message2 = new MessageListResult.Message();
        message2.id = 2;
        message2.title = "大声大声道";
        messageListResult.data.add(message2);
    }
}
