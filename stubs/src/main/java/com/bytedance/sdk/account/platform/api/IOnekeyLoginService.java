// Stand-in for the account SDK's (com.bytedance.sdk.account.platform.api) one-key login service type, as kept in
// the platform's service registry.
package com.bytedance.sdk.account.platform.api;

public interface IOnekeyLoginService {
}
