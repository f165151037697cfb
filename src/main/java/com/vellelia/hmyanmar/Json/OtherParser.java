package com.vellelia.hmyanmar.Json;

import com.vellelia.hmyanmar.Dataset.ListOtherEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the CMS list of other services: {"data": [{"title", "thumbnail", "link_url"}]}. */
public class OtherParser {

    public ArrayList<ListOtherEntry> getData(JSONObject json) throws JSONException {
        ArrayList<ListOtherEntry> list = new ArrayList<ListOtherEntry>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            ListOtherEntry entry = new ListOtherEntry();
            entry.setTitle(item.optString("title"));
            entry.setThumbnail(item.optString("thumbnail"));
            entry.setLink_url(item.optString("link_url"));
            list.add(entry);
        }
        return list;
    }
}
