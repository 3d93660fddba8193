/*
 * Exercises the MINA socket layer: the decoder that frames incoming bytes, reconnecting when the
 * server comes up late, position upload and heartbeat, and how replies reach MainActivity or a
 * SocketResult callback. arrive() pushes bytes into the live session's filter chain, so they pass
 * through the same decoder and handler as network data; it needs the session that waitForSocket
 * provides. Tests that read a driver's server record or last message use a phone that no other
 * test logs in as.
 */
package com.galvolia.taxi;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.socket.CharsetDecoder;
import com.galvolia.taxi.socket.MinaClientHandler;
import com.galvolia.taxi.socket.SocketControl;
import com.galvolia.taxi.socket.SocketUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order socket link - decoding, heartbeat, position, and routing of what arrives. */
public class SocketTest extends AppTest {

    private static final String D2 = "13800000002";

    /** Bytes arriving at the app's end of the socket, through its decoder and handler. */
    private static void arrive(String text) throws Exception {
        waitForSocket();
        IoSession session = SocketControl.mSocketUtils.getSession();
        // fireMessageReceived starts at the head of the chain, so the bytes are decoded exactly as
        // if read from the network.
        session.getFilterChain().fireMessageReceived(IoBuffer.wrap(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void decoderJoinsChunksUpToPlus() throws Exception {
        final List<Object> out = new ArrayList<>();
        // Collects decoded messages in order; flush has nothing to do because write receives every
        // message.
        ProtocolDecoderOutput collect = new ProtocolDecoderOutput() {
            @Override
            public void write(Object message) {
                out.add(message);
            }

            @Override
            public void flush(IoFilter.NextFilter nextFilter, IoSession session) {
            }
        };
        CharsetDecoder decoder = new CharsetDecoder();
        // A message ends at '+', which is left out of the output; a null session is enough for the
        // decoder in these cases.
        decoder.decode(null, IoBuffer.wrap("{\"a\":1}+".getBytes(StandardCharsets.UTF_8)), collect);
        assertEquals("{\"a\":1}", out.get(0));

        byte[] bytes = "{\"m\":\"你好\"}+".getBytes(StandardCharsets.UTF_8);
        // The first 6 bytes are {"m":" and 你 takes bytes 6 to 8 in UTF-8, so byte 7 splits it.
        // Nothing is written until the '+' arrives, and the joined bytes then decode to the full
        // text, so the decoder keeps raw bytes across calls.
        decoder.decode(null, IoBuffer.wrap(Arrays.copyOfRange(bytes, 0, 7)), collect); // inside 你
        assertEquals(1, out.size());
        decoder.decode(null, IoBuffer.wrap(Arrays.copyOfRange(bytes, 7, bytes.length)), collect);
        assertEquals("{\"m\":\"你好\"}", out.get(1));

        // A message after a completed one decodes on its own, so the buffer was emptied when the
        // '+' was found.
        decoder.decode(null, IoBuffer.wrap("{\"b\":2}+".getBytes(StandardCharsets.UTF_8)), collect);
        assertEquals(3, out.size());
        assertEquals(2, new JSONObject(out.get(2).toString()).getInt("b"));
    }

    @Test
    public void linkComesUpWhenServerStartsAfterFirstTry() throws Exception {
        String port = System.getProperty("taxi.socket.port");
        // Binding port 0 and closing it yields a port that is free now, so the first connect is
        // refused.
        ServerSocket probe = new ServerSocket(0);
        int free = probe.getLocalPort();
        probe.close();
        System.setProperty("taxi.socket.port", "" + free);
        try {
            SocketControl.initSocket();
            idle(500); // the first connect is refused
            // A listener opens on that port only after the refusal; the session appears without
            // another initSocket call, so the client keeps retrying.
            try (ServerSocket up = new ServerSocket(free)) {
                assertTrue(waitFor(() -> SocketControl.mSocketUtils.getSession() != null));
            }
        } finally {
            // Closes the link and restores the port property so later tests connect to the test
            // server again.
            SocketControl.mSocketUtils.closeSocket();
            System.setProperty("taxi.socket.port", port);
        }
    }

    @Test
    public void linkUploadsPositionAndBeats() throws Exception {
        String phone = "13700009001"; // a driver no other test logs in as
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        login(phone);
        waitForSocket();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6612);
        fix.setLongitude(104.0721);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix goes through the shadowed LocationManager, so it reaches the app as a device fix
        // would; the server must then hold this latitude for the driver.
        shadowOf(lm).simulateLocation(fix);
        assertTrue(waitFor(() -> server().driver(phone).get("lat").equals(30.6612)));
        // the heartbeat starts 5 s after the link is set up
        assertTrue(waitFor(() -> String.valueOf(server().lastMessage("HeartBit")).contains(phone)));
    }

    @Test
    public void repliesAreRoutedByCodeAndReturnKey() throws Exception {
        login(D2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForSocket();
        View banner = main.findViewById(R.id.rl_submitDeposit);
        assertEquals(View.GONE, banner.getVisibility());
        // A payStatus reply is routed by its message: a refund shows the deposit banner, and a
        // payment hides it again.
        arrive("{\"Code\":\"200\",\"returnkey\":\"payStatus\",\"Message\":\"押金退款成功\",\"Data\":\"\"}+");
        assertTrue(waitFor(() -> banner.getVisibility() == View.VISIBLE));
        arrive("{\"Code\":\"200\",\"returnkey\":\"payStatus\",\"Message\":\"押金支付成功\",\"Data\":\"\"}+");
        assertTrue(waitFor(() -> banner.getVisibility() == View.GONE));

        // CanelOrder replies reach the screen as toasts: the server's message for code 400, a
        // fixed success text for 200.
        arrive("{\"Code\":\"400\",\"returnkey\":\"CanelOrder\",\"Message\":\"行程已开始，不能取消\"}+");
        assertTrue(waitFor(() -> "行程已开始，不能取消".equals(ShadowToast.getTextOfLatestToast())));
        arrive("{\"Code\":\"200\",\"returnkey\":\"CanelOrder\",\"Message\":\"成功\",\"Data\":[]}+");
        assertTrue(waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast())));
        // without a returnkey nobody is told
        arrive("{\"Code\":\"400\",\"Message\":\"订单不可取消\"}+");
        arrive("{\"Code\":\"200\",\"Message\":\"订单不可取消\",\"Data\":\"订单不可取消\"}+");
        // Neither reply without a returnkey changed the latest toast, which is still the success
        // text.
        idle(300);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());

        // code "1": the passenger asks where the driver is, the app answers with its position
        String doc = server().callCar("13700001235", "天府广场", 30.6574, 104.0659, "春熙路", 30.6557, 104.0808, null);
        server().assign(doc, D2);
        server().requestPosition(doc);
        // The app answers a position request with its last known latitude and the order number, in
        // a callCustomOrDirver message.
        String position = "\"latitude\":\"" + SocketControl.mDriverLatitude + "\"";
        assertTrue(waitFor(() -> String.valueOf(server().lastMessage("callCustomOrDirver")).contains(doc)));
        assertTrue(server().lastMessage("callCustomOrDirver").contains(position));
    }

    @Test
    public void eachReplyFiresOneCallback() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Replacing the callback directly shows which arrivals reach it, and with what arguments.
        SocketUtils.getIntance().init(new MinaClientHandler.SocketResult() {
            @Override
            public void success(Object data, String returnKey) {
                calls.add("success " + returnKey + " " + data);
            }

            @Override
            public void error(String msg, String returnKey) {
                calls.add("error " + returnKey + " " + msg);
            }

            @Override
            public void connected() {
            }
        }, "13700009002");
        arrive("{\"Code\":\"200\",\"returnkey\":\"payStatus\",\"Message\":\"押金支付成功\"}+");
        arrive("{\"Code\":\"400\",\"Message\":\"订单不可取消\"}+");
        arrive("{\"code\":\"1\",\"OrderNumber\":\"D1\"}+");
        arrive("{\"socketkey\":\"chart\",\"docnum\":\"D1\",\"messages\":\"到了吗\"}+");
        idle(300);
        // Code 400 without a returnkey gives error with an empty key, hence the two spaces. Code
        // "1" becomes success under callLatitudeAndLongtitude with the raw JSON as data. The chart
        // message fires nothing, so four arrivals make three calls.
        assertEquals(Arrays.asList("success payStatus 押金支付成功", "error  订单不可取消",
                "success callLatitudeAndLongtitude {\"code\":\"1\",\"OrderNumber\":\"D1\"}"), calls);
    }
}
