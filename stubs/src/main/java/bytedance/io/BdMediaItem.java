// Stand-in for the bytedance.io media file system's item (bytedance.io.BdMediaItem): one media store row.
package bytedance.io;

import android.net.Uri;

public class BdMediaItem {
    private final long id;
    private final Uri uri;
    private final String relativePath;
    private final long dateAdded;
    private final String mimeType;
    private final long fileSize;
    private final int width;
    private final int height;
    private final long duration;

    public BdMediaItem(long id, Uri uri, String relativePath, long dateAdded, String mimeType, long fileSize,
                       int width, int height, long duration) {
        this.id = id;
        this.uri = uri;
        this.relativePath = relativePath;
        this.dateAdded = dateAdded;
        this.mimeType = mimeType;
        this.fileSize = fileSize;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    public long getId() { return id; }
    public Uri getUri() { return uri; }
    public String getRelativePath() { return relativePath; }
    public long getDateAdded() { return dateAdded; }
    public String getMimeType() { return mimeType; }
    public long getFileSize() { return fileSize; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public long getDuration() { return duration; }
}
