// Stand-in for App Theme Engine (served by none of the registries here): the one member the app calls.
package com.afollestad.appthemeengine.customizers;

public interface ATEActivityThemeCustomizer {
    int getActivityTheme();
}
