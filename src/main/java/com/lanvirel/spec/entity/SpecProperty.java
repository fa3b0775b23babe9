package com.lanvirel.spec.entity;

/**
 * A property as a BLE spec response carries it back (GetPropertyHandler, SetPropertyHandler); no
 * caller reads a member of it yet.
 */
public class SpecProperty {
}
