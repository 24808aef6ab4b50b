/*
 * Checks by reflection every static int field of four holder classes against the app's resources:
 * each value must be a string resource whose entry name is exactly the field's name. The final
 * count guard keeps the test from passing while checking almost nothing.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classes that keep copies of R's string ids: each fixed value names the string of its name. */
@RunWith(RobolectricTestRunner.class)
public class FixedStringIdsTest {

	@Test
	public void eachFixedIdNamesItsString() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Class<?>[] holders = {app.strings.StringIds.class, app.strings2.StringResources.class,
				StringResourceIds.class, analytics.sdk.StringResourceIds.class};
		int checked = 0;
		for (Class<?> holder : holders) {
			for (Field f : holder.getDeclaredFields()) {
				// Instance fields and fields of any other type are skipped without being counted.
				if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				// A null target is enough because only static fields reach this line.
				int id = f.getInt(null);
				assertEquals(holder.getSimpleName() + "." + f.getName(), f.getName(), res.getResourceEntryName(id));
				assertEquals("string", res.getResourceTypeName(id));
				checked++;
			}
		}
		// This fails if the holders yield 4000 or fewer checked fields, for example after their
		// fields stop being static ints.
		assertTrue(checked > 4000);
	}
}
