package com.alrovio.mobile.android.media;

import android.content.Context;
import android.net.Uri;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

/**
 * Asks the stream service for a playable URL, for a media entry (start) or a TVS live channel
 * (getLiveStreamTVS), and hands it to the listener, or the service's message when it refuses.
 */
public class StreamingGenerator {

	public interface StreamingListener {
		public void onStreamingSuccess(String url);

		public void onStreamingError(String message);
	}

	static final String API_STREAM = "https://cms-streaming.tvservice.example/api/stream/";

	private StreamingListener listener;
	private String refAppName;
	private AQuery aq;

	public StreamingGenerator(Context context, StreamingListener listener, String refAppName) {
		this.listener = listener;
		this.refAppName = refAppName;
		aq = new AQuery(context);
	}

	public void start(String contentId, String productId, String projectId, String scope, String contentType, String lifeStyle) {
		request("method=content&content_id=" + Uri.encode(contentId) + "&product_id=" + Uri.encode(productId)
				+ "&project_id=" + Uri.encode(projectId) + "&scope=" + Uri.encode(scope)
				+ "&content_type=" + Uri.encode(contentType) + "&lifestyle=" + Uri.encode(lifeStyle));
	}

	public void getLiveStreamTVS(String appId, String channelCode, String flag) {
		request("method=tvs&app_id=" + Uri.encode(appId) + "&channel_code=" + Uri.encode(channelCode)
				+ "&flag=" + Uri.encode(flag));
	}

	private void request(String query) {
		aq.ajax(API_STREAM + "?" + query + "&ref=" + Uri.encode(refAppName), JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json == null) {
					listener.onStreamingError("Streaming service unavailable (" + status.getCode() + ")");
				} else if (json.optInt("code") == 200 && json.optString("stream_url").length() > 0) {
					listener.onStreamingSuccess(json.optString("stream_url"));
				} else {
					listener.onStreamingError(json.optString("message", "Stream not available"));
				}
			}
		});
	}
}
