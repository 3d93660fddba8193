/*
 * A single shared text-to-speech player. Callers queue text in wordList and send message 1 to
 * handler, which drains the queue on the main thread. init creates the engine, and onInit marks it
 * ready and sends message 1 itself, so text queued earlier is spoken once initialisation succeeds.
 * destroy releases the engine, and the next message 1 recreates it through init. When the static
 * mOpenOrClose switch is false, each drain discards the queue.
 */
package com.galvolia.taxi.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.util.LinkedList;
import java.util.Locale;

/**
 * 语音播报：把要播报的文字加入wordList，再给handler发消息1即按顺序播报
 */
public class TTSController implements TextToSpeech.OnInitListener {

    /**
     * 语音播报开关，设置页面修改
     */
    public static boolean mOpenOrClose = true;

    private static TTSController mInstance;
    private Context mContext;
    private TextToSpeech mTts;
    /**
     * 语音引擎初始化成功后才能播报
     */
    private boolean mIsReady = false;

    /**
     * 等待播报的文字
     */
    public LinkedList<String> wordList = new LinkedList<>();

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                speakWords();
            }
        }
    };

    private TTSController(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TTSController(context);
        }
        return mInstance;
    }

    /**
     * 创建语音引擎，初始化完成后播报已排队的文字
     */
    public void init() {
        if (mTts == null) {
            // A new engine is not ready until onInit reports success, so speakWords leaves the
            // queue untouched until then.
            mIsReady = false;
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        // On failure mIsReady stays false and the queue is kept.
        if (status == TextToSpeech.SUCCESS && mTts != null) {
            mTts.setLanguage(Locale.CHINA);
            mIsReady = true;
            handler.sendEmptyMessage(1);
        }
    }

    @SuppressWarnings("deprecation")
    private void speakWords() {
        // 开关关闭时丢弃排队的文字
        if (!mOpenOrClose) {
            wordList.clear();
            return;
        }
        // 引擎已被destroy时重新创建，初始化完成后再播报
        if (mTts == null) {
            init();
            return;
        }
        if (!mIsReady) {
            return;
        }
        while (!wordList.isEmpty()) {
            // QUEUE_ADD lets each entry play after the previous one instead of cutting it off.
            mTts.speak(wordList.poll(), TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * 停止当前播报
     */
    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    /**
     * 释放语音引擎，之后再有播报时重新创建
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        mIsReady = false;
    }
}
