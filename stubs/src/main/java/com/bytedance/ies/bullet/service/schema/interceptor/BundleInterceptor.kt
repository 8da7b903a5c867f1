// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.schema.interceptor.BundleInterceptor): adds a Bundle's
// values to the schema data made for a uri (as extra params, read before the uri's query).
package com.bytedance.ies.bullet.service.schema.interceptor

import android.os.Bundle

class BundleInterceptor(val bundle: Bundle)
