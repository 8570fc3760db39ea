package demo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * What the calls from the game's JS share: the game's activity and a handler on the main thread
 * that the answers to JS are posted through.
 */
public class JSBridge {
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity;
}
