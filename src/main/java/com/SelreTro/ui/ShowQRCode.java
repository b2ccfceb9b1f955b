/*
 * Asks the payment service, through the Retrofit APIInterface at CHTTPAddress.OFFICE_SURL, to
 * create a QR payload for mOrderId and the amount. The payload string is then drawn into an image
 * on the device with ZXing. Both calls are asynchronous, and Retrofit delivers their callbacks on
 * Android's main thread, so they update the views directly. The status check reuses mApi and
 * mOrderId, which onCreate sets before the button gets its listener. Every failure is written into
 * mStatus instead of opening a dialog.
 */
package com.SelreTro.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.SelreTro.CHTTPAddress;
import com.SelreTro.R;
import com.SelreTro.retrofit.APIClient;
import com.SelreTro.retrofit.APIInterface;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A payment QR code for the customer: the payment service makes its payload for the order
 * (ORDER_ID, the booking's request id) and amount (TXN_AMOUNT); "Check status" asks whether the
 * order is paid, and a paid order closes the screen.
 */
public class ShowQRCode extends AppCompatActivity {

    private String mOrderId;
    private TextView mStatus;
    private APIInterface mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_qr_code);
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        String amount = getIntent().getStringExtra("TXN_AMOUNT");
        ((TextView) findViewById(R.id.qr_amount)).setText("₹" + amount);
        mStatus = (TextView) findViewById(R.id.qr_status);
        final ImageView qrImage = (ImageView) findViewById(R.id.qr_image);
        mApi = APIClient.getClient(CHTTPAddress.OFFICE_SURL).create(APIInterface.class);
        // The first argument comes from the string resource qr_mid.
        mApi.createQr(getString(R.string.qr_mid), mOrderId, amount).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Expects a body like {"data":[{"qrData":...}]}. A null body (which Retrofit
                    // gives for a non-2xx reply), an empty array or a missing key throws here and
                    // falls into the catch, so all of them show the same message.
                    JsonObject qr = response.body().getAsJsonArray("data").get(0).getAsJsonObject();
                    qrImage.setImageBitmap(qrBitmap(qr.get("qrData").getAsString()));
                } catch (Exception e) {
                    mStatus.setText("Could not create the QR code. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mStatus.setText("Could not create the QR code. Please try again.");
            }
        });
        // The button works before the QR appears, and each tap sends another status request.
        findViewById(R.id.qr_check_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStatus();
            }
        });
    }

    private void checkStatus() {
        mApi.getTransactionStatus(mOrderId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JsonObject status = response.body().getAsJsonArray("data").get(0).getAsJsonObject();
                    // Only the exact string "PAID" closes the screen. Any other status shows the
                    // reply's top-level "message", and if that is missing, the catch shows the
                    // generic text.
                    if ("PAID".equals(status.get("STATUS").getAsString())) {
                        // No setResult is called, so the caller receives Android's default
                        // RESULT_CANCELED.
                        finish();
                    } else {
                        mStatus.setText(response.body().get("message").getAsString());
                    }
                } catch (Exception e) {
                    mStatus.setText("Could not check the payment. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mStatus.setText("Could not check the payment. Please try again.");
            }
        });
    }

    private static Bitmap qrBitmap(String payload) throws Exception {
        // Asks for 400x400. The width and height are read back from the matrix rather than
        // assumed, because they set the pixel array's size.
        BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 400, 400);
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The pixels are stored row by row at index y*width+x; for example, x=5, y=2 in a
                // 400-wide matrix lands at 805.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha, which is enough for black and white;
        // 400x400 takes 320,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
