/*
 * Holds one voice option's label and drawable resource ID for VoiceChangeAdapter.
 */
package com.xiaomi.smarthome.camera.adapter

class VoiceSelectData(val name: String, val icon: Int)
