/*
 * Shows the engine view as content and, until the user has agreed once, places the privacy popup
 * over it, with the activity itself as the popup's listener. Agreeing stores a flag in this
 * activity's preferences and starts the SDKs; declining closes the activity without storing
 * anything. Later launches read the flag and start the SDKs straight from onCreate. Resume,
 * destroy and activity results are forwarded to UnionManager.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.UnionManager;
import com.example.feature_event.EventManager;
import com.example.feature_event.common.IEvent;

/**
 * The launcher: the engine's view as content, with PopPermission over it until the user has
 * agreed once. The SDKs start only after that agreement.
 */
public class UnityPlayerActivity extends Activity implements PopPermission.IPopPermissionActionListener {
    /**
     * Stored through getPreferences, a preferences file private to this activity class.
     */
    private static final String KEY_PERMISSION_GRANTED = "permission_granted";

    protected UnityPlayer mUnityPlayer;
    /**
     * Set only in the popup branch of onCreate, so it stays null on launches after consent; the
     * listener methods dereference it.
     */
    private PopPermission popPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        if (getPreferences(MODE_PRIVATE).getBoolean(KEY_PERMISSION_GRANTED, false)) {
            initSdk();
        } else {
            popPermission = new PopPermission(this);
            popPermission.setPopPermissionActionListener(this);
            // The popup needs the view's window, which exists once the view is attached.
            mUnityPlayer.post(() -> popPermission.show(mUnityPlayer));
        }
    }

    @Override
    public void onPermissionGrant() {
        popPermission.dismiss();
        // Written before initSdk so the next launch skips the popup; apply writes to disk in the
        // background.
        getPreferences(MODE_PRIVATE).edit().putBoolean(KEY_PERMISSION_GRANTED, true).apply();
        initSdk();
    }

    @Override
    public void onPermissionDeny() {
        popPermission.dismiss();
        // The flag stays unset, so the popup appears again on the next launch.
        finish();
    }

    private void initSdk() {
        // Runs in this order on every start: the application-level setup, then the activity-level
        // one, then EventManager with an array copy of the standard sink list.
        UnionManager.initSdk(getApplication());
        UnionManager.init(this);
        EventManager.instance.init(this, EventManager.standardIEventList.toArray(new IEvent[0]));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionManager.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnionManager.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super call runs first; the result is then forwarded together with the engine view.
        UnionManager.onActivityResult(mUnityPlayer, this, requestCode, resultCode, data);
    }
}
