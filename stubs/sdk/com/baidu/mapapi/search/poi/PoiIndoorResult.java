/*
 * Stand-in for the Baidu search SDK (not served by any registry): an indoor place search answer
 * (the app makes no indoor search, so none is ever made).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    private PoiIndoorResult() {
    }
}
