/*
 * Stateless Compose alert dialogs asked when the user leaves a session, the onboarding flow or
 * unsaved edits, or when the login has expired. Each dialog only routes its two buttons and its
 * dismiss request (back press or tap outside) to the caller's lambdas. The caller keeps the
 * visibility state and must hide the dialog itself after any callback, since nothing here closes
 * it.
 */
package com.jalmeria.english.ui.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// ==================== Session Exit Dialog ====================

@Composable
fun SessionExitDialog(
    onFinish: () -> Unit,      // finish the whole flow
    onMinimize: () -> Unit,    // minimise the app
    onDismiss: () -> Unit,     // cancel and carry on
) {
    // Neither button cancels here, so carrying on happens only through the dismiss request, while
    // "收起" minimises.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onFinish) { Text("结束") }
        },
        dismissButton = {
            TextButton(onClick = onMinimize) { Text("收起") }
        },
        title = { Text("您的进度已保存") },
        text = {
            Text("需要结束流程，还是仅收起应用？\n收起后可在主页恢复会话，结束流程将生成对话总结。")
        },
    )
}

// ---- Other dialogs ----

@Composable
fun OnboardingExitDialog(
    onAbort: () -> Unit,
    onContinue: () -> Unit,
) {
    // A dismiss request counts as continuing, so only the explicit "放弃" button aborts onboarding.
    AlertDialog(
        onDismissRequest = onContinue,
        confirmButton = {
            TextButton(onClick = onAbort) { Text("放弃") }
        },
        dismissButton = {
            TextButton(onClick = onContinue) { Text("继续") }
        },
        title = { Text("退出入职流程？") },
        text = { Text("您的进度不会保存，下次登录时需要从头重新开始。") },
    )
}

@Composable
fun DiscardChangesDialog(
    onDiscard: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside and the "取消" button both call onDismiss, so leaving the dialog without
    // choosing keeps the changes.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDiscard) { Text("放弃更改") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
        title = { Text("放弃更改？") },
        text = { Text("更改尚未保存，离开后将会丢失。") },
    )
}

@Composable
fun SaveChangesDialog(
    onSave: () -> Unit,
    onDiscard: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Three outcomes: save, discard, or a dismiss request that calls onDismiss and does neither.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onSave) { Text("保存") }
        },
        dismissButton = {
            TextButton(onClick = onDiscard) { Text("丢弃") }
        },
        title = { Text("保存修改？") },
        text = { Text("有未保存的更改。") },
    )
}

/**
 * With the default no-op onDismiss, "留在本页" and tapping outside do nothing unless the caller passes
 * a lambda that hides the dialog.
 */
@Composable
fun SessionExpiredDialog(
    onLogin: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onLogin) { Text("重新登录") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("留在本页") }
        },
        title = { Text("登录已过期") },
        text = { Text("您的登录已过期，但仍可继续浏览当前页面。登录后可同步进度和收藏。") },
    )
}
