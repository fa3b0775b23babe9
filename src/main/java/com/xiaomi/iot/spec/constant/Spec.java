/*
 * Holds the JSON key names used in spec documents: types, descriptions, formats, access, units,
 * member lists, value constraints, instance ids and action in/out arguments. As interface fields
 * they are implicitly public, static and final, so code can read them as Spec.TYPE or by
 * implementing the interface.
 */
package com.xiaomi.iot.spec.constant;

/**
 * Constants for spec.
 */
public interface Spec {
    String TYPE = "type";
    String DESCRIPTION = "description";
    String FORMAT = "format";
    String ACCESS = "access";
    String UNIT = "unit";

    String PROPERTIES = "properties";
    String EVENTS = "events";
    String ACTIONS = "actions";

    String REQUIRED_PROPERTIES = "required-properties";
    String REQUIRED_EVENTS = "required-events";
    String REQUIRED_ACTIONS = "required-actions";
    String OPTIONAL_PROPERTIES = "optional-properties";
    String OPTIONAL_EVENTS = "optional-events";
    String OPTIONAL_ACTIONS = "optional-actions";

    String ARGUMENTS = "arguments";

    String VALUE_LIST = "value-list";
    String VALUE_RANGE = "value-range";
    String VALUE = "value";

    String IID = "iid";
    String REQUIRED_SERVICES = "required-services";
    String OPTIONAL_SERVICES = "optional-services";
    String SERVICES = "services";
    String IN = "in";
    String OUT = "out";

}
