package com.jalmeria.english.data.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Reads the verification code from the incoming SMS through Google's SMS Retriever, so the user
 * does not have to type it. Where Play services are missing the flow ends without a value.
 */
@Singleton
class SmsRetrieverHelper @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /** Emits the code's digits from each SMS the retriever hands over. */
    fun listenForSmsCode(): Flow<String> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val extras = intent.extras ?: return
                val status = BundleCompat.getParcelable(extras, SmsRetriever.EXTRA_STATUS, Status::class.java)
                // TIMEOUT (no SMS within five minutes) carries no message.
                if (status?.statusCode != CommonStatusCodes.SUCCESS) return
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                CODE.find(message)?.let { trySend(it.value) }
            }
        }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED,
        )
        runCatching {
            SmsRetriever.getClient(context).startSmsRetriever()
                .addOnFailureListener { close() }
        }.onFailure { close() }
        awaitClose { context.unregisterReceiver(receiver) }
    }

    private companion object {
        /** The first standalone run of 4 to 6 digits, e.g. "654321" in "Your code is 654321". */
        val CODE = Regex("""(?<!\d)\d{4,6}(?!\d)""")
    }
}
