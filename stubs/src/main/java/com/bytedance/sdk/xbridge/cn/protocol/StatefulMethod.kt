// Stand-in for the XBridge SDK (com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod): marks a bridge method that
// keeps state, so the registry makes one instance per container instead of sharing it.
package com.bytedance.sdk.xbridge.cn.protocol

interface StatefulMethod
