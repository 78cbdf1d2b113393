/*
 * Receives the new city after UserCache stores it.
 */
package com.order.fastcadence.cache;

import com.order.fastcadence.json.CityJson;

public interface LoadDataReadyCallBack {
    void ready(CityJson city);
}
