// Callers import the SDK service registry under this package: it is com.bytedance.awemeopen.service.ServiceLocator (ServiceManager2).
package com.bytedance.awemeopen.infra

typealias ServiceLocator = com.bytedance.awemeopen.service.ServiceLocator
