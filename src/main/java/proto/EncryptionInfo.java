package proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import f.f.c.ByteString;
import f.f.c.Internal;
import f.f.c.MessageLiteOrBuilder;
import f.f.c.Parser;
import f.f.c.q;

import java.io.IOException;

/**
 * Message with presence bits in bitField0: bit 0x1 is algorithm, then scheme, iv, mimeType, uri,
 * cryptBlocks, data, skipBlocks and subsampleCount in rising powers of two; keyIds is a list with
 * no bit.
 */
public final class EncryptionInfo extends GeneratedMessageLite<EncryptionInfo, EncryptionInfo.Builder> implements MessageLiteOrBuilder {

    /**
     * The string and bytes fields start empty rather than null, so unset fields can be read
     * without null checks.
     */
    public EncryptionInfo() {
        iv = ByteString.e;
        mimeType = "";
        uri = "";
        data = ByteString.e;
    }

    public enum Algorithm implements Internal.EnumLite {
        UNENCRYPTED(0),
        AESCTR(1);

        public final int value;

        Algorithm(int value) {
            this.value = value;
        }
    }

    public int bitField0;
    public int algorithm;

    /**
     * Sets the presence bit together with the value; a null value throws a NullPointerException
     * and leaves the message unchanged.
     */
    public static void setAlgorithm(EncryptionInfo message, Algorithm value) {
        if (value == null) {
            throw null;
        }
        message.bitField0 |= 1;
        message.algorithm = value.value;
    }

    public Internal.ProtobufList<ByteString> keyIds = (Internal.ProtobufList<ByteString>) (Internal.ProtobufList) q.f;

    public static void addKeyIds(EncryptionInfo message, ByteString value) {
        if (value == null) {
            throw null;
        }
        // Replace an immutable list by a mutable copy before adding
        if (!((f.f.c.c) message.keyIds).d) {
            int size = message.keyIds.size();
            // Capacity doubles, or starts at 10 when the list is empty: 4 ids give a copy with
            // capacity 8.
            message.keyIds = ((q) message.keyIds).b(size == 0 ? 10 : size * 2);
        }
        message.keyIds.add(value);
    }

    public String scheme = "";


    public ByteString iv;


    public String mimeType;


    public String uri;


    public int cryptBlocks;


    public ByteString data;


    public int skipBlocks;


    public int subsampleCount;


    /**
     * A single dispatch point for the message runtime: creating, freezing, merging, parsing and
     * parser access.
     */
    @Override
    public final Object c(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new EncryptionInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // After this the key list rejects further adds until it is replaced by a mutable copy.
            case MAKE_IMMUTABLE: {
                ((f.f.c.c) keyIds).d = false;
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Merges each field according to both presence bits; the presence bits are combined
            // only for a merge visitor, not for other visitors.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                EncryptionInfo other = (EncryptionInfo) arg1;
                algorithm = visitor.b(((bitField0 & 0x00000001) == 0x00000001), algorithm,
                        ((other.bitField0 & 0x00000001) == 0x00000001), other.algorithm);
                keyIds = visitor.e(keyIds, other.keyIds);
                scheme = visitor.d(((bitField0 & 0x00000002) == 0x00000002),
                        scheme, ((other.bitField0 & 0x00000002) == 0x00000002), other.scheme);
                iv = visitor.f(((bitField0 & 0x00000004) == 0x00000004),
                        iv, ((other.bitField0 & 0x00000004) == 0x00000004), other.iv);
                mimeType = visitor.d(((bitField0 & 0x00000008) == 0x00000008),
                        mimeType, ((other.bitField0 & 0x00000008) == 0x00000008), other.mimeType);
                uri = visitor.d(((bitField0 & 0x00000010) == 0x00000010),
                        uri, ((other.bitField0 & 0x00000010) == 0x00000010), other.uri);
                cryptBlocks = visitor.b(((bitField0 & 0x00000020) == 0x00000020), cryptBlocks,
                        ((other.bitField0 & 0x00000020) == 0x00000020), other.cryptBlocks);
                data = visitor.f(((bitField0 & 0x00000040) == 0x00000040),
                        data, ((other.bitField0 & 0x00000040) == 0x00000040), other.data);
                skipBlocks = visitor.b(((bitField0 & 0x00000080) == 0x00000080), skipBlocks,
                        ((other.bitField0 & 0x00000080) == 0x00000080), other.skipBlocks);
                subsampleCount = visitor.b(((bitField0 & 0x00000100) == 0x00000100), subsampleCount,
                        ((other.bitField0 & 0x00000100) == 0x00000100), other.subsampleCount);
                // Bits are ORed, so a field set on either side stays marked as present.
                if (visitor == MergeFromVisitor.a) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                f.f.c.g_2 input = (f.f.c.g_2) arg0;
                f.f.c.i_2 extensionRegistry = (f.f.c.i_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number shifted left by three, plus the wire type: 8
                        // is field 1 varint, 18 is field 2 length-delimited, 80 is field 10
                        // varint.
                        int tag = input.g();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8: {
                                int rawValue = input.d();
                                Algorithm value = (rawValue == 0 ? Algorithm.UNENCRYPTED
                                        : rawValue == 1 ? Algorithm.AESCTR
                                        : null);
                                // An unknown enum number is kept as an unknown field and leaves
                                // algorithm and its bit untouched, so it is written out again.
                                if (value == null) {
                                    super.h(1, rawValue);
                                } else {
                                    bitField0 |= 0x00000001;
                                    algorithm = rawValue;
                                }
                                break;
                            }
                            case 18: {
                                // Repeated values append; the list is copied first if it is
                                // frozen.
                                if (!((f.f.c.c) keyIds).d) {
                                    int size = keyIds.size();
                                    keyIds = ((q) keyIds).b(size == 0 ? 10 : size * 2);
                                }
                                keyIds.add(input.b());
                                break;
                            }
                            case 26: {
                                String s = input.f();
                                bitField0 |= 0x00000002;
                                scheme = s;
                                break;
                            }
                            case 34: {
                                bitField0 |= 0x00000004;
                                iv = input.b();
                                break;
                            }
                            case 42: {
                                String s = input.f();
                                bitField0 |= 0x00000008;
                                mimeType = s;
                                break;
                            }
                            case 50: {
                                String s = input.f();
                                bitField0 |= 0x00000010;
                                uri = s;
                                break;
                            }
                            case 56: {
                                bitField0 |= 0x00000020;
                                cryptBlocks = input.d();
                                break;
                            }
                            case 66: {
                                bitField0 |= 0x00000040;
                                data = input.b();
                                break;
                            }
                            case 72: {
                                bitField0 |= 0x00000080;
                                skipBlocks = input.d();
                                break;
                            }
                            case 80: {
                                bitField0 |= 0x00000100;
                                subsampleCount = input.d();
                                break;
                            }
                            default: {
                                boolean parsed;
                                // An end-group tag stops reading this message
                                if ((tag & 7) == 4) {
                                    parsed = false;
                                } else {
                                    // Unrecognized tags are stored with the unknown fields; when
                                    // storing fails, parsing of this message ends.
                                    d();
                                    parsed = this.e.b(tag, input);
                                }
                                if (!parsed) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()));
                    }
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on a volatile field creates exactly one parser, even when
                // first called from several threads.
                if (PARSER == null) {
                    synchronized (EncryptionInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final EncryptionInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new EncryptionInfo();
        // Freezes the shared default instance so it cannot be changed.
        DEFAULT_INSTANCE.g();
    }

    public static volatile Parser<EncryptionInfo> PARSER;

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    EncryptionInfo, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * The computed size is cached in f_4; -1 means not yet computed, so changes made after the
     * first call are not reflected.
     */
    public int m() {
        int size = f_4;
        if (size != -1) return size;

        size = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // A negative enum value takes ten bytes as a varint
            size += CodedOutputStream.e(1)
                    + (algorithm >= 0 ? CodedOutputStream.g(algorithm) : 10);
        }
        {
            int dataSize = 0;
            for (int i = 0; i < keyIds.size(); i++) {
                dataSize += CodedOutputStream
                        .c(keyIds.get(i));
            }
            size += dataSize;
            // Adds one tag byte per key id, since field 2 has a single-byte tag.
            size += 1 * keyIds.size();
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            size += CodedOutputStream.d(3, scheme);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            size += CodedOutputStream
                    .b(4, iv);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            size += CodedOutputStream.d(5, mimeType);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.d(6, uri);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            size += CodedOutputStream
                    .f(7, cryptBlocks);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            size += CodedOutputStream
                    .b(8, data);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            size += CodedOutputStream
                    .f(9, skipBlocks);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            size += CodedOutputStream
                    .f(10, subsampleCount);
        }
        // Unknown fields count toward the size, so they are written back unchanged.
        size += e.a();
        f_4 = size;
        return size;
    }

    /**
     * Writes fields in field-number order, writing only fields whose bit is set; keyIds are always
     * written, one entry per id.
     */
    public void n(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException, InvalidProtocolBufferException {
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // Tag of field 1, then the enum value as a varint
            CodedOutputStream.b_2 encoder = (CodedOutputStream.b_2) output;
            encoder.n(8);
            // A negative value is widened to 64 bits, which matches the ten bytes counted in m().
            if (algorithm >= 0) {
                encoder.n(algorithm);
            } else {
                encoder.o(algorithm);
            }
        }
        for (int i = 0; i < keyIds.size(); i++) {
            output.j(2, (keyIds.get(i)));
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.k(3, scheme);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.j(4, iv);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            output.k(5, mimeType);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            output.k(6, uri);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            output.m(7, cryptBlocks);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            output.j(8, data);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            output.m(9, skipBlocks);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            output.m(10, subsampleCount);
        }
        e.d(output);
    }
}
