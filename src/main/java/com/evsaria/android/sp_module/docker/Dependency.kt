package com.evsaria.android.sp_module.docker

/**
 * Docker依赖的接口约定。只有实现了此接口的类型才能作为依赖
 */
interface Dependency
