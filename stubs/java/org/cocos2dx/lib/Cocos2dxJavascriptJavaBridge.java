// STAND-IN for the Cocos engine, which is not part of this project (see README).
package org.cocos2dx.lib;

import android.util.Log;

/**
 * The Cocos engine's script bridge: no script engine runs here, so each script that
 * the game glue hands over is logged under the tag "Cocos2dxJavascriptJavaBridge".
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        return 0;
    }
}
