/*
 * Helpers for building profiler keys and for checking whether a key occurs anywhere in the
 * recorded tree.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Profiler;
import es.ralranor.utils.profiler.ProfileInfo;

public class ProfilerUtils {
  public static String buildKey(Class profiledImplClass, String profiledMethod) {
    // Example: method "run" on class pkg.Worker gives "pkg.Worker#run"; getCanonicalName returns
    // null for anonymous and local classes, giving "null#run".
    return profiledImplClass.getCanonicalName() + "#" + profiledMethod;
  }

  public static boolean keyHasBeenProfiled(Profiler profiler, final String key) {
    // A one-element array lets the callback set the result, since captured locals must be
    // effectively final; the walk visits every node even after a match.
    final boolean[] result = new boolean[1];
    ProfileInfoVisitor.visit(profiler, new ProfileInfoVisitor.IProfileInfoVisitor() {
      @Override
      public void onProfileInfo(ProfileInfo profileInfo, int deep) {
        if (key.equals(profileInfo.getKey())) {
          result[0] = true;
        }
      }
    });
    return result[0];
  }
}
