package com.tordeno.android.golfer.mobilekeys

/**
 * Describes one dialog state. A text left null hides its view, a null action closes the dialog,
 * and the default animation plays once.
 */
data class MobileKeysDialogAttributes(
    var topTitle: String? = null,                   // Title text
    var message: String? = null,                    // Text message
    var secondaryButtonTitle: String? = null,       // Secondary button title
    var secondaryButtonAction: MobileKeysDialogAction? = null,  // Action when secondary button is clicked
    var actionButtonTitle: String? = null,          // Action button title
    var actionButtonAction: MobileKeysDialogAction? = null,     // Action when action button is clicked
    var animationName: String = "lottie_searching", // Animation name
    var loopAnimation: Boolean = false              // Play animation in a loop
)
