/*
 * Wraps a StringBuilder for chained appends. Each append changes and returns the same instance,
 * and the builder field is public, so outside code can also change the text.
 */
package app.text;

/**
 * Builds a log message: MessageBuilder.start("a").append("b").toString() gives "ab".
 */
public final class MessageBuilder {
    public final StringBuilder builder;

    public MessageBuilder(String text) {
        this.builder = new StringBuilder(text);
    }

    public static MessageBuilder start(String text) {
        return new MessageBuilder(text);
    }

    public MessageBuilder append(String text) {
        builder.append(text);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
