/*
 * Carries upload parameters on top of RequestMap: a map of named files kept in insertion order, a
 * single file, and the loading listener that UploaderRequest reads for progress.
 */
package commonlibrary.volley;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * @文件介绍: 上传文件的一些参数
 */
public class UpLoaderParam extends RequestMap {
	/**
	 * Insertion order is kept for iteration; stays null until setHashMap is called.
	 */
	private LinkedHashMap<String,File> hashMap;
	private File file;
	private Response.LoadingListener loadingListener;

	public Response.LoadingListener getLoadingListener() {
		return loadingListener;
	}

	public void setLoadingListener(Response.LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public LinkedHashMap<String, File> getHashMap() {
		return hashMap;
	}

	public void setHashMap(LinkedHashMap<String, File> hashMap) {
		this.hashMap = hashMap;
	}

	
}
