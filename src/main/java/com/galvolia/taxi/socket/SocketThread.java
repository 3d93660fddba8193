/*
 * Owns the MINA connection to the server. run builds an NIO connector with the codec filter and a
 * MinaClientHandler wired to the caller's Handler, then makes the first connect. If that connect
 * fails, or a session is destroyed while needReconnect is true, startConn schedules reconn every 3
 * seconds on a Timer until sessionCreated cancels it. SocketUtils reads the live session through
 * getSession and stops everything with setNeedReconnect(false), closeTimer and closeConnector.
 */
package com.galvolia.taxi.socket;

import android.os.Handler;
import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.service.IoServiceListener;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketThread extends Thread {
    private final String socketAddress = System.getProperty("taxi.socket.host", "server.example");
    private final int port = Integer.getInteger("taxi.socket.port", 6505);
    private MinaClientHandler.SocketResult result;
    private IoConnector connector;
    private IoSession session = null;
    // 重连定时器
    private Timer timer;
    /**
     * Must be set before start, because run hands it to MinaClientHandler only once.
     */
    private Handler handler;
    // 是否需要重连
    private boolean needReconnect = false;

    public void run() {

        if (connector == null)
            connector = new NioSocketConnector();
        // Uses an 80 s connect timeout; read buffers are fixed at 20480 bytes below.
        connector.setConnectTimeoutMillis(80000);
        connector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new MyCodeFactory()));
        MinaClientHandler clientHandler = new MinaClientHandler();//实例化处理类
        clientHandler.setHandler(handler);
        connector.setHandler(clientHandler);
        connector.getSessionConfig().setReadBufferSize(20480);
        connector.getSessionConfig().setMaxReadBufferSize(20480);
        connector.addListener(new IoServiceListener() {

            // 断开连接
            @Override
            public void sessionDestroyed(IoSession arg0) throws Exception {
                // Runs on a MINA thread. Because closeSocket clears needReconnect first, only
                // unexpected drops start the reconnect loop.
                if (needReconnect)
                    startConn();
            }

            // 创建连接
            @Override
            public void sessionCreated(IoSession arg0) throws Exception {
                // A new session ends the reconnect loop started by startConn.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

            }

            @Override
            public void serviceIdle(IoService arg0, IdleStatus arg1) throws Exception {

            }

            @Override
            public void serviceDeactivated(IoService arg0) throws Exception {

            }

            @Override
            public void serviceActivated(IoService arg0) throws Exception {

            }
        });

        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(socketAddress, port));
            // Blocks this thread until the attempt ends. getSession throws when the connect
            // failed, which lands in the catch.
            future.awaitUninterruptibly();// 等待连接创建完成
            session = future.getSession();// 获得session
        } catch (Exception ex) {
            Log.e("d", ex.toString());
            if (needReconnect)
                startConn();
        }

    }

    // 重新连接服务器
    private void reconn() {
        // Runs on the Timer thread every 3 s. A failed attempt is swallowed so the schedule keeps
        // firing, and session keeps its previous value.
        ConnectFuture future = connector.connect(new InetSocketAddress(socketAddress, port));
        future.awaitUninterruptibly();// 等待连接创建完成
        try {
            session = future.getSession();// 获得session
        } catch (Exception ex) {
        }


    }

    // 开始连接
    private void startConn() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Any earlier timer is cancelled first, so at most one reconnect loop runs; the first try
        // comes after 10 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reconn();
            }
        }, 10, 3 * 1000);
    }

    // 关闭定时器
    public void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 释放连接器及其线程
    public void closeConnector() {
        if (connector != null)
            connector.dispose();
    }

    /**
     * Null before the first connect completes or if it failed.
     */
    public IoSession getSession() {
        return session;
    }

    public MinaClientHandler.SocketResult getResult() {
        return result;
    }

    public void setResult(MinaClientHandler.SocketResult result) {
        this.result = result;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    public void setHandler(Handler h) {
        this.handler = h;
    }

}
