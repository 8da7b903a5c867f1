// Stand-in for the cloud-message monitor SDK's log-file provider interface (obfuscated names
// kept): a(from, to, extra) gives the log files of a time range, b() the result of that collection.
package com.monitor.cloudmessage.b;

import com.monitor.cloudmessage.entity.b;

import org.json.JSONObject;

import java.util.List;

public interface c {
    List<String> a(long fromTime, long toTime, JSONObject extra);

    b b();
}
