package com.sysaro.android.data.entity;

/**
 * An item of the active chat list.
 */
public class Entity {
}
