/*
 * Receives SMS Retriever broadcasts and passes either a one-time code or a timeout to the listener
 * set by initOTPListener. On SUCCESS it takes characters 4 to 7 of the message text. On TIMEOUT it
 * calls onOTPTimeOut, and any other status is ignored. Exceptions inside the switch are caught and
 * printed.
 */
package com.SelreTro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Stays null until initOTPListener is called. While it is null, successful messages are
     * dropped.
     */
    private OTPReceiveListener otpReceiver = null;
    interface OTPReceiveListener
    {
        void onOTPReceived(String otp);
        void onOTPTimeOut();
    }

    void initOTPListener(OTPReceiveListener receiver)
    {
        this.otpReceiver = receiver;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        if(SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())){
            Bundle extras = intent.getExtras();
            Status status = (Status)extras.get(SmsRetriever.EXTRA_STATUS);
            try {
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String MessageOtoNofication = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        if (otpReceiver != null) {
                            // The OTP is the four characters after the message prefix
                            String otp = MessageOtoNofication.substring(4, 8);
                            otpReceiver.onOTPReceived(otp);
                        }
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        otpReceiver.onOTPTimeOut();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }
}
