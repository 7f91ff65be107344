// Local stand-in for the AMap (Gaode) SDK (com.amap.api.services.poisearch.PoiResult), an outside map/location/search service that cannot run here; not the library's code.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/** The answer to a POI query: the query and the items found. */
public class PoiResult {
    private final PoiSearch.Query query;
    private final List<PoiItem> pois;

    PoiResult(PoiSearch.Query query, List<PoiItem> pois) {
        this.query = query;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    /** The items found, in a new list. */
    public ArrayList<PoiItem> getPois() {
        return new ArrayList<>(pois);
    }
}
