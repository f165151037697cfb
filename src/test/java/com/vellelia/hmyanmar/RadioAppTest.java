package com.vellelia.hmyanmar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.vellelia.hmyanmar.Adapter.ListRadioAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioAppTest {

    static final String TVS_URL = "http://cms-streaming.tvservice.example/live/yangoncityfm/playlist.m3u8?app_id=htvmyanmar&ref=htvmyanmar";

    MainActivity activity;

    /**
     * Starts the app on Wi-Fi, so that the data-usage check stays out of the way, with no crouton
     * left in Crouton's queue by an earlier test.
     */
    ListView start() throws Exception {
        Crouton.cancelAllCroutons();
        Host.network(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return list(MainActivity.tvSocietyLayout);
    }

    static ListView list(final LinearLayout tab) throws Exception {
        assertTrue(Host.waitFor(() -> tab.getChildCount() > 0));
        return (ListView) tab.getChildAt(0).findViewById(R.id.listHilight);
    }

    static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    ListView startAndPlay(int row) throws Exception {
        ListView list = start();
        ListRadioAdapter.pauseRadio();
        list.getAdapter().getView(row, null, list).findViewById(R.id.play).performClick();
        return list;
    }

    String croutonText() throws Exception {
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.text) != null));
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    static String videoPath() {
        return shadowOf(TabRadioActivity.video).getVideoPath();
    }

    @Test
    public void opensOnTheRadioTabWithARowPerStation() throws Exception {
        ListView list = start();
        assertTrue(MainActivity.btnTVSociety.isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.otherLayout).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Yangon City FM", title(list, 0));
        assertEquals("Mandalay Hills FM", title(list, 2));
    }

    @Test
    public void listsTheStationsOfTheDeviceLanguage() throws Exception {
        Locale.setDefault(new Locale("my"));
        ListView list = start();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Mandalay FM", title(list, 0));
    }

    @Test
    public void withNoAnswerNeitherTabAttachesItsList() throws Exception {
        AjaxCallback.setSSF(new SocketFactory() {
            public Socket createSocket() {
                return new Socket();
            }

            public Socket connectSocket(Socket s, String host, int port, InetAddress local, int localPort, HttpParams p) throws IOException {
                throw new ConnectException("no answer");
            }

            public boolean isSecure(Socket s) {
                return true;
            }
        });
        try {
            Host.network(RuntimeEnvironment.getApplication(), true);
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.settle(1500);
        } finally {
            AjaxCallback.setSSF(null);
        }
        assertEquals(0, MainActivity.tvSocietyLayout.getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.otherLayout)).getChildCount());
        assertTrue(TabRadioActivity.radiolEntries.isEmpty());
    }

    @Test
    public void aTvsRowPlaysTheChannelThatTheStreamServiceGives() throws Exception {
        ListView list = startAndPlay(0);
        assertEquals("Loading.. Yangon City FM", croutonText());
        list.getAdapter().getView(1, null, list).findViewById(R.id.play).performClick();
        assertEquals("Loading.. Yangon City FM", croutonText());
        assertTrue(Host.waitFor(() -> videoPath() != null));
        assertEquals(TVS_URL, videoPath());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TVS_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(TVS_URL);
        player.prepare();
        shadowOf(TabRadioActivity.video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
        assertEquals("Playing...", croutonText());
    }

    @Test
    public void anotherRowPlaysItsMediaEntry() throws Exception {
        startAndPlay(1);
        assertTrue(Host.waitFor(() -> videoPath() != null));
        assertEquals("http://cms-streaming.tvservice.example/radio/mri/playlist.m3u8"
                + "?product_id=radio&project_id=htvaec_radio&scope=live&ref=htvmyanmar", videoPath());
    }

    @Test
    public void aStreamServiceErrorShowsItsMessageAndTheNextTapPlays() throws Exception {
        ListView list = startAndPlay(2);
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Content 5699 is not available", ShadowToast.getTextOfLatestToast());
        assertNull(videoPath());
        list.getAdapter().getView(0, null, list).findViewById(R.id.play).performClick();
        assertEquals("Loading.. Yangon City FM", croutonText());
        assertTrue(Host.waitFor(() -> videoPath() != null));
    }

    @Test
    public void aStreamPlayedToTheEndLeavesTheViewStopped() throws Exception {
        startAndPlay(0);
        assertTrue(Host.waitFor(() -> videoPath() != null));
        TabRadioActivity.video.start();
        shadowOf(TabRadioActivity.video).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertFalse(TabRadioActivity.video.isPlaying());
    }

    @Test
    public void aPlayerErrorAsksToTryAgain() throws Exception {
        startAndPlay(0);
        assertTrue(Host.waitFor(() -> videoPath() != null));
        shadowOf(TabRadioActivity.video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alerttexttryagain), shadowOf(alert).getMessage());
    }

    @Test
    public void leavingTheRadioTabStopsPlaybackAndALateUrlIsNotPlayed() throws Exception {
        startAndPlay(0);
        assertTrue(Host.waitFor(() -> videoPath() != null));
        TabRadioActivity.video.start();
        activity.findViewById(R.id.btnOther).performClick();
        assertEquals(ShadowVideoView.STOP, shadowOf(TabRadioActivity.video).getCurrentVideoState());
        assertEquals(View.GONE, MainActivity.tvSocietyLayout.getVisibility());

        startAndPlay(0);
        activity.findViewById(R.id.btnOther).performClick();
        Host.settle(1500);
        assertNull(videoPath());
    }
}
