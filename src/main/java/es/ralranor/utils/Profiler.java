/*
 * Declares start and end hooks keyed by method name, profile info for root-level methods, a reset,
 * and a switch for enabling profiling.
 */
package es.ralranor.utils;

import es.ralranor.utils.profiler.ProfileInfo;

import java.util.Collection;

public interface Profiler {
    void start(String methodName);

    void end(String methodName);

    Collection<ProfileInfo> rootLevelMethodsProfileInfo();

    void clear();

    boolean isProfilingEnabled();

    void disableProfiling();
    void enableProfiling();
}
