// STAND-IN for the Cocos engine, which is not part of this project (see README).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * The Cocos engine's activity base. It gives the screen an empty frame where the engine would
 * draw the game, and runs the work meant for the engine's thread on the main thread.
 */
public class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
