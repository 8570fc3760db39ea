package demo;

import android.app.Dialog;
import android.content.Context;

import com.lw.diffword.huawei.R;

/**
 * Full-screen dialog that covers the start until the engine's view is up.
 */
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setContentView(R.layout.dialog_splash);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
