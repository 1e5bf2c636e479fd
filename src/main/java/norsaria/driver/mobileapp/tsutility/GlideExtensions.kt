/*
 * Adds loadImage to any ImageView: Glide loads url into the view using the view's context,
 * optionally cross-fading the new drawable in.
 */
package norsaria.driver.mobileapp.tsutility

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

fun <T : ImageView> T.loadImage(url: String, fadeTransition: Boolean = false) {
    if (fadeTransition)
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(this)
    else
        Glide.with(context).load(url).into(this)
}
