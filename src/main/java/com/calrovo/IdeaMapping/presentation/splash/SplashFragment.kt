/*
 * Splash screen that gets its presenter injected from the application's component once its view
 * exists, then passes every lifecycle step (start, pause, stop, view destruction) on to that
 * presenter. The presenter decides when to leave the screen. The fragment only supplies the host
 * activity as navigator and can hide its icon.
 */
package com.calrovo.IdeaMapping.presentation.splash

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.calrovo.IdeaMapping.App
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.presentation.NavigatorCallback
import com.calrovo.IdeaMapping.utils.visible
import javax.inject.Inject

class SplashFragment : Fragment(R.layout.fragment_splash), SplashView {

    @Inject
    lateinit var presenter: SplashPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity().application as? App)?.apply {
            // Injection must finish before the next line reads presenter; if the application is
            // not App, presenter stays uninitialized and reading it throws.
            mindMapComponent.inject(this@SplashFragment)
        }
        // The navigator is null when the activity does not implement NavigatorCallback, and the
        // presenter then skips navigation.
        presenter.onViewAttached(this, activity as? NavigatorCallback)
    }

    override fun onStart() {
        super.onStart()
        // Each start runs the purchase check again and, if nothing was bought, arms the timeout
        // again.
        presenter.onStart(requireActivity().applicationContext)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onViewDetached()
    }

    override fun hideUi() {
        view?.run {
            findViewById<ImageView>(R.id.icon)?.apply {
                // The visible property sets GONE, so the icon also gives up its layout space.
                visible = false
            }
        }
    }
}
