/*
 * Stand-in for the Baidu search SDK (not served by any registry): what every search answers.
 * The stand-in's searches compute their answer from the input and always succeed.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
