// Stand-in for the rifle base runtime SDK (network.RequestMethod): the HTTP verbs a request can use.
package com.bytedance.ies.android.base.runtime.network;

public enum RequestMethod {
    GET, POST, HEAD, PUT, DELETE, DOWNLOAD
}
