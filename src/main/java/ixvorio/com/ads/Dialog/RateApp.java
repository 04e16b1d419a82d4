package ixvorio.com.ads.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import ixvorio.com.ads.R;
import ixvorio.com.ads.funtion.Utils;

/**
 * Asks for a rating: four stars or more open this app's store page, fewer open a feedback mail
 * to email with the subject title. Either way Show_rate is set, so it is not asked again. The exit
 * button finishes the activity.
 */
public class RateApp extends Dialog {

    public RateApp(final Context context, final String email, final String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        RatingBar rbRate = findViewById(R.id.rbRate);
        rbRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 4) {
                    Utils.OpenBrower(context, "market://details?id=" + context.getPackageName());
                } else {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    context.startActivity(intent);
                }
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_rate", true).apply();
                dismiss();
            }
        });
        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Activity) context).finish();
            }
        });
    }
}
