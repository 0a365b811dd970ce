/*
 * Shows an in-app alert for a push payload that arrives while an activity is open. When the user
 * taps the button, it runs a manual data sync and then opens the screen the payload points at.
 * onReceive parses the payload and posts the dialog to the handler. The button starts a
 * ManualSynchronizationHelper, and both of its callbacks, success or error, hide the progress
 * dialog and call doOpenIfExists. The Intent overload of doOpenIfExists opens a target from the
 * extras that NotificationsReceiver writes.
 */
package com.zenmeren.apptransporteurbano.notifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.model.LineTable;
import com.zenmeren.apptransporteurbano.model.Promotion;
import com.zenmeren.apptransporteurbano.model.PromotionTable;
import com.zenmeren.apptransporteurbano.utils.LaunchUtils;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.StringUtils;

import org.json.JSONObject;

public class ActivityNotificationBroadcastMessageReceiver extends BroadcastReceiver {

    /**
     * Host activity that owns the dialogs and starts the target screens.
     */
    private Activity activity;
    /**
     * Handler on which the alert and post-sync navigation are posted.
     */
    private Handler handler;
    /**
     * Progress dialog shown while syncing; null when none is showing, so at most one is tracked.
     */
    private ProgressDialog currentDialog;

    public ActivityNotificationBroadcastMessageReceiver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {

        try {

            LogUtils.d("ActivityNotificationBroadcastMessageReceiver - onReceive");

            final String message;
            final String title;
            final String type;
            final String id;

            // The payload is a JSON string under the com.parse.Data extra; a missing extra or
            // malformed JSON throws, is caught below, and no dialog appears. Keys tp, id, t and
            // aps.alert become type, id, title and message, each "" when absent, e.g.
            // {"tp":"ls","id":"7","t":"Notice","aps":{"alert":"Stop moved"}} gives type ls and id
            // 7.
            JSONObject jsonData = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            type = jsonData.has("tp") ? StringUtils.getStringNullSafe(jsonData.getString("tp")) : "";

            id = jsonData.has("id") ? StringUtils.getStringNullSafe(jsonData.getString("id")) : "";
            title = jsonData.has("t") ? StringUtils.getStringNullSafe(jsonData.getString("t")) : "";
            message = jsonData.has("aps") ? (jsonData.getJSONObject("aps").has("alert") ? StringUtils.getStringNullSafe(jsonData.getJSONObject("aps").getString("alert")) : "") : "";

            if (intent != null) {

                handler.post(new Runnable() {

                    public void run() {

                        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_info).setTitle(title).setMessage(message).setNeutralButton(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR) , new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Type txt gets no progress dialog; the sync still runs, and
                                // doOpenIfExists then launches nothing for it.
                                if (!type.equals("txt"))
                                    showProgressDialog(I18nUtils.getTranslatedResource(R.string.TR_ACCEDIENDO_A_SECCION), activity);

                                // Both outcomes do the same thing, so the target opens even after
                                // a failed sync, using the data already stored.
                                ManualSynchronizationHelper synchronizationCallback = new ManualSynchronizationHelper(handler, new IManualSynchronizationListener() {

                                    @Override
                                    public void manualSynchronizationFinishedWithError() {

                                        // Re-posted so that dismissing and launching run on the
                                        // handler's thread, whichever thread reports the result.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                doOpenIfExists(activity, type, id);
                                            }
                                        });

                                    }

                                    @Override
                                    public void manualSynchronizationFinished() {

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgressDialog();
                                                doOpenIfExists(activity, type, id);
                                            }
                                        });

                                    }

                                });

                                synchronizationCallback.sync();
                            }
                        }).show();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the id in the table for its type and starts the screen: l opens the map with a
     * line, ls opens the map with a stop, and pr opens promotions. Any exception is swallowed,
     * including the NumberFormatException that Long.valueOf throws for an empty or non-numeric id,
     * so the call then does nothing.
     */
    public void doOpenIfExists(Activity activity, String type, String id) {
        try {

            // -1 is passed on when the activity is not an AppTransporteUrbanoActionBarActivity.
            int drawableResourceId=-1;
            if(activity instanceof AppTransporteUrbanoActionBarActivity)
                drawableResourceId = ((AppTransporteUrbanoActionBarActivity) activity).getSectionColorDrawableResourceId();

            Long idFromNotification = Long.valueOf(id);

            // A null type, or one other than l, ls or pr, launches nothing.
            if (type == null)
                return;

            if (type.equals("l")) {
                Line linea = (Line) LineTable.getCurrent().findOneByPk(idFromNotification);
                LaunchUtils.launchPlanoActivityWithLinea(activity, linea, false, drawableResourceId);
            } else if (type.equals("ls")) {
                LineStop parada = (LineStop) LineStopTable.getCurrent().findOneByPk(idFromNotification);
                LaunchUtils.launchPlanoActivityWithParada(activity, parada,false, drawableResourceId);
            } else if (type.equals("pr")) {
                Promotion promo = (Promotion) PromotionTable.getCurrent().findOneByPk(idFromNotification);
                LaunchUtils.launchPromosActivity(activity);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Delegates with cancelable set to true.
     */
    public void showProgressDialog(String message, Activity activity) {

        showProgressDialog(message, activity, true);
    }

    protected void showProgressDialog(String message, Activity activity, boolean cancelable) {

        // Replaces any tracked dialog, so the old one is not left on screen untracked.
        if (currentDialog != null)
            hideProgressDialog();

        currentDialog = ProgressDialog.show(activity, "", message, true);

        currentDialog.setCancelable(cancelable);
    }

    public void hideProgressDialog() {

        if (currentDialog == null)
            return;

        // Exceptions from dismiss are ignored, and the field is cleared either way.
        try {
            currentDialog.dismiss();
        } catch (Exception e) {
        }

        currentDialog = null;
    }

    /**
     * Reads the id from the extra written for each type by NotificationsReceiver:
     * EXTRA_KEY_LINEA_ID for l, EXTRA_KEY_PARADA_ID for ls, EXTRA_KEY_PROMO_ID for pr. It opens
     * the target in the activity stored at construction, not the one passed in. The type extra
     * must be present, since equals is called on it.
     */
    public void doOpenIfExists(Activity activity, Intent intent) {
        String notificationType = intent.getStringExtra("EXTRA_NOTIFICATION_TYPE");
        if (notificationType.equals("l"))
            doOpenIfExists(this.activity, notificationType, intent.getStringExtra("EXTRA_KEY_LINEA_ID"));
        else if (notificationType.equals("ls"))
            doOpenIfExists(this.activity, notificationType, intent.getStringExtra("EXTRA_KEY_PARADA_ID"));
        else if (notificationType.equals("pr"))
            doOpenIfExists(this.activity, notificationType, intent.getStringExtra("EXTRA_KEY_PROMO_ID"));
    }


}
