// Stand-in for the Bullet SDK (com.bytedance.ies.bullet.service.base.IRouterAbilityProvider): a container that can
// be closed by the router. Only the type is used by the code in the build so far.
package com.bytedance.ies.bullet.service.base

interface IRouterAbilityProvider
