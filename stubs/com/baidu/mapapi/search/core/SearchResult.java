/*
 * Stand-in for the Baidu search SDK's SearchResult (not served on Maven Central): base of every
 * search answer, carrying its error code. The stand-in's searches answer NO_ERROR or, when the
 * places data holds nothing that fits, RESULT_NOT_FOUND; a route whose start is its end,
 * ST_EN_TOO_NEAR.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        ST_EN_TOO_NEAR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
