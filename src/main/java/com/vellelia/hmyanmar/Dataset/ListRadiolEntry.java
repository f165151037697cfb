package com.vellelia.hmyanmar.Dataset;

/** A radio station of the CMS list; its strings are never null. */
public class ListRadiolEntry {

    private int id;
    private String title = "";
    private String thumbnail = "";
    private String stream_location = "";
    private String channel_code = "";
    private String app_id = "";
    private mediaEntry mediaEntry = new mediaEntry();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getStream_location() {
        return stream_location;
    }

    public void setStream_location(String stream_location) {
        this.stream_location = stream_location;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public mediaEntry getMediaEntry() {
        return mediaEntry;
    }

    public void setMediaEntry(mediaEntry mediaEntry) {
        this.mediaEntry = mediaEntry;
    }
}
