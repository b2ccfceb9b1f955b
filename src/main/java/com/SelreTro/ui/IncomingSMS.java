/*
 * Watches incoming SMS broadcasts for a login code and opens the OTP login screen with it.
 * onReceive decodes each PDU and abandons the broadcast as soon as a sender address lacks a fixed
 * tag. For bodies containing "Your OTP is", it pulls the digits out with getVerificationCode.
 * OtpLoginActivity starts only when the last decoded body also contains a fixed app phrase, with
 * the code in the "res_mess" extra.
 */
package com.SelreTro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.SelreTro.provider.RAPreferenceManager;

public class IncomingSMS extends BroadcastReceiver {

    /**
     * Action string of the platform's SMS-received broadcast.
     */
    public static final String NOTIFICATION = "android.provider.Telephony.SMS_RECEIVED";

   private String code;
    private int mMobStatus;
    private String message;
    private String verificationCode;
    private static final String TAG = IncomingSMS.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
RAPreferenceManager.getString("state", context);

        // Get Bundle object contained in the SMS intent passed in
        Bundle bundle = intent.getExtras();

        String sms_from;
        if (bundle != null) {
            try {
                // Each PDU is one raw SMS segment. A missing "pdus" extra leaves pdus null, and
                // the resulting exception is caught and logged.
                Object[] pdus = (Object[]) bundle.get("pdus");
                final SmsMessage[] msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    sms_from = msgs[i].getDisplayOriginatingAddress();

                    message = msgs[i].getDisplayMessageBody();
                    // Case-insensitive check, because both the sender and the tag are lower-cased
                    // before contains; one mismatching segment ends onReceive with no launch.
                    if (!sms_from.toLowerCase().contains("-RIDELY".toLowerCase())) {
                        return;
                    }

                    if (message != null && message.trim().contains("Your OTP is")) {
                        verificationCode = getVerificationCode(message);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Exception: " + e.getMessage());

            }
        }

        // message holds the body of the last PDU read, so the launch depends on that segment
        // alone. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
        // context.
        if (message != null && message.trim().contains("RideAlly Partner App") && message.trim().contains("Your OTP is")) {

            Intent i = new Intent(context, OtpLoginActivity.class);
            i.putExtra("res_mess", verificationCode);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        }
    }

    /* Method to Parse the OTP from SMS */
    private String getVerificationCode(String message) {
        // indexOf finds the first occurrence. The only caller passes bodies that contain the
        // phrase, so it is never -1 here.
        int indexOfCode = message.indexOf("Your OTP is") + "Your OTP is".length();
        // This takes the first run of digits after "Your OTP is", wherever the phrase appears, so
        // "... Your OTP is 4821. Do not share" yields "4821".
        code = message.substring(indexOfCode).replaceFirst("^\\D+", "").split("\\D", 2)[0];
        return code;
    }

}
