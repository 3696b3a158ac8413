package com.fendalix.core.update

import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the remote version config. A field the JSON lacks, or JSON that can't be read, takes the
 * value of [UpdateInfo.DEFAULT].
 */
public object VersionConfigParser {
    public fun parse(json: String): UpdateInfo {
        val default = UpdateInfo.DEFAULT
        val root = try {
            JSONObject(json)
        } catch (_: JSONException) {
            return default
        }
        return UpdateInfo(
            minVersionCode = root.optInt("minVersionCode", default.minVersionCode),
            latestVersionCode = root.optInt("latestVersionCode", default.latestVersionCode),
            latestVersionName = root.optString("latestVersionName", default.latestVersionName),
            updateUrl = root.optString("updateUrl", default.updateUrl),
            releaseNotes = root.optString("releaseNotes", default.releaseNotes),
        )
    }
}
