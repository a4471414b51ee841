/*
 * Declares one write method per Java primitive, plus String and a generic writeObject that takes a
 * Schema for the value. Each write is addressed to an Output by int field number, and hasField and
 * flush also take the Output.
 */
package app.serialization;

import app.schema.Schema;

import app.output.Output;

public interface PrimitiveFieldWriter {

    void flush(Output output);

    boolean hasField(Output output, int field);

    void writeBoolean(Output output, int field, boolean value);

    void writeInt(Output output, int field, int value);

    void writeShort(Output output, int field, short value);

    void writeChar(Output output, int field, char value);

    void writeByte(Output output, int field, byte value);

    void writeLong(Output output, int field, long value);

    void writeFloat(Output output, int field, float value);

    void writeDouble(Output output, int field, double value);

    void writeString(Output output, int field, String value);

    <T> void writeObject(Output output, int field, Schema<? super T> schema, T value);

}
