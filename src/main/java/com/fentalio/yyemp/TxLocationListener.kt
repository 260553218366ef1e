/*
 * Receives Tencent location updates. On success it calls jsWifiCallBack(1) and writes lat and lng
 * as strings into jsInterface.locationMap. It then sends the whole map as JSON to the page's
 * loadLocInfo through jsCallBack.
 */
package com.fentalio.yyemp

import android.util.Log

import com.google.gson.Gson
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener

class TxLocationListener(private val jsInterface: MainActivity.JsInterface) : TencentLocationListener {
    override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
        if (error == TencentLocation.ERROR_OK) {
            Log.d("Location", "获取到的位置腾讯：Lat ${location.latitude}, Lon ${location.longitude}")
            //通知wifi位置更新
            jsInterface.jsWifiCallBack(1)
            Log.d(jsInterface.TAG, "mylocation = $location")
            jsInterface.locationMap["lat"] = location.latitude.toString()
            jsInterface.locationMap["lng"] = location.longitude.toString()
            //通知js得到的位置信息
            val locationJson = Gson().toJson(jsInterface.locationMap)
            jsInterface.jsCallBack(1, locationJson, "loadLocInfo")
        } else {
            Log.d(jsInterface.TAG, "onLocationChanged: $error")
        }
    }

    /**
     * Status updates are ignored.
     */
    override fun onStatusUpdate(name: String, status: Int, desc: String) {
    }
}
