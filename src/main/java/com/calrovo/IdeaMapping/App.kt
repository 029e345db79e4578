/*
 * Builds the app's two dependency graphs when the process starts. The ecosystem component is built
 * first and stored in the companion object, so other code can reach it statically. The mind map
 * component is then built on top of it. MultiDex is installed in attachBaseContext, which runs
 * before onCreate.
 */
package com.calrovo.IdeaMapping

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.brimetor.shared_ecosystem_amazon.di.DaggerEcosystemComponent
import com.brimetor.shared_ecosystem_amazon.di.EcosystemComponent
import com.calrovo.IdeaMapping.di.DaggerMindMapComponent
import com.calrovo.IdeaMapping.di.DataModule
import com.calrovo.IdeaMapping.di.MindMapComponent

open class App : MultiDexApplication() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mindMapComponent: MindMapComponent

    override fun onCreate() {
        super.onCreate()

        mindMapComponent =
            DaggerMindMapComponent.builder()
                .context(applicationContext)
                .ecosystemComponent(provideEcosystemComponent())
                .dataModule(DataModule(applicationContext))
                .build()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    private fun provideEcosystemComponent(): EcosystemComponent {
        // Stores the built component in the companion field as a side effect, so
        // App.ecosystemComponent is non-null once onCreate has run.
        ecosystemComponent = DaggerEcosystemComponent.builder()
            .context(applicationContext)
            .build()
        return ecosystemComponent!!
    }

    companion object {
        /**
         * Null until App.onCreate runs; readers such as SingleActivity use a safe call.
         */
        var ecosystemComponent: EcosystemComponent? = null
    }
}
