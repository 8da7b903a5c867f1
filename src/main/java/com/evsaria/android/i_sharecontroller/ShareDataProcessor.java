/*
 * Lets a caller shape how a raw ShareModel becomes a ShareModel2 through its builder, and tells it
 * once a ShareTarget is ready for that raw model.
 */
package com.evsaria.android.i_sharecontroller;

import com.evsaria.android.base.model.ShareModel;
import com.evsaria.android.i_sharecontroller.model.ShareModel2;
import com.evsaria.android.i_sharecontroller.model.ShareTarget;

public interface ShareDataProcessor {

  ShareModel2.Builder processShareData(ShareModel rawShareModel, ShareModel2.Builder shareModelBuilder);

  void onShareInfoReady(ShareModel rawShareModel, ShareTarget shareTarget);
}
