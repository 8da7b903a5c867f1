/*
 * Binder contract for sending V3 events from one process to another, as an event name with either
 * JSON text or a Bundle. Stub is the receiving side: it decodes each transaction and calls the
 * matching abstract method. Proxy2 is the sending side: it packs the arguments into a Parcel and
 * calls transact on the remote binder. Both sides must agree on the descriptor string, the codes 1
 * and 2, and the order in which values are written and read.
 */
package com.evsaria.android.social.base.applog_impl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public interface IIPCAppLogService extends IInterface {
    void onEventV3(String event, String paramsJson) throws RemoteException;

    void onEventV3Bundle(String event, Bundle paramsBundle) throws RemoteException;

    abstract class Stub extends Binder implements IIPCAppLogService {

        /**
         * Registering the descriptor lets queryLocalInterface in the same process hand back this
         * object instead of a proxy.
         */
        public Stub() {
            attachInterface(this, "com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
        }

        /**
         * A null binder gives null and a local Stub is returned directly. Any other binder is
         * wrapped in Proxy2, so calls go through transact.
         */
        public static IIPCAppLogService asInterface(IBinder obj) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 20496);
            if (result.isSupported) {
                return (IIPCAppLogService) result.result;
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                if (iin == null || !(iin instanceof IIPCAppLogService)) {
                    return new Proxy2(obj);
                }
                return (IIPCAppLogService) iin;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads arguments in exactly the order Proxy2 writes them, and a mismatch would pair the
         * wrong values with each parameter.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 20495);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            switch (code) {
                case 1:
                    // Rejects a parcel whose leading token is not this descriptor, which is the
                    // token Proxy2 writes first.
                    data.enforceInterface("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                    onEventV3(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                    // An int flag comes before the bundle: nonzero means a bundle follows, and
                    // zero means null was sent.
                    onEventV3Bundle(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                // This code is answered by writing the descriptor string alone, with no exception
                // header.
                case 1598968902:
                    reply.writeString("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                    return true;
                default:
                    // Other codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static ChangeQuickRedirect changeQuickRedirect;

        private static class Proxy2 implements IIPCAppLogService {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder remote;

            Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            /**
             * Returns the remote binder, not this, since Proxy2 is only a local wrapper.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public void onEventV3(String event, String paramsJson) throws RemoteException {
                // When PatchProxy reports the call as supported, nothing is sent.
                if (!PatchProxy.proxy(new Object[]{event, paramsJson}, this, changeQuickRedirect, false, 20493).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                        _data.writeString(event);
                        _data.writeString(paramsJson);
                        // With flags 0 the call waits for the reply, so readException can rethrow
                        // an exception the receiver wrote.
                        this.remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        // Both parcels are recycled even when transact or readException throws.
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }

            public void onEventV3Bundle(String event, Bundle paramsBundle) throws RemoteException {
                if (!PatchProxy.proxy(new Object[]{event, paramsBundle}, this, changeQuickRedirect, false, 20494).isSupported) {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.evsaria.android.social.base.applog_impl.IIPCAppLogService");
                        _data.writeString(event);
                        // For event "x" and a null bundle, the parcel carries the token, "x", then
                        // 0, which the Stub reads back as null.
                        if (paramsBundle != null) {
                            _data.writeInt(1);
                            paramsBundle.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        this.remote.transact(2, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                }
            }
        }
    }
}
