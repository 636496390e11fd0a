// Stand-in for Unity's UnityPlayer (unity-classes.jar): the engine is not rebuilt. It shows a plain
// placeholder and keeps what the hosting activity tells it: its lifecycle state, focus, last
// configuration, low-memory calls and the last input event.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Unlike Unity's UnityPlayer, which runs and draws the game, this stub only records calls: each
 * lifecycle method sets a state string, which stays "destroyed" once destroy() runs, and
 * injectEvent copies key and motion events, keeping the last one, and always reports the event
 * handled.
 */
public class UnityPlayer extends FrameLayout {
    public static final String STATE_CREATED = "created";
    public static final String STATE_STARTED = "started";
    public static final String STATE_RESUMED = "resumed";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_DESTROYED = "destroyed";

    private String state = STATE_CREATED;
    private boolean focused;
    private Configuration lastConfiguration;
    private int lowMemoryCount;
    private InputEvent lastEvent;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x2E, 0x6B, 0x3F));
        setFocusable(true);
        setFocusableInTouchMode(true);
        TextView label = new TextView(context);
        label.setText("Unity game");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    private void moveTo(String newState) {
        if (!STATE_DESTROYED.equals(state)) {
            state = newState;
        }
    }

    public void start() {
        moveTo(STATE_STARTED);
    }

    public void resume() {
        moveTo(STATE_RESUMED);
    }

    public void pause() {
        moveTo(STATE_PAUSED);
    }

    public void stop() {
        moveTo(STATE_STOPPED);
    }

    public void destroy() {
        state = STATE_DESTROYED;
    }

    public void lowMemory() {
        lowMemoryCount++;
    }

    public void configurationChanged(Configuration configuration) {
        lastConfiguration = new Configuration(configuration);
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            lastEvent = new KeyEvent((KeyEvent) event);
        } else if (event instanceof MotionEvent) {
            lastEvent = MotionEvent.obtain((MotionEvent) event);
        } else {
            lastEvent = event;
        }
        return true;
    }

    public String getState() {
        return state;
    }

    public boolean isGameFocused() {
        return focused;
    }

    public Configuration getLastConfiguration() {
        return lastConfiguration;
    }

    public int getLowMemoryCount() {
        return lowMemoryCount;
    }

    public InputEvent getLastEvent() {
        return lastEvent;
    }
}
