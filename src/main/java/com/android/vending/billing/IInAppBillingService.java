/*
 * Lets the app call the Play Store billing service across processes through Binder, covering
 * product details, purchase intents, owned purchases and consumption. asInterface turns a bound
 * IBinder into either the local Stub itself or a Proxy. The Proxy packs arguments into a Parcel
 * and sends them with transact. Stub.onTransact unpacks the same Parcel in the same order and
 * calls the abstract methods. Every request starts with the interface token, the API version and
 * the package name. readBundle and writeBundle are shared by both sides, so a nullable Bundle is
 * framed the same way in both directions.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Google Play 应用内结算服务（IInAppBillingService.aidl 生成的 Java），只保留用到的四个调用
 */
public interface IInAppBillingService extends IInterface {
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        /**
         * Interface token written first into every request and checked by enforceInterface; both
         * ends must use the same string or the incoming call throws before any argument is read.
         */
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
        /**
         * The four codes run one after another from FIRST_CALL_TRANSACTION + 1 to consumePurchase.
         * onTransact's range check relies on that, so a new call needs a code that keeps the range
         * contiguous.
         */
        static final int TRANSACTION_getSkuDetails = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBuyIntent = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPurchases = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_consumePurchase = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
            // callers in the same process skip Parcel marshalling entirely.
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            // A null binder gives null rather than a Proxy wrapping nothing.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the binder is this Stub, so it is returned directly; otherwise
            // every call goes over Binder through a Proxy.
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query; it is answered before any
            // token check because the request carries no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the four billing calls go to Binder's default handling, so the default
            // branch of the switch below can only be consumePurchase.
            if (code < TRANSACTION_getSkuDetails || code > TRANSACTION_consumePurchase) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // All four calls begin with apiVersion then packageName, matching Proxy.start, so both
            // are read once here; the per-call fields follow in the order each Proxy method wrote
            // them.
            int apiVersion = data.readInt();
            String packageName = data.readString();
            Bundle result;
            switch (code) {
                case TRANSACTION_getSkuDetails:
                    String type = data.readString();
                    result = getSkuDetails(apiVersion, packageName, type, readBundle(data));
                    break;
                case TRANSACTION_getBuyIntent:
                    // Java evaluates arguments left to right, so the three reads take sku, type
                    // and developerPayload in the same order getBuyIntent wrote them.
                    result = getBuyIntent(apiVersion, packageName, data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_getPurchases:
                    result = getPurchases(apiVersion, packageName, data.readString(), data.readString());
                    break;
                default:
                    // consumePurchase returns an int response rather than a Bundle, so it writes
                    // its own reply and returns early instead of reaching writeBundle.
                    int response = consumePurchase(apiVersion, packageName, data.readString());
                    reply.writeNoException();
                    reply.writeInt(response);
                    return true;
            }
            // writeNoException must come before the payload because Proxy.call's readException
            // consumes this header first.
            reply.writeNoException();
            writeBundle(reply, result);
            return true;
        }

        /**
         * A leading int flag says whether a Bundle follows: 0 means null, anything else means a
         * parceled Bundle. Example: writeBundle(null) writes just 0, and this reads that 0 and
         * returns null without reading further.
         */
        static Bundle readBundle(Parcel parcel) {
            return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
        }

        static void writeBundle(Parcel parcel, Bundle bundle) {
            if (bundle != null) {
                parcel.writeInt(1);
                bundle.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static class Proxy implements IInAppBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Takes ownership of data and always recycles it. On success the caller owns the
             * returned reply and must recycle it; on failure the reply is recycled here before
             * rethrowing. readException turns an exception recorded by the remote side into a
             * thrown one.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            /**
             * Obtains a fresh Parcel carrying the header every call shares; the caller appends its
             * own fields and hands it to call, which recycles it.
             */
            private Parcel start(int apiVersion, String packageName) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(apiVersion);
                data.writeString(packageName);
                return data;
            }

            /**
             * Reads the nullable result Bundle and recycles reply even when reading throws.
             */
            private Bundle bundleOf(Parcel reply) {
                try {
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                writeBundle(data, skusBundle);
                return bundleOf(call(TRANSACTION_getSkuDetails, data));
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(sku);
                data.writeString(type);
                data.writeString(developerPayload);
                return bundleOf(call(TRANSACTION_getBuyIntent, data));
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(type);
                data.writeString(continuationToken);
                return bundleOf(call(TRANSACTION_getPurchases, data));
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
                Parcel data = start(apiVersion, packageName);
                data.writeString(purchaseToken);
                Parcel reply = call(TRANSACTION_consumePurchase, data);
                // The reply holds only the int written after writeNoException, and it is recycled
                // whether or not reading succeeds.
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
