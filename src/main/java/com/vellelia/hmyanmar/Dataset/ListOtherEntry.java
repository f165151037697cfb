package com.vellelia.hmyanmar.Dataset;

/** An item of the other-services list. */
public class ListOtherEntry {

    private String title = "";
    private String thumbnail = "";
    private String link_url = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
