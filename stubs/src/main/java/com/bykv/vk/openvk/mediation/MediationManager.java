// Stand-in for the Pangle/CSJ ad SDK's GroMore manager (TTVfSdk.getMediationManager): bidding tokens and
// ads from the server's markup, answered on the main thread with plain placeholder ads.
package com.bykv.vk.openvk.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfObject;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediationManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTCustomController privacyConfig;

    public void updatePrivacyConfig(TTCustomController controller) {
        privacyConfig = controller;
    }

    public TTCustomController getPrivacyConfig() {
        return privacyConfig;
    }

    /** The token names the slot; its handle loads ads from markup built against that slot. */
    public void loadNativeToken(Context context, final VfSlot slot, final IMediationNativeAdTokenCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(() -> {
            if (!TTVfSdk.isInitSuccess()) {
                callback.onAdTokenLoadedFail(TTVfNative.ERROR_NOT_INIT, "sdk not started");
                return;
            }
            String codeId = slot == null ? null : slot.getCodeId();
            callback.onAdTokenLoaded("gm-token-" + codeId, new TokenInfo(slot));
        });
    }

    private final class TokenInfo implements IMediationNativeTokenInfo {
        private final VfSlot slot;

        TokenInfo(VfSlot slot) {
            this.slot = slot;
        }

        /**
         * adm is {"m_meta": rit, "items": [{"m_adm", "adn_name", "extra_data_and_no_parse": {...}}]}: one
         * placeholder ad per item, carrying the item's extra data back in its media extra info.
         */
        @Override
        public void loadNativeAdByAdm(final String adm, final TTVfNative.VfListListener listener) {
            if (listener == null) {
                return;
            }
            handler.post(() -> {
                List<TTVfObject> ads = new ArrayList<>();
                try {
                    JSONObject root = new JSONObject(adm);
                    String rit = root.optString("m_meta", slot == null ? "" : slot.getCodeId());
                    JSONArray items = root.optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        // Each item's m_adm is never read here, unlike the SDK, which builds the
                        // ad from that markup. Every item with an object gives the same
                        // placeholder, whatever its markup. This path also skips the init check
                        // that loadNativeToken makes.
                        TTVfObject ad = new TTVfObject(rit, slot == null ? 0 : slot.getImgAcceptedWidth(),
                                slot == null ? 0 : slot.getImgAcceptedHeight(), item.optString("adn_name", "pangle"));
                        JSONObject extra = item.optJSONObject("extra_data_and_no_parse");
                        if (extra != null) {
                            ad.getMediaExtraInfo().put("extra_data_and_no_parse", extra);
                        }
                        ads.add(ad);
                    }
                } catch (JSONException e) {
                    listener.onError(40000, "bad adm: " + e.getMessage());
                    return;
                }
                if (ads.isEmpty()) {
                    listener.onError(20001, "no ad in adm");
                } else {
                    listener.onVfListLoad(ads);
                }
            });
        }
    }
}
