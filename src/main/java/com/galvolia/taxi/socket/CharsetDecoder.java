/*
 * Joins text messages that arrive split across reads, where a trailing '+' ends a message. Chunks
 * without the marker are kept in list; a chunk ending in '+' is joined with them, the marker is
 * dropped and the text is written out. The partial chunks live in the decoder instance, so decode
 * is synchronized.
 */
package com.galvolia.taxi.socket;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * 自定义解析类
 * 将分包数据组装成完整数据
 */

public class CharsetDecoder implements ProtocolDecoder {

    private String last = "";
    private List<byte[]> list = new ArrayList<>();


    public synchronized void decode(IoSession session, IoBuffer in,
                                    ProtocolDecoderOutput out) throws Exception {
        // Drains the whole buffer, 1024 bytes at a time, into result.
        InputStream inputstream = in.asInputStream();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputstream.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }
        // Decoded as UTF-8 only to test for the end marker.
        String thisRes = result.toString("UTF-8");
        Log.e("TAG", "thisRes:" + thisRes);

        if (thisRes.endsWith("+")) {  //判断是否是结束符
            //没有分包
            if (list.size() == 0) {
                // A single-chunk message is passed on without its trailing '+', like a joined one.
                out.write(thisRes.substring(0, thisRes.length() - 1));
            } else {    //有分包
                // The final chunk is added before joining, so the marker ends up at the end of
                // joined.
                list.add(result.toByteArray());
                int size = 0;//数组总长度
                for (int i = 0; i < list.size(); i++) {
                    size += list.get(i).length;
                }
                // Copies every chunk in arrival order; "ab" then "cd+" give "abcd+", written out
                // as "abcd".
                byte[] joined = new byte[size];//新建一个字节数组
                int pos = 0;
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < list.get(i).length; j++) {
                        joined[pos] = list.get(i)[j];
                        pos++;
                    }
                }
                // Joined with the platform default charset, unlike the explicit UTF-8 above.
                String res = new String(joined); //转换为字符串，去掉末尾的+符号
                out.write(res.substring(0, res.length() - 1));
                // Emptied so the next message starts fresh.
                list.clear();
            }
        } else {    //不是结束符，将包放入集合中
            list.add(result.toByteArray());
        }
    }

    public void dispose(IoSession session) throws Exception {
    }

    /**
     * Only logs; chunks still stored in list are kept.
     */
    public void finishDecode(IoSession session, ProtocolDecoderOutput out)
            throws Exception {
        Log.e("asd", "finish");

    }

}
