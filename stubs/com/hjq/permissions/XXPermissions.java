/*
 * Replacement for XXPermissions (com.hjq.permissions, served only from JitPack): collects permissions and asks
 * the system for those not yet granted, through the activity's result registry.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XXPermissions {
    private static int requestCount;
    private final Context context;
    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionDescription description;

    private XXPermissions(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return new XXPermissions(context, c instanceof Activity ? (Activity) c : null);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireContext(), fragment.getActivity());
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> toAsk = new ArrayList<>();
        for (IPermission p : permissions) {
            String name = p.getRequestName();
            boolean has = name == null || ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
            (has ? granted : toAsk).add(p);
        }
        // With no ComponentActivity behind the context, such as a plain Activity, this stub never
        // shows the system dialog and passes every permission not yet granted to the callback as
        // denied; XXPermissions itself also asks from a plain Activity.
        if (toAsk.isEmpty() || !(activity instanceof ComponentActivity)) {
            end(granted, toAsk, callback);
        } else if (description == null) {
            ask((ComponentActivity) activity, granted, toAsk, callback);
        } else {
            description.askWhetherRequestPermission(activity, toAsk,
                    () -> ask((ComponentActivity) activity, granted, toAsk, callback), () -> end(granted, toAsk, callback));
        }
    }

    @SuppressWarnings("unchecked")
    private void ask(ComponentActivity act, List<IPermission> granted, List<IPermission> toAsk, OnPermissionCallback callback) {
        if (description != null) description.onRequestPermissionStart(act, toAsk);
        Set<String> names = new LinkedHashSet<>();
        for (IPermission p : toAsk) names.add(p.getRequestName());
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = act.getActivityResultRegistry().register("XXPermissions#" + requestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (description != null) description.onRequestPermissionEnd(act, toAsk);
                    List<IPermission> denied = new ArrayList<>();
                    for (IPermission p : toAsk) {
                        (Boolean.TRUE.equals(result.get(p.getRequestName())) ? granted : denied).add(p);
                    }
                    end(granted, denied, callback);
                });
        launcher[0].launch(names.toArray(new String[0]));
    }

    private void end(List<IPermission> granted, List<IPermission> denied, OnPermissionCallback callback) {
        if (interceptor != null) {
            interceptor.onRequestPermissionEnd(activity, granted, denied, callback);
        } else {
            callback.onResult(granted, denied);
        }
    }
}
