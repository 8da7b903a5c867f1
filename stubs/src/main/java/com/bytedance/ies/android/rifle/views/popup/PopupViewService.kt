// Stand-in for the Rifle hybrid-container SDK (views.popup.PopupViewService): Bullet's pop-up service of the container.
package com.bytedance.ies.android.rifle.views.popup

import com.bytedance.ies.bullet.service.base.IPopUpService
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService

class PopupViewService : BaseBulletService(), IPopUpService
