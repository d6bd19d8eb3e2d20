/*
 * A converter screen for two currencies. On creation it sets up banner and interstitial ads and
 * labels two direction tabs from string resources. When online, it starts a background request for
 * the exchange rate. The reply's JSON "value" becomes the forward rate and its reciprocal the
 * reverse rate, both kept as strings in fields that the convert button reads. The active tab picks
 * which rate multiplies the typed amount and which currency name follows the result.
 */
package top.currencyconvert.usdtocop;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.text.DecimalFormat;

import org.json.JSONObject;

import top.currencyconvert.usdtocop.Functions.Functions;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Starts at 4, so the first successful conversion shows the interstitial. The count is then
     * reset to 0 and incremented to 1, so the ad shows again on conversions 5, 9 and so on.
     */
    int clickCount = 4;

    /**
     * Forward rate (to_1 into to_2) as text, empty until the server reply is parsed. to_2_value
     * holds its reciprocal.
     */
    String to_1_value = "";
    String to_2_value = "";
    /**
     * 1 converts to_1 into to_2 and 2 converts the other way. Tab clicks set it, and the text
     * watcher and convert button read it.
     */
    int activeTab = 1;
    /**
     * Created on the main thread in onCreate, so runnables posted from the background task run on
     * that thread.
     */
    Handler handler;
    Activity context;
    TextView tab_1,tab_2,converted_value_view;
    EditText convert_value;
    Button btn_convert;
    /**
     * "#,##0.00" always keeps two decimals and the leading zero, so 0.25 is shown as "0.25".
     */
    DecimalFormat priceFormat = new DecimalFormat("#,##0.00");

//=============== OnCreate ================
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialized before either ad below is loaded.
    MobileAds.initialize(this, getString(R.string.adMob_AppID));
    setContentView(R.layout.activity_main);
    Functions.getThreadPolicy();

    //Add Base Ads
    mAdView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

    //Add Interstitial Ad
    mInterstitialAd = new InterstitialAd(this);
    // set the ad unit ID
    mInterstitialAd.setAdUnitId(getString(R.string.adMob_Interstitial_adUnitID));
    AdRequest request = new AdRequest.Builder().build();
    mInterstitialAd.loadAd(request);
    // Load a new ad once this one is closed
    mInterstitialAd.setAdListener(new AdListener() {
        // Reloading on close gives the next show call a fresh ad.
        @Override
        public void onAdClosed() {
            // Load the next interstitial.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

    });

    handler = new Handler();
    context = this;
    tab_1 = findViewById(R.id.tab_1);
    tab_2 = findViewById(R.id.tab_2);
    converted_value_view = findViewById(R.id.converted_value_view);
    convert_value = findViewById(R.id.convert_value);
    btn_convert = findViewById(R.id.btn_convert);

    tab_1.setText(getString(R.string.to_1)+" to "+getString(R.string.to_2));
    tab_2.setText(getString(R.string.to_2)+" to "+getString(R.string.to_1));

    activeTab = 1;
    convert_value.setHint(" Enter "+getString(R.string.to_1)+" Value");
    converted_value_view.setText("0.00 "+getString(R.string.to_2));

    //Get values from the server
    if (to_1_value.equals("") || to_2_value.equals("") || to_1_value == null || to_2_value == null) {
        try {
            if (Functions.getInternetStatus(context)) {
                ServerMethod server = new ServerMethod();
                // The currency codes come from string resources and are sent as the from and to
                // query parameters.
                server.execute("http://currency-api.example/currency_api/output.php?from="+getString(R.string.to_1)+
                        "&to="+getString(R.string.to_2));
            } else {
                Functions.noConnectionErrorMeg(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Check value data convert_value field
    convert_value.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only clearing the field resets the result, to zero in the active tab's target
            // currency. Typing a number does not convert; only the button does.
            if (convert_value.getText().toString().equals("")){
                if (activeTab == 1) {
                    converted_value_view.setText("0.00 " + getString(R.string.to_2));
                }else if (activeTab == 2){
                    converted_value_view.setText("0.00 " + getString(R.string.to_1));
                }
            }
        }
    });

    tab_1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activeTab = 1;
            // Clearing the text fires afterTextChanged, which already writes the same zero result
            // as the next line.
            convert_value.setText("");
            converted_value_view.setText("0.00 "+getString(R.string.to_2));
            convert_value.setHint(" Enter "+getString(R.string.to_1)+" Value");

            tab_1.setBackgroundResource(R.drawable.button_background2);
            tab_1.setTextColor(Color.WHITE);

            tab_2.setBackgroundColor(Color.TRANSPARENT);
            tab_2.setTextColor(getResources().getColor(R.color.fountColor2));
        }
    });

    tab_2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            activeTab = 2;
            convert_value.setText("");
            converted_value_view.setText("0.00 "+getString(R.string.to_1));
            convert_value.setHint(" Enter "+getString(R.string.to_2)+" Value");

            tab_2.setBackgroundResource(R.drawable.button_background2);
            tab_2.setTextColor(Color.WHITE);

            tab_1.setBackgroundColor(Color.TRANSPARENT);
            tab_1.setTextColor(getResources().getColor(R.color.fountColor2));
        }
    });

    //Start event click convert
    btn_convert.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //String amount field check
            String amount = convert_value.getText().toString();
            // Only digits with at most one decimal point pass, so ".5", "-1" and "1.2.3" are rejected
            // before parseDouble below.
            if (amount.equals("") || amount == null || amount.length() == 0
                    || !amount.matches("\\d+(\\.\\d*)?")) {
                convert_value.setError("Please enter a valid amount");
                return;
            }

            //Start convert amount
            if (Functions.getInternetStatus(context)) {
                // Until both rates have arrived from the server, a click passes validation but
                // changes nothing and does not count toward the ad.
                if (!to_1_value.equals("") && !to_2_value.equals("") &&
                        !converted_value_view.getText().toString().equals("")){

                    if (activeTab == 1) {
                        // Example: amount "10" with to_1_value "4000" gives 40000.0, shown as
                        // "40,000.00" followed by the to_2 name.
                        converted_value_view.setText(priceFormat.format(Double.parseDouble(convert_value.getText()
                                .toString()) * Double.parseDouble(to_1_value))
                                + " " + getString(R.string.to_2));
                    }else if (activeTab == 2) {
                        // Uses the reciprocal. With to_1_value "4000", to_2_value is "2.5E-4",
                        // which parseDouble reads back as 0.00025. So 8000 gives "2.00" followed
                        // by the to_1 name.
                        converted_value_view.setText(priceFormat.format(Double.parseDouble(convert_value.getText()
                                .toString()) * Double.parseDouble(to_2_value))
                                + " " + getString(R.string.to_1));
                    }

                    if (clickCount == 4){
                        mInterstitialAd.show();
                        clickCount = 0;
                    }
                    clickCount++;
                }
            } else {
                Functions.noConnectionErrorMeg(context);
            }

        }
    });


}


//============== Get Data from Server ===============
public class ServerMethod extends AsyncTask<String, String, String> {

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(final String... params) {

        // The HTTP call runs here in the background; the post hands its body (empty if the call
        // failed) to the handler's thread, created in onCreate on the main thread, to be parsed.
        String body = "";
        try {
            // params[0] is the rate URL built in onCreate. If the call throws, body stays empty.
            body = Functions.HttpGet(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String httpResult = body;
        // Parsing and the field writes happen on the handler's thread. doInBackground returns
        // right after posting, without waiting for them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or non-JSON body makes this constructor throw, which lands in the
                    // catch below.
                    JSONObject jsonObject = new JSONObject(httpResult);

                    to_1_value = jsonObject.getString("value");
                    // The reverse rate is derived as 1 divided by the forward rate and stored as
                    // text by concatenating with an empty string.
                    to_2_value = 1 / Double.parseDouble(jsonObject.getString("value")) + "";

                } catch (Exception e) {
                    e.printStackTrace();
                    // No rate came: tell the user rather than leave convert clicks silent.
                    Functions.noConnectionErrorMeg(context);
                }
            }
        });
        // The result travels through the handler post rather than through onPostExecute.
        return "";
    }
    @Override
    protected void onProgressUpdate(String... text) {

    }
    @Override
    protected void onPostExecute(final String success) {

    }
}

}
