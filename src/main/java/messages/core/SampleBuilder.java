/*
 * Message builder that starts from Sample's default instance.
 */
package messages.core;

public final class SampleBuilder extends GeneratedBuilder<Sample, SampleBuilder> implements MessageOrBuilder {
    public SampleBuilder(int i) {
        super(Sample.getDefaultInstance());
    }
}
