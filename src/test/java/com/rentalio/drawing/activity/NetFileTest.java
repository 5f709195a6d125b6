/*
 * Checks the guide download screen against a local HTTP server started once for the class from a
 * Python script, whose first output line is the port it bound. Before each test, any earlier
 * download is deleted and the "drawing.guide.url" system property is pointed at the server's page.
 * Each test then fakes the active network through the ConnectivityManager shadow and builds the
 * screen. Downloads finish off the main thread, so waitFor polls until the expected view state
 * appears.
 */
package com.rentalio.drawing.activity;

import static com.rentalio.drawing.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rentalio.drawing.R;
import com.rentalio.drawing.utils.PathConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * The guide screen against the stand-in guide server (stubs/guide_server.py) on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class NetFileTest {
    private static Process server;
    private static String base;
    private final File guide = new File(PathConfig.downloadDir, "DrawingGuide.pdf");

    @BeforeClass
    public static void startServer() throws Exception {
        // Port argument 0 lets the script bind any free port. readLine blocks until the script
        // prints that port, so base is only set once the server is listening.
        server = new ProcessBuilder("python3", "stubs/guide_server.py", "0").start();
        base = "http://127.0.0.1:" + new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @AfterClass
    public static void stopServer() {
        // Ends the child process so the server does not outlive the test class.
        server.destroy();
    }

    @Before
    public void noEarlierDownload() {
        // Removes the file an earlier test left behind, because an existing file makes the screen
        // show the downloaded state.
        guide.delete();
        System.setProperty("drawing.guide.url", base + "/guideinfo.html");
    }

    /**
     * A null type reports no active network; any other value reports a connected network of that
     * ConnectivityManager type.
     */
    private static void network(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(NetFile screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(NetFile screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Creates the folder first, then an empty file at the guide's path, so the screen finds an
     * earlier download without any network.
     */
    private static void earlierDownload(File guide) throws Exception {
        guide.getParentFile().mkdirs();
        new FileOutputStream(guide).close();
    }

    @Test
    public void onWifiTheGuideDownloadsWithItsSize() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        NetFile screen = Robolectric.buildActivity(NetFile.class).setup().get();
        assertTrue(waitFor(() -> shown(screen, R.id.ll_downloaded)));
        assertTrue(guide.length() > 0);
        // The size is shown in kilobytes with two decimals: a file of 2048 bytes gives "2.00kb".
        assertEquals(String.format("%.2fkb", guide.length() / 1024.0), text(screen, R.id.tv_file_size));
        assertEquals("100%", text(screen, R.id.tv_progress));
    }

    @Test
    public void onAnotherNetworkTheNoticeShowsAndContinueDownloads() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        NetFile screen = Robolectric.buildActivity(NetFile.class).setup().get();
        String notice = screen.getString(R.string.non_wifi_connection);
        // On mobile data the screen does not download at once. It shows the non-wifi notice with
        // the not-started panel, and the continue button then starts the download.
        assertTrue(waitFor(() -> notice.equals(text(screen, R.id.tv_error))));
        assertTrue(shown(screen, R.id.ll_un_start));
        screen.findViewById(R.id.tv_continue_view_file).performClick();
        assertTrue(waitFor(() -> shown(screen, R.id.ll_downloaded)));
        assertTrue(guide.length() > 0);
    }

    @Test
    public void offlineAnEarlierDownloadShowsElseTheError() throws Exception {
        network(null);
        NetFile screen = Robolectric.buildActivity(NetFile.class).setup().get();
        // With no network and no file the error appears at once, so no waitFor is needed.
        assertEquals(screen.getString(R.string.no_connection), text(screen, R.id.tv_error));
        assertTrue(shown(screen, R.id.ll_un_start));

        earlierDownload(guide);
        // A second screen, built after the file exists, shows the downloaded panel even though the
        // network is still off.
        screen = Robolectric.buildActivity(NetFile.class).setup().get();
        assertTrue(shown(screen, R.id.ll_downloaded));
    }

    @Test
    public void aPageWithoutAnAddressShowsTheFailure() throws Exception {
        // Overrides the URL set in @Before with the server's noaddress page; the screen must then
        // report that it could not get the download URL.
        System.setProperty("drawing.guide.url", base + "/noaddress.html");
        network(ConnectivityManager.TYPE_WIFI);
        NetFile screen = Robolectric.buildActivity(NetFile.class).setup().get();
        String failure = screen.getString(R.string.get_download_url_failed);
        assertTrue(waitFor(() -> failure.equals(text(screen, R.id.tv_error))));
    }

    @Test
    public void openViewsTheDownloadedPdf() throws Exception {
        network(null);
        earlierDownload(guide);
        NetFile screen = Robolectric.buildActivity(NetFile.class).setup().get();
        screen.findViewById(R.id.btn_open_file).performClick();
        // Open starts a view intent for the file Uri with the PDF MIME type rather than showing
        // the file itself.
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(guide), view.getData());
        assertEquals("application/pdf", view.getType());
    }
}
