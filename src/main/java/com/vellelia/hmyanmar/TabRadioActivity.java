/*
 * Builds the radio list screen inside a layout supplied by the caller. The constructor shows a
 * loading dialog, inflates radio_activity, finds the list and the VideoView in init, and requests
 * the radio list for the current language. The response is parsed with ListStreammingParser and
 * stored in the static radiolEntries, and the same list is given to a ListRadioAdapter. The
 * adapter reaches the list and the player only through the static fields, so they always refer to
 * the screen constructed last.
 */
package com.vellelia.hmyanmar;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.hmyanmar.Adapter.ListRadioAdapter;
import com.vellelia.hmyanmar.Api.API;
import com.vellelia.hmyanmar.Dataset.ListRadiolEntry;
import com.vellelia.hmyanmar.Json.ListStreammingParser;
import com.vellelia.hmyanmar.Util.Util;
import com.alrovio.mobile.android.media.StreamingGenerator;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabRadioActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    /** Api**/
    private API api;

    private AQuery aq;

    private String strApi;

    public LinearLayout layout = null;

    private String category = null;

    private ListRadioAdapter adapter;

    private ListStreammingParser listRadioParser;

    public static LinearLayout layoutB = null;

    int offset = 0;

    int limit = 20;

    int count = 0;

    private ListView listView;

    /**
     * Static, so the adapter's click handler can read an entry by row index; each load replaces
     * it.
     */
    public static ArrayList<ListRadiolEntry> radiolEntries = new ArrayList<ListRadiolEntry>();

    /**
     * Set in init from the inflated layout; the adapter sets its listeners and path and stops it.
     */
    public static VideoView video;

    StreamingGenerator streamingGenerator;

    View viewUpdate;

    ProgressDialog dialog;

    String[] Category;

    private ProgressBar pgb;

    private Context context;

    String strApiCall;

    ProgressBar progressBar;

    View view;

    /**
     * The dialog is cancelable because only a parsed response dismisses it. init must run before
     * the fetch, since the callback uses listView and listRadioParser.
     */
    public TabRadioActivity(String cat, LinearLayout layout, ProgressBar pgb, Context context) {
        this.pgb = pgb;
        this.layout = layout;
        this.category = cat;
        this.context = context;
        progressBar = new ProgressBar(context);
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        dialog.setCancelable(true);
        dialog.show();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.radio_activity, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        init();
        getApiListRadioData();
    }

    private void getApiListRadioData() {
        Util util = new Util(context);
        strApiCall = api.getApiListRadioData(util.getLang());
        aq.ajax(strApiCall, JSONObject.class, new AjaxCallback<JSONObject>() {
            ArrayList<ListRadiolEntry> arrayList = new ArrayList<ListRadiolEntry>();

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Cleared before the null check, so a null response leaves the list empty and the
                // cancelable dialog showing.
                radiolEntries.clear();
                if (json != null) {
                    try{
                        Log.d("Header", status.getHeaders().toString());
                        arrayList = listRadioParser.getData(json);
                        // The static list and the adapter share the parsed list, so index lookups
                        // in the click handler match the rows shown.
                        radiolEntries = arrayList;
                        adapter = new ListRadioAdapter(context, arrayList);
                        listView.setAdapter(adapter);
                        // The view is added only after a successful parse; if parsing throws, the
                        // dialog is dismissed and nothing is shown.
                        layout.addView(view);
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    private void init() {
        api = new API(context);
        aq = new AQuery(context);
        listView = (ListView) view.findViewById(R.id.listHilight);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        video = (VideoView) view.findViewById(R.id.video);
        // A transparent selector, so taps on a row show no highlight.
        listView.setSelector(android.R.color.transparent);
        listRadioParser = new ListStreammingParser();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Row taps do nothing here; playback starts from each row's play button in ListRadioAdapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
