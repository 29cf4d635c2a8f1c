/*
 * Stand-in for the Baidu search SDK (not served by any registry): a place's details (the app asks
 * for none, so none is ever made).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private PoiDetailResult() {
    }
}
