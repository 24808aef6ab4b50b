/*
 * Protocol-buffer-lite message describing encryption: an algorithm enum, repeated key ids, and
 * string, byte and int32 fields numbered 1 to 10. bitField0 records which singular fields are
 * present, one bit per field from 0x1 for algorithm up to 0x100 for subsampleCount; keyIds has no
 * bit and is written whenever it has elements. dynamicMethod is the single entry the protobuf
 * runtime calls to create instances, merge, parse from a stream and obtain the parser.
 * getSerializedSize and writeTo test the same bits, so the size counted always matches the bytes
 * written.
 */
package proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class EncryptionInfo extends GeneratedMessageLite<EncryptionInfo, EncryptionInfo.Builder> implements MessageLiteOrBuilder {

    /**
     * Presence bits stay zero here, so these empty defaults are never serialized until a field is
     * set or parsed.
     */
    public EncryptionInfo() {
        iv = ByteString.EMPTY;
        mimeType = "";
        uri = "";
        data = ByteString.EMPTY;
    }

    /**
     * The numbers are the wire values; parsing maps 0 and 1 back to these constants.
     */
    public enum Algorithm implements Internal.EnumLite {
        UNENCRYPTED(0),
        AESCTR(1);

        public final int value;

        Algorithm(int value) {
            this.value = value;
        }

        @Override
        public int getNumber() {
            return value;
        }
    }

    public int bitField0;
    /**
     * Holds the enum's number rather than the constant, so values unknown to Algorithm could be
     * stored without a lookup.
     */
    public int algorithm;

    /**
     * A null value throws NullPointerException before any field changes; otherwise bit 0x1 marks
     * the algorithm present.
     */
    public static void setAlgorithm(EncryptionInfo message, Algorithm value) {
        if (value == null) {
            throw null;
        }
        message.bitField0 |= 1;
        message.algorithm = value.value;
    }

    /**
     * Starts as the shared empty immutable list; field 2, appended to on each parsed occurrence.
     */
    public Internal.ProtobufList<ByteString> keyIds = emptyProtobufList();

    public static void addKeyIds(EncryptionInfo message, ByteString value) {
        if (value == null) {
            throw null;
        }
        // Replace an immutable list by a mutable copy before adding
        if (!message.keyIds.isModifiable()) {
            int size = message.keyIds.size();
            // Capacity doubles from the current size, or starts at 10 when empty; a list of 4 gets
            // room for 8.
            message.keyIds = message.keyIds.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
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
     * Each case handles one runtime operation; cases that return nothing return null, and unlisted
     * operations reach the exception at the end.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new EncryptionInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Only keyIds needs freezing; later additions go through the copy-on-write path in
                // addKeyIds or the parser.
                keyIds.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                EncryptionInfo other = (EncryptionInfo) arg1;
                // Each field is visited with its presence flag on both messages, letting the
                // visitor choose between this value and the other's.
                algorithm = visitor.visitInt(((bitField0 & 0x00000001) == 0x00000001), algorithm,
                        ((other.bitField0 & 0x00000001) == 0x00000001), other.algorithm);
                keyIds = visitor.visitList(keyIds, other.keyIds);
                scheme = visitor.visitString(((bitField0 & 0x00000002) == 0x00000002),
                        scheme, ((other.bitField0 & 0x00000002) == 0x00000002), other.scheme);
                iv = visitor.visitByteString(((bitField0 & 0x00000004) == 0x00000004),
                        iv, ((other.bitField0 & 0x00000004) == 0x00000004), other.iv);
                mimeType = visitor.visitString(((bitField0 & 0x00000008) == 0x00000008),
                        mimeType, ((other.bitField0 & 0x00000008) == 0x00000008), other.mimeType);
                uri = visitor.visitString(((bitField0 & 0x00000010) == 0x00000010),
                        uri, ((other.bitField0 & 0x00000010) == 0x00000010), other.uri);
                cryptBlocks = visitor.visitInt(((bitField0 & 0x00000020) == 0x00000020), cryptBlocks,
                        ((other.bitField0 & 0x00000020) == 0x00000020), other.cryptBlocks);
                data = visitor.visitByteString(((bitField0 & 0x00000040) == 0x00000040),
                        data, ((other.bitField0 & 0x00000040) == 0x00000040), other.data);
                skipBlocks = visitor.visitInt(((bitField0 & 0x00000080) == 0x00000080), skipBlocks,
                        ((other.bitField0 & 0x00000080) == 0x00000080), other.skipBlocks);
                subsampleCount = visitor.visitInt(((bitField0 & 0x00000100) == 0x00000100), subsampleCount,
                        ((other.bitField0 & 0x00000100) == 0x00000100), other.subsampleCount);
                // Only a merge unions the presence bits, so a field set on either side counts as
                // present afterwards.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reading stops at tag 0 (end of input), an end-group tag, or an unknown field the
                // runtime declines to parse.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 with varint wire type (1 << 3 | 0); a raw value
                            // such as 5 is kept as an unknown varint field 1, leaving algorithm
                            // and its bit untouched.
                            case 8: {
                                int rawValue = input.readEnum();
                                Algorithm value = (rawValue == 0 ? Algorithm.UNENCRYPTED
                                        : rawValue == 1 ? Algorithm.AESCTR
                                        : null);
                                if (value == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    bitField0 |= 0x00000001;
                                    algorithm = rawValue;
                                }
                                break;
                            }
                            // Tag 18 is field 2 length-delimited (2 << 3 | 2); each occurrence
                            // appends one key id, so repeated tags accumulate rather than
                            // overwrite.
                            case 18: {
                                if (!keyIds.isModifiable()) {
                                    int size = keyIds.size();
                                    keyIds = keyIds.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
                                }
                                keyIds.add(input.readBytes());
                                break;
                            }
                            case 26: {
                                // readStringRequireUtf8 throws on malformed UTF-8, and the bit is
                                // set only after the read returns.
                                String s = input.readStringRequireUtf8();
                                bitField0 |= 0x00000002;
                                scheme = s;
                                break;
                            }
                            case 34: {
                                bitField0 |= 0x00000004;
                                iv = input.readBytes();
                                break;
                            }
                            case 42: {
                                String s = input.readStringRequireUtf8();
                                bitField0 |= 0x00000008;
                                mimeType = s;
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();
                                bitField0 |= 0x00000010;
                                uri = s;
                                break;
                            }
                            // Tag 56 is field 7 as a varint, read as a signed 32-bit value.
                            case 56: {
                                bitField0 |= 0x00000020;
                                cryptBlocks = input.readInt32();
                                break;
                            }
                            case 66: {
                                bitField0 |= 0x00000040;
                                data = input.readBytes();
                                break;
                            }
                            case 72: {
                                bitField0 |= 0x00000080;
                                skipBlocks = input.readInt32();
                                break;
                            }
                            case 80: {
                                bitField0 |= 0x00000100;
                                subsampleCount = input.readInt32();
                                break;
                            }
                            default: {
                                boolean parsed;
                                // An end-group tag stops reading this message
                                if ((tag & 7) == 4) {
                                    parsed = false;
                                } else {
                                    // Unrecognised tags are kept as unknown fields so they are
                                    // written back out by writeTo.
                                    parsed = parseUnknownField(tag, input);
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
                // Stream merging also ends here and returns the default instance; the parsed
                // values live in the instance this was called on.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile field means concurrent callers share one
                // parser instance.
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

    /**
     * Frozen at class initialisation, so its keyIds list cannot be modified and every builder
     * starts from it.
     */
    public static final EncryptionInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new EncryptionInfo();
        DEFAULT_INSTANCE.makeImmutable();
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
     * The computed size is cached in memoizedSerializedSize; -1 means not yet computed, so changes
     * made after the first call are not reflected.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // A negative enum value takes ten bytes as a varint
            size += CodedOutputStream.computeTagSize(1)
                    + (algorithm >= 0 ? CodedOutputStream.computeUInt32SizeNoTag(algorithm) : 10);
        }
        {
            // Each key id counts its length prefix plus bytes, and then one tag byte, because
            // field 2 with wire type 2 encodes as a single byte; two 16-byte ids give 2 * 17 + 2 =
            // 36 bytes.
            int dataSize = 0;
            for (int i = 0; i < keyIds.size(); i++) {
                dataSize += CodedOutputStream
                        .computeBytesSizeNoTag(keyIds.get(i));
            }
            size += dataSize;
            size += 1 * keyIds.size();
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            // computeStringSize includes the tag, the length varint and the UTF-8 byte count;
            // "cenc" would take 1 + 1 + 4 = 6 bytes.
            size += CodedOutputStream.computeStringSize(3, scheme);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            size += CodedOutputStream
                    .computeBytesSize(4, iv);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            size += CodedOutputStream.computeStringSize(5, mimeType);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.computeStringSize(6, uri);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            // A negative int32 is sign-extended and costs ten bytes of varint plus the tag, the
            // same as a negative enum.
            size += CodedOutputStream
                    .computeInt32Size(7, cryptBlocks);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            size += CodedOutputStream
                    .computeBytesSize(8, data);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            size += CodedOutputStream
                    .computeInt32Size(9, skipBlocks);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            size += CodedOutputStream
                    .computeInt32Size(10, subsampleCount);
        }
        // Unknown fields kept from parsing are counted so the cached total matches what writeTo
        // emits.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0 & 0x00000001) == 0x00000001) {
            // Tag of field 1, then the enum value as a varint; a negative value is widened to 64
            // bits, which matches the ten bytes counted in getSerializedSize().
            output.writeEnum(1, algorithm);
        }
        // An empty keyIds list writes nothing; each element is written as its own field-2 entry.
        for (int i = 0; i < keyIds.size(); i++) {
            output.writeBytes(2, (keyIds.get(i)));
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.writeString(3, scheme);
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.writeBytes(4, iv);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            output.writeString(5, mimeType);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            output.writeString(6, uri);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            output.writeInt32(7, cryptBlocks);
        }
        if ((bitField0 & 0x00000040) == 0x00000040) {
            output.writeBytes(8, data);
        }
        if ((bitField0 & 0x00000080) == 0x00000080) {
            output.writeInt32(9, skipBlocks);
        }
        if ((bitField0 & 0x00000100) == 0x00000100) {
            output.writeInt32(10, subsampleCount);
        }
        // Unknown fields go last, after all known fields.
        unknownFields.writeTo(output);
    }
}
