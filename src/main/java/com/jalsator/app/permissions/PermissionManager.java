/*
 * Asks for runtime permissions and reports one granted-or-not result to a CompletedHandler.
 * request answers at once when every permission is already held; otherwise it takes a fresh code
 * from the shared counter, keeps the handler under it and asks the activity. The activity's
 * results have to be passed to checkPermissionsResult, which calls and drops that handler.
 */
package com.jalsator.app.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalsator.delegates.CompletedHandler;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests permissions under codes from a shared counter and calls back the handler of a code
 * when its result arrives.
 */
public class PermissionManager {
    protected Context m_context;
    /**
     * Shared with other requesters so codes stay distinct; at 4, the next request uses 5.
     */
    protected AtomicInteger m_requestCtr;
    protected HashMap<Integer, CompletedHandler> m_handlers = new HashMap<Integer, CompletedHandler>();

    public PermissionManager(Context p_context, AtomicInteger p_requestCtr) {
        m_context = p_context;
        m_requestCtr = p_requestCtr;
    }

    public void request(Activity p_activity, String[] p_permissions, CompletedHandler p_handler) {
        // Stays true for an empty array, which is answered as granted without any request.
        boolean granted = true;
        for (String permission : p_permissions) {
            granted &= m_context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            p_handler.onCompleted(true);
            return;
        }
        int code = m_requestCtr.incrementAndGet();
        m_handlers.put(code, p_handler);
        p_activity.requestPermissions(p_permissions, code);
    }

    public void checkPermissionsResult(int p_code, String[] p_permissions, int[] p_grants) {
        // Removed before the call, so each handler runs at most once; unknown codes are ignored.
        CompletedHandler handler = m_handlers.remove(p_code);
        if (handler == null) {
            return;
        }
        // An empty grants array counts as denied.
        boolean granted = p_grants.length > 0;
        for (int grant : p_grants) {
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        handler.onCompleted(granted);
    }
}
