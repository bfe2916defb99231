/*
 * Common base for the app's screens. prepareWindow hides the title bar and goes fullscreen, and
 * initBaseViews creates the ad loader and starts an interstitial. showMessage shows a short toast.
 * hasPermissions and onRequestPermissionsResult turn the platform's permission request into one
 * granted flag, which is passed to onPermissionResult with the same request code.
 */
package com.quasania.beautyface.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import h2.AdLoader;
import h2.InterstitialAd;

/**
 * Window setup, the interstitial ad, messages and runtime permissions shared by the screens.
 */
public class BaseActivity extends Activity {

    /**
     * Created in initBaseViews, so it stays null until a subclass calls that method.
     */
    protected AdLoader adLoader;

    protected InterstitialAd interstitialAd;

    /**
     * Must run before setContentView.
     */
    protected void prepareWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void initBaseViews() {
        // The loader takes this activity as its context, so it lives only as long as the screen.
        adLoader = new AdLoader(this);
        interstitialAd = adLoader.loadInterstitial();
    }

    protected void showMessage(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when every permission is granted. Otherwise requests them with requestCode,
     * and onPermissionResult reports the answer.
     */
    protected boolean hasPermissions(String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // On the first permission found missing, the whole array is requested again,
                // including any already granted.
                requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing by default; a subclass overrides it to act on the answer for its own request
     * codes.
     */
    public void onPermissionResult(int requestCode, boolean granted) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array counts as not granted, so a cancelled request never reports
        // success.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(requestCode, granted);
    }
}
