package com.vellelia.hmyanmar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the activity named by -Dlaunch (default the radio app's MainActivity) in Robolectric, the
 * host, lets the main looper run until the network has answered, and prints what the screen shows.
 * Run through the README's start command; not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", MainActivity.class.getName());
        final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        final String[] last = {""};
        final int[] same = {0};
        Host.waitFor(() -> {
            String now = screen(activity);
            same[0] = now.equals(last[0]) && AjaxCallback.getActiveCount() == 0 ? same[0] + 1 : 0;
            last[0] = now;
            return same[0] >= 20;
        });
        System.out.println("==== " + name + " ====\n" + last[0]);
    }

    private static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("-- dialog --\n");
                dump(dialog.getWindow().getDecorView(), "  ", out);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(indent).append("row ").append(i + 1).append(":\n");
                dump(list.getAdapter().getView(i, null, (ViewGroup) list), indent + "  ", out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
