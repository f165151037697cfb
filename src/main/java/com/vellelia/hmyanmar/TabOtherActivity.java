/*
 * Builds a list of linked services and adds it to a layout supplied by the caller. The constructor
 * inflates the radio_activity layout, wires the list in init, shows a loading dialog and fetches
 * the list for the current language. When the JSON arrives, OtherParser turns it into entries that
 * back both a ListOtherAdapter and otherEntries. The view is then added to the layout and the
 * dialog is dismissed. Tapping a row shows an extra-charge notice, and confirming it opens the
 * entry's link URL through an ACTION_VIEW intent.
 */
package com.vellelia.hmyanmar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.vellelia.hmyanmar.Adapter.ListOtherAdapter;
import com.vellelia.hmyanmar.Api.API;
import com.vellelia.hmyanmar.Dataset.ListOtherEntry;
import com.vellelia.hmyanmar.Json.OtherParser;
import com.vellelia.hmyanmar.Util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabOtherActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    /** Api **/
    private API api;

    private AQuery aq;

    public LinearLayout layout = null;

    private String category = null;

    private ListOtherAdapter otherAdapter;

    private OtherParser otherParser;

    int offset = 0;

    int limit = 20;

    int count = 0;

    /** PopupBox **/
    AlertDialog helpDialog;

    ArrayList<ListOtherEntry> otherEntries = new ArrayList<ListOtherEntry>();

    ListView listView;

    ProgressDialog dialog;

    View viewUpdate;

    private ProgressBar pgb;

    private Context context;

    String strApiCall;

    View view;

    ProgressDialog progressDialog;

    TextView header_title;

    /**
     * The context must be an Activity, because onItemClick casts it to call
     * overridePendingTransition. init runs before the fetch because the response callback uses
     * listView and otherParser.
     */
    public TabOtherActivity(String cat, LinearLayout l, ProgressBar pgb, Context context) {
        this.pgb = pgb;
        this.layout = l;
        this.category = cat;
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = mInflater.inflate(R.layout.radio_activity, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        init();
        dialog = ProgressDialog.show(context, "", "Loading. Please wait...", true);
        // The dialog is cancelable, because it is dismissed only when a response is read; after a
        // null response it stays up until the user cancels it.
        dialog.setCancelable(true);
        dialog.show();
        getApiListNewsData();

    }

    private void getApiListNewsData() {
        Util util = new Util(context);
        // The request URL comes from API for the language that Util reports.
        strApiCall = api.getApiListNewsData(util.getLang());
        aq.ajax(strApiCall , JSONObject.class, new AjaxCallback<JSONObject>() {
            ArrayList<ListOtherEntry> arrayList = new ArrayList<ListOtherEntry>();

            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The list is emptied before the null check, so a null response leaves no entries,
                // adds no view and leaves the dialog up.
                otherEntries.clear();

                if (json != null) {
                    try{
                        arrayList = otherParser.getData(json);
                        // otherEntries is replaced by the parsed list, so the adapter shows the
                        // same list object that onItemClick reads by position.
                        otherEntries = arrayList;
                        otherAdapter = new ListOtherAdapter(context, arrayList);
                        listView.setAdapter(otherAdapter);
                        // The view joins the layout only after a successful parse; if parsing
                        // throws, the dialog is dismissed but nothing is added.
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

    /**
     * Finds the list inside the inflated view, removes dividers and makes this object handle row
     * taps.
     */
    private void init() {
        api = new API(context);
        aq = new AQuery(context);
        listView = (ListView) view.findViewById(R.id.listHilight);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        otherParser = new OtherParser();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.htvmyanmar_icon);
        builder.setTitle(context.getString(R.string.app_displayname));
        builder.setMessage("Access to these services will be additionally charged over HTV package.");
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Exceptions from lookup, parsing or startActivity, such as no app able to handle
                // the URL, are printed instead of crashing the dialog's click.
                try{
                    ListOtherEntry otherEntry = otherEntries.get(position);
                    String url = otherEntry.getLink_url();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Cancel takes no listener, so it only dismisses the notice.
        builder.setNegativeButton(context.getString(R.string.button_cancel), null);
        builder.show();
    }
}
