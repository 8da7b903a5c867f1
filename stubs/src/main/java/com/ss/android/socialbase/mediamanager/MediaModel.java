// Stand-in for the socialbase media manager's MediaModel (com.ss.android.socialbase.mediamanager):
// one image or video row of the device's media store. Type 0 image, 1 video, 2 gif.
package com.ss.android.socialbase.mediamanager;

public class MediaModel {
    private final long id;
    private String filePath;
    private String editFilePath;
    private String thumbnail;
    private String uri;
    private String mimeType;
    private long fileSize;
    private long date;
    private long duration;
    private int type;
    private int width;
    private int height;

    public MediaModel(long id) {
        this.id = id;
    }

    public long getId() { return id; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getEditFilePath() { return editFilePath; }
    public void setEditFilePath(String editFilePath) { this.editFilePath = editFilePath; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    /** Date added, in seconds. */
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
