package app.provider;

import java.util.Arrays;

import va.d0_2;

// Type: ClientFactory
public final class ClientFactory implements i8.b_2 {

    public final DependencyModule module;
    public final hc.a_2<va.b_2> tokenProvider;
    public final hc.a_2<d0_2> converterProvider;

    public ClientFactory(DependencyModule module, s8.j_2 tokenProvider, ConverterProvider converterProvider) {
        this.module = module;
        this.tokenProvider = tokenProvider;
        this.converterProvider = converterProvider;
    }

    @Override
    public final Object get() {
        va.b_2 ch = (va.b_2) tokenProvider.get();
        d0_2 cf = (d0_2) converterProvider.get();

        // The converter goes into one bb.d interceptor that is applied to the channel from
        // tokenProvider. A new channel and stub are built on every call.
        va.e_2[] interceptors = {new bb.d(cf)};
        va.b_2 channel = va.f_2.a(ch, Arrays.asList(interceptors));

        // CallOptions is immutable, so withOption returns a copy, and the BLOCKING option applies
        // to this stub only.
        io.grpc.CallOptions callOptions = io.grpc.CallOptions.DEFAULT.withOption(bb.c_2.b, bb.c_2.c_3.BLOCKING);
        return new g9.f_2.a_2(channel, callOptions, 0);
    }
}
