/*
 * Text-line codec factory whose decoder is replaced by one CharsetDecoder, while encoding stays
 * the line encoder of TextLineCodecFactory.
 */
package com.galvolia.taxi.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;

/**
 * 设置解析类
 */


public class MyCodeFactory extends TextLineCodecFactory {

    /**
     * Created once, so every session shares this decoder and its stored chunks.
     */
    private CharsetDecoder charSet;

    public MyCodeFactory() {
        super();
        charSet = new CharsetDecoder();
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return charSet;
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        // Encoding is left to the parent's text-line encoder.
        return super.getEncoder(session);
    }

}
