/*
 * Stand-in for the Grant permissions library com.anthonycr.grant (not served by any registry):
 * a small working helper over the platform's permission calls, as the library behaves.
 * requestPermissionsIfNecessaryForResult calls onGranted at once when every permission is
 * already granted; otherwise it asks the platform for the missing ones (requestCode 1) and
 * waits. The activity hands the platform's answer to notifyPermissionsChange (from its
 * onRequestPermissionsResult): each waiting action then gets onGranted when all its
 * permissions are granted, or onDenied(permission) for the first one denied, and is done.
 */
package com.anthonycr.grant;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    // Each waiting action with the permissions it still waits for.
    private final Map<PermissionsResultAction, Set<String>> pendingActions = new LinkedHashMap<>();
    // Permissions asked of the platform and not yet answered.
    private final Set<String> pendingRequests = new HashSet<>();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                    PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pendingActions.put(action, missing);
        }
        List<String> toRequest = new ArrayList<>();
        for (String permission : missing) {
            if (pendingRequests.add(permission)) {
                toRequest.add(permission);
            }
        }
        if (!toRequest.isEmpty()) {
            ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        int size = Math.min(permissions.length, results.length);
        pendingRequests.removeAll(Arrays.asList(permissions).subList(0, size));
        List<Runnable> calls = new ArrayList<>();
        Iterator<Map.Entry<PermissionsResultAction, Set<String>>> iterator = pendingActions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PermissionsResultAction, Set<String>> entry = iterator.next();
            final PermissionsResultAction action = entry.getKey();
            Set<String> waiting = entry.getValue();
            for (int i = 0; i < size; i++) {
                final String permission = permissions[i];
                if (!waiting.contains(permission)) {
                    continue;
                }
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    iterator.remove();
                    calls.add(() -> action.onDenied(permission));
                    break;
                }
                waiting.remove(permission);
                if (waiting.isEmpty()) {
                    iterator.remove();
                    calls.add(action::onGranted);
                    break;
                }
            }
        }
        // The actions run after the bookkeeping, so an action may ask again.
        for (Runnable call : calls) {
            call.run();
        }
    }
}
