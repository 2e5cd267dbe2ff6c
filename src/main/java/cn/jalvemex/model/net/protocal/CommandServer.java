/*
 * Protocol Buffers message classes for four messages: a command envelope with an operation enum
 * and a required byte field, a message with a name string and an int count, a vote item with three
 * strings and an int, and a vote with an id plus a repeated list of vote items. The outer static
 * initializer parses an embedded serialized descriptor and fills the shared static descriptor and
 * accessor-table fields, which every nested message and builder reads for reflection. Each message
 * is immutable once built. A Builder collects field values and has-bits, buildPartial copies them
 * into a new instance, and build also rejects instances that lack required fields. Parsing goes
 * through each class's PARSER, which reads tags until end of input and keeps unrecognised fields
 * so writeTo emits them again.
 */
package cn.jalvemex.model.net.protocal;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Namespace holder for the four message types. It also owns the static descriptor state that each
 * nested class's getDescriptor and internalGetFieldAccessorTable read, and that state is filled in
 * by the static initializer below.
 */
public final class CommandServer {

    /**
     * Per-message descriptor and reflection table pairs. They stay null until the assigner in the
     * static block runs, so nested classes reach them only after this outer class has finished
     * initialising.
     */
    private static Descriptors.Descriptor internal_static_CommandServer_MessageServerStars_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CommandServer_MessageServerStars_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CommandServer_MessageServerVote_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CommandServer_MessageServerVote_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CommandServer_MessageVoteItem_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CommandServer_MessageVoteItem_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_CommandServer_ServerCommand_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_CommandServer_ServerCommand_fieldAccessorTable;

    /**
     * Root file descriptor, set first by the assigner so that the assigner's later getDescriptor()
     * calls can look up message types by index.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Private so the class is never instantiated; it is only a container for nested types and
     * static state.
     */
    private CommandServer() {

    }

    /**
     * Adds nothing to the registry it is given, because the body is empty; any registry argument,
     * including null, is accepted and ignored.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    /**
     * Returns the root file descriptor built in the static initializer; this is null only if
     * called while that initializer is still running.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized file descriptor split across string literals; internalBuildGeneratedFileFrom
        // joins and parses it, and the message order inside it decides the indexes the assigner
        // uses below.
        String[] descriptorData = {
                "\n\024command_server.proto\022\rCommandServer\"\241\001\n\r" +
                        "ServerCommand\022;\n\007cmdType\030\001 \001(\0162*.CommandS" +
                        "erver.ServerCommand.ServerOptType\022\017\n\007Con" +
                        "text\030\002 \002(\f\"B\n\rServerOptType\022\030\n\022ServerOpt" +
                        "PushStars\020\301\270\002\022\027\n\021ServerOptPushVote\020\302\270\002\";\n" +
                        "\022MessageServerStars\022\024\n\014SendUserName\030\001 \002(\t\022" +
                        "\017\n\007SendNum\030\002 \002(\005\"T\n\017MessageVoteItem\022\016\n\006it" +
                        "emId\030\001 \002(\t\022\017\n\007itemImg\030\002 \002(\t\022\020\n\010itemText\030\003" +
                        " \002(\t\022\016\n\006number\030\004 \002(\005\"U\n\021MessageServerVote\022" +
                        "\016\n\006voteId\030\001 \002(\t\0220\n\010listItem\030\002 \003(\0132\036.Comman" +
                        "dServer.MessageVoteItemB \n\036com.fast.scho" +
                        "ol.command_server"};
        // Callback run once the descriptor is parsed; it publishes the root descriptor and derives
        // each message's descriptor and reflection table from it.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = (Descriptors.FileDescriptor root) -> {
            // Must run before the lookups below, because they go through getDescriptor(), which
            // returns this field.
            descriptor = root;
            // Index 0 must be the ServerCommand type in the serialized descriptor; a different
            // order would bind the wrong descriptor to this class.
            internal_static_CommandServer_ServerCommand_descriptor = getDescriptor().getMessageTypes().get(0);
            // The names are CamelCase field names. The reflection table pairs them with
            // getCmdType/hasCmdType/setCmdType-style methods on the message and builder, so
            // renaming an accessor without updating this list breaks reflection.
            internal_static_CommandServer_ServerCommand_fieldAccessorTable = new
                    GeneratedMessage.FieldAccessorTable(internal_static_CommandServer_ServerCommand_descriptor,
                    new String[]{
                            "CmdType",
                            "Context",
                    });

            // Second message type in descriptor order, bound to MessageServerStars with its two
            // accessor name stems.
            internal_static_CommandServer_MessageServerStars_descriptor = getDescriptor().getMessageTypes().get(1);
            internal_static_CommandServer_MessageServerStars_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CommandServer_MessageServerStars_descriptor,
                    new String[]{
                            "SendUserName",
                            "SendNum",
                    }
            );

            // Third message type, bound to MessageVoteItem. The four stems follow field-number
            // order 1 to 4 and match the item's accessors.
            internal_static_CommandServer_MessageVoteItem_descriptor = getDescriptor().getMessageTypes().get(2);
            internal_static_CommandServer_MessageVoteItem_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CommandServer_MessageVoteItem_descriptor,
                    new String[]{
                            "ItemId",
                            "ItemImg",
                            "ItemText",
                            "Number",
                    }
            );

            // Fourth message type, bound to MessageServerVote; ListItem is the stem for the
            // repeated field's getListItemList, getListItemCount and related accessors.
            internal_static_CommandServer_MessageServerVote_descriptor = getDescriptor().getMessageTypes().get(3);
            internal_static_CommandServer_MessageServerVote_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CommandServer_MessageServerVote_descriptor,
                    new String[]{
                            "VoteId",
                            "ListItem",
                    }
            );

            // Returning null tells the library that no extension registry is needed to re-parse
            // the descriptor.
            return null;
        };
        // Parses descriptorData with an empty dependency array, meaning this descriptor imports no
        // other files, and then invokes the assigner above.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0],
                assigner);
    }

    /**
     * Read-only view shared by ServerCommand and its Builder, so callers can read either one the
     * same way.
     */
    public interface ServerCommandOrBuilder extends MessageOrBuilder {
        boolean hasCmdType();

        ServerCommand.ServerOptType getCmdType();

        boolean hasContext();

        ByteString getContext();
    }

    /**
     * Read-only view shared by MessageServerStars and its Builder. The name is exposed both as a
     * String and as raw UTF-8 bytes.
     */
    public interface MessageServerStarsOrBuilder extends MessageOrBuilder {

        boolean hasSendUserName();

        String getSendUserName();

        ByteString getSendUserNameBytes();

        boolean hasSendNum();

        int getSendNum();
    }

    /**
     * Read-only view shared by MessageVoteItem and its Builder: three string fields, each with
     * String and ByteString getters, plus an int.
     */
    public interface MessageVoteItemOrBuilder extends MessageOrBuilder {

        boolean hasItemId();

        String getItemId();

        ByteString getItemIdBytes();

        boolean hasItemImg();

        String getItemImg();

        ByteString getItemImgBytes();

        boolean hasItemText();

        String getItemText();

        ByteString getItemTextBytes();

        boolean hasNumber();

        int getNumber();
    }

    /**
     * Read-only view shared by MessageServerVote and its Builder. The repeated items can be read
     * as a list, by index, by count, or as OrBuilder views.
     */
    public interface MessageServerVoteOrBuilder extends MessageOrBuilder {

        boolean hasVoteId();

        String getVoteId();

        ByteString getVoteIdBytes();

        List<CommandServer.MessageVoteItem> getListItemList();

        MessageVoteItem getListItem(int i);

        int getListItemCount();

        List<? extends CommandServer.MessageVoteItemOrBuilder> getListItemOrBuilderList();

        MessageVoteItemOrBuilder getListItemOrBuilder(int i);
    }


    /**
     * Immutable envelope message. Field 1 is an optional ServerOptType and field 2 is a required
     * bytes value; presence is tracked in bitField0_ rather than by null checks.
     */
    public static final class ServerCommand extends GeneratedMessage
            implements ServerCommandOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance. mergeFrom uses identity against it to skip work, and it is
         * returned by getDefaultInstanceForType.
         */
        private static final ServerCommand defaultInstance;

        static {
            // The noInit constructor leaves fields unset, so initFields fills in the defaults. No
            // has-bit is set, so hasCmdType and hasContext both return false on this instance.
            defaultInstance = new ServerCommand(true);
            defaultInstance.initFields();
        }

        /**
         * Fields that carried tags this class does not handle, and enum numbers it does not
         * recognise; they are kept so writeTo emits them again.
         */
        private final UnknownFieldSet unknownFields;
        /**
         * Bit 1 marks cmdType as present and bit 2 marks context as present; getters still return
         * defaults when a bit is clear.
         */
        private int bitField0_;

        public static final int CMDTYPE_FIELD_NUMBER = 1;
        private ServerCommand.ServerOptType cmdType_;

        public static final int CONTEXT_FIELD_NUMBER = 2;
        private ByteString context_;
        /**
         * Cache for isInitialized: -1 means not computed yet, 0 means a required field is missing,
         * 1 means complete. The cache is valid because fields do not change after construction.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached wire size, -1 until getSerializedSize first computes it; writeTo relies on the
         * cached value for this instance.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used by Builder.buildPartial, which assigns the field values and has-bits right after
         * this constructor returns; only unknown fields come from the builder here.
         */
        private ServerCommand(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only to create defaultInstance, with an empty unknown-field set and no parsing.
         */
        private ServerCommand(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static ServerCommand getDefaultInstance() {
            return defaultInstance;
        }

        public ServerCommand getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor behind PARSER. It reads tag after tag until end of input or an
         * end-group tag, filling fields and has-bits. Whatever was read is attached to any thrown
         * exception as a partial message.
         */
        private ServerCommand(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets defaults first, so fields missing from the input read as ServerOptPushStars and
            // an empty ByteString.
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs field number and wire type as (number << 3) | type. Zero is
                    // returned at end of input, which is the case 0 below.
                    int tag = input.readTag();
                    switch (tag) {
                        // Unhandled tags are stored in unknownFields. parseUnknownField returns
                        // false on an end-group tag, which ends this message.
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        case 0:
                            done = true;
                            break;
                        // Tag 8 = field 1 << 3 | wire type 0 (varint), the cmdType enum.
                        case 8:
                            int rawValue = input.readEnum();
                            ServerOptType value = ServerOptType.valueOf(rawValue);
                            // Unrecognised enum numbers are not dropped. For example, raw value 5
                            // has no constant, so it is stored as unknown varint field 1,
                            // hasCmdType stays false, and the number is still written back out on
                            // serialisation.
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                this.bitField0_ |= 1;
                                this.cmdType_ = value;
                            }
                            break;
                        // Tag 18 = field 2 << 3 | wire type 2 (length-delimited), the context
                        // bytes. Being the last case, control leaves the switch without a break.
                        case 18:
                            this.bitField0_ |= 2;
                            this.context_ = input.readBytes();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so Builder.mergeFrom can still merge what was
                // read before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped in the protobuf exception type, so callers of
                // this constructor only need to handle InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so unknownFields is always assigned a built set,
                // even for a partial message.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Looks up the static descriptor filled by the outer class's assigner; touching it
         * triggers outer class initialisation if needed.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return CommandServer.internal_static_CommandServer_ServerCommand_descriptor;
        }

        /**
         * The library binds reflection accessors lazily on first use, pairing the table's field
         * names with methods on this class and its Builder.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CommandServer.internal_static_CommandServer_ServerCommand_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    ServerCommand.class, Builder.class);
        }


        /**
         * Parser whose parsePartialFrom just runs the parsing constructor. The library's parseFrom
         * variants then also check isInitialized and throw if required context is absent.
         */
        public static Parser<ServerCommand> PARSER =
                new AbstractParser<ServerCommand>() {
                    public CommandServer.ServerCommand parsePartialFrom(CodedInputStream input, ExtensionRegistryLite
                            extensionRegistry) throws InvalidProtocolBufferException {
                        return new CommandServer.ServerCommand(input, extensionRegistry);
                    }
                };

        public Parser<ServerCommand> getParserForType() {
            return PARSER;
        }

        /**
         * Presence comes from the has-bit, not the value: an explicitly set ServerOptPushStars and
         * an absent field return the same getCmdType result, and only this method tells them
         * apart.
         */
        public boolean hasCmdType() {
            return (this.bitField0_ & 1) == 1;
        }

        public CommandServer.ServerCommand.ServerOptType getCmdType() {
            return this.cmdType_;
        }

        public boolean hasContext() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getContext() {
            return this.context_;
        }

        /**
         * Default values used both by the default instance and at the start of parsing; the first
         * enum constant is the default type.
         */
        private void initFields() {
            this.cmdType_ = ServerOptType.ServerOptPushStars;
            this.context_ = ByteString.EMPTY;
        }

        /**
         * Only context is required, so a command with no cmdType still counts as initialised. The
         * answer is memoised in memoizedIsInitialized.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            if (!(hasContext())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in field-number order and only those whose has-bits are set, then replays
         * unknown fields, so a parse then write keeps unrecognised data.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Called for its side effect of filling memoizedSerializedSize before bytes are
            // written.
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeEnum(1, this.cmdType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeBytes(2, this.context_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Sums each present field's encoded size. Example: cmdType ServerOptPushStars (40001)
         * costs 1 tag byte plus 3 varint bytes = 4, and a 3-byte context costs 1 tag + 1 length +
         * 3 = 5, so the size is 9 before unknown fields.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream
                        .computeEnumSize(1, this.cmdType_.getNumber());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream
                        .computeBytesSize(2, this.context_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Delegates Java serialisation replacement to the library superclass.
         */
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Convenience entry points that forward to PARSER. The non-delimited forms consume the
         * whole input as one message; failures surface as InvalidProtocolBufferException or
         * IOException.
         */
        public static ServerCommand parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServerCommand parseFrom(ByteString data,
                                              ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServerCommand parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ServerCommand parseFrom(byte[] data,
                                              ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ServerCommand parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ServerCommand parseFrom(InputStream input,
                                              ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow one another on one stream.
         */
        public static ServerCommand parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static ServerCommand parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static ServerCommand parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static ServerCommand parseFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * New builders start from the builder constructor's defaults with no has-bits set.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Seeds a fresh builder by merging, so only fields present in the prototype are copied and
         * marked as set.
         */
        public static Builder newBuilder(CommandServer.ServerCommand prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Called by the library when this message is edited as a nested field, so changes in the
         * child builder notify the parent.
         */
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Operation type carried in cmdType. Each constant pairs its position in the descriptor
         * (index) with the number sent on the wire (value).
         */
        public static enum ServerOptType
                implements ProtocolMessageEnum {
            /**
             * Index 0 and wire number 40001; as the first constant, it is also the default for
             * cmdType.
             */
            ServerOptPushStars(0, 40001),

            ServerOptPushVote(1, 40002);

            public static final int ServerOptPushStars_VALUE = 40001;
            public static final int ServerOptPushVote_VALUE = 40002;


            /**
             * Returns the wire number, such as 40002 for ServerOptPushVote, not the ordinal.
             */
            public final int getNumber() {
                return this.value;
            }

            /**
             * Maps a wire number back to a constant: 40001 and 40002 give the two constants, and
             * any other number gives null. Callers such as the parser treat null as an unknown
             * value.
             */
            public static ServerOptType valueOf(int value) {
                switch (value) {
                    default:
                        return null;
                    case 40001:
                        return ServerOptPushStars;
                    case 40002:
                        break;
                }
                return ServerOptPushVote;
            }


            public static Internal.EnumLiteMap<ServerOptType> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Lookup table the library uses to turn wire numbers into constants; it delegates to
             * valueOf(int), so unknown numbers also give null here.
             */
            private static Internal.EnumLiteMap<ServerOptType> internalValueMap =
                    new Internal.EnumLiteMap<ServerOptType>() {
                        public CommandServer.ServerCommand.ServerOptType findValueByNumber(int number) {
                            return ServerCommand.ServerOptType.valueOf(number);
                        }
                    };
            /**
             * index is the position in the descriptor's value list and value is the wire number;
             * the two are kept separate because they differ (0 vs 40001).
             */
            private final int index;
            private final int value;

            /**
             * Uses index, not the wire number, because the descriptor's value list is positional.
             */
            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                return getDescriptor().getValues().get(this.index);
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            /**
             * The enum is the first enum type nested in ServerCommand's descriptor, so this
             * depends on ServerCommand's descriptor being loaded.
             */
            public static final Descriptors.EnumDescriptor getDescriptor() {
                return ServerCommand.getDescriptor().getEnumTypes().get(0);
            }

            /**
             * Cached copy of values() so lookups by descriptor index do not allocate an array on
             * each call.
             */
            private static final ServerOptType[] VALUES = values();

            /**
             * Rejects descriptors of another enum type with IllegalArgumentException, then maps by
             * descriptor index; for example, index 1 returns ServerOptPushVote.
             */
            public static ServerOptType valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                }
                return VALUES[desc.getIndex()];
            }


            private ServerOptType(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }


        /**
         * Mutable builder for ServerCommand. It keeps its own copies of the fields and has-bits,
         * and buildPartial copies them into a new immutable message.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CommandServer.ServerCommandOrBuilder {
            /**
             * Same bit layout as the message: bit 1 means cmdType was set and bit 2 means context
             * was set.
             */
            private int bitField0_;
            private CommandServer.ServerCommand.ServerOptType cmdType_;
            private ByteString context_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommandServer.internal_static_CommandServer_ServerCommand_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommandServer.internal_static_CommandServer_ServerCommand_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        ServerCommand.class, Builder.class);
            }

            /**
             * Starts from the same defaults as the message's initFields, with no has-bits set.
             */
            private Builder() {
                this.cmdType_ = ServerOptType.ServerOptPushStars;
                this.context_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.cmdType_ = ServerOptType.ServerOptPushStars;
                this.context_ = ByteString.EMPTY;
                maybeForceBuilderInitialization();
            }

            /**
             * The check has no body here, so this builder forces nothing, since it has no nested
             * message fields.
             */
            private void maybeForceBuilderInitialization() {
                if (CommandServer.ServerCommand.alwaysUseFieldBuilders) ;
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each field to its default and clears its has-bit. -2 is ~1 and clears bit 1,
             * and -3 is ~2 and clears bit 2.
             */
            public Builder clear() {
                super.clear();
                this.cmdType_ = ServerOptType.ServerOptPushStars;
                this.bitField0_ &= -2;
                this.context_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            /**
             * Snapshots the current state with buildPartial, which skips the required-field check,
             * and merges it into a fresh builder.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CommandServer.internal_static_CommandServer_ServerCommand_descriptor;
            }

            public CommandServer.ServerCommand getDefaultInstanceForType() {
                return ServerCommand.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when context was never set; buildPartial
             * returns the same incomplete message without that check.
             */
            public CommandServer.ServerCommand build() {
                CommandServer.ServerCommand result = buildPartial();
                if (!(result.isInitialized())) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Field values are copied whether or not set, but only the set bits are carried over,
             * so an unset field reads as its default and reports has* false.
             */
            public CommandServer.ServerCommand buildPartial() {
                ServerCommand result = new ServerCommand(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.cmdType_ = this.cmdType_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.context_ = this.context_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Same-type messages take the typed fast path below; any other Message goes to the
             * library's descriptor-driven merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof CommandServer.ServerCommand) {
                    return mergeFrom((CommandServer.ServerCommand) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Merging overwrites this builder's field with each field that is present in other and
             * appends other's unknown fields; fields absent in other are left as they are.
             */
            public Builder mergeFrom(CommandServer.ServerCommand other) {
                // The default instance has no fields set, so merging it would change nothing and
                // is skipped by an identity check.
                if (other == ServerCommand.getDefaultInstance()) return this;
                if (other.hasCmdType()) {
                    setCmdType(other.getCmdType());
                }
                if (other.hasContext()) {
                    setContext(other.getContext());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same rule as the message's isInitialized, only context is required, but recomputed
             * on every call because the builder can change.
             */
            public final boolean isInitialized() {
                if (!(hasContext())) {
                    return false;
                }
                return true;
            }

            /**
             * Uses parsePartialFrom so missing required fields do not throw here. If parsing
             * fails, the finally block still merges the partial message before the exception
             * propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ServerCommand parsedMessage = null;
                try {
                    parsedMessage = (ServerCommand) CommandServer.ServerCommand.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The partial message attached by the parsing constructor is captured so the
                    // finally block can merge it.
                    parsedMessage = (ServerCommand) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasCmdType() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public CommandServer.ServerCommand.ServerOptType getCmdType() {
                return this.cmdType_;
            }

            /**
             * Null is rejected with NullPointerException; a real value sets bit 1 and notifies any
             * parent builder through onChanged.
             */
            public Builder setCmdType(CommandServer.ServerCommand.ServerOptType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.cmdType_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the first constant as the value and clears the has-bit, so hasCmdType
             * returns false afterwards.
             */
            public Builder clearCmdType() {
                this.bitField0_ &= -2;
                this.cmdType_ = ServerOptType.ServerOptPushStars;
                onChanged();
                return this;
            }

            public boolean hasContext() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public ByteString getContext() {
                return this.context_;
            }

            /**
             * Null is rejected; an empty ByteString is accepted and still counts as present, which
             * satisfies the required-field check.
             */
            public Builder setContext(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.context_ = value;
                onChanged();
                return this;
            }

            /**
             * Takes the default from the default instance, an empty ByteString, and clears bit 2,
             * so build will fail until context is set again.
             */
            public Builder clearContext() {
                this.bitField0_ &= -3;
                this.context_ = CommandServer.ServerCommand.getDefaultInstance().getContext();
                onChanged();
                return this;
            }
        }
    }

    /**
     * Immutable message with two required fields: field 1, a name stored as String or UTF-8 bytes,
     * and field 2, an int32 count.
     */
    public static final class MessageServerStars extends GeneratedMessage
            implements CommandServer.MessageServerStarsOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final MessageServerStars defaultInstance;

        static {
            defaultInstance = new MessageServerStars(true);
            defaultInstance.initFields();
        }

        private final UnknownFieldSet unknownFields;
        private int bitField0_;

        public static final int SENDUSERNAME_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores raw bytes, and the getters below
         * convert and cache lazily in whichever form was last asked for.
         */
        private Object sendUserName_;

        public static final int SENDNUM_FIELD_NUMBER = 2;
        private int sendNum_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private MessageServerStars(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private MessageServerStars(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static MessageServerStars getDefaultInstance() {
            return defaultInstance;
        }

        public MessageServerStars getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor for this message. The name is kept as raw bytes, with no UTF-8
         * decoding until getSendUserName is called.
         */
        private MessageServerStars(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        case 0:
                            done = true;
                            break;
                        // Tag 10 = field 1 << 3 | wire type 2, the length-delimited name.
                        // readBytes keeps the raw bytes.
                        case 10:
                            this.bitField0_ |= 1;
                            this.sendUserName_ = input.readBytes();
                            break;
                        // Tag 16 = field 2 << 3 | wire type 0, the varint count read as a signed
                        // 32-bit int.
                        case 16:
                            this.bitField0_ |= 2;
                            this.sendNum_ = input.readInt32();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommandServer.internal_static_CommandServer_MessageServerStars_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CommandServer.internal_static_CommandServer_MessageServerStars_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    MessageServerStars.class, Builder.class);
        }


        public static Parser<MessageServerStars> PARSER =
                new AbstractParser<MessageServerStars>() {
                    public CommandServer.MessageServerStars parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new CommandServer.MessageServerStars(input, extensionRegistry);
                    }
                };

        public Parser<MessageServerStars> getParserForType() {
            return PARSER;
        }

        public boolean hasSendUserName() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Decodes stored bytes as UTF-8. The decoded String is cached only when the bytes are
         * valid UTF-8, so invalid input keeps its original bytes for re-serialisation while still
         * returning a best-effort String.
         */
        public String getSendUserName() {
            Object ref = this.sendUserName_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.sendUserName_ = s;
            }
            return s;
        }

        /**
         * Encodes a cached String back to UTF-8 bytes and caches those instead, so repeated
         * serialisation does not re-encode.
         */
        public ByteString getSendUserNameBytes() {
            Object ref = this.sendUserName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sendUserName_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public boolean hasSendNum() {
            return (this.bitField0_ & 2) == 2;
        }

        public int getSendNum() {
            return this.sendNum_;
        }

        private void initFields() {
            this.sendUserName_ = "";
            this.sendNum_ = 0;
        }

        /**
         * Both fields are required; a name that is present but empty still passes, while a missing
         * count fails.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            if (!(hasSendUserName())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!(hasSendNum())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the name through getSendUserNameBytes, so a String value is encoded to UTF-8 and
         * then cached as bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(1, getSendUserNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeInt32(2, this.sendNum_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Example: name "ab" costs tag 1 + length 1 + 2 bytes = 4, and count 7 costs tag 1 +
         * varint 1 = 2, total 6. A negative count takes 10 varint bytes because int32 values are
         * sign-extended to 64 bits.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream
                        .computeBytesSize(1, getSendUserNameBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream
                        .computeInt32Size(2, this.sendNum_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MessageServerStars parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageServerStars parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageServerStars parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageServerStars parseFrom(byte[] data,
                                                   ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageServerStars parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageServerStars parseFrom(InputStream input,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static MessageServerStars parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MessageServerStars parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static MessageServerStars parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageServerStars parseFrom(CodedInputStream input,
                                                   ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CommandServer.MessageServerStars prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }


        /**
         * Builder for MessageServerStars. Like the message, it keeps the name as String or
         * ByteString and tracks the two has-bits.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CommandServer.MessageServerStarsOrBuilder {
            private int bitField0_;
            private Object sendUserName_;
            private int sendNum_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommandServer.internal_static_CommandServer_MessageServerStars_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommandServer.internal_static_CommandServer_MessageServerStars_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        MessageServerStars.class, Builder.class);
            }

            /**
             * sendNum_ is left at Java's default 0 and only the name needs an explicit "" default.
             */
            private Builder() {
                this.sendUserName_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.sendUserName_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CommandServer.MessageServerStars.alwaysUseFieldBuilders) ;
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets the name to "" and the count to 0; -2 clears bit 1 and -3 clears bit 2.
             */
            public Builder clear() {
                super.clear();
                this.sendUserName_ = "";
                this.bitField0_ &= -2;
                this.sendNum_ = 0;
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CommandServer.internal_static_CommandServer_MessageServerStars_descriptor;
            }

            public CommandServer.MessageServerStars getDefaultInstanceForType() {
                return MessageServerStars.getDefaultInstance();
            }

            public CommandServer.MessageServerStars build() {
                CommandServer.MessageServerStars result = buildPartial();
                if (!(result.isInitialized())) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Passes the raw name object across unchanged, either a String or a ByteString, so
             * building does not convert between the two.
             */
            public CommandServer.MessageServerStars buildPartial() {
                MessageServerStars result = new MessageServerStars(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.sendUserName_ = this.sendUserName_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.sendNum_ = this.sendNum_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof CommandServer.MessageServerStars) {
                    return mergeFrom((CommandServer.MessageServerStars) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(CommandServer.MessageServerStars other) {
                if (other == MessageServerStars.getDefaultInstance()) return this;
                if (other.hasSendUserName()) {
                    this.bitField0_ |= 1;
                    // Copies the other message's stored object directly instead of calling the
                    // getter, avoiding a UTF-8 decode of byte-form names.
                    this.sendUserName_ = other.sendUserName_;
                    onChanged();
                }
                if (other.hasSendNum()) {
                    setSendNum(other.getSendNum());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Recomputed each call. Both the name and the count must have been set, whether by
             * setters, by merge or by parsing.
             */
            public final boolean isInitialized() {
                if (!(hasSendUserName())) {
                    return false;
                }
                if (!(hasSendNum())) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                MessageServerStars parsedMessage = null;
                try {
                    parsedMessage = (MessageServerStars) CommandServer.MessageServerStars.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MessageServerStars) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasSendUserName() {
                return (this.bitField0_ & 0x1) == 1;
            }

            /**
             * Unlike the message getter, this converts and caches the String without checking
             * UTF-8 validity, so malformed bytes are replaced by the decoded String from then on.
             */
            public String getSendUserName() {
                Object ref = this.sendUserName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.sendUserName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getSendUserNameBytes() {
                Object ref = this.sendUserName_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.sendUserName_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Stores the String as given; it is encoded to bytes only when the bytes form is
             * requested or written.
             */
            public Builder setSendUserName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.sendUserName_ = value;
                onChanged();
                return this;
            }

            /**
             * Falls back to the default instance's name, "", and clears the has-bit, so build
             * fails until a name is set again.
             */
            public Builder clearSendUserName() {
                this.bitField0_ &= -2;
                this.sendUserName_ = CommandServer.MessageServerStars.getDefaultInstance().getSendUserName();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given without checking UTF-8; the message getter later caches a
             * String only if they are valid.
             */
            public Builder setSendUserNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.sendUserName_ = value;
                onChanged();
                return this;
            }

            public boolean hasSendNum() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public int getSendNum() {
                return this.sendNum_;
            }

            /**
             * Any int is accepted, including 0 and negatives, and the has-bit is set, so 0 here
             * still satisfies the required-field check.
             */
            public Builder setSendNum(int value) {
                this.bitField0_ |= 2;
                this.sendNum_ = value;
                onChanged();
                return this;
            }

            public Builder clearSendNum() {
                this.bitField0_ &= -3;
                this.sendNum_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Immutable message with four required fields: three strings (fields 1 to 3) kept lazily as
     * String or bytes, and an int32 in field 4.
     */
    public static final class MessageVoteItem extends GeneratedMessage
            implements CommandServer.MessageVoteItemOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final MessageVoteItem defaultInstance;

        static {
            defaultInstance = new MessageVoteItem(true);
            defaultInstance.initFields();
        }

        private final UnknownFieldSet unknownFields;
        private int bitField0_;

        /**
         * Field numbers used on the wire. The parser's tags are these numbers shifted left by
         * three plus the wire type.
         */
        public static final int ITEMID_FIELD_NUMBER = 1;
        private Object itemId_;

        public static final int ITEMIMG_FIELD_NUMBER = 2;
        private Object itemImg_;

        public static final int ITEMTEXT_FIELD_NUMBER = 3;
        private Object itemText_;

        public static final int NUMBER_FIELD_NUMBER = 4;
        private int number_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private MessageVoteItem(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private MessageVoteItem(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static MessageVoteItem getDefaultInstance() {
            return defaultInstance;
        }

        public MessageVoteItem getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor; string fields are captured as raw bytes and decoded later by their
         * getters.
         */
        private MessageVoteItem(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        case 0:
                            done = true;
                            break;
                        // Tag 10 is field 1 with wire type 2. Tags 18 and 26 below are fields 2
                        // and 3 with the same type, and tag 32 is field 4 as a varint.
                        case 10:
                            this.bitField0_ |= 1;
                            this.itemId_ = input.readBytes();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.itemImg_ = input.readBytes();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.itemText_ = input.readBytes();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.number_ = input.readInt32();
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommandServer.internal_static_CommandServer_MessageVoteItem_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommandServer.internal_static_CommandServer_MessageVoteItem_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    MessageVoteItem.class, Builder.class);
        }


        public static Parser<MessageVoteItem> PARSER =
                new AbstractParser<MessageVoteItem>() {
                    public CommandServer.MessageVoteItem parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new CommandServer.MessageVoteItem(input, extensionRegistry);
                    }
                };

        public Parser<MessageVoteItem> getParserForType() {
            return PARSER;
        }

        public boolean hasItemId() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Same lazy scheme as the other string getters: the decoded String replaces the bytes only
         * when they are valid UTF-8.
         */
        public String getItemId() {
            Object ref = this.itemId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.itemId_ = s;
            }
            return s;
        }

        public ByteString getItemIdBytes() {
            Object ref = this.itemId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public boolean hasItemImg() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getItemImg() {
            Object ref = this.itemImg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.itemImg_ = s;
            }
            return s;
        }

        public ByteString getItemImgBytes() {
            Object ref = this.itemImg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemImg_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public boolean hasItemText() {
            return (this.bitField0_ & 4) == 4;
        }

        public String getItemText() {
            Object ref = this.itemText_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.itemText_ = s;
            }
            return s;
        }

        public ByteString getItemTextBytes() {
            Object ref = this.itemText_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.itemText_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public boolean hasNumber() {
            return (this.bitField0_ & 8) == 8;
        }

        public int getNumber() {
            return this.number_;
        }

        private void initFields() {
            this.itemId_ = "";
            this.itemImg_ = "";
            this.itemText_ = "";
            this.number_ = 0;
        }

        /**
         * All four fields must be present. The checks run in field order and stop at the first
         * missing one; the result is memoised.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            if (!(hasItemId())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!(hasItemImg())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!(hasItemText())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!(hasNumber())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Emits present fields in ascending field number, then unknown fields; string fields go
         * through their bytes getters, which cache the encoded form.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(1, getItemIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeBytes(2, getItemImgBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeBytes(3, getItemTextBytes());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeInt32(4, this.number_);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Example: item id "1", image "", text "ok" and number 3 cost 3 + 2 + 4 + 2 = 11 bytes;
         * each string costs tag + length byte + its UTF-8 length.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream
                        .computeBytesSize(1, getItemIdBytes());
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream
                        .computeBytesSize(2, getItemImgBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream
                        .computeBytesSize(3, getItemTextBytes());
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream
                        .computeInt32Size(4, this.number_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MessageVoteItem parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageVoteItem parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageVoteItem parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageVoteItem parseFrom(byte[] data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageVoteItem parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageVoteItem parseFrom(InputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static MessageVoteItem parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MessageVoteItem parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static MessageVoteItem parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageVoteItem parseFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CommandServer.MessageVoteItem prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Builder for MessageVoteItem, with bits 1, 2, 4 and 8 marking the four fields. It also
         * serves as the element builder inside MessageServerVote's item list.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CommandServer.MessageVoteItemOrBuilder {
            private int bitField0_;
            private Object itemId_;
            private Object itemImg_;
            private Object itemText_;
            private int number_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommandServer.internal_static_CommandServer_MessageVoteItem_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommandServer.internal_static_CommandServer_MessageVoteItem_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        MessageVoteItem.class, Builder.class);
            }

            /**
             * number_ keeps Java's default 0 and the three strings start as "".
             */
            private Builder() {
                this.itemId_ = "";
                this.itemImg_ = "";
                this.itemText_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.itemId_ = "";
                this.itemImg_ = "";
                this.itemText_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CommandServer.MessageVoteItem.alwaysUseFieldBuilders) ;
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Each mask is the complement of one has-bit: -2, -3, -5 and -9 clear bits 1, 2, 4 and
             * 8.
             */
            public Builder clear() {
                super.clear();
                this.itemId_ = "";
                this.bitField0_ &= -2;
                this.itemImg_ = "";
                this.bitField0_ &= -3;
                this.itemText_ = "";
                this.bitField0_ &= -5;
                this.number_ = 0;
                this.bitField0_ &= -9;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CommandServer.internal_static_CommandServer_MessageVoteItem_descriptor;
            }

            public CommandServer.MessageVoteItem getDefaultInstanceForType() {
                return MessageVoteItem.getDefaultInstance();
            }

            public CommandServer.MessageVoteItem build() {
                CommandServer.MessageVoteItem result = buildPartial();
                if (!(result.isInitialized())) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies every field value as stored and carries over only the has-bits that are set,
             * so unset fields keep defaults but report absent.
             */
            public CommandServer.MessageVoteItem buildPartial() {
                MessageVoteItem result = new MessageVoteItem(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.itemId_ = this.itemId_;
                if ((from_bitField0_ & 0x2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.itemImg_ = this.itemImg_;
                if ((from_bitField0_ & 0x4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.itemText_ = this.itemText_;
                if ((from_bitField0_ & 0x8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.number_ = this.number_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof CommandServer.MessageVoteItem) {
                    return mergeFrom((CommandServer.MessageVoteItem) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * String fields are copied as stored objects to avoid decoding; the int goes through
             * setNumber, which also sets its has-bit.
             */
            public Builder mergeFrom(CommandServer.MessageVoteItem other) {
                if (other == MessageVoteItem.getDefaultInstance()) return this;
                if (other.hasItemId()) {
                    this.bitField0_ |= 1;
                    this.itemId_ = other.itemId_;
                    onChanged();
                }
                if (other.hasItemImg()) {
                    this.bitField0_ |= 2;
                    this.itemImg_ = other.itemImg_;
                    onChanged();
                }
                if (other.hasItemText()) {
                    this.bitField0_ |= 4;
                    this.itemText_ = other.itemText_;
                    onChanged();
                }
                if (other.hasNumber()) {
                    setNumber(other.getNumber());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Returns hasNumber() directly as the last check, so an item is complete only when all
             * four has-bits are set.
             */
            public final boolean isInitialized() {
                if (!(hasItemId())) {
                    return false;
                }
                if (!(hasItemImg())) {
                    return false;
                }
                if (!(hasItemText())) {
                    return false;
                }
                return (hasNumber());
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                MessageVoteItem parsedMessage = null;
                try {
                    parsedMessage = (MessageVoteItem) CommandServer.MessageVoteItem.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MessageVoteItem) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasItemId() {
                return (this.bitField0_ & 0x1) == 1;
            }

            /**
             * Converts stored bytes and caches the String unconditionally, so later byte reads
             * re-encode that String.
             */
            public String getItemId() {
                Object ref = this.itemId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.itemId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getItemIdBytes() {
                Object ref = this.itemId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.itemId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setItemId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.itemId_ = value;
                onChanged();
                return this;
            }

            public Builder clearItemId() {
                this.bitField0_ &= -2;
                this.itemId_ = CommandServer.MessageVoteItem.getDefaultInstance().getItemId();
                onChanged();
                return this;
            }

            /**
             * Raw bytes are stored as given without a UTF-8 check.
             */
            public Builder setItemIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.itemId_ = value;
                onChanged();
                return this;
            }

            public boolean hasItemImg() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public String getItemImg() {
                Object ref = this.itemImg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.itemImg_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getItemImgBytes() {
                Object ref = this.itemImg_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.itemImg_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setItemImg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.itemImg_ = value;
                onChanged();
                return this;
            }

            public Builder clearItemImg() {
                this.bitField0_ &= -3;
                this.itemImg_ = CommandServer.MessageVoteItem.getDefaultInstance().getItemImg();
                onChanged();
                return this;
            }

            public Builder setItemImgBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.itemImg_ = value;
                onChanged();
                return this;
            }

            public boolean hasItemText() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public String getItemText() {
                Object ref = this.itemText_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.itemText_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getItemTextBytes() {
                Object ref = this.itemText_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.itemText_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setItemText(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.itemText_ = value;
                onChanged();
                return this;
            }

            public Builder clearItemText() {
                this.bitField0_ &= -5;
                this.itemText_ = CommandServer.MessageVoteItem.getDefaultInstance().getItemText();
                onChanged();
                return this;
            }

            public Builder setItemTextBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 4;
                this.itemText_ = value;
                onChanged();
                return this;
            }

            public boolean hasNumber() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public int getNumber() {
                return this.number_;
            }

            /**
             * Any int is accepted and marks the field present, so 0 counts as set for the required
             * check.
             */
            public Builder setNumber(int value) {
                this.bitField0_ |= 8;
                this.number_ = value;
                onChanged();
                return this;
            }

            public Builder clearNumber() {
                this.bitField0_ &= -9;
                this.number_ = 0;
                onChanged();
                return this;
            }
        }
    }

    /**
     * Immutable message with a required string id (field 1) and a repeated list of MessageVoteItem
     * (field 2). The list has no has-bit; its presence is simply its size.
     */
    public static final class MessageServerVote extends GeneratedMessage
            implements CommandServer.MessageServerVoteOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final MessageServerVote defaultInstance;

        static {
            defaultInstance = new MessageServerVote(true);
            defaultInstance.initFields();
        }

        private final UnknownFieldSet unknownFields;
        private int bitField0_;

        /**
         * Only bit 1 of the message's bitField0_ is used, for voteId; the list is never tracked by
         * a bit in the built message.
         */
        public static final int VOTEID_FIELD_NUMBER = 1;
        private Object voteId_;

        public static final int LISTITEM_FIELD_NUMBER = 2;
        /**
         * Never null on a message: it starts as the shared empty list and is otherwise a list that
         * cannot be modified through this message.
         */
        private List<CommandServer.MessageVoteItem> listItem_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private MessageServerVote(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private MessageServerVote(boolean noInit) {
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static MessageServerVote getDefaultInstance() {
            return defaultInstance;
        }

        public MessageServerVote getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Parsing constructor. Each occurrence of field 2 adds one parsed item, so repeated tags
         * accumulate in wire order.
         */
        private MessageServerVote(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            // Local flag, bit 2, recording whether listItem_ has been replaced by a private
            // ArrayList, which is needed before the first add.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;

                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry,
                                    tag)) {
                                done = true;
                            }
                            break;
                        case 0:
                            done = true;
                            break;
                        case 10:
                            this.bitField0_ |= 1;
                            this.voteId_ = input.readBytes();
                            break;
                        // Tag 18 = field 2 << 3 | wire type 2, one length-delimited embedded vote
                        // item.
                        case 18:
                            // The first item swaps the shared empty list for a new ArrayList;
                            // later items reuse it.
                            if ((mutable_bitField0_ & 0x2) != 2) {
                                this.listItem_ = new ArrayList<CommandServer.MessageVoteItem>();
                                mutable_bitField0_ |= 2;
                            }
                            // Parses the embedded item with MessageVoteItem's parser, bounded by
                            // its length prefix; a failure inside the item propagates as this
                            // message's parse error.
                            this.listItem_.add((MessageVoteItem) input.readMessage(CommandServer.MessageVoteItem.PARSER, extensionRegistry));
                    }

                }

            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage())
                        .setUnfinishedMessage(this);
            } finally {
                // After parsing, successful or not, a list that was filled is wrapped as
                // unmodifiable, so the message cannot be changed through getListItemList.
                if ((mutable_bitField0_ & 0x2) == 2) {
                    this.listItem_ = Collections.unmodifiableList(this.listItem_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommandServer.internal_static_CommandServer_MessageServerVote_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommandServer.internal_static_CommandServer_MessageServerVote_fieldAccessorTable.ensureFieldAccessorsInitialized(
                    MessageServerVote.class, Builder.class);
        }


        public static Parser<MessageServerVote> PARSER =
                new AbstractParser<MessageServerVote>() {
                    public CommandServer.MessageServerVote parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                        return new CommandServer.MessageServerVote(input, extensionRegistry);
                    }
                };

        public Parser<MessageServerVote> getParserForType() {
            return PARSER;
        }

        public boolean hasVoteId() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getVoteId() {
            Object ref = this.voteId_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                this.voteId_ = s;
            }
            return s;
        }

        public ByteString getVoteIdBytes() {
            Object ref = this.voteId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.voteId_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        /**
         * Returns the stored list directly; it relies on parsing or building having made it
         * unmodifiable.
         */
        public List<CommandServer.MessageVoteItem> getListItemList() {
            return this.listItem_;
        }

        public List<? extends CommandServer.MessageVoteItemOrBuilder> getListItemOrBuilderList() {
            return this.listItem_;
        }

        /**
         * Returns 0 when the input had no items, because listItem_ is then the empty list, not
         * null.
         */
        public int getListItemCount() {
            return this.listItem_.size();
        }

        public MessageVoteItem getListItem(int index) {
            return (MessageVoteItem) this.listItem_.get(index);
        }

        public MessageVoteItemOrBuilder getListItemOrBuilder(int index) {
            return (MessageVoteItemOrBuilder) this.listItem_.get(index);
        }

        /**
         * Defaults are an empty id and the shared empty list.
         */
        private void initFields() {
            this.voteId_ = "";
            this.listItem_ = Collections.emptyList();
        }

        /**
         * Requires voteId and checks each item's own required fields recursively; one incomplete
         * item makes the whole vote uninitialised.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;
            if (!(hasVoteId())) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            // Loops over every item; any item missing one of its four required fields returns
            // false and caches 0.
            for (int i = 0; i < getListItemCount(); ++i) {
                if (getListItem(i).isInitialized()) continue;
                this.memoizedIsInitialized = 0;
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeBytes(1, getVoteIdBytes());
            }
            // Writes each item as a separate field-2 entry in list order. Each item's cached size
            // is written as its length prefix, so the earlier getSerializedSize call fills those
            // caches.
            for (int i = 0; i < this.listItem_.size(); ++i) {
                output.writeMessage(2, this.listItem_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream
                        .computeBytesSize(1, getVoteIdBytes());
            }
            // Each item adds tag 1 + varint length + body. Example: an 11-byte item adds 13, so id
            // "v" (3 bytes) plus two such items totals 29.
            for (int i = 0; i < this.listItem_.size(); ++i) {
                size += CodedOutputStream
                        .computeMessageSize(2, this.listItem_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static MessageServerVote parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageServerVote parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageServerVote parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static MessageServerVote parseFrom(byte[] data,
                                                  ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static MessageServerVote parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageServerVote parseFrom(InputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static MessageServerVote parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static MessageServerVote parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static MessageServerVote parseFrom(CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static MessageServerVote parseFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(CommandServer.MessageServerVote prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }


        /**
         * Builder for MessageServerVote. Items live either in listItem_ or, after
         * getListItemFieldBuilder is first called, in listItemBuilder_, and never in both; every
         * list method checks which one is active.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder>
                implements CommandServer.MessageServerVoteOrBuilder {
            /**
             * Bit 1 marks voteId as set. Bit 2 means listItem_ is a private ArrayList owned by
             * this builder that can be modified in place, not that the list is present.
             */
            private int bitField0_;
            private Object voteId_;
            /**
             * May be the shared empty list, a list shared with a message or another builder, or a
             * private ArrayList (bit 2 set); it is null once the field builder takes over.
             */
            private List<CommandServer.MessageVoteItem> listItem_;
            /**
             * Created lazily by getListItemFieldBuilder; once non-null it holds all items,
             * including editable child builders.
             */
            private RepeatedFieldBuilder<CommandServer.MessageVoteItem, CommandServer.MessageVoteItem.Builder,
                    CommandServer.MessageVoteItemOrBuilder> listItemBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommandServer.internal_static_CommandServer_MessageServerVote_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommandServer.internal_static_CommandServer_MessageServerVote_fieldAccessorTable.ensureFieldAccessorsInitialized(
                        MessageServerVote.class, Builder.class);
            }

            private Builder() {
                this.voteId_ = "";
                this.listItem_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                this.voteId_ = "";
                this.listItem_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            /**
             * When the library's alwaysUseFieldBuilders flag is on, the field builder is created
             * right away so every list operation uses it.
             */
            private void maybeForceBuilderInitialization() {
                if (CommandServer.MessageServerVote.alwaysUseFieldBuilders) {
                    getListItemFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Without a field builder the list is reset to the shared empty list and bit 2
             * cleared; with one, its contents are cleared but the builder object is kept.
             */
            public Builder clear() {
                super.clear();
                this.voteId_ = "";
                this.bitField0_ &= -2;
                if (this.listItemBuilder_ == null) {
                    this.listItem_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.listItemBuilder_.clear();
                }
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return CommandServer.internal_static_CommandServer_MessageServerVote_descriptor;
            }

            public CommandServer.MessageServerVote getDefaultInstanceForType() {
                return MessageServerVote.getDefaultInstance();
            }

            public CommandServer.MessageServerVote build() {
                CommandServer.MessageServerVote result = buildPartial();
                if (!(result.isInitialized())) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Unset voteId still copies its default "". Only bit 1 is carried to the message,
             * because bit 2 describes builder storage, not presence.
             */
            public CommandServer.MessageServerVote buildPartial() {
                MessageServerVote result = new MessageServerVote(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 0x1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.voteId_ = this.voteId_;
                // In list mode the builder hands its list over to the message instead of copying
                // it.
                if (this.listItemBuilder_ == null) {
                    if ((this.bitField0_ & 0x2) == 2) {
                        // A private list is wrapped as unmodifiable and bit 2 cleared, so the next
                        // change through this builder copies it first and the built message stays
                        // unaffected.
                        this.listItem_ = Collections.unmodifiableList(this.listItem_);
                        this.bitField0_ &= -3;
                    }
                    result.listItem_ = this.listItem_;
                } else {
                    result.listItem_ = this.listItemBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof CommandServer.MessageServerVote) {
                    return mergeFrom((CommandServer.MessageServerVote) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Takes voteId when present, stored as-is, and appends other's items after this
             * builder's existing items.
             */
            public Builder mergeFrom(CommandServer.MessageServerVote other) {
                if (other == MessageServerVote.getDefaultInstance()) return this;
                if (other.hasVoteId()) {
                    this.bitField0_ |= 1;
                    this.voteId_ = other.voteId_;
                    onChanged();
                }
                if (this.listItemBuilder_ == null) {
                    if (!(other.listItem_.isEmpty())) {
                        // If this builder holds no items yet, it adopts other's list by reference
                        // and clears bit 2, so a later add copies it rather than modifying other's
                        // list.
                        if (this.listItem_.isEmpty()) {
                            this.listItem_ = other.listItem_;
                            this.bitField0_ &= -3;
                        } else {
                            ensureListItemIsMutable();
                            this.listItem_.addAll(other.listItem_);
                        }
                        onChanged();
                    }
                } else if (!(other.listItem_.isEmpty())) {
                    // An empty field builder is discarded and other's list adopted directly. A new
                    // field builder is created again only when alwaysUseFieldBuilders is on;
                    // otherwise the builder goes back to list mode.
                    if (this.listItemBuilder_.isEmpty()) {
                        this.listItemBuilder_.dispose();
                        this.listItemBuilder_ = null;
                        this.listItem_ = other.listItem_;
                        this.bitField0_ &= -3;
                        this.listItemBuilder_ =
                                (CommandServer.MessageServerVote.alwaysUseFieldBuilders) ? getListItemFieldBuilder() : null;
                    } else {
                        // A non-empty field builder appends other's items after its current ones.
                        this.listItemBuilder_.addAllMessages(other.listItem_);
                    }
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same rule as the message but not memoised: voteId must be set and every item,
             * including those still being edited in the field builder, must be complete.
             */
            public final boolean isInitialized() {
                if (!(hasVoteId())) {
                    return false;
                }
                for (int i = 0; i < getListItemCount(); ++i) {
                    if (getListItem(i).isInitialized()) continue;
                    return false;
                }

                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                MessageServerVote parsedMessage = null;
                try {
                    parsedMessage = (MessageServerVote) CommandServer.MessageServerVote.PARSER.parsePartialFrom(input,
                            extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (MessageServerVote) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasVoteId() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public String getVoteId() {
                Object ref = this.voteId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    this.voteId_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getVoteIdBytes() {
                Object ref = this.voteId_;
                if ((ref instanceof String)) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.voteId_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public Builder setVoteId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.voteId_ = value;
                onChanged();
                return this;
            }

            public Builder clearVoteId() {
                this.bitField0_ &= -2;
                this.voteId_ = CommandServer.MessageServerVote.getDefaultInstance().getVoteId();
                onChanged();
                return this;
            }

            public Builder setVoteIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1;
                this.voteId_ = value;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write step. Any list this builder does not own, whether the shared empty
             * list, one adopted from a message, or one handed to a built message, is copied into a
             * new ArrayList before the first change.
             */
            private void ensureListItemIsMutable() {
                if ((this.bitField0_ & 0x2) != 2) {
                    this.listItem_ = new ArrayList<CommandServer.MessageVoteItem>(this.listItem_);
                    this.bitField0_ |= 2;
                }
            }

            /**
             * In list mode it returns an unmodifiable view, so callers cannot bypass the
             * copy-on-write step; in builder mode it returns the field builder's message list.
             */
            public List<CommandServer.MessageVoteItem> getListItemList() {
                if (this.listItemBuilder_ == null) {
                    return Collections.unmodifiableList(this.listItem_);
                }
                return this.listItemBuilder_.getMessageList();
            }

            public int getListItemCount() {
                if (this.listItemBuilder_ == null) {
                    return this.listItem_.size();
                }
                return this.listItemBuilder_.getCount();
            }

            public CommandServer.MessageVoteItem getListItem(int index) {
                if (this.listItemBuilder_ == null) {
                    return ((MessageVoteItem) this.listItem_.get(index));
                }
                return ((MessageVoteItem) this.listItemBuilder_.getMessage(index));
            }

            /**
             * Replaces the item at index; out-of-range indexes throw from the list. Null is
             * rejected explicitly only in list mode.
             */
            public Builder setListItem(int index, CommandServer.MessageVoteItem value) {
                if (this.listItemBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListItemIsMutable();
                    this.listItem_.set(index, value);
                    onChanged();
                } else {
                    this.listItemBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * Calls build() on the given item builder, so an item missing required fields throws
             * UninitializedMessageException and nothing is stored.
             */
            public Builder setListItem(int index, CommandServer.MessageVoteItem.Builder builderForValue) {
                if (this.listItemBuilder_ == null) {
                    ensureListItemIsMutable();
                    this.listItem_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    this.listItemBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }


            /**
             * Appends one finished item at the end; in list mode null is rejected before the list
             * is made mutable.
             */
            public Builder addListItem(CommandServer.MessageVoteItem value) {
                if (this.listItemBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListItemIsMutable();
                    this.listItem_.add(value);
                    onChanged();
                } else {
                    this.listItemBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * Inserts at index, shifting later items; index may equal the count to append.
             */
            public Builder addListItem(int index, CommandServer.MessageVoteItem value) {
                if (this.listItemBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureListItemIsMutable();
                    this.listItem_.add(index, value);
                    onChanged();
                } else {
                    this.listItemBuilder_.addMessage(index, value);
                }
                return this;
            }


            /**
             * Builds the item builder immediately and stores the resulting message, so later edits
             * to that builder are not reflected here.
             */
            public Builder addListItem(CommandServer.MessageVoteItem.Builder builderForValue) {
                if (this.listItemBuilder_ == null) {
                    ensureListItemIsMutable();
                    this.listItem_.add(builderForValue.build());
                    onChanged();
                } else {
                    this.listItemBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addListItem(int index, CommandServer.MessageVoteItem.Builder builderForValue) {
                if (this.listItemBuilder_ == null) {
                    ensureListItemIsMutable();
                    this.listItem_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    this.listItemBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }


            /**
             * Appends all given items in iteration order to the list, which is made mutable first,
             * or passes them to the field builder.
             */
            public Builder addAllListItem(Iterable<? extends CommandServer.MessageVoteItem> values) {
                if (this.listItemBuilder_ == null) {
                    ensureListItemIsMutable();
                    GeneratedMessage.Builder.addAll(values, this.listItem_);
                    onChanged();
                } else {
                    this.listItemBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * List mode drops back to the shared empty list and clears bit 2; builder mode clears
             * the field builder's contents.
             */
            public Builder clearListItem() {
                if (this.listItemBuilder_ == null) {
                    this.listItem_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    onChanged();
                } else {
                    this.listItemBuilder_.clear();
                }
                return this;
            }

            /**
             * Removes the item at index and shifts later ones down; out-of-range indexes throw
             * from the list.
             */
            public Builder removeListItem(int index) {
                if (this.listItemBuilder_ == null) {
                    ensureListItemIsMutable();
                    this.listItem_.remove(index);
                    onChanged();
                } else {
                    this.listItemBuilder_.remove(index);
                }
                return this;
            }

            /**
             * Switches the builder to field-builder mode if needed and returns an editable builder
             * for the item at index; edits made through it show up in later builds.
             */
            public CommandServer.MessageVoteItem.Builder getListItemBuilder(int index) {
                return ((CommandServer.MessageVoteItem.Builder) getListItemFieldBuilder().getBuilder(index));
            }

            /**
             * Gives a read-only view of one item, the stored message in list mode or the child
             * builder or message in builder mode.
             */
            public CommandServer.MessageVoteItemOrBuilder getListItemOrBuilder(int index) {
                if (this.listItemBuilder_ == null) {
                    return ((MessageVoteItemOrBuilder) this.listItem_.get(index));
                }
                return ((MessageVoteItemOrBuilder) this.listItemBuilder_.getMessageOrBuilder(index));
            }

            /**
             * Builder mode returns the field builder's mixed view; list mode returns an
             * unmodifiable view of the stored messages.
             */
            public List<? extends CommandServer.MessageVoteItemOrBuilder> getListItemOrBuilderList() {
                if (this.listItemBuilder_ != null) {
                    return this.listItemBuilder_.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.listItem_);
            }

            /**
             * Appends a new empty item builder at the end and returns it; it must have all four
             * fields set before build() succeeds.
             */
            public CommandServer.MessageVoteItem.Builder addListItemBuilder() {
                return ((CommandServer.MessageVoteItem.Builder) getListItemFieldBuilder().addBuilder(CommandServer.MessageVoteItem.getDefaultInstance()));
            }

            /**
             * Inserts an empty item builder at index and returns it for editing.
             */
            public CommandServer.MessageVoteItem.Builder addListItemBuilder(int index) {
                return ((CommandServer.MessageVoteItem.Builder) getListItemFieldBuilder().addBuilder(index, CommandServer.MessageVoteItem.getDefaultInstance()));
            }

            /**
             * Forces field-builder mode and returns the editable builders for all items.
             */
            public List<CommandServer.MessageVoteItem.Builder> getListItemBuilderList() {
                return getListItemFieldBuilder().getBuilderList();
            }

            /**
             * Moves the current items into a RepeatedFieldBuilder the first time it is needed. It
             * passes whether the list is owned (bit 2), the parent for change notifications, and
             * isClean. Afterwards listItem_ is null, so every list method takes its builder
             * branch.
             */
            private RepeatedFieldBuilder<CommandServer.MessageVoteItem, CommandServer.MessageVoteItem.Builder, CommandServer.MessageVoteItemOrBuilder> getListItemFieldBuilder() {
                if (this.listItemBuilder_ == null) {
                    this.listItemBuilder_ =
                            new RepeatedFieldBuilder<CommandServer.MessageVoteItem, CommandServer.MessageVoteItem.Builder, CommandServer.MessageVoteItemOrBuilder>(
                                    this.listItem_,
                                    (this.bitField0_ & 0x2) == 2,
                                    getParentForChildren(),
                                    isClean());

                    // Cleared so the list cannot be read or changed apart from the field builder
                    // that now owns its items.
                    this.listItem_ = null;
                }
                return this.listItemBuilder_;
            }
        }
    }

}
