package com.xiaomi.smarthome.abtest

/**
 * Joins each ancestor's path with "/" and leaves out the root, e.g. root > "x" > "y" gives "/x/y".
 */
val ConfigTreeNode.expPath: String
    get() {
        val parent = this.parent ?: return ""
        return parent.expPath + "/${this.path}"
    }
