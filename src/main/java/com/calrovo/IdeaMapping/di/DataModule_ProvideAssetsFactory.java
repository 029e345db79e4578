/*
 * Dagger factory that gets Assets from a DataModule. Its get method and its static method both end
 * in the module's provideAssets.
 */
package com.calrovo.IdeaMapping.di;

import com.calrovo.IdeaMapping.data.assets.Assets;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideAssetsFactory implements Factory<Assets> {

    private final DataModule module;

    public DataModule_ProvideAssetsFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public Assets get() {
        return provideAssets(module);
    }

    public static DataModule_ProvideAssetsFactory create(DataModule module) {
        return new DataModule_ProvideAssetsFactory(module);
    }

    /**
     * Throws NullPointerException if the module returns null, so callers never receive a null
     * Assets.
     */
    public static Assets provideAssets(DataModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideAssets());
    }

}
