/*
 * Forwards Apache MINA session events to an Android Handler. An opened session becomes a CONNECTED
 * message, and each decoded message is sent as what 0 with the message as obj, so the Handler's
 * thread deals with both.
 */
package com.galvolia.taxi.socket;

import android.os.Handler;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Mina的消息处理类：收到的消息和连接成功都交给SocketUtils的handler在主线程处理
 */
public class MinaClientHandler extends IoHandlerAdapter {

    /**
     * 连接成功的消息，与SocketUtils.handler一致
     */
    static final int CONNECTED = 122;
    private Handler handler;

    /**
     * socket返回结果的回调
     */
    public interface SocketResult {
        void success(Object data, String returnKey);

        void error(String msg, String returnKey);

        void connected();
    }

    /**
     * Must be called before the session opens or a message arrives, since both callbacks use
     * handler without a null check.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        super.sessionOpened(session);
        handler.sendEmptyMessage(CONNECTED);
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // what为0，obj为解码后的一条消息
        handler.obtainMessage(0, message).sendToTarget();
    }
}
