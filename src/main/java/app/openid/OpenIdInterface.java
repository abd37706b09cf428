/*
 * Binder client for a remote service with one call that takes three strings and returns a string.
 * asInterface returns the in-process implementation when the binder holds one for the interface
 * descriptor, and otherwise wraps the binder in OpenIdProxy, which marshals each call into a
 * Parcel transaction.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {

    String queryOpenId(String location, String id, String pkg) throws RemoteException;

    abstract class OpenIdStub extends Binder implements OpenIdInterface {

        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof OpenIdInterface) {
                return (OpenIdInterface) iInterface;
            } else {
                return new OpenIdProxy(binder);
            }
        }

        public static class OpenIdProxy implements OpenIdInterface {

            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The Parcel layout must match the service exactly: interface token, then location, id
             * and pkg in that order, sent under the first transaction code; the reply carries any
             * remote exception before the result string.
             */
            public String queryOpenId(String location, String id, String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(location);
                    data.writeString(id);
                    data.writeString(pkg);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
