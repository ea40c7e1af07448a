package components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import factories.NamedComponentFactory;

import java.util.ArrayList;
import java.util.List;

public final class NamedComponentRegistrar implements ComponentRegistrarProcessor {

    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> components = new ArrayList<>();
        // Named components are copied with the factory wrapped in NamedComponentFactory kind 1.
        // Unnamed ones pass through unchanged, and the input order is kept.
        for (final Component<?> component : componentRegistrar.getComponents()) {
            final String name = component.getName();
            if (name != null) {

                final NamedComponentFactory factory = new NamedComponentFactory(1, component, name);
                components.add(component.withFactory(factory));
            } else {
                components.add(component);
            }
        }
        return components;
    }
}
