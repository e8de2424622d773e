// Stand-in for the kit's permission helper, which no registry serves: asks for the dangerous
// permissions the app's manifest declares and does not hold yet.
package com.drateno.sdk.kit;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class Yodo1PermissonUtils {

    private static final int REQUEST_CODE = 1001;

    private Yodo1PermissonUtils() {

    }

    /**
     * Does nothing for a null activity or when no declared dangerous permission is missing.
     */
    public static void requestPermisson(Activity activity) {
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(manager, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            YLog.d("[Yodo1PermissonUtils] Read requested permissions failed: " + e.getMessage());
            return;
        }
        if (missing.isEmpty()) {
            YLog.d("[Yodo1PermissonUtils] No dangerous permission to request");
            return;
        }
        YLog.d("[Yodo1PermissonUtils] Request permissions: " + missing);
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * A permission the system does not know is not treated as dangerous.
     */
    private static boolean isDangerous(PackageManager manager, String permission) {
        try {
            PermissionInfo info = manager.getPermissionInfo(permission, 0);
            return info.getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
