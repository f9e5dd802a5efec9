/*
 * A bottom sheet dialog that calls an optional listener just before each dismiss, then dismisses
 * and swallows any exception the dismissal throws.
 */
package com.weltetra.wslib.ui.popup

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SheetDialog : BottomSheetDialog {

    var sheetDialogPreDismissListener: SheetDialogPreDismissListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    override fun dismiss() {
        // The listener runs before closing, even if the dismissal then fails.
        sheetDialogPreDismissListener?.sheetDialogPreDismiss()
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    interface SheetDialogPreDismissListener {
        fun sheetDialogPreDismiss()
    }
}
