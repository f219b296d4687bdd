/*
 * Shows a booking confirmation screen built from three intent extras: a parking spot object, a raw
 * JSON response string and a total-pay string. onCreate stores the extras in fields and then calls
 * populateViews. populateViews fills text views from the response's "data" object, renders a QR
 * code of the spot's identifier, and wires buttons for map navigation and for saving the QR image.
 * The system back key and the on-screen back button both go to the home screen and finish this
 * activity, the button only after the user dismisses an alert.
 */
package com.dorbevan.parqyt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.dialog.AlertDialogs;
import com.dorbevan.parqyt.dialog.listener.SingleActionListener;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.model.spot.ParkingSpot;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfimationPageActivity extends AppCompatActivity {

    /**
     * Raw server response; populateViews expects a top-level "data" object holding
     * confirmation_no, host.name, event.name and lot.address.
     */
    String responseJson;
    Context context;
    ParkingSpot generalList;
    PriceEstimate paymentPrices;

    /**
     * Must run after onCreate has set context, generalList and responseJson, since each is
     * dereferenced here. A JSONException or WriterException stops the rest of the try block. For
     * example, a response without "host" leaves the event, address, price, QR code, distance and
     * button handlers unset, yet the spot image below still loads because it sits outside the try.
     */
    void populateViews() {
        try {
            String totalPay = getIntent().getStringExtra("total_pay");
            JSONObject data = new JSONObject(responseJson).getJSONObject("data");
            ((TextView) findViewById(R.id.confirmationCode)).setText("Confirmation code:-  " + data.getString("confirmation_no"));
            ((TextView) findViewById(R.id.title_parking)).setText("Host name: " + data.getJSONObject("host").getString("name"));
            ((TextView) findViewById(R.id.event)).setText("Event: " + data.getJSONObject("event").getString("name"));
            ((TextView) findViewById(R.id.full_address)).setText(data.getJSONObject("lot").getString("address"));
            ((TextView) findViewById(R.id.price)).setText("Price: " + totalPay);

            findViewById(R.id.navigateMaps).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(String.valueOf(generalList.getLocation().getLatitude())) &&
                            !StringUtils.isEmpty(String.valueOf(generalList.getLocation().getLongitude()))) {
                        // A google.navigation:q=lat,lng URI asks for turn-by-turn navigation, and
                        // setPackage pins the intent to the Google Maps app; a spot at 40.7, -74.0
                        // gives google.navigation:q=40.7,-74.0.
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" + generalList.getLocation().getLatitude() + "," + generalList.getLocation().getLongitude());
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        context.startActivity(mapIntent);
                    }
                }
            });
            String distance = AppUtils.getDistanceLabel(context,
                    String.valueOf(generalList.getLocation().getLatitude()),
                    String.valueOf(generalList.getLocation().getLongitude()));
            // Encodes the spot identifier as a 500 by 500 QR bitmap; the save button below
            // captures this same bitmap, so saving writes exactly what is displayed.
            Bitmap qrCode = AppUtils.encodeQrCode(generalList.getIdentifier(), 500, 500);
            ((ImageView) findViewById(R.id.barCodeImageView)).setImageBitmap(qrCode);
            ((TextView) findViewById(R.id.time)).setText(distance + " miles to your spot");
            findViewById(R.id.saveConfimation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.saveBitmapToGallery(qrCode, context);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }

        ImageLoader.loadImage(context, generalList.getImageUrl(),
                R.drawable.ic_user_grey, findViewById(R.id.parking_image_data));


    }

    @Override
    public void onBackPressed() {
        // System back skips the archive alert that the on-screen back button shows and goes
        // straight home.
        AppUtils.openHomeActivity(context);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confimation_page);
        // Set before populateViews runs, since its click handlers, distance label and image loader
        // all use this field.
        context = this;
        findViewById(R.id.activity_BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.showAlert(
                        context,
                        "Confirmation Archived",
                        "This confirmation will be archived to Menu - My Reservations, under each reservation you will see show full confirmation button, every details will be saved there. Enjoy!",
                        "Ok",
                        true,
                        R.color.blue,
                        new SingleActionListener() {
                            @Override
                            public void onAction() {
                                AppUtils.openHomeActivity(context);
                                finish();
                            }
                        });
            }
        });

        // The extras must be read before populateViews, which reads these fields directly instead
        // of the intent.
        generalList = (ParkingSpot) getIntent().getSerializableExtra("generalListPojo");
        responseJson = getIntent().getStringExtra("ResponseJson");
        paymentPrices = (PriceEstimate) getIntent().getSerializableExtra("payment_prices_pojo");
        populateViews();

    }
}
