/*
 * Decides on each app launch whether to ask the user to rate the app, and keeps its counters in
 * the private "apprater" preferences. app_launched raises the launch count, stores the
 * first-launch time once, and calls showRateDialog only when both thresholds are met. The dialog's
 * buttons then open DialogRate, just close, or set the dontshowagain flag that makes later
 * app_launched calls return at once. The editor passed to the dialog is the same one app_launched
 * applies, so the counters and the opt-out go to the same preferences file.
 */
package coloring.bambamdev.dolls;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 7;//Min number of launches

    public static void app_launched(Context context, FragmentManager fm) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the user chose "no thanks", nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Zero means no first launch has been stored yet, so the first call stamps the current
        // time.
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Both checks must pass, e.g. the 7th launch on day 2 shows nothing, but the next launch
        // after three days have passed does.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which is three days and still fits in int
            // before it is added to the long.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor, fm);
            }
        }

        // This runs after the dialog is shown, so the new count is saved whether or not the dialog
        // appeared.
        editor.apply();
    }

    public static void showRateDialog(Context context, final SharedPreferences.Editor editor, final FragmentManager fm){

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(R.string.rate_app_plz);
        builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogRate dialogRate = new DialogRate();
                dialogRate.show(fm, "dialog");
            }
        });

        builder.setNegativeButton(R.string.remind_my_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNeutralButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A caller may pass a null editor, and then the choice is not stored.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        builder.show();

    }

}
