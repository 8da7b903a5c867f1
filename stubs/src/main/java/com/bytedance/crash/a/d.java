// Stand-in for the crash-report SDK (com.bytedance.crash, "Npth"): the log collector's flush hook
// (obfuscated name kept), called before the collector reads the log directory.
package com.bytedance.crash.a;

public interface d {
    void a();
}
