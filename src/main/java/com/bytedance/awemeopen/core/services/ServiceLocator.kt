// Callers import the SDK service registry under this package: it is com.bytedance.awemeopen.service.ServiceLocator (ServiceManager2).
package com.bytedance.awemeopen.core.services

typealias ServiceLocator = com.bytedance.awemeopen.service.ServiceLocator
