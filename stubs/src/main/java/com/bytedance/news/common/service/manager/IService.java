// Stand-in for the service-manager SDK's marker interface (com.bytedance.news.common.service.manager).
package com.bytedance.news.common.service.manager;

public interface IService {
}
