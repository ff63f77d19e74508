/*
 * Empty abstract base that RecordStore extends.
 */
package com.evrinor.demo.camera.storage;

public abstract class BaseStore {
}
