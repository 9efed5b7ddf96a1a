/*
 * Declares protobuf-lite extension fields on the Kotlin metadata ProtoBuf messages, each holding
 * an int32, a single Annotation.Argument.Value, or a repeated list of ProtoBuf.Annotation. All
 * twelve are static finals built at class load, and registerAllExtensions adds every one of them
 * to a caller-supplied registry before parsing.
 */
package proto.calverel;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/**
 * Extension fields on the ProtoBuf messages. A parser fills them only when it is given a registry
 * passed through registerAllExtensions; otherwise their data is not readable as these extensions.
 */
public final class CalverelProtoExtensions {
  /**
   * A singular int32 at field 151 on ProtoBuf.Package; it reads 0 when absent.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Package,
    java.lang.Integer> menuExtension = GeneratedMessageLite.newSingularGeneratedExtension(
        ProtoBuf.Package.getDefaultInstance(),
        0,
        null,
        null,
        151,
        WireFormat.FieldType.INT32,
        java.lang.Integer.class);
  /**
   * Repeated Annotation messages at 150 on Class; isPacked is false because message elements are
   * written one per tag, and the enum map is null since the element type is not an enum.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Class,
    java.util.List<ProtoBuf.Annotation>> menuItemListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Class.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Reuses number 150 on Constructor; extension numbers are scoped to the extended message, so
   * this does not collide with Class's 150.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Constructor,
    java.util.List<ProtoBuf.Annotation>> folderListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Constructor.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Same repeated Annotation shape at 150 on Function; when absent the field reads as an empty
   * list rather than null.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Function,
    java.util.List<ProtoBuf.Annotation>> deviceListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Function.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Property's Annotation list at 150; a single Property can carry this list and the value at 151
   * together because their numbers differ.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Property,
    java.util.List<ProtoBuf.Annotation>> settingListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Property carries four extensions at 150, 151, 152 and 153, so a new one on Property needs an unused
   * number.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Property,
    java.util.List<ProtoBuf.Annotation>> settingOptionListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        152,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Same element class as the lists at 150 and 152, so code reading a Property picks the list by
   * extension object, not by element type.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Property,
    java.util.List<ProtoBuf.Annotation>> settingValueListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        153,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * A singular message at field 151 on Property; when unset it reads as the getDefaultInstance() default instance, not
   * null.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Property,
    ProtoBuf.Annotation.Argument.Value> settingValueExtension = GeneratedMessageLite.newSingularGeneratedExtension(
        ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
        ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
        null,
        151,
        WireFormat.FieldType.MESSAGE,
        ProtoBuf.Annotation.Argument.Value.class);
  /**
   * Annotation list at 150 on EnumEntry, built with the same unpacked, enum-free arguments as the
   * other lists.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.EnumEntry,
    java.util.List<ProtoBuf.Annotation>> fileListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.EnumEntry.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Annotation list at 150 on ValueParameter; as with the others, only a registry-aware parse
   * fills it.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.ValueParameter,
    java.util.List<ProtoBuf.Annotation>> mediaListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.ValueParameter.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Annotation list at 150 on Type.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.Type,
    java.util.List<ProtoBuf.Annotation>> eventListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.Type.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Annotation list at 150 on TypeParameter, the last extension registered below.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    ProtoBuf.TypeParameter,
    java.util.List<ProtoBuf.Annotation>> logListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        ProtoBuf.TypeParameter.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class);
  /**
   * Adds each extension object to the given registry, so a parse that takes this registry returns
   * these fields as typed values; since the extensions are static, one filled registry can be
   * reused for every parse.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    // menuExtension is the only int32 entry; each other entry carries message data.
    registry.add(menuExtension);
    registry.add(menuItemListExtension);
    registry.add(folderListExtension);
    registry.add(deviceListExtension);
    registry.add(settingListExtension);
    registry.add(settingOptionListExtension);
    registry.add(settingValueListExtension);
    // With settingList, settingOptionList and settingValueList, this completes the four Property
    // extensions, so one Property parse can fill numbers 150 to 153.
    registry.add(settingValueExtension);
    registry.add(fileListExtension);
    registry.add(mediaListExtension);
    registry.add(eventListExtension);
    // The order of add calls has no effect, as the registry looks extensions up by containing type
    // and field number.
    registry.add(logListExtension);
  }
}
