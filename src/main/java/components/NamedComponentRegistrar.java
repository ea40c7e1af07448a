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
        // Named components are rebuilt with every other field copied and the factory wrapped in
        // NamedComponentFactory kind 1. Unnamed ones pass through unchanged, and the input order
        // is kept.
        for (final Component<?> component : componentRegistrar.getComponents()) {
            final String name = component.name;
            if (name != null) {

                final NamedComponentFactory factory = new NamedComponentFactory(1, component, name);
                components.add(
                        new Component<>(
                                name,
                                component.b,
                                component.c,
                                component.d,
                                component.e,
                                factory,
                                component.g));
            } else {
                components.add(component);
            }
        }
        return components;
    }
}
