/*
 * Installs Compose content as an activity's content view. It reuses a ComposeView found as the
 * first child of the content container, or else creates one. Before attaching a new view, it gives
 * the decor view lifecycle, view model store and saved state registry owners where missing, so the
 * view can find them in its tree.
 */
@file:JvmName("ComposeHostUtils")

package app.compose.host

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.ViewTreeViewModelStoreOwner
import androidx.savedstate.ViewTreeSavedStateRegistryOwner

/**
 * One shared instance that wraps content in both dimensions, reused by every call that attaches a
 * new ComposeView.
 */
private val wrapContentLayoutParams =
    ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

fun ComponentActivity.setComposeContent(
    parentComposition: CompositionContext? = null,
    content: @Composable () -> Unit
) {
    val rootContainer =
        window.decorView
            .findViewById<ViewGroup>(android.R.id.content)

    // Only the first child is checked. Any other view there, or an empty container, leads to a new
    // ComposeView that replaces the content through setContentView.
    val existingComposeView =
        rootContainer.getChildAt(0) as? ComposeView

    if (existingComposeView != null) {
        existingComposeView.setParentCompositionContext(parentComposition)
        existingComposeView.setContent(content)
    } else {
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(parentComposition)
        composeView.setContent(content)
        // Owners are set before setContentView attaches the view, so they are already in place
        // when it is attached.
        ensureViewTreeOwners(this)
        setContentView(composeView, wrapContentLayoutParams)
    }
}

/**
 * Sets the activity as lifecycle, view model store and saved state registry owner
 * of its decor view where none is set yet.
 */
private fun ensureViewTreeOwners(activity: ComponentActivity) {
    val decorView = activity.window.decorView

    if (ViewTreeLifecycleOwner.get(decorView) == null) {
        ViewTreeLifecycleOwner.set(decorView, activity)
    }
    if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
        ViewTreeViewModelStoreOwner.set(decorView, activity)
    }
    if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
        ViewTreeSavedStateRegistryOwner.set(decorView, activity)
    }
}
