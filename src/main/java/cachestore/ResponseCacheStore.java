package cachestore;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import okio.BufferedSink;
import okio.ByteString;
import okio.Okio;
import okio.Source;

/**
 * The on-disk cache: a folder for each URL under the context's cache folder, holding the response's
 * data in "data" and its headers as a JSON object in "meta.json".
 */
public class ResponseCacheStore {
	public static File cacheDir(Context context, WebResourceRequest request) {
		String name = ByteString.encodeUtf8(request.getUrl().toString()).sha256().hex();
		return new File(context.getCacheDir(), name);
	}

	public static File entry(File cacheDir, String name) {
		return new File(cacheDir, name);
	}

	/**
	 * Stores the response and returns one that reads the stored data, or null when there is no
	 * response or it could not be stored. The given response's stream is read up and closed.
	 */
	public static WebResourceResponse store(File cacheDir, WebResourceRequest request, WebResourceResponse response) {
		if (response == null) {
			return null;
		}
		File dataFile = entry(cacheDir, "data");
		File metaFile = entry(cacheDir, "meta.json");
		try {
			// meta.json marks a whole entry, so it goes before the data is rewritten and comes back last.
			cacheDir.mkdirs();
			metaFile.delete();
			try (Source source = Okio.source(response.getData()); BufferedSink sink = Okio.buffer(Okio.sink(dataFile))) {
				sink.writeAll(source);
			}
			try (Writer writer = new FileWriter(metaFile)) {
				new Gson().toJson(response.getResponseHeaders(), writer);
			}
			WebResourceResponse stored = new WebResourceResponse(
					response.getMimeType(), response.getEncoding(), new FileInputStream(dataFile));
			stored.setResponseHeaders(response.getResponseHeaders());
			return stored;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
