/*
 * Generic supplier interface whose get returns a value of type T on demand.
 */
package app.tasks.core.engine.runtime.inject;

/**
 * Supplies a value on demand.
 */
public interface Provider<T>{
    T get();
}
