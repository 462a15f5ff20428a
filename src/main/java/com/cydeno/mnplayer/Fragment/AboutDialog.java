/*
 * Shows the app's name above the about text; OK has no listener, so it only dismisses.
 */
package com.cydeno.mnplayer.Fragment;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.cydeno.mnplayer.R;

public class AboutDialog {
    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
