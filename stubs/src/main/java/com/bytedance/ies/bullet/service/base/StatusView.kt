// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.StatusView): a loading or error view shown in a
// container (type only in the code built so far).
package com.bytedance.ies.bullet.service.base

interface StatusView
