package com.vellelia.hmyanmar;

import static org.junit.Assert.assertEquals;

import com.vellelia.hmyanmar.Api.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    static final String CMS = "https://cms-streaming.tvservice.example/api/";

    API api = new API(RuntimeEnvironment.getApplication());

    @Test
    public void listUrlsTakeTheLanguage() {
        assertEquals(CMS + "radio/station/?project=htvaec_radio&cate=mm-radio&include=stream_info", api.getApiListRadioData("mm"));
        assertEquals(CMS + "radio/station/?project=htvaec_radio&cate=null-radio&include=stream_info", api.getApiListRadioData(null));
        assertEquals(CMS + "contents/stream_content/?cate=en-other", api.getApiListNewsData("en"));
    }

    @Test
    public void favouritesFallBackToEnglish() {
        String tail = "&include=detail,stream_info,channel_info&limit=10&page=1&strip_tags=1";
        assertEquals(CMS + "tv/ch/?project=htvaec&cate=cbd-favorite" + tail, api.getApiGetFavorite("CBD"));
        assertEquals(CMS + "tv/ch/?project=htvaec&cate=mm-favorite" + tail, api.getApiGetFavorite("mm"));
        assertEquals(CMS + "tv/ch/?project=htvaec&cate=en-favorite" + tail, api.getApiGetFavorite("th"));
    }

    @Test
    public void resourceUrlsTakeTheAppsResources() {
        assertEquals("http://widget3.streamco.example/apps/services/rest/?method=springboard&appname=HTVMyanmar"
                + "&appversion=2.5&app_id=htvmyanmar&device=android&format=json&config_ver=2.5", api.getApiSpringBoard());
        assertEquals("https://accessblocking.streamco.example/AccessBlocking/assets/json/htvaec_blocknetwork/android/2.5.json",
                api.getApiBlockOper());
    }
}
