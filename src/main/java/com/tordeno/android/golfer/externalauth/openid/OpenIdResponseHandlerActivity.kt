/*
 * Receives the OpenID redirect intent, shows a progress indicator, passes the intent to the shared
 * AuthenticationManager instance and finishes at once.
 */
package com.tordeno.android.golfer.externalauth.openid

import android.os.Bundle
import com.tordeno.android.golfer.databinding.ActivityOpenIdResponseBinding
import com.tordeno.android.util.AuthenticationManager
import com.tordeno.android.widget.ProgressDialogActivity

class OpenIdResponseHandlerActivity : ProgressDialogActivity() {
    private lateinit var binding: ActivityOpenIdResponseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOpenIdResponseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        startProgress()

        // The redirect intent goes over with a null second argument, and finish() follows right
        // away, so this activity does nothing more itself.
        AuthenticationManager.getInstance().callbackReceived(intent, null)
        finish()
    }
}
