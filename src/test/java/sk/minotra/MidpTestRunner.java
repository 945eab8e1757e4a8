/*
 * A JUnit runner that keeps Robolectric but has its sandbox class loader also load the
 * javax.microedition classes. For each test method it copies the configuration Robolectric builds
 * and overrides only which class names the sandbox takes on, so everything else about the sandbox
 * stays as Robolectric set it.
 */
package sk.minotra;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, loading the MIDP stand-ins (javax.microedition.*) inside its sandbox as well:
 * Robolectric leaves every javax class to the JVM, where the stand-ins would see an Android
 * outside the sandbox.
 */
public class MidpTestRunner extends RobolectricTestRunner
{
	public MidpTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		// Called for each test method, so every method's sandbox gets the same addition.
		return new MidpConfiguration(super.createClassLoaderConfig(method));
	}

	static class MidpConfiguration extends InstrumentationConfiguration
	{
		MidpConfiguration(InstrumentationConfiguration c)
		{
			// The nine private fields are read by reflection and passed on unchanged, which ties
			// this constructor to the field names of the Robolectric in use.
			super((Map<String, String>) field(c, "classNameTranslations"), (Collection) field(c, "interceptedMethods"),
					(Collection<String>) field(c, "instrumentedPackages"), (Collection<String>) field(c, "instrumentedClasses"),
					(Collection<String>) field(c, "classesToNotAcquire"), (Collection<String>) field(c, "packagesToNotAcquire"),
					(Collection<String>) field(c, "classesToNotInstrument"), (Collection<String>) field(c, "packagesToNotInstrument"),
					(String) field(c, "classesToNotInstrumentRegex"));
		}

		@Override
		public boolean shouldAcquire(String name)
		{
			// Any class under javax.microedition is loaded inside the sandbox, so it links against
			// the sandboxed Android classes; every other name is left to Robolectric's own rule.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}

		private static Object field(InstrumentationConfiguration c, String name)
		{
			try
			{
				// The field is looked up on InstrumentationConfiguration itself, where it is
				// declared, and not on the class of c.
				Field field = InstrumentationConfiguration.class.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(c);
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
