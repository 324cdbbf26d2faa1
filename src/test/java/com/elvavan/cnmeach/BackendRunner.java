package com.elvavan.cnmeach;

import backend.Backend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a test class with the backend stand-in up on a free port of 127.0.0.1, started before the
 * app is, and the app's dispatcher setting (the system property cnmeach.dispatcher) pointing at it.
 * One stand-in serves every class of the run.
 */
public class BackendRunner extends RobolectricTestRunner {

	private static Backend backend;

	/** The stand-in and this runner are shared with the tests' sandbox, not loaded again in it. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass(BackendRunner.class.getName()).doNotAcquirePackage("backend.").build();
	}

	/** The stand-in of this run. */
	public static Backend backend() {
		return backend;
	}

	/**
	 * A test that runs past four minutes is stuck (the longest take one): every half minute from then
	 * the sandbox's main thread is printed, with the thread holding the lock it waits for, and it is
	 * interrupted once, which ends a wait that can be ended.
	 */
	@Override
	protected Statement methodBlock(FrameworkMethod method) {
		Statement test = super.methodBlock(method);
		return new Statement() {
			@Override
			public void evaluate() throws Throwable {
				Timer watchdog = new Timer("watchdog", true);
				watchdog.schedule(new TimerTask() {
					private boolean interrupted;

					@Override
					public void run() {
						for (Thread thread : Thread.getAllStackTraces().keySet()) {
							if (thread.getName().endsWith("Main Thread")) {
								ThreadInfo info = ManagementFactory.getThreadMXBean().getThreadInfo(new long[] {thread.getId()}, true, true)[0];
								StringBuilder text = new StringBuilder("STUCK " + method.getName() + ": " + info);
								if (info.getLockOwnerId() >= 0) {
									text.append(ManagementFactory.getThreadMXBean().getThreadInfo(new long[] {info.getLockOwnerId()}, true, true)[0]);
								}
								System.err.println(text);
								if (!interrupted) {
									interrupted = true;
									thread.interrupt();
								}
							}
						}
					}
				}, 240_000, 30_000);
				try {
					test.evaluate();
				} finally {
					watchdog.cancel();
				}
			}
		};
	}

	public BackendRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		synchronized (BackendRunner.class) {
			if (backend == null) {
				try {
					backend = Backend.start(0, 0);
				} catch (IOException e) {
					throw new InitializationError(e);
				}
				System.setProperty("cnmeach.dispatcher", Backend.HOST + ":" + backend.httpPort());
			}
		}
	}
}
