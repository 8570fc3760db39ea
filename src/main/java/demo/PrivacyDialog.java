package demo;

import android.app.Dialog;
import android.content.Context;

import com.lw.diffword.huawei.R;

/**
 * Shows dialog_privacy with the PrivacyThemeDialog style. Only its Enter button closes it.
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);

        setContentView(R.layout.dialog_privacy);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
