/*
 * Specialises the single-data response so its data is a collection handed out as a List, or null.
 * setData copies any input into an ArrayList, and getData copies a non-List collection once and
 * stores it back, so later reads return that same list.
 */
package com.quaroren.communication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Response envelope whose data is a JSON array; readers get it as a List.
 */
public class ResponseCollection<T> extends ResponseSingle<Collection<T>> {

    private static final long serialVersionUID = 6094461302271870143L;

    public ResponseCollection() {
        super();
    }

    public ResponseCollection(final QuarorenRequest<?> request) {
        super(request);
    }

    @Override
    public List<T> getData() {
        Collection<T> data = super.getData();
        // Null passes through as null; the cast is unchecked.
        if (data == null || data instanceof List)
            return (List<T>) data;
        // A collection that reached the field without going through setData may not be a List; it
        // is copied here and saved so the copy happens only once.
        List<T> list = new ArrayList<T>(data);
        super.setData(list);
        return list;
    }

    @Override
    public void setData(final Collection<T> data) {
        // Copying means later changes to the caller's collection do not reach this response.
        super.setData(data == null ? null : new ArrayList<T>(data));
    }
}
