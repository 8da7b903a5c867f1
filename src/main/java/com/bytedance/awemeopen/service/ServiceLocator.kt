// The SDK's service registry under the name its callers use (imported from nine packages): it is
// ServiceManager2 (appserviceimpl), which registers the SDK's services on first use.
package com.bytedance.awemeopen.service

typealias ServiceLocator = com.bytedance.awemeopen.appserviceimpl.ServiceManager2
