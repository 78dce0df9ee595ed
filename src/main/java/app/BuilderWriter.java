/*
 * A Writer that gathers every character written or appended into one in-memory StringBuilder, read
 * back with toString; close and flush do nothing, so the text stays readable after closing.
 */
package app;

import java.io.Serializable;
import java.io.Writer;

public class BuilderWriter extends Writer implements Serializable {
    private final StringBuilder buffer = new StringBuilder();

    @Override
    public Writer append(char c) {
        this.buffer.append(c);
        return this;
    }

    @Override
    public Writer append(CharSequence csq) {
        // A null sequence goes straight to StringBuilder, which adds the four characters null,
        // whereas write(String) below skips null.
        this.buffer.append(csq);
        return this;
    }

    @Override
    public Writer append(CharSequence csq, int start, int end) {
        this.buffer.append(csq, start, end);
        return this;
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    @Override
    public void write(String str) {
        if (str != null) {
            this.buffer.append(str);
        }
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
        if (cbuf != null) {
            this.buffer.append(cbuf, off, len);
        }
    }
}
