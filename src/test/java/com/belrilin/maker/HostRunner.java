package com.belrilin.maker;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the host's network parts left to the JVM: the Apache HTTP client comes from its
 * served jar, not from the remnants in android-all (whose SSL socket factory breaks https), and the
 * servers' stand-in is one per process.
 */
public class HostRunner extends RobolectricTestRunner {
	/**
	 * Only the class loader set-up differs from the standard runner.
	 */
	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the default configuration, so its own exclusions stay in place.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.doNotAcquirePackage("host.server")
				// Robolectric tells sandboxes apart by the classes (not the packages) left out, so
				// naming one keeps these tests out of the sandbox the other tests use.
				.doNotAcquireClass("host.server.MakerServer")
				.build();
	}
}
