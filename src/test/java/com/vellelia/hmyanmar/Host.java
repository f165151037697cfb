package com.vellelia.hmyanmar;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowNetworkInfo;

/** The host's part in tests: runs the main looper while the network answers, and sets the network. */
public class Host {

    /**
     * Runs the main looper, its clock in step with real time, until condition holds, for 15 s at
     * the most; returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper for ms milliseconds, so that an answer has time to come. */
    public static void settle(long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Connected by Wi-Fi (true) or offline (false) instead of Robolectric's mobile data. */
    public static void network(Context context, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi ? info : null);
        shadowOf(cm).setActiveNetworkInfo(wifi ? info : null);
    }
}
