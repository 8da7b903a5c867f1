// Stand-in for the ttuploader SDK (com.ss.ttuploader): image upload events.
package com.ss.ttuploader;

/** what: 0 all done, 1 file progress (value in percent), 2 failed, 3 one file done, 4 one file failed. */
public interface TTImageUploaderListener {
    void onNotify(int what, long value, TTImageInfo info);
}
