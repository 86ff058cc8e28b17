/*
 * Tests the sign-in, register, reset and deletion flows by typing and tapping through
 * MainActivity, and defines the helpers that the start, tracks and chat tests import. Every helper
 * finds nodes by their visible text or content description, looked up from string resources
 * through str, and first waits for them with await. await drives the main looper, the compose
 * clock and real time together, because the app answers input asynchronously. FreshStores runs
 * outside the activity rule, so each test launches on an empty sign-in and onboarding state. The
 * signIn helpers chain these steps into paths that end on the tracks screen.
 */
package com.jalmeria.english.ui.auth

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.jalmeria.english.MainActivity
import com.jalmeria.english.R
import com.jalmeria.english.data.local.datastore.AuthDataStore
import com.jalmeria.english.data.local.datastore.OnboardingProgressDataStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sign-in jobs, each driven from the app's first screen (Login) on typed input. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {
    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(FreshStores()).around(rule)

    @Test
    fun loginRejectsShortPasswordThenOpensOnboarding() {
        rule.awaitText(R.string.login_title)
        rule.type(R.string.login_email, "anna@example.com")
        rule.type(R.string.login_password, "abc")
        rule.tap(R.string.login_submit)
        // A three-letter password gets this message, and four letters are then accepted.
        rule.awaitText("Password must be at least 4 characters.")
        // replace clears the field first, because text input appends to what is already there.
        rule.type(R.string.login_password, "abcd", replace = true)
        rule.tap(R.string.login_submit)
        // A first sign-in has no onboarding behind it yet.
        rule.awaitText(R.string.onboarding_welcome_title)
    }

    @Test
    fun forgotPasswordRejectsWrongCodeThenReturnsToLogin() {
        rule.tap(R.string.login_forgot)
        rule.type(R.string.login_email, "anna@example.com")
        rule.tap(R.string.forgot_send)
        // The test relies on 000000 being rejected and 123456 accepted as the reset code.
        rule.type(R.string.reg_email_code, "000000")
        rule.type(R.string.settings_new_password, "secret1")
        rule.tap(R.string.forgot_confirm)
        rule.awaitText("Invalid reset code")
        rule.type(R.string.reg_email_code, "123456", replace = true)
        rule.tap(R.string.forgot_confirm)
        rule.awaitText(R.string.login_title)
    }

    @Test
    fun registerWithGoogleOnceTermsAreAccepted() {
        rule.openRegister()
        // The Google button stays disabled until the terms box is ticked.
        rule.onNodeWithText(rule.str(R.string.reg_google)).assertIsNotEnabled()
        rule.tap(R.string.onboarding_terms)
        // Tapping the terms link starts an outside activity, which Robolectric records as the next
        // started activity, with the URL in its data.
        assertEquals("https://company.example/terms", shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.acceptTerms()
        rule.tap(R.string.reg_google)
        rule.awaitText(R.string.tracks_subtitle)
    }

    @Test
    fun continueAsGuestFromRegister() {
        rule.openRegister()
        rule.tap(R.string.reg_continue_without)
        rule.awaitText(R.string.tracks_subtitle)
        rule.tapDescription(R.string.tracks_settings)
        // The guest badge in settings shows that the account is a guest one.
        rule.awaitText(R.string.settings_guest_badge)
    }

    @Test
    fun registerByEmailChecksAddressPasswordAndCode() {
        rule.openRegister()
        rule.acceptTerms()
        rule.tap(R.string.reg_email)
        // An address without an @ is refused with the invalid-address message before the flow
        // moves to the password.
        rule.type(R.string.login_email, "new.example.com")
        rule.tap(R.string.login_continue)
        rule.awaitText(R.string.reg_email_invalid)
        rule.type(R.string.login_email, "new@example.com", replace = true)
        rule.tap(R.string.login_continue)
        rule.type(R.string.login_password, "abc")
        rule.tap(R.string.login_continue)
        rule.awaitText(R.string.reg_password_weak)
        // abc is refused as weak and Secret#12 passes, so the flow moves on to the code step.
        rule.type(R.string.login_password, "Secret#12", replace = true)
        rule.tap(R.string.login_continue)
        rule.type(R.string.reg_email_code, "000000")
        rule.tap(R.string.reg_verify)
        rule.awaitText(R.string.reg_code_invalid)
        rule.type(R.string.reg_email_code, "123456", replace = true)
        rule.tap(R.string.reg_verify)
        rule.awaitText(R.string.tracks_subtitle)
    }

    @Test
    fun registerByPhoneRejectsWrongSmsCode() {
        rule.openRegister()
        rule.acceptTerms()
        rule.tap(R.string.reg_phone)
        // A tap in the middle of the country field opens the list.
        rule.onNodeWithText("Russia (+7)").performClick()
        rule.tapText("Spain (+34)")
        // Waits for one node that carries both the country label and Spain (+34), so the field
        // itself now shows the choice.
        rule.await { onAllNodes(hasText("Spain (+34)") and hasText(str(R.string.reg_country))).fetchSemanticsNodes().isNotEmpty() }
        rule.type(R.string.reg_phone_number, "12345")
        // Five digits keep Send SMS disabled, and the ten-digit number below enables it.
        rule.onNodeWithText(rule.str(R.string.reg_send_sms)).assertIsNotEnabled()
        rule.type(R.string.reg_phone_number, "9161234567", replace = true)
        rule.tap(R.string.reg_send_sms)
        // The code field's label is the hint filled with 654321, so the field is matched by that
        // label and the same code is then accepted.
        val codeLabel = rule.str(R.string.reg_sms_hint, "654321")
        rule.await { onAllNodes(hasSetTextAction() and hasText(codeLabel)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction() and hasText(codeLabel)).performTextInput("111111")
        rule.tap(R.string.reg_verify)
        rule.awaitText("Invalid SMS code")
        rule.onNode(hasSetTextAction() and hasText(codeLabel)).performTextClearance()
        rule.onNode(hasSetTextAction() and hasText(codeLabel)).performTextInput("654321")
        rule.tap(R.string.reg_verify)
        rule.awaitText(R.string.tracks_subtitle)
    }

    @Test
    fun requestAndCancelAccountDeletion() {
        // Uses the helper that registers an account on onboarding's last step, because deletion is
        // tested from an account with an email.
        rule.signInAndOnboard("del@example.com")
        rule.tapDescription(R.string.tracks_settings)
        rule.tap(R.string.settings_section_account)
        rule.tap(R.string.settings_delete_account)
        rule.type(R.string.login_email, "other@example.com")
        // A mismatched email passes both confirm taps and only then fails with the mismatch
        // message.
        rule.tap(R.string.settings_delete_account)
        rule.tap(R.string.delete_double_confirm)
        rule.awaitText("Email does not match")
        rule.type(R.string.login_email, "del@example.com", replace = true)
        rule.tap(R.string.settings_delete_account)
        rule.tap(R.string.delete_double_confirm)
        // The pending message is filled with 14.
        rule.awaitText(rule.str(R.string.delete_pending, 14))
        rule.tap(R.string.delete_cancel_request)
        // Back on the account screen; the deletion form is offered again.
        rule.tap(R.string.settings_delete_account)
        // Typing an empty string changes nothing and only waits until the form's email field is
        // back.
        rule.type(R.string.login_email, "")
        rule.onNodeWithText(rule.str(R.string.delete_pending, 14)).assertDoesNotExist()
    }
}

/**
 * Under Robolectric a DataStore outlives its test (one instance per process): each test starts
 * from an empty sign-in and onboarding state, as on a fresh install.
 */
internal class FreshStores : ExternalResource() {
    /**
     * runBlocking makes both clears finish before the activity rule launches the app.
     */
    override fun before() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AuthDataStore(context).clear()
        OnboardingProgressDataStore(context).clear()
    }
}

/**
 * Matches the type that createAndroidComposeRule<MainActivity>() returns, so these extensions
 * apply to every test's rule.
 */
internal typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/**
 * Reads from the application context, and args fill format strings, e.g.
 * str(R.string.delete_pending, 14).
 */
internal fun AppRule.str(id: Int, vararg args: Any): String =
    ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** Lets the main looper and the app's background writes run until [cond] holds. */
internal fun AppRule.await(timeoutMs: Long = 15_000, cond: AppRule.() -> Boolean) {
    // The deadline uses wall-clock time, while the clocks advanced below are fake.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // waitForIdle runs pending recompositions before cond reads the tree.
        waitForIdle()
        if (cond()) return
        // On timeout, the message carries the printed semantics tree of the first root, to show
        // what was on screen.
        check(System.currentTimeMillis() < end) { "timed out on:\n" + onAllNodes(isRoot()).onFirst().printToString() }
        // Both clocks move on: the looper's (view model delays) and the composition's (effects).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        mainClock.advanceTimeBy(100)
        // The real sleep gives background threads time the fake clocks don't give them. With at
        // least 5 ms per pass, the default 15,000 ms allows at most 3,000 passes.
        Thread.sleep(5)
    }
}

/**
 * This matches the whole text exactly, and awaitSubstring in the chat tests covers partial text.
 */
internal fun AppRule.awaitText(text: String) = await { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
internal fun AppRule.awaitText(id: Int) = awaitText(str(id))

/** Clicks the first clickable node showing [text] (not a text field holding it). */
internal fun AppRule.tapText(text: String) {
    // Leaving out set-text nodes keeps a text field whose content equals text from being clicked
    // instead of the button.
    val target = hasText(text) and hasClickAction() and !hasSetTextAction()
    await { onAllNodes(target).fetchSemanticsNodes().isNotEmpty() }
    val node = onAllNodes(target).onFirst()
    // Walks the parent chain looking for a ScrollBy action. performScrollTo throws when no
    // scrollable ancestor exists, so it only runs inside a scrolling container.
    if (node.fetchSemanticsNode().let { n -> generateSequence(n.parent) { it.parent }.any { SemanticsActions.ScrollBy in it.config } }) {
        node.performScrollTo()
    }
    node.performClick()
}

internal fun AppRule.tap(id: Int) = tapText(str(id))

/**
 * Used for icon buttons that have no visible text, only a content description.
 */
internal fun AppRule.tapDescription(id: Int) {
    val cd = str(id)
    await { onAllNodes(hasContentDescription(cd)).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasContentDescription(cd)).performClick()
}

/** Types into the text field labelled [labelId]. */
internal fun AppRule.type(labelId: Int, text: String, replace: Boolean = false) {
    val label = str(labelId)
    // onNode below needs exactly one field with this label, so two fields with the same label
    // would fail it.
    await { onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    val field = onNode(hasSetTextAction() and hasText(label))
    if (replace) field.performTextClearance()
    field.performTextInput(text)
}

internal fun AppRule.openRegister() {
    tap(R.string.login_create_account)
    // The subtitle marks the register screen as shown, so the next helper call starts from it.
    awaitText(R.string.reg_subtitle)
}

internal fun AppRule.acceptTerms() {
    // The terms checkbox must be the only toggleable node on the register screen, or onNode fails.
    onNode(isToggleable()).performClick()
    // The Google button turning enabled confirms that the tap ticked the box.
    onNodeWithText(str(R.string.reg_google)).assertIsEnabled()
}

/** Skips the given onboarding steps, each once it is on screen (skipping can be asynchronous). */
internal fun AppRule.skipOnboardingSteps(steps: IntRange) = steps.forEach { step ->
    val progress = str(R.string.cd_onboarding_progress, step, 7)
    // Waiting for the step's own progress label keeps a fast second tap from landing on the
    // previous step's skip button.
    await { onAllNodes(hasContentDescription(progress)).fetchSemanticsNodes().isNotEmpty() }
    tap(R.string.onboarding_skip)
}

/** Signs in with [email] and goes through onboarding with its skip buttons to the tracks. */
internal fun AppRule.signInAndSkipOnboarding(email: String) {
    type(R.string.login_email, email)
    type(R.string.login_password, "secret1")
    tap(R.string.login_submit)
    tap(R.string.onboarding_start)
    skipOnboardingSteps(2..6)
    // The paywall is tapped past unconditionally here, while skipOnboarding in the start tests
    // only does so if it shows.
    tap(R.string.paywall_maybe_later)
    awaitText(R.string.tracks_subtitle)
}

/** Signs in with [email], skips the onboarding choices and saves the account on its last step. */
internal fun AppRule.signInAndOnboard(email: String) {
    type(R.string.login_email, email)
    type(R.string.login_password, "secret1")
    tap(R.string.login_submit)
    tap(R.string.onboarding_start)
    // Skips only through step 5, because the following step asks for a message in a text field.
    skipOnboardingSteps(2..5)
    // The field may show before it accepts input, so the wait is for an enabled one.
    await { onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    onNode(hasSetTextAction()).performTextInput("Hello!")
    // The IME action sends the typed message, after which Next moves on to the account step.
    onNode(hasSetTextAction()).performImeAction()
    tap(R.string.onboarding_next)
    type(R.string.onboarding_email, email)
    type(R.string.onboarding_password, "secret1")
    // Saves the account with the same email and password used to sign in.
    tap(R.string.onboarding_reg_submit)
    tap(R.string.paywall_maybe_later)
    awaitText(R.string.tracks_subtitle)
}
