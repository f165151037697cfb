package com.vellelia.hmyanmar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest {

    MainActivity activity;

    /** Opens the other tab and taps its first row; returns the confirmation alert. */
    AlertDialog tapFirstService() throws Exception {
        Host.network(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnOther).performClick();
        LinearLayout tab = (LinearLayout) activity.findViewById(R.id.otherLayout);
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals(View.GONE, MainActivity.tvSocietyLayout.getVisibility());
        ListView list = RadioAppTest.list(tab);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Myanmar Lottery", RadioAppTest.title(list, 0));
        assertEquals("Horoscope", RadioAppTest.title(list, 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Access to these services will be additionally charged over HTV package.",
                shadowOf(alert).getMessage());
        return alert;
    }

    @Test
    public void okOpensTheLinkOfTheTappedService() throws Exception {
        Locale.setDefault(new Locale("my"));
        tapFirstService().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://services.streampartner.example/lottery?lang=mm", intent.getDataString());
    }

    @Test
    public void cancelOpensNothing() throws Exception {
        Locale.setDefault(new Locale("my"));
        tapFirstService().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
