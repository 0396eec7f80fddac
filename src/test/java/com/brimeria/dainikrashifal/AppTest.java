package com.brimeria.dainikrashifal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeria.dainikrashifal.Tools.AppSession;
import com.facebook.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String TODAY = today("yyyy-MM-dd");
    private static final String CANCER = "A calm day for Cancer.";
    private HttpServer server;
    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Path data = Files.createTempFile("data", ".tsv");
        Files.write(data, ("app\tdainikrashifal\tbig-1\tbanner-1\nreading\t" + TODAY + "\tkarka\t" + CANCER + "\n")
                .getBytes(StandardCharsets.UTF_8));
        server = ApiServer.start(0, data);
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("api.host");
    }

    /** Runs the main looper until done answers true or ms have passed. */
    private static void waitFor(long ms, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.call() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static final Callable<Boolean> STARTED_OR_TOAST = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || ShadowToast.getLatestToast() != null;
        }
    };

    private Activity openSign(int rashi) {
        Intent intent = new Intent(app, RashifalActivity.class).putExtra("rashi", rashi).putExtra("Date", TODAY);
        return Robolectric.buildActivity(RashifalActivity.class, intent).setup().get();
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSubscribesAndStoresToken() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSession.getIsSubscribeToken());
        assertFalse(AppSession.getFcmToken().isEmpty());
    }

    @Test
    public void registrationStoresIdsAndOpensList() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(5000, STARTED_OR_TOAST);
        assertEquals(RashiListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        SharedPreferences session = MainApplication.app_preferences;
        assertEquals("1", session.getString("app_user_id", null));
        assertEquals("big-1", AppSession.getBigAd());
        assertEquals("banner-1", AppSession.getBannerId());
    }

    @Test
    public void refusedOrFailedRegistrationShowsToastAndStays() throws Exception {
        // No ANDROID_ID: the server refuses the device.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(5000, STARTED_OR_TOAST);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // A failed request, here with the server down, shows the same message.
        ShadowToast.reset();
        server.stop(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(5000, STARTED_OR_TOAST);
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void noConnectionSendsNothing() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(1000, STARTED_OR_TOAST);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void listShowsSignsBannerAndOpensTappedSign() throws Exception {
        Activity list = Robolectric.buildActivity(RashiListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.gjodia);
        assertEquals(12, grid.getChildCount());
        assertEquals("\u092e\u0947\u0937", text(list, R.id.TxtRashiTitle));
        View pisces = grid.getChildAt(11);
        assertEquals("\u092e\u0940\u0928", ((TextView) pisces.findViewById(R.id.TxtRashiTitle)).getText().toString());
        assertEquals(R.drawable.pisces,
                shadowOf(((ImageView) pisces.findViewById(R.id.imgView)).getDrawable()).getCreatedFromResId());
        assertTrue(((ViewGroup) list.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // The loaded full-page ad is shown and dismissed, then the sign opens; a second tap does the same.
        for (int i : new int[]{3, 7}) {
            grid.getChildAt(i).findViewById(R.id.imgView).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            assertEquals(RashifalActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i, started.getIntExtra("rashi", -1));
            assertEquals(TODAY, started.getStringExtra("Date"));
        }
    }

    @Test
    public void newDayClearsStoredAndFetchesReading() throws Exception {
        prefs.edit().putString("sCurDate_s", "01_01_2000").putString("5", "old").apply();
        final Activity sign = openSign(3);
        waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(sign, R.id.TxtRashifal).isEmpty();
            }
        });
        assertEquals(CANCER, text(sign, R.id.TxtRashifal));
        assertEquals("\u0915\u0930\u094d\u0915 (\u0921, \u0939)", text(sign, R.id.TxtRashiname));
        assertEquals(today("dd/MM/yyyy"),
                text(sign, R.id.TxtRashiDate));
        assertEquals(CANCER, prefs.getString("3", null));
        assertEquals("", prefs.getString("5", null));
        assertEquals(today("dd_MM_yyyy"), prefs.getString("sCurDate_s", null));
    }

    @Test
    public void readingStoredTodayIsShownWithoutFetch() throws Exception {
        prefs.edit().putString("sCurDate_s", today("dd_MM_yyyy")).putString("3", "Stored today.").apply();
        Activity sign = openSign(3);
        // A fetch would put the server's reading in its place.
        waitFor(1000, STARTED_OR_TOAST);
        assertEquals("Stored today.", text(sign, R.id.TxtRashifal));
    }

    @Test
    public void missingReadingShowsToast() throws Exception {
        openSign(0);
        waitFor(5000, STARTED_OR_TOAST);
        assertEquals("Rashi data not available now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndRate() {
        Activity sign = openSign(3);
        for (int id : new int[]{R.id.txtshare, R.id.btn_share}) {
            sign.findViewById(id).performClick();
            Intent chooser = shadowOf(sign).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("https://play.google.com/store/apps/details?id=com.brimeria.dainikrashifal"));
        }

        sign.findViewById(R.id.txtUseful).performClick();
        assertEquals(Uri.parse("market://details?id=com.brimeria.dainikrashifal"),
                shadowOf(sign).getNextStartedActivity().getData());

        // Where no store app answers market:, the web page opens.
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.brimeria.dainikrashifal");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sign.findViewById(R.id.txtUseful).performClick();
        assertEquals(web, shadowOf(sign).getNextStartedActivity().getData());
    }
}
