/*
 * Shows a single switch for the dark theme, stored under "dark_theme" in the default shared
 * preferences, which BaseThemedActivity reads to pick the theme. Implementing the customizer
 * interface is what makes the base class apply that theme here, and getActivityTheme comes from
 * the base class.
 */
package com.cydeno.mnplayer.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.cydeno.mnplayer.R;
import com.cydeno.mnplayer.base.BaseThemedActivity;

public class SettingActivity extends BaseThemedActivity implements ATEActivityThemeCustomizer {
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat darkTheme = new SwitchCompat(this);
        darkTheme.setText(R.string.dark_theme);
        darkTheme.setChecked(preferences.getBoolean("dark_theme", false));
        darkTheme.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean("dark_theme", checked).apply();
            // apply updates the in-memory preferences at once, so the recreated screen's onCreate
            // already reads the new value and takes the matching theme.
            recreate();
        });
        setContentView(darkTheme);
    }
}
