/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, AndroidX line), not served on
 * Maven Central: the headless fragment that asks the system and emits the answers.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

/**
 * The fragment answers each pending permission through its subject. When a returned name has no
 * pending subject, it is skipped and the loop goes on, whereas the library's fragment logs it and
 * returns.
 */
public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    /** Pending requests by permission name; an AsyncSubject keeps its answer for late subscribers. */
    private final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();

    AsyncSubject<Permission> getSubject(String permission) {
        return subjects.get(permission);
    }

    void setSubject(String permission, AsyncSubject<Permission> subject) {
        subjects.put(permission, subject);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            AsyncSubject<Permission> subject = subjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
            subject.onComplete();
        }
    }
}
