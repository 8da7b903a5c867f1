// Stand-in for the ttuploader SDK (com.ss.ttuploader): what the image uploader reports about one file.
package com.ss.ttuploader;

public class TTImageInfo {
    public int mFileIndex;
    public String mImageUri;
    public String mMetaInfo;
}
