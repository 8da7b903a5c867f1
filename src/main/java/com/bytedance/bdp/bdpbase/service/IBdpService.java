package com.bytedance.bdp.bdpbase.service;

/** Marker of a service that BdpManager hands out: the interface is the key, an annotated implementation the value. */
public interface IBdpService {
}
