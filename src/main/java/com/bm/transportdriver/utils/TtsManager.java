/*
 * Speaks text with the system TextToSpeech. startSpeaking creates the engine on demand. Texts
 * requested before the engine reports success wait in pending, and InitListener speaks them in
 * order once the current engine initializes. destroy drops the queue and the engine, so the next
 * startSpeaking begins again from a new engine.
 */
package com.bm.transportdriver.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech）。
 * 引擎在第一次 startSpeaking 时才创建，destroy 之后再次 startSpeaking 会重新创建；
 * 引擎就绪前要播报的文字先排队，就绪后依次播报。
 */
public class TtsManager {

    private final Context context;
    private TextToSpeech tts;
    private boolean ready;
    /** 引擎就绪前等待播报的文字 */
    private final List<String> pending = new ArrayList<String>();

    public TtsManager(Context context) {
        // The application context is preferred when available, so the engine is not bound to an
        // Activity's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 播报一段文字（空文字只准备引擎）
     */
    public void startSpeaking(String text) {
        if (tts == null) {
            ready = false;
            InitListener listener = new InitListener();
            tts = new TextToSpeech(context, listener);
            // The engine reference exists only after the constructor returns, so it is set here.
            // onInit ignores callbacks that arrive while engine is still null.
            listener.engine = tts;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (ready) {
            speak(text);
        } else {
            // Queued texts keep their arrival order.
            pending.add(text);
        }
    }

    /**
     * 停止播报并释放引擎
     */
    public void destroy() {
        pending.clear();
        ready = false;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    private void speak(String text) {
        // QUEUE_ADD appends after whatever is already playing. The utterance ID is the text's
        // hash, so identical texts share an ID.
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    /** 只处理当前引擎的就绪回调（destroy 之前的旧引擎回调忽略） */
    private class InitListener implements TextToSpeech.OnInitListener {
        TextToSpeech engine;

        @Override
        public void onInit(int status) {
            // After destroy and a new startSpeaking, tts refers to a new engine, so a late
            // callback from the old engine fails engine != tts and cannot flush the new queue. On
            // a failed status, ready stays false and texts keep queueing.
            if (engine == null || engine != tts || status != TextToSpeech.SUCCESS) {
                return;
            }
            tts.setLanguage(Locale.CHINA);
            ready = true;
            for (String text : pending) {
                speak(text);
            }
            pending.clear();
        }
    }
}
