/*
 * Stand-in for the Baidu search SDK's TransitRouteResult (not served on Maven Central): the transit
 * route answer type, named by the listener; the stand-in plans only walking and riding routes and
 * never sends this one.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
