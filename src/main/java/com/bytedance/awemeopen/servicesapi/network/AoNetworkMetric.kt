/*
 * Holds one network call's measurements in mutable fields. They are written through fluent
 * setters, each returning this same instance so that a chain can fill them, and read back as plain
 * properties. update() overwrites every field from another metric rather than merging, so nulls
 * and zeros in the source replace values already held here. The object has no locking of its own.
 */
package com.bytedance.awemeopen.servicesapi.network

/**
 * Timings and connection facts of one network call. Filled by chained setters (TTNetHelper),
 * read as properties (AoNetworkEventHelper), copied with update().
 */
class AoNetworkMetric {
    /**
     * Durations are Int and default to 0, so a phase that was never measured reads the same as one
     * that took zero time.
     */
    var exeDuration: Int = 0
    /**
     * Timestamps are nullable Long, so a point that was never set reads as null rather than 0,
     * unlike the durations.
     */
    var requestStart: Long? = null
    var requestEnd: Long? = null
    var dnsDuration: Int = 0
    var sslDuration: Int = 0
    var connectDuration: Int = 0
    var sendDuration: Int = 0
    var waitDuration: Int = 0
    var receiveDuration: Int = 0
    var domainLookupStart: Long? = null
    var domainLookupEnd: Long? = null
    var connectStart: Long? = null
    var connectEnd: Long? = null
    var sslConnectionStart: Long? = null
    var sslConnectionEnd: Long? = null
    var responseStart: Long? = null
    var responseEnd: Long? = null
    var estimateNetType: String? = null
    /**
     * Byte counts default to 0 and stay 0 unless a setter runs.
     */
    var sentBytesCount: Long = 0
    var receivedBytesCount: Long = 0
    var httpClientType: Int = 0
    /**
     * This field is written by isSocketReused(), not by a setter named after the field.
     */
    var socketReused: Boolean = false
    var protocol: String? = null
    var rtt: Int = 0
    var throughputKbps: Int = 0
    var peerIP: String? = null
    var port: Int = 0
    var metricDuration: Int = 0

    /**
     * Each setter assigns the value and returns this through apply. For example,
     * AoNetworkMetric().dnsDuration(12).rtt(40) leaves dnsDuration at 12, rtt at 40, and every
     * other field at its default.
     */
    fun exeDuration(value: Int) = apply { exeDuration = value }
    fun requestStart(value: Long?) = apply { requestStart = value }
    fun requestEnd(value: Long?) = apply { requestEnd = value }
    fun dnsDuration(value: Int) = apply { dnsDuration = value }
    fun sslDuration(value: Int) = apply { sslDuration = value }
    fun connectDuration(value: Int) = apply { connectDuration = value }
    fun sendDuration(value: Int) = apply { sendDuration = value }
    fun waitDuration(value: Int) = apply { waitDuration = value }
    fun receiveDuration(value: Int) = apply { receiveDuration = value }
    fun domainLookupStart(value: Long?) = apply { domainLookupStart = value }
    fun domainLookupEnd(value: Long?) = apply { domainLookupEnd = value }
    fun connectStart(value: Long?) = apply { connectStart = value }
    fun connectEnd(value: Long?) = apply { connectEnd = value }
    fun sslConnectionStart(value: Long?) = apply { sslConnectionStart = value }
    fun sslConnectionEnd(value: Long?) = apply { sslConnectionEnd = value }
    fun responseStart(value: Long?) = apply { responseStart = value }
    fun responseEnd(value: Long?) = apply { responseEnd = value }
    fun estimateNetType(value: String?) = apply { estimateNetType = value }
    fun sentBytesCount(value: Long) = apply { sentBytesCount = value }
    fun receivedBytesCount(value: Long) = apply { receivedBytesCount = value }
    fun httpClientType(value: Int) = apply { httpClientType = value }
    fun isSocketReused(value: Boolean) = apply { socketReused = value }
    fun protocol(value: String?) = apply { protocol = value }
    fun rtt(value: Int) = apply { rtt = value }
    fun throughputKbps(value: Int) = apply { throughputKbps = value }
    fun peerIP(value: String?) = apply { peerIP = value }
    fun port(value: Int) = apply { port = value }
    fun metricDuration(value: Int) = apply { metricDuration = value }

    /** Takes every value of [other]. */
    fun update(other: AoNetworkMetric) {
        // A plain copy of each field with no null checks: if other.requestStart is null,
        // this.requestStart becomes null as well. A field added to the class must also be copied
        // here, or update() keeps its old value.
        exeDuration = other.exeDuration; requestStart = other.requestStart; requestEnd = other.requestEnd
        dnsDuration = other.dnsDuration; sslDuration = other.sslDuration; connectDuration = other.connectDuration
        sendDuration = other.sendDuration; waitDuration = other.waitDuration; receiveDuration = other.receiveDuration
        domainLookupStart = other.domainLookupStart; domainLookupEnd = other.domainLookupEnd
        connectStart = other.connectStart; connectEnd = other.connectEnd
        sslConnectionStart = other.sslConnectionStart; sslConnectionEnd = other.sslConnectionEnd
        responseStart = other.responseStart; responseEnd = other.responseEnd; estimateNetType = other.estimateNetType
        sentBytesCount = other.sentBytesCount; receivedBytesCount = other.receivedBytesCount
        httpClientType = other.httpClientType; socketReused = other.socketReused; protocol = other.protocol
        rtt = other.rtt; throughputKbps = other.throughputKbps; peerIP = other.peerIP; port = other.port
        metricDuration = other.metricDuration
    }
}
