package com.elvedex.jobzellapp.app_helper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list through a Bundle or Intent. Every element must be Serializable, and so must the
 * list itself (ArrayList is).
 */
public class SerializableListWrapper<T> implements Serializable {

    private final List<T> list;

    public SerializableListWrapper(List<T> list) {
        this.list = list;
    }

    /**
     * Wraps a single item in a new list.
     */
    public SerializableListWrapper(T item) {
        this.list = new ArrayList<>();
        this.list.add(item);
    }

    public List<T> getList() {
        return list;
    }
}
