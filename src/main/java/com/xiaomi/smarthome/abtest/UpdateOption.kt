/*
 * Declares an empty class named UpdateOption with no members or behaviour.
 */
package com.xiaomi.smarthome.abtest

class UpdateOption
