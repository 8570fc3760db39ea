/*
 * Shows the policy layout in a themed dialog that neither back key nor outside tap can close.
 */
package demo;

import android.app.Dialog;
import android.content.Context;

import com.lw.diffword.huawei.R;

public class PrivacyPolicyDialog extends Dialog {
    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.PrivacyThemeDialog);

        setContentView(R.layout.dialog_web_policy);

        //隐私窗口不能关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
