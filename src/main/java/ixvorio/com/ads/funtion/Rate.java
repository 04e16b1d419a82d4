package ixvorio.com.ads.funtion;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.widget.RatingBar;

import ixvorio.com.ads.Dialog.RateApp;
import ixvorio.com.ads.R;

public class Rate {
    /**
     * Shows the rate dialog while Show_rate is false. Otherwise, or when offline or on any error,
     * the context is finished as an Activity. The colour tints the dialog's stars.
     */
    public static void Show(Context context, int colorRate) {
        try {
            if (Utils.isConnectionAvailable(context)) {
                boolean checkshowrate = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_rate", false);
                if (!checkshowrate) {
                    RateApp dialog = new RateApp(context,
                            context.getString(R.string.email_feedback),
                            context.getString(R.string.Title_email));
                    dialog.getWindow()
                            .getAttributes().windowAnimations = R.style.DialogTheme;
                    ((RatingBar) dialog.findViewById(R.id.rbRate)).setProgressTintList(ColorStateList.valueOf(colorRate));
                    dialog.show();
                } else {
                    ((Activity) context).finish();
                }
            } else {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ((Activity) context).finish();
        }
    }
}
