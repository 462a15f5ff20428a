package com.cydeno.mnplayer.base;

import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.cydeno.mnplayer.R;

public class BaseThemedActivity extends AppCompatActivity {
    int activityTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate so the views are built with that theme.
        if (this instanceof ATEActivityThemeCustomizer) {
            // Remembered so onResume can tell when the setting changed while the screen was away.
            activityTheme = getActivityTheme();
            setTheme(activityTheme);
        }
        super.onCreate(savedInstanceState);
    }

    /** A theme changed elsewhere (the dark theme setting) reaches this screen when it comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        // The check is made only for customizers, the same screens that onCreate themes.
        if (this instanceof ATEActivityThemeCustomizer && getActivityTheme() != activityTheme) {
            // recreate() reruns onCreate, which applies the theme read now.
            recreate();
        }
    }

    /** The app's theme, dark when the dark_theme setting is on; a customizer takes it as its activity theme. */
    public int getActivityTheme() {
        boolean dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);
        return dark ? R.style.AppThemeDark_ActionBar : R.style.AppTheme_ActionBar;
    }
}
