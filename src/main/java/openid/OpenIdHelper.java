/*
 * Queries a system OpenID service over a bound binder. isSupported only checks that the service
 * package is installed; getId binds the service, waits for the binder that onServiceConnected
 * delivers on the main thread, calls queryOpenId with the app's package name, its
 * signing-certificate SHA-1 and the requested id type, and unbinds. Every failure path in getId
 * yields "" rather than an exception. Because the wait blocks, getId must run on a worker thread
 * while the main looper keeps running.
 */
package openid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.util.Log;

import app.openid.OpenIdInterface;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the phone's OpenID service for an id. getId waits for the service's binder, which arrives
 * on the main thread, so it is never called there.
 */
public class OpenIdHelper {
    private static final String TAG = "OpenIdHelper";
    private static final String SERVICE_PACKAGE = "com.heytap.openid";
    private static final String SERVICE_CLASS = "com.heytap.openid.IdentifyService";
    private static final String SERVICE_ACTION = "action.com.heytap.openid.OPEN_ID_SERVICE";
    private static final long BIND_TIMEOUT_MS = 3000;

    /**
     * The instance is built only when Holder is first touched, through the JVM's class
     * initialisation, which also makes that creation thread-safe.
     */
    public static class Holder {
        public static final OpenIdHelper INSTANCE = new OpenIdHelper();
    }

    /**
     * Presence of the package is the only test; whether the service can actually be bound is found
     * out later in getId.
     */
    public boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns "" when the service can't be bound in time or fails.
     */
    public String getId(Context context, String type) {
        // The queue carries the binder from the main-thread callback to the thread blocked in
        // getId; it is local, so each call waits only for its own connection.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        // When binding is refused this returns before the try, so the finally that unbinds does
        // not run for this case.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            // Waits at most 3000 ms; poll returns null when no binder arrived in that time.
            IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            OpenIdInterface openId = OpenIdInterface.OpenIdStub.asInterface(binder);
            if (openId == null) {
                return "";
            }
            // The service receives the package name, the signature hash and the type as three
            // strings in that order; a null answer becomes "".
            String id = openId.queryOpenId(context.getPackageName(), getSignatureSha1(context), type);
            return id != null ? id : "";
        } catch (Exception e) {
            Log.e(TAG, "getId: " + e);
            return "";
        } finally {
            // Runs after every successful bind, whether the query succeeded, timed out or threw.
            context.unbindService(connection);
        }
    }

    /**
     * The lowercase hex SHA-1 of the app's first signing certificate, or "" when there is none.
     */
    @SuppressWarnings("deprecation")
    private static String getSignatureSha1(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray())) {
                // Masking with 0xff keeps negative bytes positive and %02x pads to two digits, so
                // byte -1 gives "ff" and 10 gives "0a"; a SHA-1 digest of 20 bytes yields 40
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
