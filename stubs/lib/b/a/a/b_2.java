// Stand-in for the image helper: shows an image from a URL or a file path in an ImageView, the work done by Universal Image Loader.
package b.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class b_2 {

	/** One loader per disk cache folder (null: the loader's default folder). */
	private static final Map<String, ImageLoader> loaders = new HashMap<String, ImageLoader>();

	private final Context context;
	private String cacheFolder;

	private b_2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static b_2 a(Context context) {
		return new b_2(context);
	}

	/** Sets the folder that keeps downloaded images (the one b.a.a.b.a.c_2 writes to). */
	public void a(String folder) {
		cacheFolder = folder;
	}

	/** Shows the image at uri (http(s) URL or file path) in view; runs on the main thread. */
	public void a(ImageView view, String uri) {
		if (uri != null && uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		loader().displayImage(uri, view);
	}

	private ImageLoader loader() {
		synchronized (loaders) {
			ImageLoader loader = loaders.get(cacheFolder);
			if (loader == null) {
				ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
						.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisk(true).build());
				if (cacheFolder != null) {
					File folder = new File(cacheFolder);
					folder.mkdirs();
					config.diskCache(new UnlimitedDiskCache(folder));
				}
				loader = new ImageLoader() {
				};
				loader.init(config.build());
				loaders.put(cacheFolder, loader);
			}
			return loader;
		}
	}
}
