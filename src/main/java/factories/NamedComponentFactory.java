/*
 * Adds tracing around component creation. create begins a trace section named after the component,
 * delegates to the wrapped component's own factory with the same container, and then ends the
 * section.
 */
package factories;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * The factory that components.NamedComponentRegistrar gives a named component: runs the wrapped
 * component's own factory inside a trace section named after the component.
 */
public final class NamedComponentFactory implements ComponentFactory {
    public final int kind;
    public final Component<?> component;
    public final String name;

    public NamedComponentFactory(int kind, Component<?> component, String name) {
        this.kind = kind;
        this.component = component;
        this.name = name;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection(name);
        try {
            // The finally ends the section even when the factory throws, which keeps the begin and
            // end calls paired on this thread.
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
