/*
 * A Volley request queue backed by a disk cache and a HurlStack network, whose cancelAll(tag)
 * cancels requests by tag equality or by the owner object of this package's Request.
 */
package commonlibrary.volley;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 请求队列：按 tag 的值或发起请求的页面取消请求
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    private static class DiskCache extends DiskBasedCache implements Cache {
        DiskCache(File rootDirectory) {
            super(rootDirectory);
        }
    }

    public RequestQueue(File cacheDir) {
        super(new DiskCache(cacheDir), new BasicNetwork(new HurlStack()));
    }

    @Override
    public Cache getCache() {
        return (Cache) super.getCache();
    }

    @Override
    public void cancelAll(final Object tag) {
        if (tag == null) {
            return;
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                // The owner is compared by identity, so passing the object set as a request's
                // owner cancels it even when its tag differs; a null tag cancels nothing.
                return tag.equals(request.getTag())
                        || (request instanceof Request && ((Request<?>) request).getOwner() == tag);
            }
        });
    }
}
