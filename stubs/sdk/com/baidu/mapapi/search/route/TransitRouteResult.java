/*
 * Stand-in for the Baidu search SDK (not served by any registry): a transit route answer (the app
 * plans walking routes only, so none is ever made).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
    private TransitRouteResult() {
    }
}
