/*
 * Builds a new TaskPipeline on every get call from a Context, a working-directory File and a
 * ConfigProvider, fetched from their providers in that order. The context provider is cast to
 * ContextProvider first, so a provider of another type fails with ClassCastException before the
 * other providers are asked.
 */
package app.pipeline.impl;

import android.content.Context;

import app.tasks.core.engine.runtime.inject.Provider;
import app.tasks.core.engine.runtime.pipeline.ConfigProvider;
import app.tasks.core.engine.runtime.pipeline.ContextProvider;

import java.io.File;

public final class PipelineProvider implements Provider{
    private final Provider<Context> contextProvider;
    private final Provider<File> fileProvider;
    private final Provider<ConfigProvider> configProvider;

    public PipelineProvider(Provider<Context> contextProvider, Provider<File> fileProvider, Provider<ConfigProvider> configProvider){
        this.contextProvider = contextProvider;
        this.fileProvider = fileProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get(){
        Context context = ((ContextProvider)this.contextProvider).get();
        File workDir = this.fileProvider.get();
        ConfigProvider config = this.configProvider.get();
        return new TaskPipeline(context, workDir, config);
    }
}
