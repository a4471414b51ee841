package app.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fenvilix.common.FirebaseColor;
import com.fenvilix.healthchecker.R;

/**
 * Holds only the last dialog shown; dismissDialog cannot reach one replaced by a newer call.
 */
public class DialogHelper {
    public static AlertDialog currentDialog;

    public static void dismissDialog(){
        if (currentDialog != null && currentDialog.isShowing())
            currentDialog.dismiss();
    }

    public static void showErrorDialog(Activity activity, String titleResId, String msgResId) {
        if (activity == null)
            return;
        currentDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle)
                .setTitle(titleResId != null ? titleResId : activity.getText(R.string.common__error))
                .setMessage(msgResId).setCancelable(false)
                .setPositiveButton(activity.getText(R.string.common__ok), null)
                .create();
        currentDialog.show();
        // Dialog buttons exist only after show(), so colouring must come after it.
        FirebaseColor.applyColorToAlertButtons(currentDialog);
    }
}
