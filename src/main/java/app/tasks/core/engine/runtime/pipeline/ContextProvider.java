/*
 * Provider that returns the same Context it was constructed with on every get, with no lookup or
 * wrapping.
 */
package app.tasks.core.engine.runtime.pipeline;

import android.content.Context;

import app.tasks.core.engine.runtime.inject.Provider;

/**
 * Provides the Context it was made from.
 */
public final class ContextProvider implements Provider<Context>{
    private final Context context;

    public ContextProvider(Context context){
        this.context = context;
    }

    @Override
    public Context get(){
        return context;
    }
}
