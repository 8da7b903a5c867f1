package com.evsaria.android.superb.m_ad.pangolin.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.evsaria.android.mi.feed.repo.bean.ad.AdFeedCell;
import com.evsaria.android.mi.feed.repo.bean.ad.AdInfo;
import com.evsaria.android.mi.feed.repo.bean.ad.AdModel;
import com.evsaria.android.mi.feed.repo.bean.ad.AdPangolinModel;
import com.evsaria.android.superb.i_ad.interfaces.AdEventListener;
import com.evsaria.android.superb.m_ad.R;
import com.evsaria.android.superb.m_ad.pangolin.PangolinAdUtil;
import com.evsaria.android.utils.DependencyContainer;
import com.evsaria.superb.dockerbase.misc.DockerContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The action row of a Pangle feed ad: an app-download ad binds the row to its download, and a row
 * released and bound to another ad hears that earlier download no more.
 */
@RunWith(RobolectricTestRunner.class)
public class PangolinAdViewHolderTest {

    private static AdModel loadPangleAd() {
        AdModel[] loaded = new AdModel[1];
        PangolinAdUtil.INSTANCE.loadAd("feed_list", "bid-from-server", "rit_1", null, new AdEventListener() {
            @Override
            public void onAdLoaded(AdModel adModel) {
                loaded[0] = adModel;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        }, true);
        ShadowLooper.idleMainLooper();
        assertNotNull(loaded[0]);
        return loaded[0];
    }

    private static AdFeedCell cellOf(AdModel model) {
        AdInfo info = new AdInfo();
        info.setAdModel(model);
        AdFeedCell cell = new AdFeedCell();
        cell.setAdInfo(info);
        return cell;
    }

    @Test
    public void aRowReboundToAnotherAdNoLongerHearsTheEarlierDownload() {
        Application app = RuntimeEnvironment.getApplication();
        TTVfSdk.init(app, new TTVfConfig.Builder().appId("test-app").build());
        TTVfSdk.start(null);
        // the placeholder SDK serves web ads only; this one is made an app-download ad
        AdModel appAd = loadPangleAd();
        ((AdPangolinModel) appAd.getPangolinAdModel()).setType("app");
        // a native web ad whose button label is too long for the row
        AdModel webAd = new AdModel();
        webAd.setId(7L);
        webAd.setType("web");
        webAd.setWebUrl("https://ads.example/page");
        webAd.setButtonText("了解更多活动详情");

        View item = LayoutInflater.from(app).inflate(R.layout.ad_feed_cell_type_note, null);
        ViewGroup container = item.findViewById(R.id.ad_action_btn_container);
        PangolinAdViewHolder holder = new PangolinAdViewHolder(container, new DependencyContainer());
        DockerContext context = new DockerContext(app);
        TextView button = (TextView) holder.getActionBtn();

        holder.bindData(context, cellOf(appAd));
        holder.release();
        holder.bindData(context, cellOf(webAd));
        assertEquals("查看详情", button.getText().toString());

        // the earlier ad's download reports its state
        appAd.getAdBindHelper().getDownloadController().changDownloadStatus();
        ShadowLooper.idleMainLooper();
        assertEquals("查看详情", button.getText().toString());
    }
}
