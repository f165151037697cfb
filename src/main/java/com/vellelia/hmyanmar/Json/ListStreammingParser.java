package com.vellelia.hmyanmar.Json;

import com.vellelia.hmyanmar.Dataset.ListRadiolEntry;
import com.vellelia.hmyanmar.Dataset.mediaEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the CMS station list: {"data": [{"id", "title", "thumbnail", "stream_info": {
 * "stream_location", "channel_code", "app_id", "media": {"content_id", "product_id",
 * "project_id", "scope", "content_type", "lifestyle"}}}]}. stream_info is there only when
 * asked for; missing fields stay empty.
 */
public class ListStreammingParser {

    public ArrayList<ListRadiolEntry> getData(JSONObject json) throws JSONException {
        ArrayList<ListRadiolEntry> list = new ArrayList<ListRadiolEntry>();
        JSONArray data = json.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            ListRadiolEntry entry = new ListRadiolEntry();
            entry.setId(item.optInt("id"));
            entry.setTitle(item.optString("title"));
            entry.setThumbnail(item.optString("thumbnail"));
            JSONObject stream = item.optJSONObject("stream_info");
            if (stream != null) {
                entry.setStream_location(stream.optString("stream_location"));
                entry.setChannel_code(stream.optString("channel_code"));
                entry.setApp_id(stream.optString("app_id"));
                JSONObject media = stream.optJSONObject("media");
                if (media != null) {
                    mediaEntry m = entry.getMediaEntry();
                    m.setContent_id(media.optString("content_id"));
                    m.setProduct_id(media.optString("product_id"));
                    m.setProject_id(media.optString("project_id"));
                    m.setScope(media.optString("scope"));
                    m.setContent_type(media.optString("content_type"));
                    m.setLifeStyle(media.optString("lifestyle"));
                }
            }
            list.add(entry);
        }
        return list;
    }
}
