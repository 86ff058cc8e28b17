package com.jalmeria.english.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Modifier
import com.jalmeria.english.R

@Composable
fun SettingsHelpScreen(
    onBackClick: () -> Unit,
    onFaqClick: () -> Unit,
    onAboutClick: () -> Unit,
) {
    SettingsPage(stringResource(R.string.settings_section_help), onBackClick) {
        NavRow(stringResource(R.string.settings_faq), onFaqClick)
        NavRow(stringResource(R.string.settings_about), onAboutClick)
    }
}

@Composable
fun SettingsFaqScreen(onBackClick: () -> Unit) {
    SettingsPage(stringResource(R.string.settings_faq), onBackClick) {
        Text(stringResource(R.string.settings_faq_stub))
    }
}

@Composable
fun SettingsAboutScreen(onBackClick: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    val url = stringResource(R.string.settings_website_url)
    val websiteDescription = stringResource(R.string.cd_settings_website)
    SettingsPage(stringResource(R.string.settings_about), onBackClick) {
        Text(stringResource(R.string.settings_about_company))
        Text(stringResource(R.string.settings_about_version, version))
        TextButton(
            onClick = { uriHandler.openUri(url) },
            modifier = Modifier.semantics { contentDescription = websiteDescription },
        ) { Text(stringResource(R.string.settings_website)) }
    }
}
