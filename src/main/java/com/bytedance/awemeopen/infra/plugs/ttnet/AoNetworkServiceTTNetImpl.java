/*
 * Creates the network service's HTTP clients, choosing one of two request classes from a flag in
 * the host request's extras, and reports a connection limit.
 */
package com.bytedance.awemeopen.infra.plugs.ttnet;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.awemeopen.servicesapi.network.AoNetworkService;
import com.bytedance.awemeopen.servicesapi.network.AoRequest;
import com.bytedance.awemeopen.servicesapi.network.HostRequest;
import com.bytedance.awemeopen.servicesapi.network.HttpClient2;
import com.bytedance.bdp.bdpbase.annotation.BdpServiceImpl;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@BdpServiceImpl(priority = -9, desc = "", title = "基于TTNet", owner = "network.owner", services = AoNetworkService.class)
public class AoNetworkServiceTTNetImpl implements AoNetworkService {

    private HashMap<Function1<? super AoRequest, Unit>, Interceptor> interceptorMap = new HashMap<>();

    @Override
    public HttpClient2 newHttpClient(@NonNull HostRequest hostRequest) {
        // TextUtils.equals tolerates a missing extra: a null value is not "raw", so it selects
        // TtNetRequest.
        if (TextUtils.equals("raw", hostRequest.getExtras().getString("bdp_ttnet_request_type"))) {
            return new TTNetRequest(hostRequest);
        }
        return new TtNetRequest(hostRequest);
    }

    @Override
    public int getMaxConnections() {
        // A constant limit of 2, independent of any request or network state.
        return 2;
    }

}
