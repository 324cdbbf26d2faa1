package com.elvavan.cnmeach;

import backend.Backend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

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
