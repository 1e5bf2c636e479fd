/*
 * Builds and shows a borderless dialog with a Glide-loaded image and optional text over an
 * activity. Callers start with with(), chain setText, setResourceId and isCancelable, then call
 * showDialog with a tag; isShowDialog and dismissDialog act only when given that same tag.
 */
package norsaria.driver.mobileapp.custom

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import norsaria.driver.mobileapp.R

/**
 * 통신 중에 보여주는 로딩(GIF) 다이얼로그
 */
class GifDialog private constructor(private val activity: Activity) {
    private var text = ""
    private var resourceId = 0
    /**
     * False by default, so back presses and outside touches leave the dialog open unless
     * isCancelable(true) is chained.
     */
    private var cancelable = false
    private var tag: String? = null
    private var dialog: Dialog? = null

    fun setText(text: String): GifDialog {
        this.text = text
        return this
    }

    fun setResourceId(resourceId: Int): GifDialog {
        this.resourceId = resourceId
        return this
    }

    fun isCancelable(cancelable: Boolean): GifDialog {
        this.cancelable = cancelable
        return this
    }

    fun showDialog(tag: String) {
        // A finishing activity gets no dialog, and the stored tag stays unchanged.
        if (activity.isFinishing) return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_gif, null)
        view.findViewById<TextView>(R.id.tvw_gif_text)?.let {
            it.text = text
            // An empty text, the default, hides the text view entirely.
            it.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<ImageView>(R.id.ivw_gif)?.let { Glide.with(activity).load(resourceId).into(it) }

        dialog = Dialog(activity).apply {
            // Must come before setContentView, because window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
            setCancelable(cancelable)
            // Transparent window background, so only the inflated layout shows.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
        this.tag = tag
    }

    fun isShowDialog(tag: String): Boolean {
        return this.tag == tag && dialog?.isShowing == true
    }

    fun dismissDialog(tag: String) {
        if (this.tag != tag) return
        dialog?.dismiss()
        dialog = null
        this.tag = null
    }

    companion object {
        fun with(activity: Activity): GifDialog {
            return GifDialog(activity)
        }
    }
}
