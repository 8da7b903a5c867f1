/*
 * Defines a Binder callback for camera results, laid out like an AIDL interface.
 * WebCameraCallbackStub is the receiving side: a Binder that decodes each transaction code back
 * into onPhotoAcquired, onUserCancelled or onPermissionDenied. asInterface turns a binder into an
 * IWebCameraCallback: the stub itself when it lives in this process, otherwise a
 * WebCameraCallbackProxy. The proxy writes the interface token and arguments into a Parcel and
 * calls transact. The transaction codes and DESCRIPTOR must therefore match on both sides.
 */
package com.evsaria.android.i_sharecontroller;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public interface IWebCameraCallback extends IInterface
{
    /**
     * CameraActivity passes the absolute path of its capture output file here.
     */
    void onPhotoAcquired(String s) throws RemoteException;
    void onUserCancelled() throws RemoteException;
    void onPermissionDenied() throws RemoteException;

    public static abstract class WebCameraCallbackStub extends android.os.Binder implements IWebCameraCallback
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Written first by the proxy and checked by enforceInterface on the stub; it is also the
         * key queryLocalInterface matches on. Changing it on one side alone breaks every call.
         */
        private static final String DESCRIPTOR = "com.evsaria.android.i_sharecontroller.IWebCameraCallback";

        public WebCameraCallbackStub()
        {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it instead of a proxy being built.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IWebCameraCallback asInterface(IBinder obj)
        {
            // If the redirect check handles the call, its result is returned as the interface.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj},null,changeQuickRedirect,true,11912);
            if(result.isSupported){
                return (IWebCameraCallback) result.result;
            }
            // A null binder yields null, so callers must check the result.
            if ((obj == null))
            {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            /*
            * 说明：
            * queryLocalInterface() – 同一进程会返回Binder本身，不同进程则返回null，此时用WebCameraCallbackProxy包装远程Binder
            * */
            if (((iin != null) && (iin instanceof IWebCameraCallback)))
            {
                return ((IWebCameraCallback) iin);
            }
            return new WebCameraCallbackProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code),data,reply,new Integer(flags)},this,changeQuickRedirect,false,11911);
            if(result.isSupported){
                return ((Boolean) result.result).booleanValue();
            }
            // Unknown codes fall through to Binder.onTransact, which returns false for them, and
            // the proxy then treats the call as unhandled.
            switch (code)
            {
                // Answers a descriptor query with DESCRIPTOR, without any token check.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPhotoAcquired:
                {
                    // Throws SecurityException if the token differs from DESCRIPTOR. Reads must
                    // mirror the proxy's writes in order: token, then the one string.
                    data.enforceInterface(DESCRIPTOR);
                    String arg0;
                    arg0 = data.readString();
                    this.onPhotoAcquired(arg0);
                    // Marks success, so the caller's readException returns without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUserCancelled:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onUserCancelled();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPermissionDenied:{
                    data.enforceInterface(DESCRIPTOR);
                    this.onPermissionDenied();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        /**
         * Codes follow method order: onPhotoAcquired is FIRST_CALL_TRANSACTION, onUserCancelled is
         * that plus 1, onPermissionDenied plus 2. Reordering them changes the protocol between
         * processes.
         */
        static final int TRANSACTION_onPhotoAcquired = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onUserCancelled = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onPermissionDenied = (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Returns the static fallback proxies use when the remote side reports a call as
         * unhandled; like any static field, it starts as null.
         */
        public static IWebCameraCallback getDefaultImpl() {
            return WebCameraCallbackProxy.sDefaultImpl;
        }

        //远程调用必须有一个代理类
        private static class WebCameraCallbackProxy implements IWebCameraCallback
        {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Binder of the other side; every call goes through it, and asBinder returns it.
             */
            private IBinder remote;

            /**
             * One fallback shared by all proxies and read through getDefaultImpl.
             */
            public static IWebCameraCallback sDefaultImpl;
            //构造函数, 获取Binder
            WebCameraCallbackProxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }

            @Override
            public void onPhotoAcquired(String fileName) throws RemoteException
            {
                if(PatchProxy.proxy(new Object[]{fileName},this,changeQuickRedirect,false,11908).isSupported){
                    return;
                }
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the fallback return and an exception from transact.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    // Token, then the path; the order must match the stub's reads.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileName);
                    //请求远程执行onPhotoAcquired()
                    boolean _status = remote.transact(WebCameraCallbackStub.TRANSACTION_onPhotoAcquired, _data, _reply, 0);
                    //远程未处理时交给默认实现
                    if (! _status && getDefaultImpl() != null) {
                        getDefaultImpl().onPhotoAcquired(fileName);
                        return;
                    }
                    // Rethrows in this process any exception the remote side wrote into the reply;
                    // after writeNoException it simply returns.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserCancelled() throws RemoteException {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11910).isSupported){
                    return;
                }
                // Same steps as onPhotoAcquired with nothing after the token: transact, fall back
                // when unhandled, then readException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(WebCameraCallbackStub.TRANSACTION_onUserCancelled, _data, _reply, 0);
                    if (! _status && getDefaultImpl() != null) {
                        getDefaultImpl().onUserCancelled();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPermissionDenied() throws RemoteException {
                if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,11909).isSupported){
                    return;
                }
                // Same steps again, with the onPermissionDenied code.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(WebCameraCallbackStub.TRANSACTION_onPermissionDenied, _data, _reply, 0);
                    if (! _status && getDefaultImpl() != null) {
                        getDefaultImpl().onPermissionDenied();
                        return;
                    }
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
