/*
 * Checks that an OTP code in an SMS reaches the OTP screen by two routes. An SMS Retriever
 * broadcast carrying the backend's last code must leave that code, alone, as the latest toast on
 * an open OtpLoginActivity. A raw SMS_RECEIVED broadcast, built from PDU bytes made by pdu, must
 * start OtpLoginActivity with the code as its res_mess extra. That happens only for the AD-RIDELY
 * sender, including when the code is not at the start of the text.
 */
package com.SelreTro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: an OTP read from an SMS, by the SMS Retriever (MySMSBroadcastReceiver) or from the SMS itself (IncomingSMS). */
@RunWith(RobolectricTestRunner.class)
public class SmsOtpTest extends BackendTest {

    /** A GSM SMS-DELIVER PDU from an alphanumeric sender, with a UCS-2 body. */
    static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre
        pdu.write(0x04); // SMS-DELIVER
        // Seven bits per sender character, rounded up to whole bytes: the 9 characters of
        // "AD-RIDELY" take 63 bits, so (63 + 7) / 8 = 8 bytes.
        byte[] address = new byte[(sender.length() * 7 + 7) / 8];
        for (int i = 0; i < sender.length(); i++) { // GSM 7-bit packing; letters, digits and '-' keep their ASCII codes
            int bit = i * 7;
            // Puts the character's low bits at the current bit offset; the byte cast drops any
            // bits shifted past the top of the byte.
            address[bit / 8] |= (byte) (sender.charAt(i) << (bit % 8));
            // An offset of 2 to 7 leaves fewer than 7 free bits in the byte, so the rest of the
            // character spills into the next byte: at i = 1 the offset is 7, one bit lands in byte
            // 0 and the other six, shifted right by 1, in byte 1.
            if (bit % 8 > 1) address[bit / 8 + 1] |= (byte) (sender.charAt(i) >> (8 - bit % 8));
        }
        // The address length counts semi-octets of packed data, rounded up: 63 bits give (63 + 3)
        // / 4 = 16.
        pdu.write((sender.length() * 7 + 3) / 4);
        pdu.write(0xD0); // alphanumeric
        pdu.writeBytes(address);
        pdu.write(0x00);
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[]{0x52, 0x10, 0x20, 0x30, 0x40, 0x50, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 text the length byte counts octets, two per character, so a 41-character body
        // such as the AD-RIDELY message gives 82.
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    @Test
    public void retrievedSmsGivesItsCodeToTheOtpScreen() {
        OtpLoginActivity screen = OtpLoginTest.open("9876543210");
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + backend.lastOtp() + " is your OTP for the Partner App. FA+9qCX9VSu");
        // Sent with the Retriever's send permission, so a receiver registered to require that
        // permission still gets it.
        screen.sendBroadcast(sms, SmsRetriever.SEND_PERMISSION);
        // Runs the queued main-thread work, the receiver included, before the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast must hold the code alone, without the "<#> " prefix or the rest of the
        // message.
        assertEquals(backend.lastOtp(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otpSmsFromTheServiceOpensTheOtpScreenWithItsCode() {
        Application app = RuntimeEnvironment.getApplication();
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu("AD-OTHERS", "Your OTP is 1234 for RideAlly Partner App")});
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // A message from any other sender must start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same intent is sent again; putExtra replaces its pdus, so only the new message is in
        // it.
        sms.putExtra("pdus", new Object[]{pdu("AD-RIDELY", "Your OTP is 4821 for RideAlly Partner App")});
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the intent off the queue, so each check sees only what was
        // started since the one before.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(OtpLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4821", next.getStringExtra("res_mess"));

        // A greeting before the code shows that the code is found inside the text, not only at a
        // fixed start.
        sms.putExtra("pdus", new Object[]{pdu("AD-RIDELY", "Dear partner, Your OTP is 5930 for RideAlly Partner App")});
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5930", shadowOf(app).getNextStartedActivity().getStringExtra("res_mess"));
    }
}
