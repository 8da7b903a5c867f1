/*
 * Defines a cross-process callback for gallery animation events, each carrying an int position,
 * using Android Binder. On the receiving side, Stub.onTransact reads a transaction code, checks
 * the interface token, reads the position and calls the matching method. On the calling side,
 * Proxy writes the token and position into a Parcel and sends it through the remote IBinder.
 * asInterface picks between the local object and a new Proxy. asInterface, onTransact and every
 * Proxy method first call PatchProxy.proxy and return its result instead when isSupported is set.
 * The static defaultImpl is shared by all proxies and is used when transact returns false.
 */
package com.evsaria.android.i_gallery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * The four callbacks share one shape: a single int position goes in and nothing comes back. A
 * remote failure surfaces as RemoteException.
 */
public interface IGalleryAnimListener extends IInterface {

    void onAnimEnterStart(int position) throws RemoteException;

    void onSelectedChanged(int position) throws RemoteException;

    void onAnimFinishStart(int position) throws RemoteException;

    void onAnimFinishEnd(int position) throws RemoteException;

    public static abstract class Stub extends Binder implements IGalleryAnimListener {
        /**
         * Passed to PatchProxy.proxy by asInterface and onTransact, but not by Proxy, which has
         * its own field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public IBinder asBinder() {
            return this;
        }

        /**
         * Used as the token Proxy writes, the token enforceInterface checks, and the key for
         * queryLocalInterface, so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.evsaria.android.i_gallery.IGalleryAnimListener";
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process return it, which is how asInterface avoids a Proxy.
            this.attachInterface(this,DESCRIPTOR);
        }
        /**
         * 用于将服务端的Binder对象转换为AIDL中声明的接口类型
         * @param obj AIDL服务端的Binder
         * @return  AIDL的接口类
         * 同一进程中直接返回本地的接口实现，否则返回代理对象Proxy。
         */
        public static IGalleryAnimListener asInterface(IBinder obj){

            // Runs before the null check, so a supported redirect decides the result even when obj
            // is null.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 11848);
            if (result.isSupported) {
                return (IGalleryAnimListener) result.result;
            }
            if(obj == null){
                return null;
            }
            //Binder对象不为空的情况下，从本地的IInterface查看，如果获取到了，那么就返回对应的本地对应的对象。
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A hit means the Binder lives in this process, so calls go straight to the object
            // without any Parcel marshalling.
            if(iin != null && iin instanceof IGalleryAnimListener){
                return (IGalleryAnimListener) iin;
            }
            // A new Proxy is created on every call that misses locally; nothing is cached.
            return new Proxy(obj);
        }

        /**
         * 这里是在处理进程间进行数据传递请求的时调用。
         * code:代表了，所要调用的服务端所定义的远程接口的key。
         * data: 所有和服务端远程接口相关的参数数据
         * reply:是返回的数据，可以通过该对象来进行写相关的返回数据
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            // The primitives are boxed into the Object array so the redirect receives all four
            // arguments; a supported result is unboxed as the return value.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 11847);
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            switch (code){
                // Answers a descriptor query without enforceInterface, because the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION:{
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAnimEnterStart:
                {
                    // Must run before readInt, because the token that Proxy wrote comes first in
                    // the Parcel; a mismatched token makes it throw before any method is called.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onAnimEnterStart(_arg0);
                    // Writes an empty exception header, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSelectedChanged:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onSelectedChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAnimFinishStart:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onAnimFinishStart(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAnimFinishEnd:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onAnimFinishEnd(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Codes this interface does not define go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }


        //各接口方法对应的transaction code
        //注意区分这些id值与调用该接口的传入的整形参数position是不一样的
        static final int TRANSACTION_onAnimEnterStart = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Stub and Proxy share these constants, so their order defines the wire protocol; for
         * example onAnimFinishEnd is sent as FIRST_CALL_TRANSACTION + 3.
         */
        static final int TRANSACTION_onSelectedChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onAnimFinishStart = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onAnimFinishEnd = (IBinder.FIRST_CALL_TRANSACTION + 3);

        //transact失败时使用的默认实现
        public static IGalleryAnimListener getDefaultImpl() {
            // Returns the static field as it stands; while it is null, a failed transact falls
            // through to readException.
            return Proxy.defaultImpl;
        }
        private static class Proxy implements IGalleryAnimListener {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Every call goes through this remote IBinder; the proxy keeps no other state.
             */
            private IBinder remote;

            //参数是代理的远端的IBinder
            Proxy(IBinder remote){
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote Binder rather than the proxy, so comparing asBinder()
                // identifies the same remote object.
                return remote;
            }

            public void onAnimEnterStart(int position) throws RemoteException {
                // A supported redirect skips the whole transaction, so no Parcel is obtained.
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11846).isSupported) {
                    return;
                }
                // Both Parcels come from a pool, and the finally block returns them even if
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first and the position second, matching Stub's
                    // enforceInterface followed by readInt.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    // Flags of 0 make this a two-way call that blocks until the reply Parcel is
                    // filled.
                    boolean _status = remote.transact(Stub.TRANSACTION_onAnimEnterStart, _data, _reply, 0);
                    // A false status means the remote did not handle the code. If defaultImpl is
                    // set, it gets the same position and the reply is never read; otherwise
                    // execution falls through to readException.
                    if (!_status) {
                        IGalleryAnimListener defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            defaultImpl.onAnimEnterStart(position);
                            return;
                        }
                    }
                    // Rethrows any exception the remote side wrote into the reply; after
                    // writeNoException it returns silently.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as onAnimEnterStart, sent with TRANSACTION_onSelectedChanged.
             */
            public void onSelectedChanged(int position) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11843).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    boolean _status = remote.transact(Stub.TRANSACTION_onSelectedChanged, _data, _reply, 0);
                    if (!_status) {
                        IGalleryAnimListener defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            defaultImpl.onSelectedChanged(position);
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as onAnimEnterStart, sent with TRANSACTION_onAnimFinishStart.
             */
            public void onAnimFinishStart(int position) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11844).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAnimFinishStart, _data, _reply, 0);
                    if (!_status) {
                        IGalleryAnimListener defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            defaultImpl.onAnimFinishStart(position);
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as onAnimEnterStart, sent with TRANSACTION_onAnimFinishEnd.
             */
            public void onAnimFinishEnd(int position) throws RemoteException {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11845).isSupported) {
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(position);
                    boolean _status = remote.transact(Stub.TRANSACTION_onAnimFinishEnd, _data, _reply, 0);
                    if (!_status) {
                        IGalleryAnimListener defaultImpl = Stub.getDefaultImpl();
                        if (defaultImpl != null) {
                            defaultImpl.onAnimFinishEnd(position);
                            return;
                        }
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Static, so one fallback serves every Proxy instance and all four methods.
             */
            public static IGalleryAnimListener defaultImpl;
        }

    }
}
