/* Stand-in for the Gson copy shadowed inside the Sendbird chat SDK: the served Gson's types. */
package com.sendbird.android.shadow.com.google.gson

typealias JsonArray = com.google.gson.JsonArray
typealias JsonElement = com.google.gson.JsonElement
typealias JsonNull = com.google.gson.JsonNull
typealias JsonObject = com.google.gson.JsonObject
typealias JsonPrimitive = com.google.gson.JsonPrimitive
