/*
 * Concrete, empty storage type whose constructor does nothing.
 */
package com.evrinor.demo.camera.storage;

public final class RecordStore extends BaseStore {

    public RecordStore() {
    }
}
