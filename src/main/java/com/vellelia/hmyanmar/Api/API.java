/*
 * Builds the web service addresses the app calls for its springboard, languages, radio, news, TV
 * categories, channels, favourites, block list, time and geolocation lookups. Each method
 * assembles one URL with a StringBuilder, logs it and returns it as a string, without opening any
 * connection itself. The only state is the Context passed to the constructor, which the
 * springboard and block-list addresses read string resources through.
 */
package com.vellelia.hmyanmar.Api;

import android.content.Context;
import android.util.Log;

import com.vellelia.hmyanmar.R;

public class API {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name; only the
     * springboard method logs with it.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Static, so it can be read without a Context or instance; it points to a different host and
     * path than getApiAllLang.
     */
    public static final String getAllLang = "http://api-movie.streamco.example/htv_aec/main/language?format=json";

    /**
     * Must be non-null for getApiSpringBoard and getApiBlockOper, which read string resources
     * through it.
     */
    private Context context;

    public API(Context c) {
        this.context = c;
    }

    /**
     * App name, app id and device come from string resources, while appversion and config_ver are
     * both fixed at "2.5" here.
     */
    public String getApiSpringBoard() {
        StringBuilder br = new StringBuilder();
        br.append("http://widget3.streamco.example/apps/services/rest/?method=springboard");
        br.append("&appname=").append(context.getResources().getString(R.string.app_name));
        br.append("&appversion=").append("2.5");
        br.append("&app_id=").append(context.getResources().getString(R.string.app_id));
        br.append("&device=").append(context.getResources().getString(R.string.device));
        br.append("&format=").append("json");
        br.append("&config_ver=").append("2.5");
        Log.i(TAG, br.toString());

        return br.toString();
    }

    public String getApiListRadioData(String lang) {

        StringBuilder br = new StringBuilder();
        br.append("https://cms-streaming.tvservice.example/api/radio/station/?project=htvaec_radio");
        // String.valueOf turns a null lang into the text "null", so null yields cate=null-radio,
        // while "mm" yields cate=mm-radio.
        br.append("&cate=").append(String.valueOf(lang)).append("-radio");
        br.append("&include=stream_info");
        Log.i("getApiListRadioData", br.toString());

        return br.toString();
    }

    public String getApiListNewsData(String lang) {

        StringBuilder br = new StringBuilder();
        br.append("https://cms-streaming.tvservice.example/api/contents/stream_content/?cate=");
        // The language code is appended verbatim, so "en" yields cate=en-other.
        br.append(lang).append("-other");
        Log.i("getApiListNewsData", br.toString());

        return br.toString();
    }

    public String getApiAllLang() {

        StringBuilder br = new StringBuilder();
        br.append("https://cms-streaming.tvservice.example/feeds/htv_aec_language.php");
        Log.i("getApiAllLang", br.toString());

        return br.toString();
    }

    public String getApiGetCate() {

        StringBuilder br = new StringBuilder();
        br.append("https://cms-streaming.tvservice.example/api/tv/categories/?project=htvaec&include=info");
        Log.i("getApiGetCate", br.toString());

        return br.toString();
    }

    public String getApiGetChannel(String lang,String cate) {

        StringBuilder br = new StringBuilder();
        br.append("https://cms-streaming.tvservice.example/api/tv/ch/?project=htvaec");
        // The category is appended unencoded, and the request asks for the first page of up to 200
        // channels with tags stripped.
        br.append("&cate=").append(cate);
        br.append("&include=detail,stream_info,channel_info");
        br.append("&limit=200");
        br.append("&page=1");
        br.append("&strip_tags=1");
        Log.i("getApiGetChannel", br.toString());

        return br.toString();
    }
    public String getApiGetFavorite(String lang) {

        StringBuilder br = new StringBuilder();

       br.append("https://cms-streaming.tvservice.example/api/tv/ch/?project=htvaec");
        br.append("&cate=");
        // Unknown languages fall back to the English favourites
        if (lang.equalsIgnoreCase("cbd"))
        {
            br.append("cbd-favorite");
        }
        else if (lang.equalsIgnoreCase("mm"))
        {
            br.append("mm-favorite");
        }
        else
        {
            br.append("en-favorite");
        }

        br.append("&include=detail,stream_info,channel_info");
        // Favourites are capped at 10 results, against 200 for the channel list.
        br.append("&limit=10");
        br.append("&page=1");
        br.append("&strip_tags=1");
        Log.i("getApiGetFavorite", br.toString());

        return br.toString();
    }

    public String getApiBlockOper() {

        StringBuilder br = new StringBuilder();
        br.append("https://accessblocking.streamco.example/AccessBlocking/assets/json/htvaec_blocknetwork/android/");
        // The file name follows the app_version resource, so a value of "1.0" gives
        // .../android/1.0.json.
        br.append(context.getString(R.string.app_version)).append(".json");
        Log.i("getApiBlockOper", br.toString());

        return br.toString();
    }

    public String checkWifiTrue() {
        StringBuilder br = new StringBuilder();
        br.append("https://gw.tvservice.example/services/gettime.php");
        Log.i("checkWifiTrue", br.toString());

        return br.toString();
    }
    public String getApiRetrieveFromNation() {
        StringBuilder br = new StringBuilder();
        br.append("http://www.streampartner.example/dcimobile/dcistreamservice.php?xcode=YOUR_XCODE&uip=127.0.0.1&format=json&callback=stream");
        Log.e("ApiRetrieveFromNation", br.toString());
        return br.toString();
    }

    public String getApiGetTime() {
        StringBuilder br = new StringBuilder();
        // Same gettime.php path as checkWifiTrue, but on a different host.
        br.append("https://hservices.tvservice.example/services/gettime.php");
        Log.i("getApiGetTime", br.toString());
        return br.toString();
    }

    public String getApiCheckGEO() {
        StringBuilder br = new StringBuilder();
        // A fixed address with no query parameters.
        br.append("https://geoservice.visions.example/Geocontrol/getGeoInformationByClient");
        Log.i("getApiCheckGEO", br.toString());
        return br.toString();
    }
}
