// Stand-in for the LayaAir bridge back to the game's JavaScript (the engine is not rebuilt here):
// it logs each answer that would reach JS.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getName() + "." + method + " -> " + value);
    }
}
