package com.xiaomi.idm.api.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;

public final class PropertyProto {
  private PropertyProto() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface SetPropertiesOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<PropertyNode> 
        getPropertyNodeList();
    PropertyNode getPropertyNode(int index);
    int getPropertyNodeCount();
  }
  public  static final class SetProperties extends
      GeneratedMessageLite<
          SetProperties, SetProperties.Builder> implements
      SetPropertiesOrBuilder {
    private SetProperties() {
      propertyNode_ = emptyProtobufList();
    }
    public static final int PROPERTYNODE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<PropertyNode> propertyNode_;
    public java.util.List<PropertyNode> getPropertyNodeList() {
      return propertyNode_;
    }
    public java.util.List<? extends PropertyNodeOrBuilder> 
        getPropertyNodeOrBuilderList() {
      return propertyNode_;
    }
    public int getPropertyNodeCount() {
      return propertyNode_.size();
    }
    public PropertyNode getPropertyNode(int index) {
      return propertyNode_.get(index);
    }
    public PropertyNodeOrBuilder getPropertyNodeOrBuilder(
        int index) {
      return propertyNode_.get(index);
    }
    private void ensurePropertyNodeIsMutable() {
      if (!propertyNode_.isModifiable()) {
        propertyNode_ =
            GeneratedMessageLite.mutableCopy(propertyNode_);
       }
     }

    private void setPropertyNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.set(index, value);
    }
    private void setPropertyNode(
        int index, PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.set(index, builderForValue.build());
    }
    private void addPropertyNode(PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.add(value);
    }
    private void addPropertyNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.add(index, value);
    }
    private void addPropertyNode(
        PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.add(builderForValue.build());
    }
    private void addPropertyNode(
        int index, PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.add(index, builderForValue.build());
    }
    private void addAllPropertyNode(
        Iterable<? extends PropertyNode> values) {
      ensurePropertyNodeIsMutable();
      AbstractMessageLite.addAll(
          values, propertyNode_);
    }
    private void clearPropertyNode() {
      propertyNode_ = emptyProtobufList();
    }
    private void removePropertyNode(int index) {
      ensurePropertyNodeIsMutable();
      propertyNode_.remove(index);
    }

    public static SetProperties parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetProperties parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SetProperties parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetProperties parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SetProperties parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SetProperties parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetProperties parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SetProperties parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetProperties parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SetProperties parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetProperties parseFrom(java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetProperties parseFrom(java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

       public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
       public static Builder newBuilder(SetProperties prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SetProperties, Builder> implements
        SetPropertiesOrBuilder {
      // Construct using com.xiaomi.idm.api.proto.PropertyProto.SetProperties.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public java.util.List<PropertyNode> getPropertyNodeList() {
        return java.util.Collections.unmodifiableList(
            instance.getPropertyNodeList());
      }
      public int getPropertyNodeCount() {
        return instance.getPropertyNodeCount();
      }
      public PropertyNode getPropertyNode(int index) {
        return instance.getPropertyNode(index);
      }
      public Builder setPropertyNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.setPropertyNode(index, value);
        return this;
      }
      public Builder setPropertyNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.setPropertyNode(index,
            builderForValue);
        return this;
      }
      public Builder addPropertyNode(PropertyNode value) {
        copyOnWrite();
        instance.addPropertyNode(value);
        return this;
      }
      public Builder addPropertyNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.addPropertyNode(index, value);
        return this;
      }
      public Builder addPropertyNode(
          PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addPropertyNode(builderForValue);
        return this;
      }
      public Builder addPropertyNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addPropertyNode(index,
            builderForValue);
        return this;
      }
      public Builder addAllPropertyNode(
          Iterable<? extends PropertyNode> values) {
        copyOnWrite();
        instance.addAllPropertyNode(values);
        return this;
      }
      public Builder clearPropertyNode() {
        copyOnWrite();
        instance.clearPropertyNode();
        return this;
      }
      public Builder removePropertyNode(int index) {
        copyOnWrite();
        instance.removePropertyNode(index);
        return this;
      }

    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SetProperties();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "propertyNode_",
              PropertyNode.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SetProperties> parser = PARSER;
          if (parser == null) {
            synchronized (SetProperties.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SetProperties>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final SetProperties DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SetProperties();
      GeneratedMessageLite.registerDefaultInstance(
        SetProperties.class, DEFAULT_INSTANCE);
    }

    public static SetProperties getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SetProperties> PARSER;

    public static com.google.protobuf.Parser<SetProperties> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GetPropertiesOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<Integer> getPropertyIdList();
    int getPropertyIdCount();
    int getPropertyId(int index);
  }
  public  static final class GetProperties extends
      GeneratedMessageLite<
          GetProperties, GetProperties.Builder> implements
      GetPropertiesOrBuilder {
    private GetProperties() {
      propertyId_ = emptyIntList();
    }
    private int propertyIdMemoizedSerializedSize = -1;
    public static final int PROPERTYID_FIELD_NUMBER = 1;
    private Internal.IntList propertyId_;
    public java.util.List<Integer>
        getPropertyIdList() {
      return propertyId_;
    }
    public int getPropertyIdCount() {
      return propertyId_.size();
    }
    public int getPropertyId(int index) {
      return propertyId_.getInt(index);
    }
    private void ensurePropertyIdIsMutable() {
      if (!propertyId_.isModifiable()) {
        propertyId_ =
            GeneratedMessageLite.mutableCopy(propertyId_);
       }
     }

    private void setPropertyId(
        int index, int value) {
      ensurePropertyIdIsMutable();
      propertyId_.setInt(index, value);
    }
    private void addPropertyId(int value) {
      ensurePropertyIdIsMutable();
      propertyId_.addInt(value);
    }
    private void addAllPropertyId(
        Iterable<? extends Integer> values) {
      ensurePropertyIdIsMutable();
      AbstractMessageLite.addAll(
          values, propertyId_);
    }
    private void clearPropertyId() {
      propertyId_ = emptyIntList();
    }

    public static GetProperties parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProperties parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProperties parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProperties parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetProperties parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProperties parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProperties parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetProperties parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProperties parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetProperties parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetProperties parseFrom(java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetProperties parseFrom(java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

       public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
       public static Builder newBuilder(GetProperties prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetProperties, Builder> implements
        GetPropertiesOrBuilder {
      // Construct using com.xiaomi.idm.api.proto.PropertyProto.GetProperties.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public java.util.List<Integer>
          getPropertyIdList() {
        return java.util.Collections.unmodifiableList(
            instance.getPropertyIdList());
      }
      public int getPropertyIdCount() {
        return instance.getPropertyIdCount();
      }
      public int getPropertyId(int index) {
        return instance.getPropertyId(index);
      }
      public Builder setPropertyId(
          int index, int value) {
        copyOnWrite();
        instance.setPropertyId(index, value);
        return this;
      }
      public Builder addPropertyId(int value) {
        copyOnWrite();
        instance.addPropertyId(value);
        return this;
      }
      public Builder addAllPropertyId(
          Iterable<? extends Integer> values) {
        copyOnWrite();
        instance.addAllPropertyId(values);
        return this;
      }
      public Builder clearPropertyId() {
        copyOnWrite();
        instance.clearPropertyId();
        return this;
      }

    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetProperties();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "propertyId_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\'";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<GetProperties> parser = PARSER;
          if (parser == null) {
            synchronized (GetProperties.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GetProperties>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final GetProperties DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetProperties();
      GeneratedMessageLite.registerDefaultInstance(
        GetProperties.class, DEFAULT_INSTANCE);
    }

    public static GetProperties getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetProperties> PARSER;

    public static com.google.protobuf.Parser<GetProperties> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface GetPropertiesResponseOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<PropertyNode> 
        getPropertyNodeList();
    PropertyNode getPropertyNode(int index);
    int getPropertyNodeCount();
  }
  public  static final class GetPropertiesResponse extends
      GeneratedMessageLite<
          GetPropertiesResponse, GetPropertiesResponse.Builder> implements
      GetPropertiesResponseOrBuilder {
    private GetPropertiesResponse() {
      propertyNode_ = emptyProtobufList();
    }
    public static final int PROPERTYNODE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<PropertyNode> propertyNode_;
    public java.util.List<PropertyNode> getPropertyNodeList() {
      return propertyNode_;
    }
    public java.util.List<? extends PropertyNodeOrBuilder> 
        getPropertyNodeOrBuilderList() {
      return propertyNode_;
    }
    public int getPropertyNodeCount() {
      return propertyNode_.size();
    }
    public PropertyNode getPropertyNode(int index) {
      return propertyNode_.get(index);
    }
    public PropertyNodeOrBuilder getPropertyNodeOrBuilder(
        int index) {
      return propertyNode_.get(index);
    }
    private void ensurePropertyNodeIsMutable() {
      if (!propertyNode_.isModifiable()) {
        propertyNode_ =
            GeneratedMessageLite.mutableCopy(propertyNode_);
       }
     }

    private void setPropertyNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.set(index, value);
    }
    private void setPropertyNode(
        int index, PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.set(index, builderForValue.build());
    }
    private void addPropertyNode(PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.add(value);
    }
    private void addPropertyNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensurePropertyNodeIsMutable();
      propertyNode_.add(index, value);
    }
    private void addPropertyNode(
        PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.add(builderForValue.build());
    }
    private void addPropertyNode(
        int index, PropertyNode.Builder builderForValue) {
      ensurePropertyNodeIsMutable();
      propertyNode_.add(index, builderForValue.build());
    }
    private void addAllPropertyNode(
        Iterable<? extends PropertyNode> values) {
      ensurePropertyNodeIsMutable();
      AbstractMessageLite.addAll(
          values, propertyNode_);
    }
    private void clearPropertyNode() {
      propertyNode_ = emptyProtobufList();
    }
    private void removePropertyNode(int index) {
      ensurePropertyNodeIsMutable();
      propertyNode_.remove(index);
    }

    public static GetPropertiesResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetPropertiesResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetPropertiesResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetPropertiesResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static GetPropertiesResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetPropertiesResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetPropertiesResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static GetPropertiesResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetPropertiesResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static GetPropertiesResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static GetPropertiesResponse parseFrom(java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static GetPropertiesResponse parseFrom(java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

       public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
       public static Builder newBuilder(GetPropertiesResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          GetPropertiesResponse, Builder> implements
        GetPropertiesResponseOrBuilder {
      // Construct using com.xiaomi.idm.api.proto.PropertyProto.GetPropertiesResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public java.util.List<PropertyNode> getPropertyNodeList() {
        return java.util.Collections.unmodifiableList(
            instance.getPropertyNodeList());
      }
      public int getPropertyNodeCount() {
        return instance.getPropertyNodeCount();
      }
      public PropertyNode getPropertyNode(int index) {
        return instance.getPropertyNode(index);
      }
      public Builder setPropertyNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.setPropertyNode(index, value);
        return this;
      }
      public Builder setPropertyNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.setPropertyNode(index,
            builderForValue);
        return this;
      }
      public Builder addPropertyNode(PropertyNode value) {
        copyOnWrite();
        instance.addPropertyNode(value);
        return this;
      }
      public Builder addPropertyNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.addPropertyNode(index, value);
        return this;
      }
      public Builder addPropertyNode(
          PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addPropertyNode(builderForValue);
        return this;
      }
      public Builder addPropertyNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addPropertyNode(index,
            builderForValue);
        return this;
      }
      public Builder addAllPropertyNode(
          Iterable<? extends PropertyNode> values) {
        copyOnWrite();
        instance.addAllPropertyNode(values);
        return this;
      }
      public Builder clearPropertyNode() {
        copyOnWrite();
        instance.clearPropertyNode();
        return this;
      }
      public Builder removePropertyNode(int index) {
        copyOnWrite();
        instance.removePropertyNode(index);
        return this;
      }

    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new GetPropertiesResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "propertyNode_",
              PropertyNode.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<GetPropertiesResponse> parser = PARSER;
          if (parser == null) {
            synchronized (GetPropertiesResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<GetPropertiesResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final GetPropertiesResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new GetPropertiesResponse();
      GeneratedMessageLite.registerDefaultInstance(
        GetPropertiesResponse.class, DEFAULT_INSTANCE);
    }

    public static GetPropertiesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<GetPropertiesResponse> PARSER;

    public static com.google.protobuf.Parser<GetPropertiesResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PropertyNodeOrBuilder extends
      MessageLiteOrBuilder {

    int getPropertyId();

    ByteString getValue();

    int getStatus();
  }
  public  static final class PropertyNode extends
      GeneratedMessageLite<
          PropertyNode, PropertyNode.Builder> implements
      PropertyNodeOrBuilder {
    private PropertyNode() {
      value_ = ByteString.EMPTY;
    }
    public static final int PROPERTYID_FIELD_NUMBER = 1;
    private int propertyId_;
    public int getPropertyId() {
      return propertyId_;
    }
    private void setPropertyId(int value) {
      
      propertyId_ = value;
    }
    private void clearPropertyId() {
      
      propertyId_ = 0;
    }

    public static final int VALUE_FIELD_NUMBER = 2;
    private ByteString value_;
    public ByteString getValue() {
      return value_;
    }
    private void setValue(ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      
      value_ = value;
    }
    private void clearValue() {
      
      value_ = getDefaultInstance().getValue();
    }

    public static final int STATUS_FIELD_NUMBER = 3;
    private int status_;
    public int getStatus() {
      return status_;
    }
    private void setStatus(int value) {
      
      status_ = value;
    }
    private void clearStatus() {
      
      status_ = 0;
    }

    public static PropertyNode parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PropertyNode parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PropertyNode parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PropertyNode parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PropertyNode parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PropertyNode parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PropertyNode parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PropertyNode parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PropertyNode parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static PropertyNode parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PropertyNode parseFrom(java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static PropertyNode parseFrom(java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

       public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
       public static Builder newBuilder(PropertyNode prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PropertyNode, Builder> implements
        PropertyNodeOrBuilder {
      // Construct using com.xiaomi.idm.api.proto.PropertyProto.PropertyNode.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public int getPropertyId() {
        return instance.getPropertyId();
      }
      public Builder setPropertyId(int value) {
        copyOnWrite();
        instance.setPropertyId(value);
        return this;
      }
      public Builder clearPropertyId() {
        copyOnWrite();
        instance.clearPropertyId();
        return this;
      }

      public ByteString getValue() {
        return instance.getValue();
      }
      public Builder setValue(ByteString value) {
        copyOnWrite();
        instance.setValue(value);
        return this;
      }
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }

      public int getStatus() {
        return instance.getStatus();
      }
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PropertyNode();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "propertyId_",
              "value_",
              "status_",
            };
            String info =
                "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002" +
                "\n\u0003\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<PropertyNode> parser = PARSER;
          if (parser == null) {
            synchronized (PropertyNode.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<PropertyNode>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final PropertyNode DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PropertyNode();
      GeneratedMessageLite.registerDefaultInstance(
        PropertyNode.class, DEFAULT_INSTANCE);
    }

    public static PropertyNode getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<PropertyNode> PARSER;

    public static com.google.protobuf.Parser<PropertyNode> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SetPropertiesResponseOrBuilder extends
      MessageLiteOrBuilder {

    java.util.List<PropertyNode> 
        getStatusNodeList();
    PropertyNode getStatusNode(int index);
    int getStatusNodeCount();
  }
  public  static final class SetPropertiesResponse extends
      GeneratedMessageLite<
          SetPropertiesResponse, SetPropertiesResponse.Builder> implements
      SetPropertiesResponseOrBuilder {
    private SetPropertiesResponse() {
      statusNode_ = emptyProtobufList();
    }
    public static final int STATUSNODE_FIELD_NUMBER = 1;
    private Internal.ProtobufList<PropertyNode> statusNode_;
    public java.util.List<PropertyNode> getStatusNodeList() {
      return statusNode_;
    }
    public java.util.List<? extends PropertyNodeOrBuilder> 
        getStatusNodeOrBuilderList() {
      return statusNode_;
    }
    public int getStatusNodeCount() {
      return statusNode_.size();
    }
    public PropertyNode getStatusNode(int index) {
      return statusNode_.get(index);
    }
    public PropertyNodeOrBuilder getStatusNodeOrBuilder(
        int index) {
      return statusNode_.get(index);
    }
    private void ensureStatusNodeIsMutable() {
      if (!statusNode_.isModifiable()) {
        statusNode_ =
            GeneratedMessageLite.mutableCopy(statusNode_);
       }
     }

    private void setStatusNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensureStatusNodeIsMutable();
      statusNode_.set(index, value);
    }
    private void setStatusNode(
        int index, PropertyNode.Builder builderForValue) {
      ensureStatusNodeIsMutable();
      statusNode_.set(index, builderForValue.build());
    }
    private void addStatusNode(PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensureStatusNodeIsMutable();
      statusNode_.add(value);
    }
    private void addStatusNode(
        int index, PropertyNode value) {
      if (value == null) { throw new NullPointerException(); }
      ensureStatusNodeIsMutable();
      statusNode_.add(index, value);
    }
    private void addStatusNode(
        PropertyNode.Builder builderForValue) {
      ensureStatusNodeIsMutable();
      statusNode_.add(builderForValue.build());
    }
    private void addStatusNode(
        int index, PropertyNode.Builder builderForValue) {
      ensureStatusNodeIsMutable();
      statusNode_.add(index, builderForValue.build());
    }
    private void addAllStatusNode(
        Iterable<? extends PropertyNode> values) {
      ensureStatusNodeIsMutable();
      AbstractMessageLite.addAll(
          values, statusNode_);
    }
    private void clearStatusNode() {
      statusNode_ = emptyProtobufList();
    }
    private void removeStatusNode(int index) {
      ensureStatusNodeIsMutable();
      statusNode_.remove(index);
    }

    public static SetPropertiesResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetPropertiesResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SetPropertiesResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetPropertiesResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SetPropertiesResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SetPropertiesResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetPropertiesResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SetPropertiesResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetPropertiesResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SetPropertiesResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SetPropertiesResponse parseFrom(java.nio.ByteBuffer data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SetPropertiesResponse parseFrom(java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }

       public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
       public static Builder newBuilder(SetPropertiesResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SetPropertiesResponse, Builder> implements
        SetPropertiesResponseOrBuilder {
      // Construct using com.xiaomi.idm.api.proto.PropertyProto.SetPropertiesResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public java.util.List<PropertyNode> getStatusNodeList() {
        return java.util.Collections.unmodifiableList(
            instance.getStatusNodeList());
      }
      public int getStatusNodeCount() {
        return instance.getStatusNodeCount();
      }
      public PropertyNode getStatusNode(int index) {
        return instance.getStatusNode(index);
      }
      public Builder setStatusNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.setStatusNode(index, value);
        return this;
      }
      public Builder setStatusNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.setStatusNode(index,
            builderForValue);
        return this;
      }
      public Builder addStatusNode(PropertyNode value) {
        copyOnWrite();
        instance.addStatusNode(value);
        return this;
      }
      public Builder addStatusNode(
          int index, PropertyNode value) {
        copyOnWrite();
        instance.addStatusNode(index, value);
        return this;
      }
      public Builder addStatusNode(
          PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addStatusNode(builderForValue);
        return this;
      }
      public Builder addStatusNode(
          int index, PropertyNode.Builder builderForValue) {
        copyOnWrite();
        instance.addStatusNode(index,
            builderForValue);
        return this;
      }
      public Builder addAllStatusNode(
          Iterable<? extends PropertyNode> values) {
        copyOnWrite();
        instance.addAllStatusNode(values);
        return this;
      }
      public Builder clearStatusNode() {
        copyOnWrite();
        instance.clearStatusNode();
        return this;
      }
      public Builder removeStatusNode(int index) {
        copyOnWrite();
        instance.removeStatusNode(index);
        return this;
      }

    }
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SetPropertiesResponse();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "statusNode_",
              PropertyNode.class,
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<SetPropertiesResponse> parser = PARSER;
          if (parser == null) {
            synchronized (SetPropertiesResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<SetPropertiesResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final SetPropertiesResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SetPropertiesResponse();
      GeneratedMessageLite.registerDefaultInstance(
        SetPropertiesResponse.class, DEFAULT_INSTANCE);
    }

    public static SetPropertiesResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SetPropertiesResponse> PARSER;

    public static com.google.protobuf.Parser<SetPropertiesResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
