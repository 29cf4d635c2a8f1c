/*
 * Wraps the default greenrobot bus for register and post, and also tracks registered
 * SPIBaseActivity pages in registration order. postModel hands a model to the most recently
 * registered page that is not finishing, which sends the request itself; with no such page the
 * model goes straight to RequestManager.
 */
package commonlibrary.event;

import android.app.Activity;

import com.zalleria.library.Activity.SPIBaseActivity;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线（greenrobot EventBus 2 的约定：onEvent、onEventMainThread）。
 * postModel 只交给最近注册的一个页面去发请求，避免每个页面各发一次。
 */
public class EventBus {
    private static EventBus defaultInstance;
    private final de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
    private final List<SPIBaseActivity> requestPages = new ArrayList<SPIBaseActivity>();

    public static synchronized EventBus getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new EventBus();
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        bus.register(subscriber);
        if (subscriber instanceof SPIBaseActivity) {
            // Removing before adding moves a re-registered page to the end, making it the newest
            // and keeping one entry per page.
            requestPages.remove(subscriber);
            requestPages.add((SPIBaseActivity) subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        bus.unregister(subscriber);
        requestPages.remove(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    /**
     * 发送请求
     */
    public void postModel(AbstractModel model) {
        SPIBaseActivity page = null;
        synchronized (this) {
            // Scans from newest to oldest and stops at the first page that is not finishing.
            for (int i = requestPages.size() - 1; i >= 0 && page == null; i--) {
                Activity activity = requestPages.get(i);
                if (!activity.isFinishing()) {
                    page = requestPages.get(i);
                }
            }
        }
        if (page != null) {
            // The page is called outside the lock, so its request work does not hold up register
            // or unregister.
            page.onEvent(model);
        } else {
            RequestManager.getInstance().setModel(model);
        }
    }
}
