/*
 * Static helpers for an Android activity: one lifts StrictMode's thread limits so blocking network
 * calls are allowed, one checks for a connected network, one shows a long "No internet connection"
 * toast, and one reads a URL's whole body as UTF-8 text.
 */
package top.currencyconvert.usdtocop.Functions;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

public class Functions {

    //Lets network calls run on the main thread
    public static void getThreadPolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }

    //Whether there is a connected network
    public static boolean getInternetStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network at all yields null, which counts as offline rather than throwing.
        return info != null && info.isConnected();
    }

    public static void noConnectionErrorMeg(Context context) {
        Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
    }

    //GET the url and return the body
    public static String HttpGet(String url) throws Exception {
        // The stream is closed even when reading fails, and any I/O error goes to the caller.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
