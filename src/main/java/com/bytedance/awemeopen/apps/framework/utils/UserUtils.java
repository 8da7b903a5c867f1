/*
 * Helpers that decide how a user appears in views: masking names, whether a follow control should
 * show, punish and certification checks, and whether an open id is the signed-in account. Follow
 * state comes from the AuthorController service and the current session from the AccountService2
 * service, both looked up through ServiceManager2 on each call.
 */
package com.bytedance.awemeopen.apps.framework.utils;

import android.text.TextUtils;

import com.bytedance.awemeopen.apps.framework.profile.model.UserVerifyInfo;
import com.bytedance.awemeopen.bizmodels.profile.User;
import com.bytedance.awemeopen.bizmodels.profile.UserPermission;
import com.bytedance.awemeopen.bizmodels.user.AuthInfo;
import com.bytedance.awemeopen.common.account.AccountService2;
import com.bytedance.awemeopen.common.author.AuthorController;
import com.bytedance.awemeopen.appserviceimpl.ServiceManager2;

import java.util.Map;

public class UserUtils {
    public UserUtils() {
    }

    /**
     * Example: "Al" gives "A*" and "Alice" gives "A*e", so the middle collapses to one star
     * whatever the length. A single character is returned as is, and null or empty gives "".
     */
    public static String maskName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() != 0) {
            int nameLength = name.length();
            if (nameLength == 1) {
                return name;
            } else {
                return nameLength == 2 ? name.charAt(0) + "*" : name.charAt(0) + "*" + name.charAt(nameLength - 1);
            }
        } else {
            return "";
        }
    }

    public static boolean shouldShowFollow(User user) {
        if (user == null) {
            return false;
        }
        // The service resolves the relation from the open id and the user's stored follow status,
        // and relation values 1 and 2 both hide the control.
        int relation = ServiceManager2.INSTANCE.getService(AuthorController.class).resolveFollowStatus(user.getOpenId(), user.getFollowStatus());
        // Also requires that the user is not the signed-in account and that isSecret is true.
        return user != null && !isCurrentUser(user.getOpenId()) && relation != 1 && relation != 2 && user.isSecret();
    }

    /**
     * Same rule as shouldShowFollow, with the caller's flag in place of isSecret.
     */
    public static boolean canShowFollowState(String openId, int followStatus, boolean showFollow) {
        int relation = ServiceManager2.INSTANCE.getService(AuthorController.class).resolveFollowStatus(openId, followStatus);
        return !isCurrentUser(openId) && relation != 1 && relation != 2 && showFollow;
    }

    /**
     * True only when a punish remind record is present, marked as punished, and its ban type is 1,
     * 18 or 19.
     */
    public static boolean hasVerifiedBadge(UserVerifyInfo userVerifyInfo) {
        return userVerifyInfo != null && userVerifyInfo.getPublishRemindInfo() != null && userVerifyInfo.getPublishRemindInfo().isPunish() && (userVerifyInfo.getPublishRemindInfo().getBanType() == 1 || userVerifyInfo.getPublishRemindInfo().getBanType() == 18 || userVerifyInfo.getPublishRemindInfo().getBanType() == 19);
    }

    /**
     * Requires a non-null user. The two permission values default to "" when the map or the entry
     * is missing, and are then passed with the punish remind, verify and enterprise reason fields
     * into a new UserVerifyInfo.
     */
    public static UserVerifyInfo toProfileInfo(User user) {
        String identify = "";
        String roleBadge = "";
        Map<String, UserPermission> permissionMap = user.getUserPermissionMap();
        if (permissionMap != null) {
            identify = user.getUserPermissionMap().get("yellow_v_identify") == null ? "" : user.getUserPermissionMap().get("yellow_v_identify").getValue();
            roleBadge = user.getUserPermissionMap().get("OperationRoleBadge") == null ? "" : user.getUserPermissionMap().get("OperationRoleBadge").getValue();
        }

        return new UserVerifyInfo(user.getPunishRemindInfo(), user.getWeiboVerify(), user.getEnterpriseVerifyReason(), identify, roleBadge);
    }

    /**
     * Commerce permissions, when present, decide alone via enterprise == 1. Otherwise a positive
     * commerce level plus a non-empty enterprise verify reason is needed.
     */
    public static boolean isCertified(User user) {
        if (user == null) {
            return false;
        } else if (user.getCommercePermissions() != null) {
            return user.getCommercePermissions().getEnterprise() == 1;
        } else {
            return user.getCommerceUserLevel() > 0 && !TextUtils.isEmpty(user.getEnterpriseVerifyReason());
        }
    }

    /**
     * A null open id is never current. With no session, currentOpenId is null, and
     * TextUtils.equals returns false for any non-null id.
     */
    public static boolean isCurrentUser(String openId) {
        if (openId == null) {
            return false;
        } else {
            AuthInfo info = ServiceManager2.INSTANCE.getService(AccountService2.class).getSession();
            String currentOpenId = info != null ? info.getOpenId() : null;
            return TextUtils.equals(currentOpenId, openId);
        }
    }
}
