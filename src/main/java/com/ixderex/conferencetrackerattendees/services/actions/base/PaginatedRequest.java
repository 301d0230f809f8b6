/*
 * Adds paging to user GET requests. from and count are kept as fields and sent as "from" and
 * "count" headers after the session token header. PaginatedRequester sets both before each page.
 */
package com.ixderex.conferencetrackerattendees.services.actions.base;

import java.util.HashMap;

public abstract class PaginatedRequest<T extends PaginatedResponse> extends UserGetRequest<T> {

    protected int from;
    protected int count;

    public PaginatedRequest(Class<T> tclass) {
        super(tclass);
    }

    /**
     * Changes only the page size; from keeps its last value, and both start at 0 until set.
     */
    public void setCount(final int count) {
        this.count = count;
    }

    public void setPage(final int from, final int count) {
        this.from = from;
        this.count = count;
    }

    @Override
    public HashMap<String, String> getHeaderParameters() throws Exception {
        HashMap<String, String> map = super.getHeaderParameters();
        map.put("from", String.valueOf(from));
        map.put("count", String.valueOf(count));
        return map;
    }

    public int getCount() {
        return count;
    }
}
