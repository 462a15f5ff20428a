package com.cydeno.mnplayer.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

public class BaseThemedActivity extends AppCompatActivity {
    int activityTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (this instanceof ATEActivityThemeCustomizer) {
            activityTheme = ((ATEActivityThemeCustomizer) this).getActivityTheme();
            setTheme(activityTheme);
        }
        super.onCreate(savedInstanceState);
    }

    /** A theme changed elsewhere (the dark theme setting) reaches this screen when it comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof ATEActivityThemeCustomizer
                && ((ATEActivityThemeCustomizer) this).getActivityTheme() != activityTheme) {
            recreate();
        }
    }
}
