// Build step, class names rewritten in class files' constant pools. (1) What Gradle's Jetifier does:
// the SmartRefreshLayout AARs that Maven Central serves are compiled against the old support library;
// their support class names become the AndroidX classes in the build. (2) The Parcelize compiler plugin
// is served built for the shaded compiler (kotlin-compiler-embeddable); kotlin-maven-plugin runs the
// unshaded one, so its shaded IntelliJ names go back to the plain ones. Usage: java Jetify.java FILE.class...
import java.io.*;
import java.nio.file.*;

public class Jetify {
  /**
   * The entries are applied in array order to every UTF-8 constant, so a specific entry must come
   * before its package prefix. For example, "android/support/v4/view/ViewPager" first becomes
   * "androidx/viewpager/widget/ViewPager", which the later "android/support/v4/view/" entry no
   * longer matches. No right side contains a left side, so running the tool again leaves a file
   * unchanged.
   */
  static final String[][] MAP = {
    {"android/support/annotation/", "androidx/annotation/"},
    {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
    {"android/support/v4/view/", "androidx/core/view/"},
    {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
    {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
    {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
    {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
  };

  public static void main(String[] args) throws IOException {
    for (String f : args) {
      // The whole file is read before anything is written, which lets the same path be overwritten
      // at the end.
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(Path.of(f))));
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Copies the magic number, then the minor and major version, unchanged.
      out.writeInt(in.readInt());
      out.writeInt(in.readInt());
      int count = in.readUnsignedShort();
      out.writeShort(count);
      // Pool indices run from 1 to count - 1. Constants refer to each other only by index, so a
      // UTF-8 entry can change length without moving anything else.
      for (int i = 1; i < count; i++) {
        int tag = in.readUnsignedByte();
        out.writeByte(tag);
        int len;
        switch (tag) {
          case 1: {
            String s = in.readUTF();
            // Plain substring replacement also reaches descriptors, so
            // "Landroid/support/annotation/NonNull;" becomes "Landroidx/annotation/NonNull;".
            for (String[] m : MAP) s = s.replace(m[0], m[1]);
            out.writeUTF(s);
            continue;
          }
          // Long and double entries take two pool slots, which is why i is incremented an extra
          // time.
          case 5: case 6: len = 8; i++; break;
          case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: len = 4; break;
          case 15: len = 3; break;
          default: len = 2;
        }
        out.write(in.readNBytes(len));
      }
      // Everything after the constant pool is copied byte for byte.
      in.transferTo(out);
      Files.write(Path.of(f), bytes.toByteArray());
    }
  }
}
