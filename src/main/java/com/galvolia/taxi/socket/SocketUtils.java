/*
 * Process-wide socket facade used by SocketControl. init starts a SocketThread with reconnection
 * on, plus a heartbeat Timer, and all traffic goes out through sendData. Incoming data and connect
 * notices come back as Handler messages, so handleData and the SocketResult callbacks run on the
 * Handler's Looper thread. handleData sorts each JSON reply by its code fields and hands it to
 * SocketResult or EventBus; closeSocket tears down the connection and the heartbeat.
 */
package com.galvolia.taxi.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galvolia.taxi.event.MessageEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketUtils {
    private static SocketUtils intance;
    private MinaClientHandler.SocketResult result;
    private String phone;
    private SocketThread thread;
    private Timer timer;
    private final String DATA = "Data";
    private final String CODE = "Code";
    private final String MSG = "Message";
    private final String SUCCESS_CODE = "200";
    private final String returnkey = "returnkey";


    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton. what 123
     * is the heartbeat tick, CONNECTED is the connect notice, and any other what is treated as a
     * received message in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                sendHeartBit();
            } else if (msg.what == MinaClientHandler.CONNECTED) {
                result.connected();
            } else {
                handleData(msg.obj);
            }
        }
    };

    private SocketUtils() {

    }

    /**
     * Lazily creates the single instance; every caller shares its thread, session and callback.
     */
    public static SocketUtils getIntance() {
        if (intance == null) {
            intance = new SocketUtils();
        }
        return intance;
    }

    public IoSession getSession() {
        return thread != null ? thread.getSession() : null;
    }

    /**
     * Calling this again cancels the old heartbeat and starts a new SocketThread, which replaces
     * the stored one.
     */
    public void init(MinaClientHandler.SocketResult result, String phone) {
        this.result = result;
        this.phone = phone;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        thread = new SocketThread();
        thread.setResult(result);
        thread.setHandler(handler);
        thread.setNeedReconnect(true);
        thread.start();
        timer = new Timer();
        // First heartbeat after 5 s, then every 50 s. The Timer only posts message 123, so the
        // send itself happens on the Handler thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(123);
            }
        }, 5000, 50000);
    }

    // 关闭socket
    public void closeSocket() {
        if (thread != null) {
            // Reconnection is turned off first, so closing the session (which fires
            // sessionDestroyed) does not schedule a new connect.
            thread.setNeedReconnect(false);
            thread.closeTimer();
            if (getSession() != null)
                getSession().close(true);
            thread.closeConnector();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 发送心跳包
    public void sendHeartBit() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("socketkey", "HeartBit");
            obj.put("phone", phone);
            obj.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(obj);
    }


    // 发送数据
    public synchronized void sendData(JSONObject obj) {
        if (getSession() != null) {
            // "#end#" marks the end of each message, as in {"socketkey":"HeartBit",...}#end#.
            // Without a session the data is dropped, not queued.
            String s = obj.toString() + "#end#";
            getSession().write(s);
        }
    }

    // 处理收到的数据
    private synchronized void handleData(Object data) {
        // Checks run in order. Lowercase code "1" is a position request, and socketkey "chart" is
        // a chat message for EventBus. After that, "Code" "200" means success: Data is passed on
        // under returnkey, except payStatus, which passes Message.
        try {
            JSONObject obj = new JSONObject(data.toString());
            if (obj.has("code") && obj.getString("code").equals("1")) {
                result.success(obj.toString(), "callLatitudeAndLongtitude");
            } else if (obj.has("socketkey") && obj.getString("socketkey").equals("chart")) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.returnKey = "chart";
                messageEvent.messages = obj.getString("messages");
                EventBus.getDefault().post(messageEvent);
            } else if (obj.has(CODE)) {
                if (obj.getString(CODE).equals(SUCCESS_CODE)) {
                    if (obj.has(returnkey) && obj.getString(returnkey).equals("payStatus")) {
                        result.success(obj.get(MSG), obj.getString(returnkey));
                    } else if (obj.has(returnkey))
                        result.success(obj.get(DATA), obj.getString(returnkey));
                    else
                        result.success(obj.get(DATA), "");
                    Log.e("asd", obj.optString(DATA) + obj.optString(returnkey));
                } else {
                    // A non-200 Code passes Message to error, so
                    // {"Code":"500","Message":"x","returnkey":"CanelOrder"} gives
                    // error("x","CanelOrder"). A missing Message or Data throws and goes to the
                    // catch.
                    if (obj.has(returnkey))
                        result.error(obj.getString(MSG), obj.getString(returnkey));
                    else
                        result.error(obj.getString(MSG), "");
                }
            } else {
                Log.e("Tag失败", "" + data.toString());
                result.error("error", "");
            }
        } catch (JSONException e) {
            // Parse failures report "error" with the exception text in the returnKey argument.
            result.error("error", "" + e.toString());
            e.printStackTrace();
        }
    }

}
