/*
 * Profiler that builds one shared call tree of ProfileInfo nodes while tracking each thread's
 * position in it separately. start descends from the thread's current node to the child with that
 * key and begins timing; end stops timing and climbs back to the parent. Calls must therefore
 * nest, as start(a), start(b), end(b), end(a). While disabled both are no-ops, so toggling in the
 * middle of a call leaves the thread's position unchanged.
 */
package es.ralranor.utils.profiler;

import es.ralranor.utils.Profiler;

import java.util.Collection;

public class MultithreadProfilerImpl implements Profiler {
  private volatile boolean profilingEnabled = false;
  private final ProfileInfo rootKeysProfileInfo = new ProfileInfo("", null);

  /**
   * Every thread begins at the shared root, so top-level keys from all threads merge under one
   * node.
   */
  private ThreadLocal<ProfileInfo> current = new ThreadLocal<ProfileInfo>() {
    @Override
    protected ProfileInfo initialValue() {
      return MultithreadProfilerImpl.this.rootKeysProfileInfo;
    }
  };

  @Override
  public void start(String key) {
    if (!profilingEnabled) {
      return;
    }
    // check if this is a child method of current
    ProfileInfo parentMethod = current.get();
    ProfileInfo profiledMethod = parentMethod.getChild(key);

    current.set(profiledMethod);
    profiledMethod.start();
  }

  @Override
  public void end(String key) {
    if (!profilingEnabled) {
      return;
    }

    ProfileInfo currentMethod = current.get();
    // An end whose key does not match the current node is ignored, leaving both timing and
    // position unchanged.
    if (key.equals(currentMethod.getKey())) {
      currentMethod.end();
      current.set(currentMethod.getParent());
    }
  }

  @Override
  public Collection<ProfileInfo> rootLevelMethodsProfileInfo() {
    return rootKeysProfileInfo.getChildren().values();
  }

  @Override
  public void clear() {
    // Only the calling thread's position is reset here; other threads keep their current node.
    rootKeysProfileInfo.clear();
    current.set(rootKeysProfileInfo);
  }

  @Override
  public boolean isProfilingEnabled() {
    return profilingEnabled;
  }

  @Override
  public void enableProfiling() {
    this.profilingEnabled = true;
  }

  @Override
  public void disableProfiling() {
    this.profilingEnabled = false;
  }
}
