/*
 * Runs the chat screen for one order, identified by the docnum extra. init loads up to 50 past
 * messages from the server and clears the stored unread count. It also wires a text box and a list
 * of preset phrases; sending from either appends the message locally as outgoing and writes it to
 * the shared socket. Incoming socket messages arrive as MessageEvents on the main thread and are
 * appended as received ones.
 */
package com.galvolia.taxi.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.adapter.ChatAdapter;
import com.galvolia.taxi.adapter.ChatDefaultAdapter;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.ChatDefalutData;
import com.galvolia.taxi.api.bean.ChatInfo;
import com.galvolia.taxi.api.bean.MessageBean;
import com.galvolia.taxi.base.BaseActivity;
import com.galvolia.taxi.base.BaseSubscriber;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.event.MessageEvent;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatActivity extends BaseActivity {
    /**
     * Public and static, so code outside the activity can read it; true from init until onStop or
     * onDestroy clears it.
     */
    public static boolean mIsLive = false;
    private TextView tSend;
    private ListView listView;
    private ListView listViewDef;
    private ChatDefaultAdapter defaultAdapter;
    private ChatAdapter adapter;
    private ImageView iKeyChoose;
    private EditText eContent;

    @Override
    protected int getContentId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mIsLive = true;
        // Paired with unregister in onDestroy; without it the Event method never receives socket
        // messages.
        EventBus.getDefault().register(this);

        // getStringExtra gives null when the extra is absent, replacing the "" default below.
        mDocNum = getIntent().getStringExtra("docnum");
        goBack();
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitleName(title);
        } else {
            setTitleName("聊天");
        }
        tSend = (TextView) findViewById(R.id.t_send);
        iKeyChoose = (ImageView) findViewById(R.id.i_change);
        eContent = (EditText) findViewById(R.id.e_content);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ChatAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.i_change).setOnClickListener(click);
        findViewById(R.id.t_send).setOnClickListener(click);

        listViewDef = (ListView) findViewById(R.id.listview_default);
        defaultAdapter = new ChatDefaultAdapter(this);
        listViewDef.setAdapter(defaultAdapter);
        // Tapping a preset phrase sends its text directly, without going through the text box.
        listViewDef.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatDefalutData d = (ChatDefalutData) defaultAdapter.getItem(position);
                sendMess(d.getContent());
            }
        });
        defaultAdapter.addFirst(getDefaultList());
        // Focusing the text box hides the preset list and swaps the toggle icon back to the
        // keyboard image.
        eContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    closeDefault();
                }
            }
        });
        eContent.setOnClickListener(click);

        getMessageHistory();
        //未读消息数清零
        SharedPreferences sharedPreferences = getSharedPreferences("Mess",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("MessCount", 0);
        editor.commit();
    }

    /**
     * Selects the last row so the newest message is in view; called after history loads and after
     * a send.
     */
    private void toBottom() {
        listView.setSelection(adapter.getCount() - 1);
    }

    private String mDocNum = "";

    /**
     * Requests page 1 with 50 rows for this order, so at most 50 history messages are loaded.
     */
    private void getMessageHistory() {
        Map<String, String> arg = new HashMap<>();
        arg.put("OrderNum", mDocNum);
        arg.put("Page", "1");
        arg.put("Rows", "50");
        NetApi.getInstance().getMsgDetaile(arg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MessageBean>(CustomApp.getInstance()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        super.onNext(messageBean);
                        // Each record becomes a ChatInfo keyed by its server ToType, and the batch
                        // goes in through addFirst before scrolling to the end; a non-200 code or
                        // null data leaves the list unchanged.
                        if (messageBean.getCode() == 200 && messageBean.getData() != null) {
                            List<ChatInfo> list = new ArrayList<>();
                            List<MessageBean.DataBean> data = messageBean.getData();
                            for (MessageBean.DataBean dataBean : data) {
                                list.add(new ChatInfo(dataBean.getToType(), dataBean.getChatDate(), dataBean.getChatContent()));
                            }
                            adapter.addFirst(list);
                            toBottom();
                        }
                    }
                });
    }

    /**
     * Shows the message at once as outgoing (type "2") stamped with the local time and clears the
     * text box. It then sends a JSON frame with socketkey chart, the order number and totypeperson
     * 2 over SocketControl's shared socket, without waiting for a reply.
     */
    private void sendMess(String content) {
        String date = MyUtils.longToDate("" + System.currentTimeMillis(), getString(R.string.chat_date_sample));
        ChatInfo info = new ChatInfo("2", date, content);
        adapter.addMess(info);
        eContent.setText("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("socketkey", "chart");
            jsonObject.put("docnum", mDocNum);
            jsonObject.put("totypeperson", "2");
            jsonObject.put("messages", "" + content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SocketControl.mSocketUtils.sendData(jsonObject);
    }

    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // i_change toggles between the preset list and the keyboard. t_send returns early on
            // an empty string, so nothing is sent and no scroll happens. Tapping the text box
            // closes the preset list if it is shown.
            switch (v.getId()) {
                case R.id.i_change:
                    if (listViewDef.getVisibility() == View.GONE) {
                        showDefault();
                    } else {
                        closeDefault();
                        MyUtils.openKeyboard(ChatActivity.this);
                    }
                    break;
                case R.id.t_send:
                    String content = eContent.getText().toString();
                    if (content.equals("")) {
                        return;
                    }
                    sendMess(content);
                    toBottom();
                    break;
                case R.id.e_content:
                    if (listViewDef.getVisibility() == View.VISIBLE) {
                        closeDefault();
                    }
                    break;
            }
        }
    };

    private void showDefault() {
        // The keyboard is hidden before the presets appear, and the toggle icon switches to the
        // message image; closeDefault reverses the list and the icon.
        MyUtils.closeKeyboard(this, eContent);
        listViewDef.setVisibility(View.VISIBLE);
        iKeyChoose.setImageResource(R.drawable.chat_mess);
    }

    private void closeDefault() {
        listViewDef.setVisibility(View.GONE);
        iKeyChoose.setImageResource(R.drawable.chat_keyborad);
    }

    private List<ChatDefalutData> getDefaultList() {
        List<ChatDefalutData> list = new ArrayList<>();
        list.add(new ChatDefalutData(getString(R.string.chat_default_1)));
        list.add(new ChatDefalutData(getString(R.string.chat_default_2)));
        list.add(new ChatDefalutData(getString(R.string.chat_default_3)));
        list.add(new ChatDefalutData(getString(R.string.chat_default_4)));
        return list;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsLive = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsLive = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only socket messages whose returnKey is chart are shown, as received (type "1") stamped with
     * the local arrival time rather than a server time; other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        switch (event.returnKey) {
            case "chart":
                String date = MyUtils.longToDate("" + System.currentTimeMillis(), getString(R.string.chat_date_sample));
                ChatInfo info = new ChatInfo("1", date, event.messages);
                adapter.addMess(info);
                break;

        }
    }
}
