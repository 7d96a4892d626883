/*
 * Tests MultithreadProfilerImpl, which records start and end calls per key into a tree of
 * ProfileInfo nodes. A key is nested under whichever key is open when it starts, and repeated
 * calls count on the same node. The tests cover the enable switch and clearing. They also cover
 * two threads feeding the same nodes, and clearing while another thread keeps adding keys.
 */
package es.ralranor.utils.profiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

class MultithreadProfilerImplTest {

	/**
	 * Finds the root node for a key; get throws if the key was never recorded at root level.
	 */
	private static ProfileInfo top(MultithreadProfilerImpl profiler, String key) {
		return profiler.rootLevelMethodsProfileInfo().stream().filter(p -> p.getKey().equals(key)).findFirst().get();
	}

	@Test
	void recordsNothingUntilEnabled() {
		MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();
		assertFalse(profiler.isProfilingEnabled());
		// Profiling is off by default, so these calls leave no trace.
		profiler.start("a");
		profiler.end("a");
		assertTrue(profiler.rootLevelMethodsProfileInfo().isEmpty());
	}

	@Test
	void nestedCallsBuildTheTreeWithCounts() {
		MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();
		profiler.enableProfiling();
		profiler.start("a");
		profiler.start("b");
		profiler.end("b");
		profiler.start("b");
		// Ending a key that is not open must change nothing: b still ends normally and the tree
		// gains no node for it.
		profiler.end("other");
		profiler.end("b");
		profiler.end("a");
		profiler.start("a");
		profiler.end("a");

		ProfileInfo a = top(profiler, "a");
		assertEquals(1, profiler.rootLevelMethodsProfileInfo().size());
		// Both calls of a share one root node with count 2, and the two calls of b inside the
		// first a share one child with count 2.
		assertEquals(2, a.getCount());
		Map<String, ProfileInfo> children = a.getChildren();
		assertEquals(2, children.get("b").getCount());
		assertEquals(1, children.size());

		// Clearing empties the tree but keeps profiling enabled, as the next start of c shows.
		profiler.clear();
		assertTrue(profiler.rootLevelMethodsProfileInfo().isEmpty());
		profiler.start("c");
		profiler.end("c");
		assertEquals(1, top(profiler, "c").getCount());

		profiler.disableProfiling();
		profiler.start("d");
		// After disabling, a new start adds no root node, so only c remains.
		assertEquals(1, profiler.rootLevelMethodsProfileInfo().size());
	}

	@Test
	void threadsAddToTheSameNodes() throws InterruptedException {
		MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();
		profiler.enableProfiling();
		Runnable calls = () -> {
			for (int i = 0; i < 50; i++) {
				profiler.start("a");
				profiler.start("b");
				profiler.end("b");
				profiler.end("a");
			}
		};
		Thread first = new Thread(calls);
		Thread second = new Thread(calls);
		first.start();
		second.start();
		first.join();
		second.join();
		ProfileInfo a = top(profiler, "a");
		// Two threads of 50 iterations each bring the same a and b nodes to 100, rather than
		// building a tree per thread, and no node is left running.
		assertEquals(100, a.getCount());
		assertEquals(100, a.getChildren().get("b").getCount());
		assertFalse(a.isRunning());
	}

	@Test
	void clearWhileAnotherThreadAddsKeys() throws InterruptedException {
		MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();
		profiler.enableProfiling();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread worker = new Thread(() -> {
			for (int i = 0; i < 100000; i++) {
				profiler.start("k" + i);
				profiler.end("k" + i);
			}
		});
		worker.setUncaughtExceptionHandler((thread, e) -> failure.set(e));
		worker.start();
		try {
			// Clearing in a loop while the worker adds fresh keys must raise nothing in either
			// thread. Worker failures arrive through its handler and failures here through the
			// catch, and only the first one is kept.
			while (worker.isAlive())
				profiler.clear();
		} catch (RuntimeException e) {
			failure.compareAndSet(null, e);
		}
		worker.join();
		assertNull(failure.get());
	}
}
