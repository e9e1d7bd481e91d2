package com.tordeno.android.golfer.externalauth.microsoft

import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorConfig
import com.tordeno.android.golfer.externalauth.openid.OpenIdIdentityAuthenticator
import com.tordeno.android.util.isStringValid

/** Microsoft's common authority (v2.0 endpoint), used when the config names none. */
private const val DEFAULT_AUTHORITY = "https://login.microsoftonline.com/common/v2.0"

/**
 * Microsoft's identity platform is an OpenID Connect provider: sign-in runs through the OpenID
 * authenticator, with the discovery document of the authority (the issuer).
 */
class MicrosoftIdentityAuthenticator(clientId: String?, authority: String?, scopes: Array<String>?) :
    OpenIdIdentityAuthenticator(ExternalIdentityAuthenticatorConfig().also {
        it.authenticator = ExternalIdentityAuthenticatorConfig.Authenticator.MICROSOFT
        it.clientId = clientId
        it.authority = if (isStringValid(authority)) authority else DEFAULT_AUTHORITY
        it.discoveryUri = it.authority.trimEnd('/') + "/.well-known/openid-configuration"
        it.scopes = scopes ?: arrayOf("openid")
    })
