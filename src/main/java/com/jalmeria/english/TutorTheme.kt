package com.jalmeria.english

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import com.jalmeria.english.data.local.datastore.AppThemeMode
import com.jalmeria.english.data.local.datastore.FontSizePref

/**
 * The app's Material theme: System follows the device's dark mode, Light and Dark force one.
 * The primary colour is the app's seed colour in both. The font size scales all text on top of
 * the device's own font scale.
 */
@Composable
fun TutorTheme(
    themeMode: AppThemeMode,
    fontSize: FontSizePref = FontSizePref.Medium,
    content: @Composable () -> Unit,
) {
    val dark = when (themeMode) {
        AppThemeMode.System -> isSystemInDarkTheme()
        AppThemeMode.Light -> false
        AppThemeMode.Dark -> true
    }
    val seed = colorResource(R.color.seed)
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme(primary = seed) else lightColorScheme(primary = seed),
    ) {
        val density = LocalDensity.current
        val scale = when (fontSize) {
            FontSizePref.Small -> 0.85f
            FontSizePref.Medium -> 1f
            FontSizePref.Large -> 1.15f
        }
        CompositionLocalProvider(LocalDensity provides Density(density.density, density.fontScale * scale), content = content)
    }
}
