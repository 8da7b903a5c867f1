// Stand-in for the push SDK's long-connection (frontier) service type; the app passes none.
package com.bytedance.push.frontier.service;

public interface FrontierService {
}
