/*
 * Content provider that lets other processes read the privacy-dialog flag. Every method first
 * offers its arguments to PatchProxy. Without a supported patch, query, getType, insert, delete
 * and update throw UnsupportedOperationException, while call answers with
 * PrivacyManager.needPrivacyDialog(). From non-main processes, PrivacyManager.isPrivacyHookEnabled
 * calls ContentResolver.call on the authority "<package>.privacy_provider" and reads the bundle
 * that call returns.
 */
package com.evsaria.android.base.privacy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class InterProcessProvider extends ContentProvider {

    public InterProcessProvider() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{uri,projection,selection,selectionArgs,sortOrder},
                this,changeQuickRedirect
                ,false
                ,10340
        );
        // The check is inverted compared with call: without a patch, the data operations are not
        // supported at all.
        if(!proxyResult.isSupported){
            throw  new UnsupportedOperationException();
        }
        return (Cursor)proxyResult.result;
    }


    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{uri},
                this,changeQuickRedirect
                ,false
                ,10341
        );
        if(!proxyResult.isSupported){
            throw  new UnsupportedOperationException();
        }
        return (String) proxyResult.result;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{uri, contentValues},
                this,changeQuickRedirect
                ,false
                ,10342
        );
        if(!proxyResult.isSupported){
            throw  new UnsupportedOperationException();
        }
        return (Uri)proxyResult.result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{uri, selection,selectionArgs},
                this,changeQuickRedirect
                ,false
                ,10343
        );
        if(!proxyResult.isSupported){
            throw  new UnsupportedOperationException();
        }
        // The unboxing relies on a patch result that is an Integer.
        return (Integer)proxyResult.result;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        PatchProxyResult proxyResult =PatchProxy.proxy(new Object[]{uri, contentValues,selection,selectionArgs},this
                , InterProcessProvider.changeQuickRedirect
                ,false
                ,10338
                );
        if(!proxyResult.isSupported){
            throw new UnsupportedOperationException();
        }
        return (Integer)proxyResult.result;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        PatchProxyResult proxyResult=PatchProxy.proxy(new Object[]{method, arg,extras},this, InterProcessProvider.changeQuickRedirect,false,10339);
        // A supported patch answers the call in place of the flag below.
        if(proxyResult.isSupported){
            return (Bundle)proxyResult.result;
        }
        // The method name and its arguments are ignored. Whatever is asked, the reply holds one
        // boolean under privacy_hook_flag, which is true while a clean install has not yet
        // confirmed the dialog.
        Bundle bundle = new Bundle();
        bundle.putBoolean("privacy_hook_flag",PrivacyManager.needPrivacyDialog());
        return bundle;
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up; returning true reports that the provider loaded.
        return true;
    }
}
