/*
 * Robolectric tests that drive MainActivity through its tabs, amount field and convert button,
 * then check the result text, hint, error and toasts. The launch helper starts a local RateServer
 * and sets a global ProxySelector that sends every URL connection to it, so the activity's rate
 * fetch is answered locally. It then waits for background work and drains the main looper before
 * any assertion. Tests that need no rate build the activity directly.
 */
package top.currencyconvert.usdtocop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import currencyapi.RateServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private HttpServer server;
    /**
     * Written by the proxy selector on whichever thread opens the connection, so a test can check
     * that the fetch left the test thread.
     */
    private Thread fetchThread;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    // Launches MainActivity with the rate server stand-in as its proxy (or none), and waits for the fetch.
    private MainActivity launch(boolean withServer) throws Exception {
        server = RateServer.start(0);
        InetSocketAddress proxy = new InetSocketAddress("127.0.0.1", server.getAddress().getPort());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                fetchThread = Thread.currentThread();
                return List.of(new Proxy(Proxy.Type.HTTP, proxy));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // Stopping the server only after the selector is set leaves the proxy pointing at a closed
        // port, so the fetch fails and no rate is stored.
        if (!withServer) server.stop(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so this countdown runs
        // only after work queued earlier, such as a fetch started during setup.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        // Delivers results posted back to the main thread so the stored rates are visible before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Types the amount, clicks convert and returns whatever the result view then shows.
     */
    private String convert(MainActivity activity, String amount) {
        activity.convert_value.setText(amount);
        activity.btn_convert.performClick();
        return activity.converted_value_view.getText().toString();
    }

    @Test
    public void launchShowsTabsHintAndZeroResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("USD to COP", activity.tab_1.getText().toString());
        assertEquals("COP to USD", activity.tab_2.getText().toString());
        assertEquals(" Enter USD Value", activity.convert_value.getHint().toString());
        assertEquals("0.00 COP", activity.converted_value_view.getText().toString());
    }

    @Test
    public void rateArrivesAtLaunchAndTab1Converts() throws Exception {
        MainActivity activity = launch(true);
        assertNotSame(Thread.currentThread(), fetchThread);
        // RateServer divides the target rate by the source rate; 1/4000 prints as 2.5E-4 because
        // Double.toString uses scientific notation below 0.001.
        assertEquals("4000.0", activity.to_1_value);
        assertEquals("2.5E-4", activity.to_2_value);
        // 2.5 × 4000 = 10000, shown with grouping and two decimals.
        assertEquals("10,000.00 COP", convert(activity, "2.5"));
    }

    @Test
    public void tab2SwapsStylesAndConvertsAtInverseRate() throws Exception {
        MainActivity activity = launch(true);
        convert(activity, "1");
        activity.tab_2.performClick();
        assertEquals(Color.WHITE, activity.tab_2.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.fountColor2), activity.tab_1.getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.tab_1.getBackground()).getColor());
        assertEquals("0.00 USD", activity.converted_value_view.getText().toString());
        assertEquals(" Enter COP Value", activity.convert_value.getHint().toString());
        // 1000 × 2.5E-4 = 0.25.
        assertEquals("0.25 USD", convert(activity, "1000"));
    }

    @Test
    public void clearingResetsToActiveTabsZero() throws Exception {
        MainActivity activity = launch(true);
        convert(activity, "3");
        // No click follows: clearing the text alone resets the result to zero in the active tab's
        // currency.
        activity.convert_value.setText("");
        assertEquals("0.00 COP", activity.converted_value_view.getText().toString());
        activity.tab_2.performClick();
        convert(activity, "8000");
        activity.convert_value.setText("");
        assertEquals("0.00 USD", activity.converted_value_view.getText().toString());
    }

    @Test
    public void withoutRateAConvertClickShowsNothing() throws Exception {
        MainActivity activity = launch(false);
        assertEquals("", activity.to_1_value);
        assertEquals("0.00 COP", convert(activity, "5"));
        assertNull(activity.convert_value.getError());
    }

    @Test
    public void badAmountsGetErrorAndConvertNothing() throws Exception {
        MainActivity activity = launch(true);
        for (String amount : new String[] {"", ".5", "1.2.3", "1,5"}) {
            // Cleared first so each error checked was set by this amount, not left over from the
            // previous one.
            activity.convert_value.setError(null);
            assertEquals(amount, "0.00 COP", convert(activity, amount));
            assertEquals("Please enter a valid amount", activity.convert_value.getError().toString());
        }
    }

    @Test
    public void withoutNetworkUserIsToldAtLaunchAndOnConvert() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion proves the convert click raised a fresh toast.
        ShadowToast.reset();
        // Rates are filled in by hand so a missing rate cannot explain the empty result.
        activity.to_1_value = activity.to_2_value = "4000";
        assertEquals("0.00 COP", convert(activity, "5"));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsOnFirstAndEveryFourthConversionAndReloads() throws Exception {
        MainActivity activity = launch(true);
        String logged = "";
        for (int i = 1; i <= 5; i++) {
            convert(activity, "1");
            // getLogsForTag returns every log so far, so each digit is a running count: one load
            // plus a show and a reload gives 3 after the first conversion, conversions two to four
            // add nothing, and the fifth adds two more for 5.
            logged += ShadowLog.getLogsForTag("InterstitialAd").size();
        }
        // One ad loaded at launch; each show logs the show and the reload after it is closed.
        assertEquals("33335", logged);
    }
}
