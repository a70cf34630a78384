package mimetype;

import java.nio.charset.Charset;

import kotlin.Pair;

import okhttp3.MediaType;

/**
 * Splits a Content-Type value into the mime type and encoding that a WebResourceResponse takes.
 */
public final class ContentTypeParser {
	/**
	 * Returns (type/subtype, charset name or null), or null for a null or unparsable value.
	 */
	public static Pair parse(String contentType) {
		MediaType mediaType = contentType != null ? MediaType.parse(contentType) : null;
		if (mediaType == null) {
			return null;
		}
		Charset charset = mediaType.charset(null);
		return new Pair(mediaType.type() + "/" + mediaType.subtype(), charset != null ? charset.name() : null);
	}
}
