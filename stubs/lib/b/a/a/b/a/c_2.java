// Stand-in for the image helper's disk cache: stores bytes under a URL in a folder, the work done by Universal Image Loader's disk cache.
package b.a.a.b.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

public class c_2 {

	/** Where the cache keeps its files. */
	public static class a_2 {
		final File folder;

		public a_2(String folder) {
			this.folder = new File(folder);
		}
	}

	private final UnlimitedDiskCache cache;

	public c_2(a_2 config) {
		config.folder.mkdirs();
		cache = new UnlimitedDiskCache(config.folder);
	}

	/** Stores the bytes as the cached copy of url; b.a.a.b_2 with the same folder shows them without a download. */
	public void a(String url, byte[] bytes) {
		try {
			cache.save(url, new ByteArrayInputStream(bytes), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
