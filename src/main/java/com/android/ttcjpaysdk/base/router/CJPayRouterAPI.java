/*
 * Turns a route string into a parameter bundle and then launches the matching page. build stores
 * the route's host and path in this singleton and returns a CJPayBundle filled from the query.
 * That bundle's navigation calls back here, where the host names a route table class loaded by
 * reflection and the path picks the entry. Because navigation reads whatever build last stored,
 * each build must be followed by its navigation before the next build.
 */
package com.android.ttcjpaysdk.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.base.service.annotation.bean.CJRouterBean;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * navigation方法完成页面跳转
 */
public class CJPayRouterAPI {

    private static final String ROUTER_BASE_PACKAGE_NAME = "com.android.ttcjpaysdk.base.service";
    private static final String ROUTER_REG_FILE_PREFIX_NAME = ".CJPayRouter$$";
    private static CJPayRouterAPI instance;
    /**
     * First path segment, for example "bankcard", used to name the route table class.
     */
    private String host;
    private String schema;

    private CJPayRouterAPI() {
    }

    public static CJPayRouterAPI getInstance() {
        if (instance == null) {
            synchronized (CJPayRouterAPI.class) {
                if (instance == null) {
                    instance = new CJPayRouterAPI();
                }
            }
        }

        return instance;
    }

    public CJPayBundle build(String schema) {
        if (TextUtils.isEmpty(schema)) {
            throw new IllegalArgumentException("路由schema不能为空");
        }

        if (schema.startsWith("sslocal://cjpay")) {
            host = getHostFromSchema(schema.substring("sslocal://cjpay".length()));

            int index = schema.indexOf("?");
            if (index > -1) {
                this.schema = schema.substring("sslocal://cjpay".length(), index);
            } else {
                this.schema = schema.substring("sslocal://cjpay".length());
            }

            return getCJPayBundleBySchema(schema);
        } else if (TextUtils.isEmpty(schema) || !schema.startsWith("/")) {
            throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
        } else {
            host = getHostFromSchema(schema);

            int index = schema.indexOf("?");
            if (index > -1) {
                this.schema = schema.substring(0, index);
            } else {
                this.schema = schema;
            }

            // The prefix is added so both accepted forms reach the parser as the same kind of URI.
            return getCJPayBundleBySchema("sslocal://cjpay" + schema);
        }
    }

    private String getHostFromSchema(String schema) {
        // A last slash at index 0 means a single segment such as "/bankcard", with no page part;
        // for "/bankcard/X" the host lies between index 1 and the second slash, giving "bankcard".
        if (schema.lastIndexOf("/") == 0) {
            throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
        }
        String host = schema.substring(1, schema.indexOf("/", 1));
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("路由schema需要以/开头，如cardbin页面：/bankcard/CJPayCardBinActivity");
        }
        return host;
    }

    /**
     * Each query pair is typed by trial: int if it parses as one, else long, else string, and a
     * key with no "=" gets an empty string. For "a=12&b=3000000000&c=x" that gives int 12, long
     * 3000000000 and string "x".
     */
    private CJPayBundle getCJPayBundleBySchema(String schema) {
        CJPayBundle cjPayBundle = new CJPayBundle();
        Uri uri = Uri.parse(schema);
        String queryParameterStr = uri.getQuery();
        if (!TextUtils.isEmpty(queryParameterStr)) {
            String[] paramArray = queryParameterStr.split("&");
            for (int i = 0; i < paramArray.length; i++) {
                // The limit of 2 keeps any further "=" inside the value.
                String[] tempArray = paramArray[i].split("=", 2);
                String key = tempArray[0];
                String value = tempArray.length > 1 ? tempArray[1] : "";
                try {
                    int intValue = Integer.parseInt(value);
                    cjPayBundle.withInt(key, intValue);
                } catch (Exception e) {
                    try {
                        long longValue = Long.parseLong(value);
                        cjPayBundle.withLong(key, longValue);
                    } catch (Exception exception) {
                        try {
                            cjPayBundle.withString(key, value);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        return cjPayBundle;
    }

    /**
     * 从路由表获取页面class，并判断页面类型，启动目标页面或返回Fragment
     *
     * @param context  不为Activity时使用FLAG_ACTIVITY_NEW_TASK
     * @param requestCode startActivityForResult
     */
    Object navigation(@NonNull Context context, CJPayBundle cjPayBundle, int requestCode) {
        // For host "bankcard" this names
        // com.android.ttcjpaysdk.base.service.CJPayRouter$$bankcard, whose static getRouterMap
        // returns that group's route table.
        String CJPayRouterClassName = ROUTER_BASE_PACKAGE_NAME + ROUTER_REG_FILE_PREFIX_NAME + host;
        try {
            Class<?> clazz = Class.forName(CJPayRouterClassName);
            Method getInstanceMethod = clazz.getDeclaredMethod("getRouterMap");
            HashMap<String, CJRouterBean> cjPayRouterMap = (HashMap<String, CJRouterBean>) getInstanceMethod.invoke(clazz);
            if (cjPayRouterMap.isEmpty()) {
                throw new RuntimeException("CJPayRouter路由表加载失败");
            }
            CJRouterBean cjRouterBean = cjPayRouterMap.get(schema);
            if (cjRouterBean == null) {
                throw new RuntimeException(schema + "未被注册，请检查代码中是否注册了此路由");
            }

            if (cjRouterBean.type == CJRouterBean.Type.ACTIVITY) {
                // 跳转Activity页面
                Intent cjPayIntent = new Intent(context, cjRouterBean.targetClz);
                cjPayIntent.putExtras(cjPayBundle.getBundle());
                // A context that is not an Activity has no task to start into, so the page needs a
                // new task.
                if (!(context instanceof Activity)) {
                    cjPayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Only a positive requestCode with an Activity context requests a result; the
                // default -1 uses startActivity.
                if (requestCode > 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(cjPayIntent, requestCode);
                } else {
                    context.startActivity(cjPayIntent);
                }
                // 加载跳转动画
                if (cjPayBundle.exitAnim != 0 || cjPayBundle.enterAnim != 0) {
                    if (context instanceof Activity) {
                        ((Activity) context).overridePendingTransition(cjPayBundle.enterAnim, cjPayBundle.exitAnim);
                    }
                }
            } else if (cjRouterBean.type == CJRouterBean.Type.FRAGMENT) {
                // 返回Fragment页面
                Fragment cjPayFragment = (Fragment) cjRouterBean.targetClz.newInstance();
                cjPayFragment.setArguments(cjPayBundle.getBundle());
                return cjPayFragment;
            }
        } catch (Exception e) {
            // A missing table class, empty table or unregistered path is printed and ends in null,
            // which is also the result of an Activity launch.
            e.printStackTrace();
        }
        return null;
    }
}
