/*
 * Builds a network connectivity monitor from an Android Context and exposes it as one shared
 * function instance. It switches to the application context and asks for the ConnectivityManager
 * service. Only when that service exists and the permission check returns 0 (granted) does it wrap
 * the service in a SystemNetworkMonitor. A missing service, a denied permission, or an exception
 * from that constructor all yield OnlineNetworkMonitor.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

public final class ConnectivityCheckerFactory extends ReferenceFunction implements UnaryFunction {
    public static final ConnectivityCheckerFactory INSTANCE = new ConnectivityCheckerFactory(1, NetworkMonitors.class, "ConnectivityChecker", "ConnectivityChecker(Landroid/content/Context;)Lcoil3/network/ConnectivityChecker;", 1);

    public ConnectivityCheckerFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object apply(Object obj) {
        Context context = ((Context) obj).getApplicationContext();
        // getSystemService may return null, which the check below treats the same as a denied
        // permission.
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        // the permission is answered by the notification settings only for POST_NOTIFICATIONS below API 33
        if (connectivityManager != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_NETWORK_STATE")
                ? new NotificationAccess(context).manager.areNotificationsEnabled() ? 0 : -1
                : context.checkPermission("android.permission.ACCESS_NETWORK_STATE",
                Process.myPid(), Process.myUid())) == 0) {
            try {
                return new SystemNetworkMonitor(connectivityManager);
            } catch (Exception e) {
                // falls back to the always-online monitor below
            }
        }
        return OnlineNetworkMonitor.INSTANCE;
    }
}
