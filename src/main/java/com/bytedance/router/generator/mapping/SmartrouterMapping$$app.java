/*
 * Fills a map supplied by the caller, mapping each route URL to the fully qualified name of its
 * target class. The targets are plain strings, so no class is loaded here. Keys are unique within
 * this method, but several keys share one target. Map.put replaces any entry already stored under
 * the same key.
 */
package com.bytedance.router.generator.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.Map;

/**
 * Holds no state, so init can run more than once into the same map and writes the same entries
 * each time.
 */
public class SmartrouterMapping$$app implements IMappingInitializer {
  @Override
  public void init(Map<String, String> mapping) {
    mapping.put("//profile/test/autoplay","com.evsaria.android.base.test.AutoPlayDebugActivity");
    mapping.put("//image/gallery","com.evsaria.android.m_gallery.NewGalleryActivity");
    mapping.put("//user/normal_bind_phone","com.evsaria.android.m_account.view.bind.BindActivity");
    mapping.put("//mine/digg_dialog","com.evsaria.android.m_mine.view.DiggDialogActivity");
    mapping.put("//permissions/setting","com.evsaria.android.m_mine.view.PermissionsSettingActivity");
    mapping.put("//router_collection_grade","com.evsaria.android.m_sharecontroller.ui.CollectionAlbumGuideAct");
    // "//channel" below names this same class; two keys may share a target because only keys must
    // be unique.
    mapping.put("//main/home","com.evsaria.android.base.MainActivity");
    mapping.put("//web/feed_list","com.evsaria.superb.feedui.view.WebFeedListActivity");
    mapping.put("//channel","com.evsaria.android.base.MainActivity");
    mapping.put("//user/one_key_login","com.evsaria.android.m_account.view.login.OneKeyLoginActivity");
    mapping.put("//ad/ad_browser_demo","com.evsaria.android.superb.m_ad.view.AdBrowserDemoActivity");
    mapping.put("//user/login","com.evsaria.android.m_account.view.login.LoginActivity");
    mapping.put("//game_center/main","com.evsaria.android.base.game.GameCenterActivity");
    mapping.put("//user/modify_mobile_or_bind","com.evsaria.android.m_account.view.ModifyMobileNumberActivity");
    mapping.put("//lynx/template_demo","com.evsaria.android.m_lynx.page.developer.TemplateDemoActivity");
    mapping.put("//pop/ug_auth_dialog","com.evsaria.android.uikit.UgAuthDialog");
    mapping.put("//feedback/editorPage","com.evsaria.android.m_feedback.feedback.FeedbackActivity");
    mapping.put("//image/xigua_gallery","com.evsaria.android.gallery.XiguaImageGalleryActivity");
    mapping.put("//user/one_key_bind","com.evsaria.android.m_account.view.bind.OneKeyBindActivity");
    mapping.put("//user/dy_one_key_login","com.evsaria.android.m_account.view.third.DYOneKeyLoginActivity");
    mapping.put("//user/feedback","com.evsaria.android.m_feedback.feedback.FeedbackListActivity");
    mapping.put("//video/play","com.evsaria.superb.video.view.BlackLightVideoActivity");
    mapping.put("//user/setting","com.evsaria.android.m_mine.view.SettingActivity");
    mapping.put("//settings/plugin_list","com.evsaria.android.base.profile.setting.PluginListActivity");
    mapping.put("//update_dialog/main","com.evsaria.android.m_update.view.UpdateDialogActivity");
    // The only key that keeps its scheme, so looking up the string "//publish_choose/main" in the
    // map does not find it.
    mapping.put("bds://publish_choose/main","com.evsaria.android.m_chooser.impl.view.PublishChooserActivity");
    mapping.put("//minimum_function","com.evsaria.android.base.privacy.MiniFunctionSettingActivity");
    mapping.put("//lynx_activity","com.evsaria.android.m_lynx.page.LynxActivity");
    // Names the same class as "//game_center/main", so either key reaches it.
    mapping.put("//openUrl","com.evsaria.android.base.game.GameCenterActivity");
    mapping.put("//bds/settings/notification","com.evsaria.android.m_pushui.view.NotificationSettingsActivity");
    mapping.put("//personalized/setting","com.evsaria.android.m_mine.view.PersonalizedSettingActivity");
    mapping.put("//webview","com.evsaria.android.webui.BrowserActivity");
    mapping.put("//user/account_security","com.evsaria.android.m_account.view.AccountActivity");
    mapping.put("//user/my_readhistory","com.evsaria.superb.feedui.view.ReadHistoryActivity");
    // SmartrouterMapping$$m_search puts this same key and value. Running both initializers into
    // one map leaves a single, unchanged entry whichever runs last.
    mapping.put("//search/main","com.evsaria.android.sp_module.sp_feed.view.acts.SearchActivity");
  }
}
