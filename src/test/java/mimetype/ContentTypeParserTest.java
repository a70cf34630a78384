/*
 * Checks ContentTypeParser.parse on a type with a charset, a type without one, null, and a value
 * lacking type/subtype form, which MediaType.parse rejects.
 */
package mimetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import kotlin.Pair;

import org.junit.Test;

public class ContentTypeParserTest {
	@Test
	public void splitsMimeTypeAndCharsetAndRejectsWhatDoesNotParse() {
		assertEquals(new Pair("text/html", "UTF-8"), ContentTypeParser.parse("text/html; charset=utf-8"));
		assertEquals(new Pair("image/png", null), ContentTypeParser.parse("image/png"));
		assertNull(ContentTypeParser.parse(null));
		assertNull(ContentTypeParser.parse("nonsense"));
	}
}
