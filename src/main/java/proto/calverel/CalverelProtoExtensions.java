package proto.calverel;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/**
 * Extension fields on the f4.a_2 messages. A parser fills them only when it is given a registry
 * passed through registerAllExtensions; otherwise their data is not readable as these extensions.
 */
public final class CalverelProtoExtensions {
  /**
   * A singular int32 at field 151 on l_2; it reads 0 when absent.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.l_2,
    java.lang.Integer> menuExtension = GeneratedMessageLite.newSingularGeneratedExtension(
        f4.a_2.l_2.L(),
        0,
        null,
        null,
        151,
        WireFormat.FieldType.INT32,
        java.lang.Integer.class);
  /**
   * Repeated message list at field 150. Many containers reuse 150 legitimately, because extension
   * numbers only need to be unique per containing type. The false marks the list unpacked, as
   * message fields must be.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.c_2,
    java.util.List<f4.a_2.b_2>> menuItemListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.c_2.B0(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.d_2,
    java.util.List<f4.a_2.b_2>> folderListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.d_2.I(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.i_2,
    java.util.List<f4.a_2.b_2>> deviceListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.i_2.c0(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.n_2,
    java.util.List<f4.a_2.b_2>> settingListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.n_2.a0(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  /**
   * n_2 carries four extensions at 150, 151, 152 and 153, so a new one on n_2 needs an unused
   * number.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.n_2,
    java.util.List<f4.a_2.b_2>> settingOptionListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.n_2.a0(),
        f4.a_2.b_2.A(),
        null,
        152,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.n_2,
    java.util.List<f4.a_2.b_2>> settingValueListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.n_2.a0(),
        f4.a_2.b_2.A(),
        null,
        153,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  /**
   * A singular message at field 151 on n_2; when unset it reads as the M() default instance, not
   * null.
   */
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.n_2,
    f4.a_2.b_2.b_3.c_2> settingValueExtension = GeneratedMessageLite.newSingularGeneratedExtension(
        f4.a_2.n_2.a0(),
        f4.a_2.b_2.b_3.c_2.M(),
        f4.a_2.b_2.b_3.c_2.M(),
        null,
        151,
        WireFormat.FieldType.MESSAGE,
        f4.a_2.b_2.b_3.c_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.g_2,
    java.util.List<f4.a_2.b_2>> fileListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.g_2.E(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.u_2,
    java.util.List<f4.a_2.b_2>> mediaListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.u_2.J(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.q_2,
    java.util.List<f4.a_2.b_2>> eventListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.q_2.Z(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  public static final GeneratedMessageLite.GeneratedExtension<
    f4.a_2.s_2,
    java.util.List<f4.a_2.b_2>> logListExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
        f4.a_2.s_2.L(),
        f4.a_2.b_2.A(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        f4.a_2.b_2.class);
  /**
   * Call this before parsing. Registering two extensions with the same containing type and number
   * would let the later one replace the earlier.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
    registry.add(menuExtension);
    registry.add(menuItemListExtension);
    registry.add(folderListExtension);
    registry.add(deviceListExtension);
    registry.add(settingListExtension);
    registry.add(settingOptionListExtension);
    registry.add(settingValueListExtension);
    registry.add(settingValueExtension);
    registry.add(fileListExtension);
    registry.add(mediaListExtension);
    registry.add(eventListExtension);
    registry.add(logListExtension);
  }
}
