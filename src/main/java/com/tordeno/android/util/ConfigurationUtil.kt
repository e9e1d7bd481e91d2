package com.tordeno.android.util

import com.tordeno.android.application.ApplicationPS

/**
 * Attributes that a configured title or config string carries in braces, e.g.
 * "Golf{icon=golf}{groups=GOLD,SILVER}": key to value, or an empty map.
 */
fun configAttributes(config: String?): Map<String, String> {
    val attributes = HashMap<String, String>()
    if (config == null) return attributes
    Regex("\\{([^{}=]+)=([^{}]*)\\}").findAll(config).forEach {
        attributes[it.groupValues[1].trim()] = it.groupValues[2].trim()
    }
    return attributes
}

/**
 * Whether the signed-in member may see a configured entry: true without a "groups" attribute,
 * else when the member's current groups (ApplicationPS.getCurrentUserGroupCodes) include one.
 */
fun canBeViewed(config: String?): Boolean {
    val groups = configAttributes(config)["groups"] ?: return true
    val codes = ApplicationPS.getInstance().currentUserGroupCodes.map { it.trim() }
    return groups.split(",").map { it.trim() }.any { it.isNotEmpty() && codes.contains(it) }
}
